// Replacement for the Bmob SDK's setup: keeps the application id that requests carry.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    /** The Bmob REST server; a setting that points at this machine. */
    static String server() {
        return System.getProperty("bmob.server", "http://localhost:8080");
    }
}
