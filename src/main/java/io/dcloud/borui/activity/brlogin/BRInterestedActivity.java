/*
 * Loads the project list through the presenter's intest call and builds one tappable row per
 * project; choose then branches on type. Both server answers arrive in onScuess and are told apart
 * by class: BRInterestBean for the list, OldGlobalBean for the up_like_pid result, which follows
 * only a type-1 tap. chosen holds the picked project between that request and its answer.
 */
package io.dcloud.borui.activity.brlogin;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import io.dcloud.borui.R;
import io.dcloud.borui.activity.home.HomeActivity;
import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.OldGlobalBean;
import io.dcloud.borui.bean.my.BRInterestBean;
import io.dcloud.borui.bean.my.BRUserInfoBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.login.BRLoginPresenter;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interest choice. Type 1 (a trial student after login): the tapped project is saved through
 * up_like_pid, then home opens. Type 2 (the login screen's register link): the tapped project goes
 * to BRRegisterActivity as "pid" and "pname".
 */
public class BRInterestedActivity extends BaseActivity implements Contract.BaseView {

    /**
     * Read from the intent with 1 as the default; any value other than 2 takes the type-1 path.
     */
    private int type;
    private BRLoginPresenter presenter;
    private LinearLayout list;
    /**
     * Set before up_like_pid is sent and read when its OldGlobalBean answer arrives. A later tap
     * before that answer replaces it.
     */
    private BRInterestBean.DataBean chosen;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_interested;
    }

    @Override
    protected void initV() {
        type = getIntent().getIntExtra("type", 1);
        list = findViewById(R.id.interested_list);
        TextView title = findViewById(R.id.interested_title);
        title.setText(type == 2 ? "选择报考项目" : "选择感兴趣的项目");
    }

    @Override
    protected void initD() {
        presenter = new BRLoginPresenter(this);
        presenter.intest();
    }

    private void choose(BRInterestBean.DataBean item) {
        if (type == 2) {
            Intent intent = new Intent(this, BRRegisterActivity.class);
            intent.putExtra("pid", item.getId());
            intent.putExtra("pname", item.getName());
            startActivity(intent);
            // Finishing here means going back from registration doesn't return to this list.
            finish();
        } else {
            chosen = item;
            Map<String, Object> headers = new HashMap<>();
            // The header token comes from preferences; the type-2 branch above sends no request at
            // all.
            headers.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
            Map<String, Object> params = new HashMap<>();
            params.put("pid", item.getId());
            presenter.up_like_pid(headers, params);
        }
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof BRInterestBean) {
            BRInterestBean bean = (BRInterestBean) o;
            if (bean.getErr() == 0 && bean.getData() != null) {
                // Clearing first keeps the rows from doubling if the list answer arrives again.
                list.removeAllViews();
                for (BRInterestBean.DataBean item : bean.getData()) {
                    TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.item_interested, list, false);
                    view.setText(item.getName());
                    view.setOnClickListener(v -> choose(item));
                    list.addView(view);
                }
            } else {
                ToastUtil.showText(this, bean.getMsg());
            }
        } else if (o instanceof OldGlobalBean) {
            OldGlobalBean bean = (OldGlobalBean) o;
            if (bean.getErr() == 0) {
                // The course tab reads the trial project from like_list, as UserInfoUtill stores it.
                BRUserInfoBean.DataBean.PListBean pListBean = new BRUserInfoBean.DataBean.PListBean();
                pListBean.setId(chosen.getId());
                pListBean.setName(chosen.getName());
                List<BRUserInfoBean.DataBean.PListBean> likeList = new ArrayList<>();
                likeList.add(pListBean);
                SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
                // The chosen project is saved as a one-element like_list, and its id under both
                // inte_pid and trialPid, so readers of any of these keys see the same project.
                sp.putSP("like_list", new Gson().toJson(likeList));
                sp.putSP("inte_pid", chosen.getId() + "");
                sp.putSP(Constants.trialPid, chosen.getId() + "");
                // Stored as the int 2, unlike the string ids above.
                sp.putSP("is_select", 2);
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            } else {
                ToastUtil.showText(this, bean.getMsg());
            }
        }
    }

    @Override
    public void onFaile(String msg) {
        netError(msg);
    }
}
