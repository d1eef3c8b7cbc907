/*
 * True whenever NetTwoUtil reports a connected network of any type.
 */
package io.dcloud.borui.util;

import android.content.Context;

public class NetUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetTwoUtil.getNetWorkStart(context) != NetTwoUtil.NETWORK_NONE;
    }
}
