package com.melratec.mp3musicfreedownloader.MusicBean;

import java.util.ArrayList;

public class PlayList extends BaseBean {
    /**
     * Raw ArrayList, unchecked at compile time.
     */
    public ArrayList<PlayListItem> list =   new ArrayList();
    /**
     * Position in the list, starting at 0, with no bound check here.
     */
    public int index = 0;
    public ArrayList<Song> listSong = new ArrayList<>();
}
