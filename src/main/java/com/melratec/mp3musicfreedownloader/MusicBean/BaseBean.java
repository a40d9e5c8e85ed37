/*
 * Common Serializable parent of the bean classes, adding no members.
 */
package com.melratec.mp3musicfreedownloader.MusicBean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
