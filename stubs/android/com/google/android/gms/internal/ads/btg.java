// Stand-in for the ad SDK's interstitial engine: a load completes on the main looper and calls the
// listener's onAdLoaded(); showing only logs.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public final class btg {
    private AdListener listener;
    private String adUnitId;

    public btg(Context context) {
    }

    /**
     * Every load succeeds here: the request is ignored and onAdLoaded is posted, whereas the ad
     * SDK loads over the network and can fail.
     */
    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public void a(bqb listener) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void b() {
        Log.i("Ads", "interstitial shown: " + adUnitId);
    }

    public void a(com.google.android.gms.ads.reward.d_2 listener) {
    }

    public void a(com.google.android.gms.ads.reward.a_2 listener) {
    }

    public Bundle a() {
        return new Bundle();
    }

    public void a(boolean value) {
    }

    public void b(boolean value) {
    }
}
