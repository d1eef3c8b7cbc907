/*
 * Wraps the private preferences file "borui" in one cached instance. String reads default to ""
 * and int reads to 0. Writes go through apply.
 */
package io.dcloud.borui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bokecc.dwlivedemo.DWApplication;

public class SharedPreferencesUtil {

    private static final String NAME = "borui";
    private static SharedPreferencesUtil instance;
    private final Context context;
    private final SharedPreferences sp;

    private SharedPreferencesUtil(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * context 可为 null (界面尚未附加时), 这时用应用的 context
     */
    public static SharedPreferencesUtil getInstance(Context context) {
        Context app = context != null ? context.getApplicationContext() : DWApplication.getContext();
        // Rebuilt whenever the application context differs from the cached one, so callers holding
        // any context of the same application share one instance.
        if (instance == null || instance.context != app) {
            instance = new SharedPreferencesUtil(app);
        }
        return instance;
    }

    public String getSP(String key) {
        return sp.getString(key, "");
    }

    public void putSP(String key, String value) {
        // apply updates the in-memory values at once and saves to disk in the background, so an
        // immediate getSP already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public int getIntSP(String key) {
        return sp.getInt(key, 0);
    }

    public void putSP(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
