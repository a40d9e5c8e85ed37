/*
 * Sends the user to a store listing through a market details link. openMarket picks the package id
 * from the app-wide update info, falling back to a fixed id, and showUpdateDialog builds an alert
 * whose exit behaviour depends on the update's constraint flag.
 */
package com.melratec.mp3musicfreedownloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.melratec.mp3musicfreedownloader.MusicBean.MusicUpdate;

public class UpdateHelper {
    public static void openMarket(Context context) {
        Uri uri;
        // The fallback is used when no update info is loaded or when that info has no vip id.
        if (MyApplication.getMusicUpdate() == null || MyApplication.getMusicUpdate().getVip_id() == null) {
            uri = Uri.parse("market://details?id=com.music.freedownloada.mp3vip");
        } else {
            uri = Uri.parse("market://details?id=" + MyApplication.getMusicUpdate().getVip_id());
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void showUpdateDialog(Activity activity, MusicUpdate update) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity);

        builder.setTitle(update.getTitle());
        builder.setMessage(update.getMessage());

        // Google Play
        builder.setPositiveButton(
                "Go to Google Play",
                (dialog, which) -> {

                    // The value from getUrl() is placed in the link as a package id.
                    Uri uri = Uri.parse("market://details?id=" + update.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }
        );

        // Không update
        builder.setNegativeButton(
                "Cancel",
                (dialog, which) -> {
                    // When the constraint flag is set, declining closes the activity.
                    if (update.getConstraint()) {
                        activity.finish(); // Force → thoát app
                    }
                }
        );

        // Back / vuốt ngoài (chỉ khi cho phép)
        builder.setOnCancelListener(dialog -> {
            if (update.getConstraint()) {
                activity.finish();
            }
        });

        AlertDialog dialog = builder.create();

        // Soft = cho cancel | Force = không cho cancel
        dialog.setCancelable(!update.getConstraint());

        dialog.show();
    }
}
