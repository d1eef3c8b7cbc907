// Stand-in for com.bokecc.livemodule.live.chat.util.DensityUtil of the video vendor's live module.
package com.bokecc.livemodule.live.chat.util;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
