// Stand-in for an unidentified library that MyApplication sets up; it only keeps the application.
package com.a.a;

import android.app.Application;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private Application application;

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Application application) {
        this.application = application;
    }
}
