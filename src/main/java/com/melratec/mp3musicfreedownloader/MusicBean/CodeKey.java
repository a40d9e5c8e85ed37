/*
 * Bean pairing a long numeric code with a string key.
 */
package com.melratec.mp3musicfreedownloader.MusicBean;

public class CodeKey extends BaseBean {
    public long code ;
    public String key ;
}
