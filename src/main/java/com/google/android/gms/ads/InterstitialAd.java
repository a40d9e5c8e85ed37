/*
 * Wraps one btg instance created in the constructor and forwards every public call to it, adding
 * no state of its own. Loading, showing, listeners, the ad unit id and the flag and Bundle
 * accessors all reach that same instance.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.bqb;
import com.google.android.gms.internal.ads.btg;

public final class InterstitialAd {
    private final btg a;

    public InterstitialAd(Context context) {
        this.a = new btg(context);
        Preconditions.checkNotNull(context, "Context cannot be null");
    }

    public final void loadAd(AdRequest request) {
        this.a.a(request.a());
    }

    public final void setAdListener(AdListener listener) {
        this.a.a(listener);
        // A listener that is also a bqb is registered twice, once as an AdListener and once
        // through the bqb overload. Null clears both registrations, while a plain AdListener
        // leaves the bqb registration as it was.
        if (listener != null && (listener instanceof bqb)) {
            this.a.a((bqb) listener);
        } else if (listener == null) {
            this.a.a((bqb) null);
        }
    }

    public final void setAdUnitId(String value) {
        this.a.a(value);
    }

    public final void show() {
        this.a.b();
    }

    public final void a(com.google.android.gms.ads.reward.d_2 listener) {
        this.a.a(listener);
    }

    public final void a(com.google.android.gms.ads.reward.a_2 listener) {
        this.a.a(listener);
    }

    public final Bundle b() {
        return this.a.a();
    }

    public final void a(boolean z) {
        this.a.a(z);
    }

    public final void b(boolean z) {
        this.a.b(z);
    }
}
