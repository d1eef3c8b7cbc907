/*
 * Builds one row for each project in the JSON list stored under like_list and marks the row whose
 * id matches the stored trialPid. A tap saves that project as a one-item list under trial and its
 * id under trialPid, then closes.
 */
package io.dcloud.borui.activity.brcourse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.borui.R;
import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.my.BRUserInfoBean;
import io.dcloud.borui.util.GsonUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换试听项目: the projects of the saved interest list. A pick becomes the saved trial project; the
 * course page reloads with it on resume.
 */
public class BRChangeProjectActivity extends BaseActivity {

    @Override
    public int getActivityLayout() {
        return R.layout.activity_course_change_project;
    }

    @Override
    protected void initV() {
        findViewById(R.id.change_project_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initD() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
        List<BRUserInfoBean.DataBean.PListBean> list = GsonUtil.toList(sp.getSP("like_list"), BRUserInfoBean.DataBean.PListBean.class);
        String selected = sp.getSP(Constants.trialPid);
        LinearLayout lin = findViewById(R.id.change_project_lin);
        for (BRUserInfoBean.DataBean.PListBean bean : list) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_course_project, lin, false);
            TextView name = view.findViewById(R.id.project_name);
            name.setText(bean.getName());
            // The shared row layout also has a subjects line, which these projects don't fill, so
            // it is hidden.
            view.findViewById(R.id.project_subjects).setVisibility(View.GONE);
            // Ids are stored as strings, so the int id is turned into text before comparing; for
            // example, id 7 matches a stored "7".
            view.setSelected(selected.equals(bean.getId() + ""));
            view.setOnClickListener(v -> {
                List<BRUserInfoBean.DataBean.PListBean> trial = new ArrayList<>();
                trial.add(bean);
                // trial gets a list of one PListBean, the same element type as like_list, and
                // trialPid gets the matching id, so both keys name the same project.
                sp.putSP(Constants.trial, GsonUtil.toJsonStr(trial));
                sp.putSP(Constants.trialPid, bean.getId() + "");
                finish();
            });
            lin.addView(view);
        }
    }
}
