/*
 * Two UI helpers. The click throttle keeps its last allowed time in one static field, shared by
 * every caller in the process. The other helper puts a drawable in front of a text as an image
 * span.
 */
package io.dcloud.borui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

public class OtherUtils {

    //两次点击的最小间隔
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starts at 0, so the first call passes.
     */
    private static long lastClickTime;

    /**
     * 距上次放行的点击已过 MIN_CLICK_DELAY_TIME 毫秒时返回 true (放行), 否则 false
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            // Only an allowed click moves the mark, so rejected clicks don't extend the wait: with
            // a click allowed at 1000, clicks at 1300 and 1499 fail and 1500 passes.
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }

    /**
     * 文字前加一个图标
     */
    public static SpannableString textSpanner(Context context, String text, int drawableRes) {
        // The icon span replaces the first space (0..1), and the second space leaves a gap before
        // the text. If the drawable is missing, the text comes back with both spaces and no icon.
        SpannableString spannableString = new SpannableString("  " + text);
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
