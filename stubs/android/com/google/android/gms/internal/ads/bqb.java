// Stand-in for the ad SDK's internal click listener type.
package com.google.android.gms.internal.ads;

public interface bqb {
}
