// Stand-in for the ad SDK's rewarded-ad listener type.
package com.google.android.gms.ads.reward;

public interface a_2 {
}
