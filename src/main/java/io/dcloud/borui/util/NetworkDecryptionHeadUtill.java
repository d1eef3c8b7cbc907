/*
 * Builds a request-header map with one Authorization entry. Its value is the token read from
 * preferences on each call, or an empty string when none is stored.
 */
package io.dcloud.borui.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class NetworkDecryptionHeadUtill {

    /**
     * 发送验证码请求的请求头: 已保存的 token (未登录时为空)
     */
    public static Map<String, Object> getMap(Activity activity) {
        Map<String, Object> map = new HashMap<>();
        map.put("Authorization", SharedPreferencesUtil.getInstance(activity).getSP("token"));
        return map;
    }
}
