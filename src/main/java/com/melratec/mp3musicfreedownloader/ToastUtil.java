/*
 * Shows short toasts using the application context stored by init, which must run before any call
 * to show.
 */
package com.melratec.mp3musicfreedownloader;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
