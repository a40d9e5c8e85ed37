// Stand-in for the ad SDK's ad request and its builder a_2.
package com.google.android.gms.ads;

public final class c_2 {
    public c_2 a() {
        return this;
    }

    public static final class a_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}
