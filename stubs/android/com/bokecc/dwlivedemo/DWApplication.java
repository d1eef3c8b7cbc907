// Stand-in for com.bokecc.dwlivedemo.DWApplication, the application class of the video vendor's
// live demo module: keeps the application context for getContext().
package com.bokecc.dwlivedemo;

import android.app.Application;
import android.content.Context;

public class DWApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
