/*
 * Adds the track fragment into record_track once, in initV. The three study totals are refreshed
 * on every resume through the presenter's analyse call with the stored token. The presenter
 * answers through onScuess or onFaile.
 */
package io.dcloud.borui.activity.brcourse;

import android.widget.TextView;

import io.dcloud.borui.R;
import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.bean.brcourse.BRCourseDurationBean;
import io.dcloud.borui.fragment.brcourse.BRCourseTrackFragment;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.course.BRAuditionPresenter;
import io.dcloud.borui.util.DateUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;

import java.util.HashMap;

/**
 * 学习记录: study time totals above the days' track (BRCourseTrackFragment).
 */
public class BRCourseRecordActivity extends BaseActivity implements Contract.BaseView {
    private TextView total, days, today;
    private BRAuditionPresenter presenter;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_course_record;
    }

    @Override
    protected void initV() {
        findViewById(R.id.record_back).setOnClickListener(v -> finish());
        total = findViewById(R.id.record_total);
        days = findViewById(R.id.record_days);
        today = findViewById(R.id.record_today);
        getSupportFragmentManager().beginTransaction().add(R.id.record_track, new BRCourseTrackFragment()).commit();
    }

    @Override
    protected void initD() {
        // onResume calls presenter.analyse, so presenter must be set before the first resume.
        presenter = new BRAuditionPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        // Requesting in onResume rather than in initD refreshes the totals each time the page
        // comes back into view.
        presenter.analyse(headers);
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof BRCourseDurationBean) {
            BRCourseDurationBean bean = (BRCourseDurationBean) o;
            // A non-zero code or null data leaves the previous values on screen, with no message.
            if (bean.getCode() == 0 && bean.getData() != null) {
                // total and today pass through DateUtil.getMin before display, while
                // continue_duration is shown as it arrives.
                total.setText(String.valueOf(DateUtil.getMin(bean.getData().getTotal())));
                days.setText(String.valueOf(bean.getData().getContinue_duration()));
                today.setText(String.valueOf(DateUtil.getMin(bean.getData().getToday())));
            }
        }
    }

    @Override
    public void onFaile(String msg) {
        netError(msg);
    }
}
