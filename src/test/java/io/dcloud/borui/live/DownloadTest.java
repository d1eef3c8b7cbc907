/*
 * Checks the download flow end to end. Records written straight into the "download_infos"
 * preferences stand for earlier downloads, and DownloadActivity is opened with a playlist in its
 * intent. The test then selects videos, picks a quality and queues them. It opens
 * BRDownloadCourseActivity from the toolbar to see the queued and finished lists, and reads
 * DataSet.getDownloadInfos() to count queue entries. The used-space line is checked against
 * Formatter.formatFileSize of the expected sum, so it matches the device's own size formatting.
 */
package io.dcloud.borui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bokecc.vod.data.DataSet;
import com.bokecc.vod.data.DownloadInfo;
import com.bokecc.vod.data.HuodeVideoInfo;

import io.dcloud.borui.R;
import io.dcloud.borui.activity.download.BRDownloadCourseActivity;
import io.dcloud.borui.activity.download.DownloadActivity;
import io.dcloud.borui.fragment.brcourse.BRDownloadCenterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Choosing videos to download, queuing them and the downloads screen. */
public class DownloadTest extends LiveTestBase {

    /**
     * Stores one earlier download as JSON under its video id. commit() writes synchronously, so
     * the record exists before the activity starts. Values are spliced in as they are, so callers
     * pass text without quotes or backslashes.
     */
    private void record(String videoId, String title, String stuId, int progress, long end) {
        app.getSharedPreferences("download_infos", Context.MODE_PRIVATE).edit().putString(videoId, "{\"videoId\":\"" + videoId + "\",\"title\":\"" + title
                + "\",\"stuId\":\"" + stuId + "\",\"progress\":" + progress + ",\"end\":" + end + "}").commit();
    }

    @Test
    public void theDownloadCenterShowsItsEmptyPage() {
        // The fragment is hosted alone with no records written, so the empty-state text must show.
        assertTrue(shows(host(new BRDownloadCenterFragment()).getView(), "暂无下载内容"));
    }

    @Test
    public void chosenVideosAreQueuedOnceAndListed() {
        signIn(FORMAL);
        // Only this record counts toward used space: it belongs to student 1, is at progress 100
        // and has end 1500000. V5002 is also student 1's but is at progress 0, and V9 belongs to
        // student 2.
        record("V5201", "第一章 会计概述", "1", 100, 1500000);
        record("V5002", "第二章 资产", "1", 0, 0);
        record("V9", "别的学员的视频", "2", 100, 5000000);
        // the catalogue's playlist of 实务精讲班
        ArrayList<HuodeVideoInfo> videos = new ArrayList<>();
        videos.add(new HuodeVideoInfo("第一章 总论", "V5001", "1800", "", "王老师"));
        videos.add(new HuodeVideoInfo("第二章 资产", "V5002", "2400", "", "王老师"));
        videos.add(new HuodeVideoInfo("第三章 负债", "V5003", "2100", "", "王老师"));
        Intent intent = new Intent(app, DownloadActivity.class).putParcelableArrayListExtra("videoDatas", videos)
                .putExtra("stu_id", "1").putExtra("proTitle", "会计职称").putExtra("course", "实务精讲班");
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        View root = screen.findViewById(android.R.id.content);
        // Used space is 1500000, from V5201 alone.
        assertTrue(text(root, R.id.download_memory_text).startsWith("已下载" + Formatter.formatFileSize(app, 1500000) + ",剩余"));

        ListView list = screen.findViewById(R.id.download_list);
        // With one of three chosen, the toggle still offers select-all, but the download button is
        // already enabled.
        list.performItemClick(null, 0, 0);
        assertEquals("全选", text(root, R.id.check_all));
        assertTrue(root.findViewById(R.id.download_btn).isEnabled());
        // Selecting all flips the toggle to cancel-all. Deselecting row 1 flips it back, and
        // reselecting it restores cancel-all, so the label follows the selection count rather than
        // the last button pressed.
        root.findViewById(R.id.select_all).performClick();
        assertEquals("取消全选", text(root, R.id.check_all));
        list.performItemClick(null, 1, 1);
        assertEquals("全选", text(root, R.id.check_all));
        list.performItemClick(null, 1, 1);
        assertEquals("取消全选", text(root, R.id.check_all));

        // The quality popup is the latest one Robolectric saw. Picking high definition sets the
        // label that later prefixes each queued row's status.
        root.findViewById(R.id.download_rl).performClick();
        PopupWindow quality = shadowOf(app).getLatestPopupWindow();
        quality.getContentView().findViewById(R.id.high_distinct).performClick();
        assertEquals("高清", text(root, R.id.download_distinct_text));

        root.findViewById(R.id.download_btn).performClick();
        idle();
        // installs from this app stay the user's choice, asked in the system's settings
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "install_non_market_apps", 0));
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Two new items are queued: V5001 and V5003. V5002 already has a record, so queuing it
        // again adds nothing. That gives 3 earlier records plus 2 new entries, 5 in all.
        assertEquals("2 ", text(root, R.id.toolbar_read_test));
        assertEquals("文件已加入下载队列", ShadowToast.getTextOfLatestToast());
        assertEquals(5, DataSet.getDownloadInfos().size());
        // A second press with the same selection queues nothing more: the badge hides and the
        // count stays 5.
        root.findViewById(R.id.download_btn).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.toolbar_read_test).getVisibility());
        assertEquals(5, DataSet.getDownloadInfos().size());

        root.findViewById(R.id.toolbar_right_test).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BRDownloadCourseActivity.class.getName(), next.getComponent().getClassName());
        BRDownloadCourseActivity downloads = Robolectric.buildActivity(BRDownloadCourseActivity.class, next).setup().get();
        View shown = downloads.findViewById(android.R.id.content);
        // The queued list shows all three playlist titles, including V5002, whose earlier record
        // is at progress 0.
        for (String title : new String[]{"第一章 总论", "第二章 资产", "第三章 负债"}) {
            assertTrue(title, shows(shown, title));
        }
        assertTrue(shows(shown, "高清  等待下载"));
        assertFalse(shows(shown, "第一章 会计概述"));
        // The finished tab lists only student 1's completed record. Student 2's video and the
        // unfinished queued ones are left out.
        shown.findViewById(R.id.download_course_done).performClick();
        assertTrue(shows(shown, "第一章 会计概述"));
        assertFalse(shows(shown, "别的学员的视频"));
        assertFalse(shows(shown, "第一章 总论"));
        // The high-definition choice is stored on the queued entry as definition 20.
        for (DownloadInfo info : DataSet.getDownloadInfos()) {
            if (info.getVideoId().equals("V5003")) {
                assertEquals(20, info.getDefinition());
            }
        }
    }

    @Test
    public void theUsedSpaceSumsAllOfTheStudentsDownloads() {
        // 3000000000 plus 1500000 is 3001500000, which is above Integer.MAX_VALUE (2147483647), so
        // the sum needs long arithmetic. The record with an empty student id is not counted.
        signIn(FORMAL);
        record("V5201", "第一章 会计概述", "1", 100, 3000000000L);
        record("V5202", "第二章 会计要素", "1", 100, 1500000);
        record("V1", "没有学员的记录", "", 100, 5000000);
        // The playlist is empty, so only the used-space line matters.
        Intent intent = new Intent(app, DownloadActivity.class).putParcelableArrayListExtra("videoDatas", new ArrayList<HuodeVideoInfo>());
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        assertTrue(text(screen.findViewById(android.R.id.content), R.id.download_memory_text).startsWith("已下载" + Formatter.formatFileSize(app, 3001500000L) + ",剩余"));
    }
}
