// Stand-in for the ad SDK's precondition helper.
package com.google.android.gms.common.internal;

public final class h {
    public static <T> T a(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
