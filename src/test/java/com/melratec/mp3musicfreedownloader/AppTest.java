package com.melratec.mp3musicfreedownloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melratec.mp3musicfreedownloader.MusicBean.PlayList;
import com.melratec.mp3musicfreedownloader.MusicBean.Track;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/**
 * The host's part for each test: a fresh stub server that AppConfig and the Bmob replacement point
 * at, a media player that takes any source, and no state left from another test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Captured when the class loads, before any test changes apiKey, so every test can restore the
     * default.
     */
    static final String DEFAULT_KEY = AppConfig.apiKey;
    static final int SONG_MS = 200000;
    StubServer server;

    @Before
    public void startHost() throws Exception {
        server = new StubServer(0);
        // The trailing "/" is required by Retrofit for a base URL.
        AppConfig.baseUrl = server.url() + "/";
        AppConfig.apiKey = DEFAULT_KEY;
        // Set before launch so the Bmob replacement reads its update object from this test's
        // server.
        System.setProperty("bmob.server", server.url());
        // Every source reports a 200000 ms length and a 100 ms preparation delay, so play() idles
        // 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 100));
        // Drops the shared player so a position or playing state from another test does not carry
        // over.
        PlayerHolder.player = null;
        // Otherwise a PlayList left sticky by another test reaches the new activity as soon as it
        // registers.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Launches MainActivity and lets the API key and update calls answer. */
    ActivityController<MainActivity> launch() {
        // Cleared so a waitFor on getMusicUpdate sees only this launch's answer.
        MyApplication.setMusicUpdate(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // 30 rounds of at least 10 ms give the key and update calls on other threads time to
        // answer and run.
        for (int i = 0; i < 30; i++) {
            settle();
        }
        return controller;
    }

    /** Posts a PlayList as the tabs do, then lets the player prepare. */
    static void play(String title, String artist, String url) {
        PlayList playList = new PlayList();
        playList.list.add(new Track(title, "03:20", artist, url));
        EventBus.getDefault().postSticky(playList);
        // 100 ms matches the preparation delay set in startHost.
        idle(100);
    }

    /** Runs the main looper, then lets its clock run ms. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, as answers from other threads arrive. */
    static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds, at least 5 seconds, before the assertion below fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // Idling alone never waits, and answers from other threads need real time to arrive.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure instead of being swallowed.
            throw new AssertionError(e);
        }
    }
}
