/*
 * Classifies the active network as mobile, none or other for callers such as NetUtil.
 */
package io.dcloud.borui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetTwoUtil {

    private static final int NETWORK_MOBILE = 0;
    /**
     * Package-private, unlike the other two codes, so NetUtil can compare against it.
     */
    static final int NETWORK_NONE = 1;
    private static final int NETWORK_WIFI = 2;

    /**
     * 网络状态: 0 移动网络, 1 无网络, 2 WiFi 或其他连接
     */
    public static int getNetWorkStart(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        // Any connected type that is not mobile, such as Ethernet, also returns this code.
        return NETWORK_WIFI;
    }
}
