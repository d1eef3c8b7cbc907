/*
 * Reports the free space on the internal data partition that apps may use, as a size string
 * formatted for the context's locale.
 */
package io.dcloud.borui.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

public class FileUtil {

    /**
     * 内部存储剩余空间, 如 "1.20 GB"
     */
    public static String getInternalAvailSize(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return Formatter.formatFileSize(context, statFs.getAvailableBytes());
    }
}
