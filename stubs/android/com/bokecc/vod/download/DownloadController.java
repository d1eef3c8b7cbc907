// Stand-in for com.bokecc.vod.download.DownloadController of the video vendor's VOD demo: queues a
// download by writing its record to DataSet (the download service itself is not rebuilt).
package com.bokecc.vod.download;

import android.content.Context;

import com.bokecc.vod.data.DataSet;
import com.bokecc.vod.data.DownloadInfo;

public class DownloadController {

    public static boolean getIsExist(Context context, String videoId) {
        return DataSet.hasDownloadInfo(videoId);
    }

    public static void newinsertDownloadInfos(String videoId, String title, int progress, String videoCover,
                                              int definition, String proTitle, String stuId, String proId,
                                              String subject, String subjectId, String course, String courseId,
                                              String videoTime) {
        DataSet.addDownloadInfo(new DownloadInfo(videoId, title, progress, videoCover, definition, proTitle,
                stuId, proId, subject, subjectId, course, courseId, videoTime));
    }
}
