/*
 * Writes msg to the error log under the shared tag borui.
 */
package io.dcloud.borui.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "borui";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
