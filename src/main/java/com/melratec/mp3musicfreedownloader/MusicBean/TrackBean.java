/*
 * Track record whose getters derive display values from raw fields.
 */
package com.melratec.mp3musicfreedownloader.MusicBean;

import android.text.TextUtils;

import com.melratec.mp3musicfreedownloader.AppConfig;

public class TrackBean extends BaseBean {
    private String permalink;

    public String id ;

    public int download_count;

    public int reposts_count ;

    public String last_modified ;

    private int duration ;

    public String stream_url ;

    public String artwork_url;

    public String title;

    public int getDuration() {
        // Integer division drops the remainder: 215900 gives 215.
        return duration/1000;
    }

    public String getReleaseDate() {
        // Needs last_modified non-null with at least ten characters; 1111/22/33 x gives
        // 1111-22-33.
        return last_modified.substring(0,10).replace("/","-");
    }

    public String getDownloadurl() {
        return stream_url+"?client_id="+AppConfig.signingKey;
    }

    public String getArtist() {
        // Returns an empty string instead of null when permalink is null or empty.
        return TextUtils.isEmpty(permalink)?"":permalink;
    }
}
