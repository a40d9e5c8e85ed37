// Stand-in for Umeng analytics setup; analytics reports to the vendor's servers, which are not reached here.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    /**
     * Ignores all arguments; the real init configures Umeng with this key and channel.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
