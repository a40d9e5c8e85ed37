/*
 * Bean type that adds no fields or methods to BaseBean.
 */
package com.melratec.mp3musicfreedownloader.MusicBean;

public class PlayListItem extends BaseBean {
}
