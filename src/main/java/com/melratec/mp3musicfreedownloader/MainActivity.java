/*
 * Hosts a two-page tab screen and a bottom player bar that plays, seeks and downloads one track at
 * a time. A sticky PlayList event fills the bar and starts asynchronous preparation of the player.
 * onPrepared starts playback and a background thread that polls the position every 10 ms and posts
 * it to progressHandler, which updates the seek bar on the main thread. The play button's Integer
 * tag (1 playing, 0 paused) and the isPlaying flag carry playback state between the listeners and
 * that thread. onCreate also starts ads, analytics, an update check and an API key fetch, and
 * restores the bar when the player is already playing.
 */
package com.melratec.mp3musicfreedownloader;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.melratec.mp3musicfreedownloader.MusicBean.CodeKey;
import com.melratec.mp3musicfreedownloader.MusicBean.MusicUpdate;
import com.melratec.mp3musicfreedownloader.MusicBean.PlayList;
import com.melratec.mp3musicfreedownloader.MusicBean.Track;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity {
    /**
     * Both storage permissions are requested together, though only the write permission is checked
     * before asking.
     */
    private static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Request code passed to requestPermissions; the result callback only forwards to the
     * superclass and does not inspect it.
     */
    private static int storageRequestCode = 1;

    /**
     * Search engine id read from the launching intent in onCreate, defaulting to 5 when the extra
     * is absent.
     */
    public int engineId = 5;
    private MediaPlayer mediaPlayer;
    private ViewPager viewPager;
    private SectionsPagerAdapter pagerAdapter;
    private DownloadManager downloadManager;
    private NotificationManager notificationManager;
    private LinearLayout playerLayout;
    private ImageView playButton;
    private ImageView closeButton;
    private TextView currentPositionText;
    private TextView durationText;
    private SeekBar seekBar;
    private TextView nameTitle;
    private TextView artistTitle;
    private Animation loadingAnimation;
    private String musicName;
    private String musicUrl;
    private String musicTime;
    private String musicArtist;
    private String intentName;
    private String appPackageName = "";
    private int count = 0;
    public ImageView downloadButton;
    /**
     * True while a progress thread should keep running; setting it false ends the loop in
     * startProgressThread, which then posts a reset of the seek bar.
     */
    private boolean isPlaying;
    /**
     * Created while the activity is constructed, so its messages are handled on the main thread,
     * where views may be touched. A message with what 0 copies the latest progress value and the
     * current position text onto the bar; what 1 puts the bar back to 0.
     */
    @SuppressLint("HandlerLeak")
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    MainActivity.this.seekBar.setProgress(MainActivity.this.progress);
                    MainActivity.this.currentPositionText.setText(TimeUtils.formatTime(MainActivity.this.mediaPlayer.getCurrentPosition()));
                    return;
                case 1:
                    MainActivity.this.seekBar.setProgress(0);
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Latest seek-bar position, computed by getPlaybackProgress on the progress thread and read by
     * progressHandler on the main thread.
     */
    private int progress;
    private InterstitialAd interstitialAd;

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
    }

    /**
     * Asks only on API levels above 21 and only while write access is missing, so onResume can
     * call it every time without prompting once access is granted.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT > 21 && ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, storagePermissions, storageRequestCode);
        }
    }

    /**
     * Fetches one update record by its object id; a null result, as on error, does nothing.
     * Otherwise the record is kept in MyApplication, and the update dialog is shown only when the
     * record's update flag is set.
     */
    private void queryUpdate() {
        new BmobQuery<MusicUpdate>().getObject("gSkAGGGZ", new QueryListener<MusicUpdate>() {
            @Override
            public void done(MusicUpdate musicUpdate, BmobException bmobException) {
                if (musicUpdate != null) {
                    MyApplication.setMusicUpdate(musicUpdate);
                    if (musicUpdate.getUpdate()) {
                        UpdateHelper.showUpdateDialog(MainActivity.this, musicUpdate);
                    }
                }
            }
        });
    }

    /**
     * Replaces AppConfig.apiKey only with a non-empty key from a successful response; on failure
     * or an empty key the existing value stays.
     */
    private void fetchApiKey() {
        ApiClientFactory.createQqService(MusicApi.class).getCodeKey().enqueue(new Callback<CodeKey>() {
            @Override
            public void onResponse(Call<CodeKey> call, Response<CodeKey> response) {
                if (response.isSuccessful() && response.body() != null) {
                    CodeKey codeKey = response.body();
                    if (!TextUtils.isEmpty(codeKey.key)) {
                        AppConfig.apiKey = codeKey.key;
                    }
                }
            }

            @Override
            public void onFailure(Call<CodeKey> call, Throwable th) {
            }
        });
    }

    private void setupBannerAd() {
        final AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is shown only once an ad has loaded.
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loads a fresh interstitial and shows it as soon as it arrives. It needs setupInterstitialAd
     * to have run first, which onCreate does before onStart calls this.
     */
    public void loadInterstitialAd() {
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                MainActivity.this.interstitialAd.show();
            }
        });
    }

    private void setupInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Cancels the notification posted with id 0; called when playback is paused, when a restored
     * player completes, and when the bar is hidden.
     */
    public void cancelNotification() {
        this.notificationManager.cancel(0);
    }

    /**
     * Caches the player-bar views and sets both button tags to 1. togglePlayback casts the play
     * button's tag to Integer, so the tag must exist before the first click.
     */
    public void bindViews() {
        this.loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.tip);
        this.loadingAnimation.setInterpolator(new LinearInterpolator());
        this.playerLayout = (LinearLayout) findViewById(R.id.player);
        this.playButton = (ImageView) findViewById(R.id.player_play_button);
        this.closeButton = (ImageView) findViewById(R.id.player_close_button);
        this.currentPositionText = (TextView) findViewById(R.id.current_position);
        this.durationText = (TextView) findViewById(R.id.duration);
        this.seekBar = (SeekBar) findViewById(R.id.player_seek_bar);
        this.nameTitle = (TextView) findViewById(R.id.player_name_title);
        this.artistTitle = (TextView) findViewById(R.id.player_artist_title);
        this.downloadButton = (ImageView) findViewById(R.id.player_download_button);
        this.downloadButton.setTag(1);
        this.playButton.setTag(1);
    }

    /**
     * Must run after bindViews, since every listener here uses the cached views.
     */
    public void setListeners() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.hidePlayer();
            }
        });
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.showToast("Download started");
                MainActivity.this.loadInterstitialAd();
                // Downloads the track whose URL prepareMusic stored last, under the name set by
                // the latest setNowPlaying or restore.
                MainActivity.this.downloadMusic(MainActivity.this.musicName, MainActivity.this.musicUrl);
                // Trigger 1 keeps the activity open whichever dialog button is pressed.
                MainActivity.this.showRateDialog("Help Us!", MainActivity.this.getString(R.string.stars), 1);
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.togglePlayback();
            }
        });
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Maps the bar position to milliseconds: with a duration of 200000 ms, progress 50
                // and max 100, the player seeks to 200000 * 50 / 100 = 100000 ms.
                MainActivity.this.mediaPlayer.seekTo((MainActivity.this.mediaPlayer.getDuration() * seekBar.getProgress()) / seekBar.getMax());
            }
        });
    }

    /**
     * Sticky, so a PlayList posted before this activity registered in onCreate is still delivered
     * when it registers. Only the first track is used, so the list must not be empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PlayList playList) {
        Track track = playList.list.get(0);
        this.musicName = track.getTitle();
        this.musicTime = track.getDuration();
        this.musicArtist = track.getArtistName();
        setNowPlaying(this.musicName, this.musicTime, this.musicArtist);
        // setNowPlaying has already reset the player, and prepareMusic then sets the new source.
        prepareMusic(track.getDownloadUrl());
    }

    /**
     * Resets the player and puts the bar into a loading state: the play icon spins, and neither
     * the play button nor the seek bar responds until onPrepared in prepareMusic clears this.
     * Clearing isPlaying also ends any running progress thread.
     */
    @SuppressLint({"SetTextI18n"})
    public void setNowPlaying(String name, String time, String artist) {
        this.musicName = name;
        this.musicTime = time;
        this.musicArtist = artist;
        this.nameTitle.setText(name);
        this.artistTitle.setText(artist + " ");
        // A restored player hid the download button; a new track has an address to download.
        this.downloadButton.setVisibility(View.VISIBLE);
        this.seekBar.setEnabled(false);
        this.mediaPlayer.reset();
        this.isPlaying = false;
        this.playButton.setImageResource(R.mipmap.ic_play);
        this.playButton.startAnimation(this.loadingAnimation);
        this.playButton.setClickable(false);
        // The bar is slid in only when hidden, so a new track does not replay the
        // animation.
        if (this.playerLayout.getVisibility() == View.GONE) {
            this.playerLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.player_out));
            this.playerLayout.setVisibility(View.VISIBLE);
        }
    }

    // Shows the player for a track that is already playing.
    @SuppressLint({"SetTextI18n"})
    private void restorePlayer(String artist, String name, String time) {
        // Used when onCreate finds the player already playing, so no preparation happens: the bar
        // goes straight to the playing state and the progress thread starts here. The completion
        // listener is set again so it refers to this activity's views, and it also cancels the
        // notification. Arguments come in artist, name, time order.
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                MainActivity.this.cancelNotification();
                MainActivity.this.isPlaying = false;
                MainActivity.this.playButton.setTag(0);
                MainActivity.this.playButton.setImageResource(R.mipmap.ic_play);
                MainActivity.this.seekBar.setEnabled(false);
                Log.e("setOnCompletionListener", "setOnCompletionListener");
            }
        });
        this.nameTitle.setText(name);
        this.artistTitle.setText(artist + " " + time);
        this.downloadButton.setVisibility(View.GONE);
        this.isPlaying = true;
        // The play button's tag is still 1 from bindViews, which matches the pause icon set here.
        this.playButton.setImageResource(R.mipmap.ic_pause);
        this.playButton.setClickable(true);
        this.seekBar.setEnabled(true);
        startProgressThread();
        if (this.playerLayout.getVisibility() == View.GONE) {
            this.playerLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.player_out));
            this.playerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the bar out, cancels the notification and resets the player, which stops playback;
     * setNowPlaying or restorePlayer slides the bar back in.
     */
    public void hidePlayer() {
        cancelNotification();
        this.playerLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.player_in));
        this.playerLayout.setVisibility(View.GONE);
        this.mediaPlayer.reset();
    }

    /**
     * Stores the URL for the download button, then prepares asynchronously. The player must be
     * reset to the idle state before setDataSource. A failing source or a player in the wrong
     * state hides the bar rather than leaving it spinning.
     */
    public void prepareMusic(String url) {
        this.musicUrl = url;
        this.mediaPlayer.reset();
        try {
            this.mediaPlayer.setDataSource(url);
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Returns at once; playback begins only in onPrepared below.
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setLooping(false);
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // After completion the bar shows play with tag 0, so the next click calls
                    // start again, which replays from the beginning. Clearing isPlaying ends the
                    // progress thread.
                    MainActivity.this.isPlaying = false;
                    MainActivity.this.playButton.setTag(0);
                    MainActivity.this.playButton.setImageResource(R.mipmap.ic_play);
                    MainActivity.this.seekBar.setEnabled(false);
                    Log.e("setOnCompletionListener", "setOnCompletionListener");
                }
            });
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                @SuppressLint({"SetTextI18n"})
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Ends the loading state from setNowPlaying, marks the track as playing with
                    // tag 1, starts it and shows its length before starting the progress thread.
                    MainActivity.this.playButton.setImageResource(R.mipmap.ic_pause);
                    MainActivity.this.playButton.clearAnimation();
                    MainActivity.this.playButton.setClickable(true);
                    MainActivity.this.seekBar.setEnabled(true);
                    MainActivity.this.isPlaying = true;
                    MainActivity.this.playButton.setTag(1);
                    MainActivity.this.mediaPlayer.start();
                    MainActivity.this.artistTitle.setText(MainActivity.this.artistTitle.getText().toString());
                    MainActivity.this.durationText.setText(TimeUtils.formatTime(MainActivity.this.mediaPlayer.getDuration()));
                    MainActivity.this.startProgressThread();
                    Log.e("setOnPreparedListener", "onPrepared");
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            hidePlayer();
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
            hidePlayer();
        }
    }

    /**
     * Tag 1 means playing. Any other tag resumes playback, sets tag 1 and starts a new progress
     * thread; tag 1 pauses, sets tag 0 and cancels the notification.
     */
    public void togglePlayback() {
        if (((Integer) this.playButton.getTag()).intValue() != 1) {
            Log.e("mPlayButton", "播放");
            this.playButton.setTag(1);
            this.isPlaying = true;
            this.seekBar.setEnabled(true);
            startProgressThread();
            this.playButton.setImageResource(R.mipmap.ic_pause);
            this.mediaPlayer.start();
            return;
        }
        cancelNotification();
        Log.e("mPlayButton", "暂停");
        this.playButton.setTag(0);
        this.playButton.setImageResource(R.mipmap.ic_play);
        this.mediaPlayer.pause();
    }

    /**
     * Scales the position to the bar's range in long arithmetic, so position * max cannot overflow
     * an int. For example, at 30000 ms of 120000 ms with max 100, (30000 * 100 + 1) / 120000 = 25.
     */
    public int getPlaybackProgress() {
        long currentPosition = this.mediaPlayer.getCurrentPosition();
        long duration = this.mediaPlayer.getDuration();
        long max = this.seekBar.getMax();
        long scaled = (currentPosition * max) + 1;
        long result = 0;
        // A zero duration (not prepared yet) leaves the progress at 0.
        try {
            result = scaled / duration;
        } catch (Exception unused) {
        }
        return (int) result;
    }

    /**
     * Each call starts a new thread that polls every 10 ms while isPlaying holds, posting message
     * 0 after each update. Once the flag clears it posts message 1 and ends.
     */
    public void startProgressThread() {
        new Thread() {
            @Override
            public void run() {
                while (MainActivity.this.isPlaying) {
                    try {
                        sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    MainActivity.this.progress = MainActivity.this.getPlaybackProgress();
                    MainActivity.this.progressHandler.sendEmptyMessage(0);
                }
                MainActivity.this.progressHandler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * Returns everything before the last separator: "/a/b/c" gives "/a/b", a name with no
     * separator gives "", and null or empty input is returned unchanged.
     */
    public static String getParentPath(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int lastIndexOf = str.lastIndexOf(File.separator);
        if (lastIndexOf == -1) {
            return "";
        }
        return str.substring(0, lastIndexOf);
    }

    public static boolean ensureDirectory(String str) {
        // Adding "//" makes the trailing slash the last separator, so the parent is the path
        // itself plus a slash: "/x/Music" becomes "/x/Music/", which File treats as "/x/Music".
        String parentPath = getParentPath(str + "//");
        if (TextUtils.isEmpty(parentPath)) {
            return false;
        }
        File file = new File(parentPath);
        // False when the path exists as a plain file or when mkdirs fails; true when the directory
        // already exists or is created.
        if ((!file.exists() || !file.isDirectory()) && !file.mkdirs()) {
            return false;
        }
        return true;
    }

    /**
     * Queues the download with the system DownloadManager into the public Music folder as the
     * title plus ".mp3". The system shows a notification during the download and keeps one after
     * it completes, and the media scanner is allowed to index the file.
     */
    public void downloadMusic(String name, String url) {
        try {
            ensureDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath());
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, toFileName(name + ".mp3"));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.allowScanningByMediaScanner();
            // Any failure, such as a bad URL, is logged and the user is told.
            this.downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("Download failed");
        }
    }

    /**
     * Replaces both slash kinds so a title cannot add folders: "AC/DC.mp3" becomes "AC_DC.mp3".
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * Once the "Help" flag is true, showRateDialog never shows its dialog again.
     */
    private void saveHelpFlag(boolean helped) {
        SharedPreferences.Editor edit = getSharedPreferences("config", MODE_PRIVATE).edit();
        edit.putBoolean("Help", helped);
        edit.apply();
    }

    /**
     * Saved in onDestroy so that a later onCreate can label a track that is still playing when the
     * intent carries no name.
     */
    private void saveMusicInfo() {
        SharedPreferences.Editor edit = getSharedPreferences("config", MODE_PRIVATE).edit();
        edit.putString("music_artist", this.musicArtist);
        edit.putString("music_name", this.musicName);
        edit.putString("music_time", this.musicTime);
        edit.apply();
    }

    /**
     * Two fixed pages, with titles paired to fragments by index: index 0 is HomeFragment titled
     * "SEARCH" and index 1 is SearchResultFragment titled "DOWNLOADS".
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return HomeFragment.newInstance();
                case 1:
                    return new SearchResultFragment();
                default:
                    return null;
            }
        }

        public SectionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            switch (i) {
                case 0:
                    return "SEARCH";
                case 1:
                    return "DOWNLOADS";
                default:
                    return null;
            }
        }
    }

    // trigger 0 means the dialog was opened by the back button.
    public void showRateDialog(CharSequence title, CharSequence message, final int trigger) {
        // Trigger 0 comes from onBackPressed and 1 from the download button. The dialog is built
        // every time but shown only until the user chooses to rate. After that, a back trigger
        // leaves the screen directly and a download trigger does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Rate Me", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i2) {
                MainActivity.this.saveHelpFlag(true);
                // Sets the flag before opening the store page for this package, so the dialog
                // stays away even if the user returns without rating.
                MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + MainActivity.this.getPackageName())));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i2) {
                if (trigger == 0) {
                    // Calls the superclass so that the overridden onBackPressed does not reopen
                    // this dialog.
                    MainActivity.super.onBackPressed();
                }
            }
        });
        // Dismissing the dialog by back or an outside tap does nothing, so the activity stays open
        // even for a back trigger.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        AlertDialog dialog = builder.create();
        if (!getSharedPreferences("config", MODE_PRIVATE).getBoolean("Help", false)) {
            dialog.show();
        } else if (trigger == 0) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The layout must be set before any findViewById, the interstitial must be created before
        // onStart loads it, and bindViews must precede setListeners.
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        UMConfigure.init(this, AppConfig.umengAppKey, null, 1, null);
        Bmob.initialize(this, AppConfig.bmobAppId);
        EventBus.getDefault().register(this);
        setupBannerAd();
        setupInterstitialAd();
        fetchApiKey();
        queryUpdate();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.notificationManager = (NotificationManager) getSystemService("notification");
        // The player comes from PlayerHolder rather than being created here, so onCreate can find
        // it still playing and restore the bar.
        this.mediaPlayer = PlayerHolder.getPlayer();
        this.appPackageName = getIntent().getStringExtra("app_packagename");
        this.engineId = getIntent().getIntExtra("engine_id", 5);
        this.intentName = getIntent().getStringExtra("name");
        this.pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        this.downloadManager = (DownloadManager) getSystemService("download");
        this.viewPager = (ViewPager) findViewById(R.id.container);
        this.viewPager.setOffscreenPageLimit(0);
        this.viewPager.setAdapter(this.pagerAdapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(this.viewPager);
        bindViews();
        setListeners();
        findViewById(R.id.remove_ads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateHelper.openMarket(MainActivity.this);
            }
        });
        // When the player is already playing, the title shown comes from the intent's name, artist
        // and time extras if a name is present, and otherwise from the values saveMusicInfo
        // stored.
        if (this.mediaPlayer.isPlaying()) {
            if (getIntent().getStringExtra("name") != null) {
                this.musicArtist = getIntent().getStringExtra("artist");
                this.musicName = getIntent().getStringExtra("name");
                this.musicTime = getIntent().getStringExtra("time");
                restorePlayer(this.musicArtist, this.musicName, this.musicTime);
                return;
            }
            this.musicName = getSharedPreferences("config", MODE_PRIVATE).getString("music_name", "");
            this.musicArtist = getSharedPreferences("config", MODE_PRIVATE).getString("music_artist", "");
            this.musicTime = getSharedPreferences("config", MODE_PRIVATE).getString("music_time", "");
            restorePlayer(this.musicArtist, this.musicName, this.musicTime);
        }
    }

    @Override
    protected void onStart() {
        // Every start, including a return to this screen, loads another interstitial that is shown
        // once it arrives.
        loadInterstitialAd();
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the prompt returns until write access is granted.
        requestStoragePermission();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Saves the title first, so a later instance can restore the bar while the player keeps
        // playing.
        saveMusicInfo();
        // Ends this activity's progress thread; the shared player plays on.
        this.isPlaying = false;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: the rate dialog decides, or showRateDialog itself once the
        // user has rated, whether super.onBackPressed runs.
        showRateDialog("Help Us!", getString(R.string.stars), 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Remove ads returns true. Privacy policy opens a web page and then falls through to the
        // superclass result.
        if (itemId == R.id.action_remove_ads) {
            UpdateHelper.openMarket(this);
            return true;
        } else if (itemId == R.id.action_privacy_policy) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/privacy")));
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
