/*
 * Exercises the search tab against the stub server: matching results and their row text, playing a
 * tapped result, the empty-query and refused-key paths, and the bean conversion rules. Each search
 * test first waits for the server's key to replace the default, since every search carries the
 * current key.
 */
package com.melratec.mp3musicfreedownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melratec.mp3musicfreedownloader.MusicBean.SongInfo;
import com.melratec.mp3musicfreedownloader.MusicBean.TrackBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class HomeFragmentTest extends AppTest {
    private MainActivity activity;

    /**
     * Types the query and presses the search button. The request runs asynchronously, so callers
     * wait on the returned list.
     */
    private ListView search(String query) {
        ((EditText) activity.findViewById(R.id.search_input)).setText(query);
        activity.findViewById(R.id.search_button).performClick();
        return activity.findViewById(R.id.result_list);
    }

    @Test
    public void searchListsMatchesAndTappedSongPlays() {
        activity = launch().get();
        waitFor(() -> "stub-key".equals(AppConfig.apiKey));
        // Padding and upper case still yield four matches; the fragment trims the spaces before
        // sending.
        ListView list = search("  HARBOR ");
        waitFor(() -> list.getCount() == 4);
        assertEquals("Midnight Tram\nNeon Harbor  03:35", list.getItemAtPosition(0));
        assertEquals("Paper Lanterns\nNeon Harbor  03:07", list.getItemAtPosition(1));
        assertEquals("Salt and Copper\nNeon Harbor  04:02", list.getItemAtPosition(2));
        assertEquals("Harbor Lights\nJuniper Static  03:27", list.getItemAtPosition(3));

        // Row 1 is the second track. Its stream URL gets the client_id parameter with the signing
        // key before it reaches the player.
        shadowOf(list).performItemClick(1);
        idle(100);
        assertEquals("Paper Lanterns", ((TextView) activity.findViewById(R.id.player_name_title)).getText());
        assertEquals("Neon Harbor ", ((TextView) activity.findViewById(R.id.player_artist_title)).getText());
        assertEquals(DataSource.toDataSource(server.url() + "/stream/1002.mp3?client_id=" + AppConfig.signingKey),
                shadowOf(PlayerHolder.getPlayer()).getDataSource());
    }

    @Test
    public void emptyQuerySendsNothingAndRefusedKeyLeavesList() {
        activity = launch().get();
        waitFor(() -> "stub-key".equals(AppConfig.apiKey));
        ListView list = search("   ");
        assertEquals("Please type a song or artist", ShadowToast.getTextOfLatestToast());
        // The stub refuses this key, so the search fails and the list stays at its earlier zero
        // rows.
        AppConfig.apiKey = "wrong-key";
        search("harbor");
        waitFor(() -> "Search failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getCount());
    }

    @Test
    public void beanRules() {
        TrackBean track = new Gson().fromJson("{\"duration\": 215999, \"last_modified\": \"2020/01/05 10:00\","
                + " \"stream_url\": \"http://songs.test/7\", \"permalink\": \"\"}", TrackBean.class);
        // The duration 215999 truncates to 215 seconds rather than rounding up. The date keeps
        // only its day, with dashes, the stream URL gains client_id, and an empty permalink gives
        // an empty artist.
        assertEquals(215, track.getDuration());
        assertEquals("2020-01-05", track.getReleaseDate());
        assertEquals("http://songs.test/7?client_id=" + AppConfig.signingKey, track.getDownloadurl());
        assertEquals("", track.getArtist());
        SongInfo song = new SongInfo();
        // With no album image set, getImage yields the text null; a {size} placeholder becomes
        // 150.
        assertEquals("null", song.getImage());
        song.album_img = "http://img.test/{size}/a.jpg";
        assertEquals("http://img.test/150/a.jpg", song.getImage());
    }
}
