/*
 * Passes tag and msg unchanged to Android's verbose log.
 */
package io.dcloud.borui.util;

import android.util.Log;

public class MyLog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
