/*
 * Playlist holding tracks and song entries, plus an index starting at zero.
 */
package com.melratec.mp3musicfreedownloader.MusicBean;

import java.util.ArrayList;

public class PlayList extends BaseBean {
    public ArrayList<Track> list =   new ArrayList();
    public int index = 0;
    public ArrayList<SongInfo> listSong = new ArrayList<>();
}
