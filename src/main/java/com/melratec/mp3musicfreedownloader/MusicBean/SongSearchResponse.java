/*
 * Search response made of an int state and data holding a list of song details, each giving song,
 * artist and album names, ids, logos, a lyric and a listen_file.
 */
package com.melratec.mp3musicfreedownloader.MusicBean;

import java.io.Serializable;
import java.util.List;

public class SongSearchResponse extends BaseBean {
    public int state;
    public SongSearchData data;

    // Class chứa mảng songs
    public static class SongSearchData extends BaseBean implements Serializable {
        public List<SongDetail> songs;
    }

    // Class thông tin chi tiết của bài hát
    public static class SongDetail extends BaseBean implements Serializable{
        /**
         * Artist and album ids are longs, while song_id is kept as a string.
         */
        public long artist_id;
        public String song_name;
        public String artist_name;
        public String album_name;
        public String listen_file;
        public String song_id;
        public long album_id;
        public String album_logo;
        public String artist_logo;
        public String lyric;
    }
}
