package com.melratec.mp3musicfreedownloader;

import android.media.MediaPlayer;

/** The one MediaPlayer the app shares, so playback outlives an activity. */
public class PlayerHolder {
    /**
     * Package-visible so tests can reset it to null; the next getPlayer builds a new one.
     */
    static MediaPlayer player;

    public static synchronized MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
        }
        return player;
    }
}
