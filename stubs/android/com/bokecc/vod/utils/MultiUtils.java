// Stand-in for com.bokecc.vod.utils.MultiUtils of the video vendor's VOD demo.
package com.bokecc.vod.utils;

import android.app.Activity;
import android.widget.Toast;

import java.util.UUID;

public class MultiUtils {

    private static final String verificationCode = UUID.randomUUID().toString().replace("-", "");

    public static String getVerificationCode() {
        return verificationCode;
    }

    public static void showToast(Activity activity, String msg) {
        activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
    }
}
