/*
 * Launches MainActivity against the stub server and waits for the fetched API key. It then prints
 * the title, tab labels, key, whether the banner and player bar show, and any showing dialog's
 * title. Finally it draws the window, and the latest dialog if one exists, into PNG files under
 * target/screenshots. The native graphics mode lets drawing produce real pixels.
 */
package com.melratec.mp3musicfreedownloader;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start: MainActivity under Robolectric against the stub server; prints the screen and saves a screenshot. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        MainActivity activity = launch().get();
        waitFor(() -> !DEFAULT_KEY.equals(AppConfig.apiKey));
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        System.out.println("API key: " + AppConfig.apiKey);
        System.out.println("Banner ad shown: " + (activity.findViewById(R.id.adView).getVisibility() == View.VISIBLE));
        System.out.println("Player bar shown: " + (activity.findViewById(R.id.player).getVisibility() == View.VISIBLE));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            System.out.println("Dialog: " + title.getText());
        }
        save(activity.getWindow().getDecorView(), "main_activity.png");
        // Saved whenever a dialog was created, even if dismissed, unlike the printout, which needs
        // it showing.
        if (dialog != null) {
            save(dialog.getWindow().getDecorView(), "dialog.png");
        }
    }

    private static void save(View view, String name) throws Exception {
        // Bitmap.createBitmap rejects zero sizes, so a view that was not laid out still gets at
        // least 320 by 200.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 320), Math.max(view.getHeight(), 200),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates the folder on the
        // first run.
        File out = new File("target/screenshots/" + name);
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
