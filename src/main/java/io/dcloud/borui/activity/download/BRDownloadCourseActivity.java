/*
 * Lists the records from DataSet.getDownloadInfos whose student id matches the stored stu_id,
 * split by progress: 100 or more counts as downloaded, anything less as queued. Each tab tap
 * rebuilds the list with a fresh SimpleAdapter and colours the active tab orange. An empty notice
 * shows when no record matches.
 */
package io.dcloud.borui.activity.download;

import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bokecc.vod.data.DataSet;
import com.bokecc.vod.data.DownloadInfo;

import io.dcloud.borui.R;
import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载课程: the signed-in student's download records, downloaded ones on one tab and queued ones on
 * the other. "downing" 1 opens on the queue.
 */
public class BRDownloadCourseActivity extends BaseActivity {

    private TextView doneTab, downingTab, emptyText;
    private ListView listView;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_download_course;
    }

    @Override
    protected void initV() {
        doneTab = findViewById(R.id.download_course_done);
        downingTab = findViewById(R.id.download_course_downing);
        emptyText = findViewById(R.id.download_course_empty);
        listView = findViewById(R.id.download_course_list);
        findViewById(R.id.download_course_back).setOnClickListener(v -> finish());
        doneTab.setOnClickListener(v -> showList(false));
        downingTab.setOnClickListener(v -> showList(true));
    }

    @Override
    protected void initD() {
        // Any downing value other than 1, including a missing extra, opens the downloaded tab.
        showList(getIntent().getIntExtra("downing", 0) == 1);
    }

    private void showList(boolean downing) {
        doneTab.setTextColor(getResources().getColor(downing ? R.color.black : R.color.my_orange));
        downingTab.setTextColor(getResources().getColor(downing ? R.color.my_orange : R.color.black));
        // stu_id is read again on every tab switch, so the rows follow whichever student is stored
        // at that moment.
        String stuId = SharedPreferencesUtil.getInstance(this).getSP("stu_id");
        List<Map<String, String>> rows = new ArrayList<>();
        for (DownloadInfo info : DataSet.getDownloadInfos()) {
            // done != downing keeps each record on its own tab: progress 100 passes when downing
            // is false, and progress 40 when it is true.
            boolean done = info.getProgress() >= 100;
            if (stuId.equals(info.getStuId()) && done != downing) {
                Map<String, String> row = new HashMap<>();
                row.put("title", info.getTitle());
                // A definition of 20 is labelled 高清 and any other value 清晰, followed by the state;
                // for example, 20 with progress 100 gives "高清  已下载".
                row.put("state", (info.getDefinition() == 20 ? "高清" : "清晰") + "  " + (done ? "已下载" : "等待下载"));
                rows.add(row);
            }
        }
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "state"}, new int[]{android.R.id.text1, android.R.id.text2}));
        emptyText.setText(downing ? "暂无下载中的课程" : "暂无已下载的课程");
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
