/*
 * Drives MainActivity end to end under Robolectric against the stub server. It covers the toolbar,
 * tabs and ads, the API key fetch, the update dialog in soft and forced form, store and policy
 * links, the player bar and its controls, downloads, the rating dialog on back, and storage
 * permission requests. Tests change the stub's data before launch to pick a path. They check
 * outcomes through dialog buttons, the next started intent, shared preferences, logs and the
 * shared MediaPlayer.
 */
package com.melratec.mp3musicfreedownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * The update record the stub serves; editing it before launch changes what the app reads.
     */
    private JsonObject updateObject() {
        return server.bmob.getAsJsonObject("MusicUpdate").getAsJsonObject("gSkAGGGZ");
    }

    /**
     * The latest dialog shown in the test, or null when none has appeared.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Presses a dialog button, then runs the main looper so its click handler finishes.
     */
    private static void click(int button) {
        dialog().getButton(button).performClick();
        idle(0);
    }

    /**
     * Takes the next queued started intent and returns its data URI; each call consumes one
     * intent.
     */
    private static String started(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void startShowsTabsBannerAndInterstitial() {
        MainActivity activity = launch().get();
        assertEquals("MP3 Music Downloader", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("SEARCH", tabs.getTabAt(0).getText());
        assertEquals("DOWNLOADS", tabs.getTabAt(1).getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        // Entries under the Ads tag show that the interstitial ad path ran at start.
        assertFalse(ShadowLog.getLogsForTag("Ads").isEmpty());
    }

    @Test
    public void apiKeyFromServerReplacesDefault() {
        launch();
        waitFor(() -> "stub-key".equals(AppConfig.apiKey));
    }

    @Test
    public void emptyKeyOrFailedCallLeavesKey() throws Exception {
        // An empty key from the server must not replace the default, and after the server stops,
        // the failing call must not replace it either.
        server.key = "";
        launch();
        assertEquals(DEFAULT_KEY, AppConfig.apiKey);
        server.stop();
        launch();
        assertEquals(DEFAULT_KEY, AppConfig.apiKey);
    }

    @Test
    public void softUpdateDialogOpensUpdateAndCancelOnlyCloses() {
        MainActivity activity = launch().get();
        waitFor(() -> dialog() != null);
        assertEquals("New version available", title(dialog()));
        click(DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the store page of the package id named by the update object's
        // url field.
        assertEquals("market://details?id=com.melratec.mp3musicfreedownloader.v2", started(activity));

        // A second launch shows the dialog again; the negative button only closes it, and the
        // activity stays open.
        activity = launch().get();
        waitFor(() -> dialog() != null && dialog().isShowing());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forcedUpdateCancelFinishes() {
        // A true constraint makes the update forced, so cancelling finishes the activity.
        updateObject().addProperty("constraint", true);
        MainActivity activity = launch().get();
        waitFor(() -> dialog() != null);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noDialogWithoutUpdateFlag() {
        updateObject().addProperty("update", false);
        launch();
        // Waiting for the update object proves the fetch completed before the test asserts that no
        // dialog appeared.
        waitFor(() -> MyApplication.getMusicUpdate() != null);
        assertNull(dialog());
    }

    @Test
    public void storeLinksOpenVipAppAndPolicy() {
        MainActivity activity = launch().get();
        waitFor(() -> MyApplication.getMusicUpdate() != null);
        // The banner button and the menu item both open the store page named by the update
        // object's vip_id.
        activity.findViewById(R.id.remove_ads).performClick();
        assertEquals("market://details?id=com.melratec.mp3musicfreedownloader.vip", started(activity));
        shadowOf(activity).clickMenuItem(R.id.action_remove_ads);
        assertEquals("market://details?id=com.melratec.mp3musicfreedownloader.vip", started(activity));
        shadowOf(activity).clickMenuItem(R.id.action_privacy_policy);
        assertEquals("https://policy.example/privacy", started(activity));
    }

    @Test
    public void missingUpdateObjectFallsBackToFixedVipId() {
        // Without the update object, getMusicUpdate stays null and the button uses a fixed
        // fallback package.
        server.bmob.getAsJsonObject("MusicUpdate").remove("gSkAGGGZ");
        MainActivity activity = launch().get();
        assertNull(MyApplication.getMusicUpdate());
        activity.findViewById(R.id.remove_ads).performClick();
        assertEquals("market://details?id=com.music.freedownloada.mp3vip", started(activity));
    }

    @Test
    public void postedPlayListPlaysAndProgressFollows() {
        MainActivity activity = launch().get();
        play("Midnight Tram", "Neon Harbor", "http://songs.test/1.mp3");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player).getVisibility());
        assertEquals("Midnight Tram", text(activity, R.id.player_name_title));
        assertEquals("Neon Harbor ", text(activity, R.id.player_artist_title));
        assertTrue(PlayerHolder.getPlayer().isPlaying());
        // The stub media info gives 200000 ms: 200000 / 60000 = 3 minutes and 200 % 60 = 20
        // seconds, so the text reads 03:20.
        assertEquals("03:20", text(activity, R.id.duration));
        idle(50000);
        SeekBar seekBar = activity.findViewById(R.id.player_seek_bar);
        // Seek progress runs from 0 to 100, so 50 s of the 200 s song is 25. The mm:ss strings
        // compare correctly as text because both are zero-padded to the same width.
        waitFor(() -> seekBar.getProgress() >= 25 && text(activity, R.id.current_position).compareTo("00:50") >= 0);
    }

    @Test
    public void playerControlsPauseSeekCompleteAndClose() {
        MainActivity activity = launch().get();
        play("Midnight Tram", "Neon Harbor", "http://songs.test/1.mp3");
        ImageView playButton = activity.findViewById(R.id.player_play_button);
        playButton.performClick();
        assertFalse(PlayerHolder.getPlayer().isPlaying());
        // Pausing swaps the button image to the play icon.
        assertEquals(R.mipmap.ic_play, shadowOf(playButton.getDrawable()).getCreatedFromResId());
        playButton.performClick();
        assertTrue(PlayerHolder.getPlayer().isPlaying());

        SeekBar seekBar = activity.findViewById(R.id.player_seek_bar);
        // Setting 50 and ending the drag seeks to half the song, 100000 ms, within a 5000 ms
        // tolerance.
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle(0);
        assertEquals(SONG_MS / 2, PlayerHolder.getPlayer().getCurrentPosition(), 5000);

        // Running the clock for the full length completes playback: the player stops, the seek bar
        // is disabled and reset to 0, and play restarts it.
        idle(SONG_MS);
        assertFalse(PlayerHolder.getPlayer().isPlaying());
        assertFalse(seekBar.isEnabled());
        waitFor(() -> seekBar.getProgress() == 0);
        playButton.performClick();
        assertTrue(PlayerHolder.getPlayer().isPlaying());

        // Close hides the player bar and stops playback.
        activity.findViewById(R.id.player_close_button).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.player).getVisibility());
        assertFalse(PlayerHolder.getPlayer().isPlaying());
    }

    @Test
    public void downloadEnqueuesToMusicFolderAndAsksForRating() {
        MainActivity activity = launch().get();
        int adsShown = ShadowLog.getLogsForTag("Ads").size();
        // The title holds a slash and a backslash. Both become underscores in the saved file name
        // AC_DC_Live.mp3 in the public Music folder.
        play("AC/DC\\Live", "Neon Harbor", "http://songs.test/2.mp3");
        activity.findViewById(R.id.player_download_button).performClick();
        idle(0);
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
        Cursor download = ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE))
                .query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        assertEquals("http://songs.test/2.mp3", download.getString(download.getColumnIndex("uri")));
        assertEquals(Uri.fromFile(new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "AC_DC_Live.mp3")).toString(), download.getString(download.getColumnIndex("local_uri")));
        // Each download shows one more interstitial, then the rating dialog.
        assertEquals(adsShown + 1, ShadowLog.getLogsForTag("Ads").size());
        assertEquals("Help Us!", title(dialog()));
    }

    @Test
    public void rateMeSavesFlagOpensStoreAndLaterBackLeaves() {
        MainActivity activity = launch().get();
        // Back first shows the rating dialog. Rating saves the Help flag in the config
        // preferences, opens this app's store page and keeps the activity, so the next back
        // finishes it.
        activity.onBackPressed();
        assertEquals("Help Us!", title(dialog()));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.getSharedPreferences("config", 0).getBoolean("Help", false));
        assertEquals("market://details?id=com.melratec.mp3musicfreedownloader", started(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateDialogCancelLeaves() {
        MainActivity activity = launch().get();
        activity.onBackPressed();
        // Cancelling the rating dialog finishes the activity at once.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newActivityShowsTrackAlreadyPlaying() {
        ActivityController<MainActivity> first = launch();
        play("Midnight Tram", "Neon Harbor", "http://songs.test/1.mp3");
        SeekBar firstBar = first.get().findViewById(R.id.player_seek_bar);
        idle(50000);
        waitFor(() -> firstBar.getProgress() >= 25);
        // After the first activity is destroyed, its seek bar returns to 0.
        first.pause().stop().destroy();
        waitFor(() -> firstBar.getProgress() == 0);
        MainActivity second = launch().get();
        // A later activity shows the track already playing, with artist and duration joined by a
        // space. It hides download until a new PlayList is posted.
        assertEquals("Midnight Tram", text(second, R.id.player_name_title));
        assertEquals("Neon Harbor 03:20", text(second, R.id.player_artist_title));
        View download = second.findViewById(R.id.player_download_button);
        assertEquals(View.GONE, download.getVisibility());
        play("Lantern Bay", "Quiet Foxes", "http://songs.test/3.mp3");
        assertEquals(View.VISIBLE, download.getVisibility());

        // An intent with name, artist and time extras fills the player texts directly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("name", "Lantern Bay").putExtra("artist", "Quiet Foxes").putExtra("time", "03:18");
        MainActivity third = org.robolectric.Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Lantern Bay", text(third, R.id.player_name_title));
        assertEquals("Quiet Foxes 03:18", text(third, R.id.player_artist_title));
    }

    @Test
    public void resumeAsksForStoragePermissionUntilGranted() {
        MainActivity activity = launch().get();
        // Each resume without the grant requests read and write storage; once granted, a new
        // activity requests nothing.
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        assertNull(shadowOf(launch().get()).getLastRequestedPermission());
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
