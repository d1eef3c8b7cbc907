/*
 * Shows the project count passed in the size extra, then one row for each project in the JSON
 * stored under PROJECTLIST. Each row lists its subjects joined by 、, and the row matching
 * STUSELECTPRO is marked selected. A tap writes the project and its first subject into several
 * preference keys and closes.
 */
package io.dcloud.borui.activity.brcourse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.borui.R;
import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.brcourse.BRCourseProlistBean;
import io.dcloud.borui.util.GsonUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;

import java.util.List;

/**
 * 课程明细: the bought projects cached by the course page. A pick is stored as the selected project
 * and its first subject; the course page reloads with it on resume.
 */
public class BRStudentAllProjectActivity extends BaseActivity {

    @Override
    public int getActivityLayout() {
        return R.layout.activity_course_all_project;
    }

    @Override
    protected void initV() {
        findViewById(R.id.all_project_back).setOnClickListener(v -> finish());
        // The header count is whatever the caller passes as size, or 0 when the extra is absent;
        // it isn't taken from the list below.
        int size = getIntent().getIntExtra("size", 0);
        TextView count = findViewById(R.id.all_project_count);
        count.setText("共" + size + "个项目");
    }

    @Override
    protected void initD() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
        List<BRCourseProlistBean.DataBean> data = GsonUtil.toList(sp.getSP(Constants.PROJECTLIST), BRCourseProlistBean.DataBean.class);
        String selected = sp.getSP(Constants.STUSELECTPRO);
        LinearLayout lin = findViewById(R.id.all_project_lin);
        for (BRCourseProlistBean.DataBean bean : data) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_course_project, lin, false);
            TextView name = view.findViewById(R.id.project_name);
            TextView subjects = view.findViewById(R.id.project_subjects);
            name.setText(bean.getName());
            StringBuilder builder = new StringBuilder();
            for (BRCourseProlistBean.DataBean.SubjectListBean subject : bean.getSubject_list()) {
                // The separator goes before every name but the first, so names A, B and C give
                // A、B、C.
                builder.append(builder.length() > 0 ? "、" : "").append(subject.getS_name());
            }
            subjects.setText(builder.toString());
            view.setSelected(selected.equals(bean.getId() + ""));
            view.setOnClickListener(v -> {
                // The tapped project's first subject becomes the selected subject: its s_id goes
                // under STUSELECT and its name under course.
                BRCourseProlistBean.DataBean.SubjectListBean first = bean.getSubject_list().get(0);
                // The whole project is stored as JSON under stu. Its id and name are written
                // twice, to the selection keys and to the downloading keys, so both sets name the
                // same project.
                sp.putSP(Constants.stu, GsonUtil.toJsonStr(bean));
                sp.putSP(Constants.STUSELECTPRO, bean.getId() + "");
                sp.putSP(Constants.downloadingProId, bean.getId() + "");
                sp.putSP(Constants.PROSELECTNAME, bean.getName());
                sp.putSP(Constants.downloadingProName, bean.getName());
                sp.putSP(Constants.STUSELECT, first.getS_id() + "");
                sp.putSP("course", first.getS_name());
                finish();
            });
            lin.addView(view);
        }
    }
}
