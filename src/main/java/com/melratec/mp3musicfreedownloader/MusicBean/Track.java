/*
 * An immutable playable item: title, duration already formatted as mm:ss, artist, and the stream
 * URL or local file path to play. The downloads tab passes an empty duration and an empty artist.
 */
package com.melratec.mp3musicfreedownloader.MusicBean;

public class Track extends BaseBean {
    private final String title;
    private final String duration;
    private final String artistName;
    private final String downloadUrl;

    public Track(String title, String duration, String artistName, String downloadUrl) {
        this.title = title;
        this.duration = duration;
        this.artistName = artistName;
        this.downloadUrl = downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
