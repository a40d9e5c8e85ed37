// Stand-in for Umeng's page tracking; analytics reports to the vendor's servers, which are not reached here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /**
     * Does nothing here; the real agent records page sessions for reporting.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
