/*
 * Reports a tablet when the screen-size bits of the configuration are large or larger, so
 * extra-large screens count too.
 */
package io.dcloud.borui.util;

import android.content.Context;
import android.content.res.Configuration;

public class OSUtil {

    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
