// Stand-in for the ad SDK's ad request and its Builder.
package com.google.android.gms.ads;

public final class AdRequest {
    public AdRequest a() {
        return this;
    }

    /**
     * This builder takes no settings, unlike the SDK's builder.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
