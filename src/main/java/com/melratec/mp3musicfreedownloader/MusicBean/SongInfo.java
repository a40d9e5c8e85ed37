/*
 * Song record with names, hashes, album and image links; error starts as an empty string.
 */
package com.melratec.mp3musicfreedownloader.MusicBean;

public class SongInfo extends BaseBean {
    public String url;
    public String songName;
    public String songname_original;
    public String hash;
    public String albumid;
    public String singerName;
    public String imgUrl;
    public String album_img;
    public String hash320;
    public String error="";
    public String getImage(){
        // Fills the {size} placeholder with 150, e.g. a/{size}/b becomes a/150/b.
        String url = album_img!= null?album_img.replace("{size}","150"):null;

        return url+"";
    }
}
