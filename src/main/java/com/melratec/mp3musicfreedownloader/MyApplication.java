/*
 * Keeps the application context and the latest update record in static fields for code outside
 * activities, and initialises the toast helper and another helper at process start. MultiDex is
 * installed in attachBaseContext, which runs before onCreate.
 */
package com.melratec.mp3musicfreedownloader;

import android.app.Application;
import android.content.Context;

import com.melratec.mp3musicfreedownloader.MusicBean.MusicUpdate;

public class MyApplication extends Application {
    public static Context appContext;
    public static volatile MusicUpdate musicUpdate;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        ToastUtil.init(this);
        com.a.a.a_2.a().a(this);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        androidx.multidex.MultiDex.install(this);
    }

    public static void setMusicUpdate(MusicUpdate update) {
        MyApplication.musicUpdate = update;
    }

    public static MusicUpdate getMusicUpdate() {
        return musicUpdate;
    }
}
