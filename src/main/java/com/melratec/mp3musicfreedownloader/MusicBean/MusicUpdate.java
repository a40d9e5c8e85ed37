package com.melratec.mp3musicfreedownloader.MusicBean;

/**
 * The update object read through Bmob. url is the package id of the update; constraint makes the
 * update forced.
 */
public class MusicUpdate extends BaseBean {
    /**
     * No setters; fields are filled by name from the stored update object, so renaming one drops
     * that key.
     */
    private boolean update;
    private boolean constraint;
    private String title;
    private String message;
    private String url;
    /**
     * Store package id opened by the remove-ads links.
     */
    private String vip_id;

    public boolean getUpdate() {
        return update;
    }

    public boolean getConstraint() {
        return constraint;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getVip_id() {
        return vip_id;
    }
}
