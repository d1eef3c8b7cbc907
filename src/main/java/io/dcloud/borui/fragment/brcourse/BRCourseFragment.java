/*
 * Drives a course home screen whose layout depends on the stored "is_stu" value. "1" shows the
 * subject tabs, study-time figures and agreement prompts; "2" shows a list of trial videos.
 * Requests are sent through presenters, and every reply comes back through onScuess, which picks a
 * branch by the reply's class. The steps share the selected project, the selected subject and the
 * token through SharedPreferencesUtil. The presenters are created in initD, so that method has to
 * run before getData, which also runs on every onResume. For the first kind of student, a
 * student-info reply triggers a contract-list request, and that list drives a bottom dialog that
 * leads to the signing page.
 */
package io.dcloud.borui.fragment.brcourse;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bokecc.vod.data.HuodeVideoInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.dcloud.borui.R;
import io.dcloud.borui.activity.brcourse.BRChangeProjectActivity;
import io.dcloud.borui.activity.brcourse.BRCollectCourseActiity;
import io.dcloud.borui.activity.brcourse.BRCourseRecordActivity;
import io.dcloud.borui.activity.brcourse.BRStudentAllProjectActivity;
import io.dcloud.borui.activity.brlogin.BRInterestedActivity;
import io.dcloud.borui.activity.brlogin.BRLoginActivity;
import io.dcloud.borui.activity.brmy.SigningH5Activity;
import io.dcloud.borui.activity.download.BRDownloadCourseActivity;
import io.dcloud.borui.activity.video.NewSpeedPlayActivity;
import io.dcloud.borui.adapter.brcourse.BRCourseAuditionAdapter;
import io.dcloud.borui.adapter.brcourse.BRCoursePagerAdapter;
import io.dcloud.borui.base.BaseFragment;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.ContractBean;
import io.dcloud.borui.bean.ContractSignUrlBean;
import io.dcloud.borui.bean.brcourse.BRAuditionBean;
import io.dcloud.borui.bean.brcourse.BRCourseDurationBean;
import io.dcloud.borui.bean.brcourse.BRCourseProlistBean;
import io.dcloud.borui.bean.brcourse.EstAddBean;
import io.dcloud.borui.bean.brcourse.NewguidanceBean;
import io.dcloud.borui.bean.my.BRUserInfoBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.course.BRAuditionPresenter;
import io.dcloud.borui.presenter.live.BRLivePresenter;
import io.dcloud.borui.presenter.login.BRLoginPresenter;
import io.dcloud.borui.presenter.main.ContractPresenter;
import io.dcloud.borui.util.DateUtil;
import io.dcloud.borui.util.GsonUtil;
import io.dcloud.borui.util.NetTwoUtil;
import io.dcloud.borui.util.NetUtil;
import io.dcloud.borui.util.OSUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.ToastUtil;
import io.dcloud.borui.view.AuthorityDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as the presenter view for several presenters at once. Each presenter's result arrives in
 * the shared onScuess or onFaile callback, so every branch there has to check which result type it
 * received.
 */
public class BRCourseFragment extends BaseFragment implements Contract.BaseView {


    @BindView(R.id.appbar)
    AppBarLayout appbar;

    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * A new adapter is built on every trial-list reply, so this holds only the most recent one.
     */
    private BRCourseAuditionAdapter auditionAdapter;

    @BindView(R.id.ll)
    LinearLayout ll;

    @BindView(R.id.img_net)
    ImageView imgNet;

    @BindView(R.id.text_one)
    TextView textOne;
    @BindView(R.id.text_two)
    TextView textTwo;

    @BindView(R.id.retry)
    TextView retry;

    @BindView(R.id.trial_retry)
    TextView trialRetry;
    @BindView(R.id.net_lin)
    LinearLayout netLin;

    /**
     * Holds copies of the subjects (name, id and pid only) of the server project whose name
     * matches the stored project. The field is not cleared between replies, so when no name
     * matches it keeps the earlier list, or stays null before any match.
     */
    private List<BRCourseProlistBean.DataBean.SubjectListBean> listSearch;
    private BRAuditionPresenter auditionPresenter;


    @BindView(R.id.rl_collection)
    LinearLayout rlCollection;
    @BindView(R.id.rl_recode)
    LinearLayout rlRecode;
    @BindView(R.id.rl_wrong)
    LinearLayout rlWrong;
    @BindView(R.id.count)
    TextView counts;
    @BindView(R.id.course_text)
    TextView courseText;
    @BindView(R.id.course_img)
    ImageView courseImg;


    @BindView(R.id.course_minute)
    LinearLayout courseMinute;
    @BindView(R.id.course_day)
    LinearLayout courseDay;
    @BindView(R.id.course_addup_minute)
    LinearLayout courseAddupMinute;


    @BindView(R.id.course_topline_toptext)
    TextView courseToplineToptext;
    @BindView(R.id.course_topline_buttontext)
    TextView courseToplineButtontext;
    @BindView(R.id.course_toprl)
    RelativeLayout courseToprl;
    @BindView(R.id.course_topline)
    LinearLayout courseTopline;
    @BindView(R.id.course_rl)
    RelativeLayout courseRl;


    @BindView(R.id.zhu)
    TextView zhu;
    @BindView(R.id.all)
    TextView all;
    @BindView(R.id.day_co)
    TextView dayCo;
    @BindView(R.id.eo_day)
    TextView eoDay;


    /**
     * These dialog views are filled in by getPopRatifyAnAccord. agreeSuccess and agreeFail then
     * switch between them, so they must only be used after that method has run at least once.
     */
    private TextView poptip1, poptip2, popTipText;
    private TextView popSucceedText, pop_text;
    /**
     * Created on the first guidance request and reused on later ones.
     */
    private PopupWindow popupWindow1;
    /**
     * Holds the agreement dialog. Each call to getPopRatifyAnAccord replaces it, and disMiss,
     * onDestroy and the close button dismiss it.
     */
    private AlertDialog yiqianbaoDialogs;
    private Button btnAgreement, btnRefresh;
    private RelativeLayout pop_naneRl, pop_pswdRl, pop_succeed_rl, pop_fall_rl;
    private ContractPresenter agreementPresenter;
    /**
     * Kept so the previous listener can be removed before a new one is added on each project-list
     * reply.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    /**
     * The play list handed to the player. It is rebuilt on every tap of a trial video.
     */
    private ArrayList<HuodeVideoInfo> videoDatas;
    @BindView(R.id.course_audition_null_texta)
    TextView courseAuditionNullTexta;
    @BindView(R.id.course_audition_null_textb)
    TextView courseAuditionNullTextb;
    @BindView(R.id.course_audition_null_textc)
    TextView courseAuditionNullTextc;
    @BindView(R.id.course_audition_null_img)
    ImageView courseAuditionNullImg;
    @BindView(R.id.course_audition_recycler_view)
    RecyclerView courseAuditionRecyclerView;
    @BindView(R.id.course_audition_refreshLayout)
    SmartRefreshLayout courseAuditionRefreshLayout;
    @BindView(R.id.course_audition_rl)
    RelativeLayout courseAuditionRl;
    @BindView(R.id.course_audition_null_rl)
    RelativeLayout courseAuditionNullRl;
    @BindView(R.id.course_audition_framelayout)
    FrameLayout courseAuditionFramelayout;
    @BindView(R.id.activity_recycler_view)
    CoordinatorLayout activityRecyclerView;
    @BindView(R.id.activity_rl)
    RelativeLayout activityRl;
    @BindView(R.id.course_audition_foot)
    ClassicsFooter courseAuditionFoot;
    @BindView(R.id.course_audition_data_tab_text)
    TextView courseAuditionDataTabText;
    @BindView(R.id.course_audition_tab_text)
    RelativeLayout courseAuditionTabText;
    @BindView(R.id.lin)
    LinearLayout lin;
    @BindView(R.id.course_buttonline)
    LinearLayout courseButtonline;

    @Override
    public int getFragmentLayout() {//加载布局
        return R.layout.fragment_course;
    }

    @Override
    protected void initView(View v) {
        // Sets up the clickable phone hint that is shown in the empty trial state.
        settextSpnn();
        String sp = SharedPreferencesUtil.getInstance(getActivity()).getSP("token");
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", sp);

        // Load-more is turned off and marked as having no more data, so only pull-to-refresh works
        // on the trial list.
        courseAuditionRefreshLayout.setEnableLoadMore(false);
        courseAuditionRefreshLayout.finishLoadMoreWithNoMoreData();
        // A pull-to-refresh waits two seconds, reloads through getData, then closes the refresh
        // indicator.
        courseAuditionRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (courseAuditionRecyclerView == null) {
                    return;
                }
                // The delayed task re-checks the bound view because the view may be gone by the
                // time the two seconds have passed.
                courseAuditionRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (courseAuditionRefreshLayout == null) {
                            return;
                        }
                        getData();
                        courseAuditionRefreshLayout.finishRefresh();

                    }
                }, 2000);
            }
        });

        Log.e("tag", "initView: " + SharedPreferencesUtil.getInstance(getContext()).getSP("phone"));


    }

    //新手引导
    public void guidance() {
        // Builds the Authorization header from the stored token, as every request here does.
        String sp1 = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", sp1);
        // A reply with err 0 arrives in onScuess as a NewguidanceBean, and it then reloads the
        // student info.
        auditionPresenter.yindao(headers);
    }


    @Override
    protected void initD() {
        // The contract presenter handles the agreement list and the signing-URL requests.
        agreementPresenter = new ContractPresenter(this);
        auditionPresenter = new BRAuditionPresenter(this);

        // The spinner is closed again by the first onScuess or onFaile call.
        showLoading();//加载框

        // When a trial project has been saved before, its last entry labels the trial tab and its
        // id is saved as the trial pid.
        String sp = SharedPreferencesUtil.getInstance(getContext()).getSP(Constants.trial);
        if (!TextUtils.isEmpty(sp)) {
            List<BRUserInfoBean.DataBean.PListBean> list = GsonUtil.toList(sp, BRUserInfoBean.DataBean.PListBean.class);
            if (list != null && list.size() > 0) {
                String name = list.get(list.size() - 1).getName();
                int id = list.get(list.size() - 1).getId();
                SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.trialPid, id + "");
                courseAuditionDataTabText.setText(name);

            }
        }

        // Load-more is turned off again here, in line with initView.
        courseAuditionRefreshLayout.setEnableLoadMore(false);

        HashMap<String, Object> headers = new HashMap<>();
        String sp2 = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
        auditionPresenter = new BRAuditionPresenter(this);


        headers.put("Authorization", sp2);

        // Only the first kind of student sends estAdd. An EstAddBean reply with err 0 then
        // requests analyse.
        if (SharedPreferencesUtil.getInstance(getContext()).getSP("is_stu").equals("1")) {
            auditionPresenter.estAdd(headers);
        }

    }

    /**
     * Runs on every resume, on the retry buttons and after pull-to-refresh. It picks the request
     * set from the stored "is_stu" value; any value other than "1" or "2" sends nothing.
     */
    public void getData() {
        // The saved interest list acts as a gate. When it is empty, the user is sent to pick
        // interests instead.
        String lik = SharedPreferencesUtil.getInstance(getContext()).getSP("like_list");
        Log.e("tag", "getData: " + lik);
        if (!TextUtils.isEmpty(lik)) {//判断兴趣爱因
            String sp = SharedPreferencesUtil.getInstance(getActivity()).getSP("token");
            HashMap<String, Object> headers = new HashMap<>();
            headers.put("Authorization", sp);

            String sp3 = SharedPreferencesUtil.getInstance(getActivity()).getSP("is_stu");

            // Student info, analyse and the live project list are all requested together, and
            // their replies may arrive in any order.
            if (sp3.equals("1")) {
                //正选生课程进度
                //正选课程列表
                getDatas();
                auditionPresenter.analyse(headers);


                //直播
                BRLivePresenter brLivePresenter = new BRLivePresenter(this);
                brLivePresenter.getProjectList(headers);

                // Hides the trial layout and shows the subject-tab layout.
                courseAuditionRl.setVisibility(View.GONE);
                activityRl.setVisibility(View.VISIBLE);

            } else if (sp3.equals("2")) {
                //试听生课程
                //试听课程列表
                String sp1 = SharedPreferencesUtil.getInstance(getContext()).getSP("like_list");//取爱因列表
                // By default the trial project is the last entry of the interest list. If a trial
                // list has been saved and parses to a non-empty list, its last entry is used
                // instead.
                if (!TextUtils.isEmpty(sp1)) {
                    List<BRUserInfoBean.DataBean.PListBean> list = GsonUtil.toList(sp1, BRUserInfoBean.DataBean.PListBean.class);
                    if (list != null && list.size() > 0) {
                        String name = list.get(list.size() - 1).getName();
                        int id = list.get(list.size() - 1).getId();

                        // The saved trial list takes priority over the interest list. For example,
                        // if the interest list ends with id 7 and the trial list ends with id 9,
                        // pid 9 is requested.
                        String sp2 = SharedPreferencesUtil.getInstance(getContext()).getSP(Constants.trial);
                        if (!TextUtils.isEmpty(sp2)) {
                            List<BRUserInfoBean.DataBean.PListBean> slist = GsonUtil.toList(sp2, BRUserInfoBean.DataBean.PListBean.class);

                            if (slist != null && slist.size() > 0) {
                                name = slist.get(slist.size() - 1).getName();
                                id = slist.get(slist.size() - 1).getId();
                            }

                            // "pid" is the trial project id that the starts request sends.
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("pid", id);

                            // The chosen id is saved as the trial pid, and its name labels the tab
                            // that opens the project switcher.
                            SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.trialPid, id + "");
                            courseAuditionDataTabText.setText(name);
                            // The reply arrives as a BRAuditionBean and fills the trial recycler
                            // view.
                            auditionPresenter.starts(headers, map);
                            courseAuditionRl.setVisibility(View.VISIBLE);
                            activityRl.setVisibility(View.GONE);


                        } else {

                            // When no trial list has been saved yet, the last interest entry is
                            // stored as a one-item JSON list. Later calls then take the branch
                            // above.
                            BRUserInfoBean.DataBean.PListBean pListBean = list.get(list.size() - 1);
                            List<BRUserInfoBean.DataBean.PListBean> list2 = new ArrayList<>();
                            list2.add(pListBean);
                            String strJson = GsonUtil.toJsonStr(list2);
                            SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.trial, strJson);
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("pid", id);

                            SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.trialPid, id + "");
                            courseAuditionDataTabText.setText(name);
                            auditionPresenter.starts(headers, map);
                            courseAuditionRl.setVisibility(View.VISIBLE);
                            activityRl.setVisibility(View.GONE);
                        }


                    }
                }
            }

        } else {

            // Type 1 tells the interest screen how it was opened.
            Intent intent = new Intent(getContext(), BRInterestedActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }


    //试听生来电咨询提示卡电话部分点击事件
    public void settextSpnn() {
        // The first three characters are the fixed prefix, so the span from index 3 to the end
        // covers exactly the phone number. For an 11-digit number, the string has 14 characters
        // and the span is [3, 14).
        String wn = "或拨打" + Constants.PHONE;
        SpannableStringBuilder builder = new SpannableStringBuilder(wn);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#4972FF"));
        // The same range gets both the colour span and the click span, so the coloured part and
        // the tappable part are the same.
        builder.setSpan(foregroundColorSpan, 3, wn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, a ClickableSpan inside a TextView does not respond to taps.
        courseAuditionNullTextb.setMovementMethod(LinkMovementMethod.getInstance());
        TextClick textClick = new TextClick();
        builder.setSpan(textClick, 3, wn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        courseAuditionNullTextb.setText(builder);
        //设置点击不变背景色
        courseAuditionNullTextb.setHighlightColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * Opens the dialer with the support number filled in. It does not place the call itself.
     */
    private class TextClick extends ClickableSpan {
        @Override
        public void onClick(@NonNull View view) {
            // If no activity can handle the dial intent, the exception is caught and printed, so
            // the fragment stays open.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + Constants.PHONE);
                intent.setData(data);
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * The empty override skips ClickableSpan's default link colour and underline, so the blue
         * ForegroundColorSpan decides how the number looks.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint textPaint) {
        }



    }

    /**
     * Returns false for a null context and when there is no active network. Otherwise it returns
     * the active network's availability.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * ButterKnife sends clicks from the listed view ids here. Ids that are listed but have no case
     * do nothing.
     */
    @OnClick({R.id.retry, R.id.all, R.id.rl_collection, R.id.rl_wrong, R.id.rl_recode, R.id.course_audition_data_tab_text, R.id.trial_retry, R.id.course_audition_tab_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.retry://正选刷新
                showLoading();
                getData();
                break;
            case R.id.all://课程明细
                // Project details open only after a project list has been received, and the
                // project count is passed as "size".
                if (data != null) {
                    Intent intent = new Intent(getContext(), BRStudentAllProjectActivity.class);
                    intent.putExtra("size", data.size());
                    // Request code 1000 is not checked in onActivityResult, which only reacts to
                    // 3003.
                    startActivityForResult(intent, 1000);
                }

                break;
            case R.id.rl_recode:// 学习记录
                goTo(BRCourseRecordActivity.class);

                break;
            case R.id.rl_wrong:// 错题本
                goTo(BRCollectCourseActiity.class);

                break;
            case R.id.rl_collection://下载课程
                goTo(BRDownloadCourseActivity.class);

                break;
            case R.id.course_audition_data_tab_text:
                //试听项目
                Intent intent2 = new Intent(getContext(), BRChangeProjectActivity.class);
                // Opens the trial project switcher. The new choice is picked up by getData when
                // this fragment resumes.
                startActivity(intent2);
                break;
            case R.id.trial_retry://试听生刷新
                showLoading();
                getData();
                break;
        }
    }

    //无课程提示转换
    public void noListen() {
        // Shows the trial empty state when there is no playable trial content.
        Log.e("tag", "noListen: ");
        courseAuditionNullRl.setVisibility(View.VISIBLE);
        courseAuditionRecyclerView.setVisibility(View.GONE);
        courseAuditionNullImg.setBackground(getResources().getDrawable(R.mipmap.audition_null_img));
        courseAuditionNullTexta.setText("暂无试听课，可尝试切换项目");

        courseAuditionNullTextc.setText("了解更多课程");
        // Unlike the failure state, the empty state shows the phone hint and hides the trial retry
        // button.
        courseAuditionNullTextb.setVisibility(View.VISIBLE);

        trialRetry.setVisibility(View.GONE);


    }

    /**
     * Returns true when any subject in data has the given name. For example, subjects named A and
     * B with key "B" give true. A null list always gives false, and an empty list gives false
     * because nothing can match.
     */
    public static boolean useList(List<BRCourseProlistBean.DataBean.SubjectListBean> data, String key) {
        //定义一个临时集合，存储课程名

        List keyList = new ArrayList();

        // Names are compared with List.contains, which uses equals, so matching is exact and
        // case-sensitive.
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                keyList.add(data.get(i).getS_name());
            }
            if (keyList.contains(key)) {
                return true;

            } else {
                return false;
            }
        } else {
            return false;

        }

    }

    /**
     * The latest project list from the server. The details button uses it, and it stays null until
     * a list has arrived.
     */
    private List<BRCourseProlistBean.DataBean> data;


    /**
     * Handles every presenter result. The chain of instanceof checks picks one branch, and any
     * other result type is ignored.
     */
    @Override
    public void onScuess(Object o) {

        dismissLoading();

        // A null pager means the bound views are gone, so the reply is dropped after the spinner
        // is closed.
        if (pager == null) {
            return;
        }

        if (o instanceof BRAuditionBean) {

            BRAuditionBean bRAuditionBean = (BRAuditionBean) o;
            int err = bRAuditionBean.getErr();
            int error_code = bRAuditionBean.getError_code();
            // A negative error_code sends the user to the login screen and closes the host
            // activity.
            if (error_code < 0) {
                startActivity(new Intent(getContext(), BRLoginActivity.class));
                getActivity().finish();
            }
            // A non-zero err shows the load-failure panel through loadFail.
            if (err == 0) {

                //---------------------试听课程列表
                pager.setVisibility(View.VISIBLE);
                netLin.setVisibility(View.GONE);
                trialRetry.setVisibility(View.GONE);

                // A null list, an empty list, or a list where no entry has playable items all lead
                // to the empty state through noListen.
                List<BRAuditionBean.DataBean> list = bRAuditionBean.getData();
                if (list != null) {


                    if (list.size() > 0) {
                        List<BRAuditionBean.DataBean> datas = new ArrayList<>();
                        // Only entries that have at least one playable item are kept. For example,
                        // three entries where the second has an empty play list leave two entries
                        // in datas.
                        for (int i = 0; i < list.size(); i++) {
                            List<BRAuditionBean.DataBean.PlayClBean> playCl = list.get(i).getPlayCl();
                            if (playCl != null && playCl.size() > 0) {
                                datas.add(list.get(i));

                            }

                        }
                        if (datas.size() > 0) {
                            courseAuditionNullRl.setVisibility(View.GONE);
                            courseAuditionRecyclerView.setVisibility(View.VISIBLE);

                            // Each reply creates a new adapter and layout manager, so a refresh
                            // replaces the list rather than adding to it.
                            auditionAdapter = new BRCourseAuditionAdapter(datas, getActivity());
                            courseAuditionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            courseAuditionRecyclerView.setAdapter(auditionAdapter);


                            // position indexes datas, the filtered list given to the adapter.
                            // The player receives the whole play list of the tapped entry plus the
                            // tapped item's ids.
                            auditionAdapter.setEvent((playClBean, position) -> {

                                //检查权限
                                if (ContextCompat.checkSelfPermission(getContext(),
                                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && (ContextCompat.checkSelfPermission(getContext(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                                    // The player needs both read and write external-storage
                                    // permission. If either is missing, a permission dialog is
                                    // shown instead.
                                    videoDatas = new ArrayList<>();

                                    // Every item of the tapped entry becomes a HuodeVideoInfo in
                                    // the same order, so the player gets the whole play list for
                                    // that entry.
                                    List<BRAuditionBean.DataBean.PlayClBean> list1 = datas.get(position).getPlayCl();
                                    for (int i = 0; i < list1.size(); i++) {
                                        BRAuditionBean.DataBean.PlayClBean playItem = list1.get(i);
                                        String play_name = playItem.getPlay_name();
                                        int play_duration = playItem.getPlay_duration();
                                        String play_instructor = playItem.getPlay_instructor();
                                        String play_replay_id = playItem.getPlay_replay_id();

                                        // The duration is passed as text. The constructor values
                                        // are set again through the setters.
                                        HuodeVideoInfo videoInfo = new HuodeVideoInfo(play_name, play_replay_id, play_duration + "", "", play_instructor);
                                        videoInfo.setNickname(play_instructor);
                                        videoInfo.setVideoTime(play_duration + "");
                                        videoInfo.setVideoTitle(play_name);
                                        videoInfo.setVideoId(play_replay_id);
                                        videoDatas.add(videoInfo);


                                    }


                                    // The tapped item's own ids become the extras that tell the
                                    // player what to start.
                                    int play_id = playClBean.getPlay_id();
                                    String play_replay_id = playClBean.getPlay_replay_id();
                                    int play_sid = playClBean.getPlay_sid();
                                    String play_name = playClBean.getPlay_name();
                                    int play_duration = playClBean.getPlay_duration();
                                    // tag "1", type 0 and the fixed title are passed as they are,
                                    // for the trial-video case.
                                    Intent intent = new Intent(getContext(), NewSpeedPlayActivity.class);
                                    intent.putExtra("videoId", play_replay_id);
                                    intent.putExtra("videoTitle", play_name);
                                    intent.putExtra("tag", "1");
                                    intent.putExtra("title", "试听课");
                                    intent.putExtra("cid", play_id + "");
                                    intent.putExtra("sid", play_sid + "");
                                    intent.putExtra("type", 0);
                                    // The play list is sent as a Parcelable list, which requires
                                    // HuodeVideoInfo to be Parcelable.
                                    intent.putParcelableArrayListExtra("videoDatas", videoDatas);
                                    startActivity(intent);

                                } else {


                                    // The dialog gets the purpose text and the two permissions to
                                    // request.
                                    AuthorityDialog dialog = new AuthorityDialog("查看学习视频", getActivity(),
                                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    dialog.show();

                                }


                            });

                        } else {
                            // Entries exist, but none of them has playable items.
                            noListen();
                        }

                    } else {
                        // The server returned an empty list.
                        noListen();
                    }

                } else {
                    // The server returned no list at all.
                    noListen();

                }


            } else {

                // A non-zero err uses the shared failure panel.
                loadFail();
            }


        } else if (o instanceof BRCourseDurationBean) {
            //课程时长
            BRCourseDurationBean bRCourseDurationBean = (BRCourseDurationBean) o;
            // Nothing is updated unless code is 0 and data is present.
            int code = bRCourseDurationBean.getCode();
            BRCourseDurationBean.Data data1 = bRCourseDurationBean.getData();
            if (code == 0 && data1 != null) {

                int total = data1.getTotal();
                int continueDuration = data1.getContinue_duration();
                int today = data1.getToday();


                // A null counts view means the view is gone, so the figures are not shown.
                if (counts != null) {


                    // The total and today figures go through DateUtil.getMin before display, while
                    // the continuous-day count is shown unchanged.
                    int m = DateUtil.getMin(total);
                    int todayMin = DateUtil.getMin(today);
                    counts.setText(String.valueOf(m));
                    dayCo.setText(String.valueOf(continueDuration));
                    eoDay.setText(String.valueOf(todayMin));


                    // When all three values are 0, the placeholder block is shown in place of the
                    // statistics line. Any non-zero value shows the statistics line and hides the
                    // placeholder.
                    if (total == 0 && today == 0 && continueDuration == 0) {
                        courseToprl.setVisibility(View.VISIBLE);
                        courseTopline.setVisibility(View.GONE);
                        zhu.setVisibility(View.GONE);
                    } else {
                        courseToprl.setVisibility(View.GONE);
                        courseTopline.setVisibility(View.VISIBLE);
                        zhu.setVisibility(View.VISIBLE);
                    }
                }

            }


        } else if (o instanceof BRCourseProlistBean) {
            //-------------------------课程列表
            BRCourseProlistBean bRCourseProlistBean = (BRCourseProlistBean) o;
            // A negative error_code starts login and finishes the activity. The code check below
            // still runs afterwards.
            int code = bRCourseProlistBean.getCode();
            String msg = bRCourseProlistBean.getMsg();

            if (bRCourseProlistBean.getError_code() < 0) {
                startActivity(new Intent(getContext(), BRLoginActivity.class));
                getActivity().finish();

            }

            // Any non-zero code only shows the message as a toast, and the current tabs stay as
            // they are.
            if (code == 0) {
                //list中存储课程名
                List<String> list = new ArrayList<>();

                //课程分类id
                List<String> ids = new ArrayList<>();


                //课程数据
                data = bRCourseProlistBean.getData();


                // A non-empty list builds the tabs. An empty list shows the "ll" panel and hides
                // the pager and the details button.
                if (data != null) {
                    if (data.size() > 0) {

                        pager.setVisibility(View.VISIBLE);
                        ll.setVisibility(View.GONE);
                        all.setVisibility(View.VISIBLE);
                        netLin.setVisibility(View.GONE);


                        // The full list is cached as JSON under PROJECTLIST.
                        String proJson = GsonUtil.toJsonStr(data);
                        SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.PROJECTLIST, proJson);

                        // Restoring a saved selection needs both the saved project id and the
                        // saved project JSON. If either is empty, the first project is used.
                        String selectedProId = SharedPreferencesUtil.getInstance(getContext()).getSP(Constants.STUSELECTPRO);//选中项目id
                        String object = SharedPreferencesUtil.getInstance(getContext()).getSP(Constants.stu);//选中项目


                        BRCourseProlistBean.DataBean bRCourseProlistBeanData = null;


                        // Restores the saved project: it finds the server project with the same
                        // name and builds tabs from that project's subjects, or falls back to the
                        // first server project.
                        if ((!TextUtils.isEmpty(selectedProId)) && (!TextUtils.isEmpty(object))) {//有选中项目课程列表

                            // The saved project is read from the JSON that the end of this branch
                            // writes under Constants.stu.
                            bRCourseProlistBeanData = GsonUtil.toObj(object, BRCourseProlistBean.DataBean.class);


                            // The saved name is stored again as both the selected and the
                            // downloading project name before any matching takes place.
                            String pname = bRCourseProlistBeanData.getName();
                            //存储当前选择项目名称
                            SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.PROSELECTNAME, pname);
                            //存储当选下载项目名称
                            SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.downloadingProName, pname);


                            // Matching uses the subject list of the saved copy, not the server
                            // list.
                            List<BRCourseProlistBean.DataBean.SubjectListBean> sList = bRCourseProlistBeanData.getSubject_list();


                            // The loop variable also updates bRCourseProlistBeanData. After a
                            // match it points to the matched project; without a match it points to
                            // the last server project.
                            for (int i = 0; i < data.size(); i++) {
                                bRCourseProlistBeanData = data.get(i);

                                List<BRCourseProlistBean.DataBean.SubjectListBean> subjectList = data.get(i).getSubject_list();
                                // Projects are matched by name, not by id.
                                if (pname.equals(data.get(i).getName())) {

                                    // Only name, id and pid are copied for each subject.
                                    listSearch = new ArrayList<>();
                                    for (int k = 0; k < subjectList.size(); k++) {

                                        BRCourseProlistBean.DataBean.SubjectListBean subjectListBean1 = new BRCourseProlistBean.DataBean.SubjectListBean();
                                        subjectListBean1.setS_name(subjectList.get(k).getS_name());
                                        subjectListBean1.setS_id(subjectList.get(k).getS_id());
                                        subjectListBean1.setS_pid(subjectList.get(k).getS_pid());

                                        listSearch.add(subjectListBean1);
                                    }


                                    break;
                                }
                            }


                            // For each saved subject whose name still appears in the server's
                            // matching project, the tabs are rebuilt from that project, giving the
                            // same result each time. The first saved subject that does not appear
                            // switches everything to the first server project and stops the loop.
                            for (int i = 0; i < sList.size(); i++) {

                                String s_name = sList.get(i).getS_name();
                                int s_id = sList.get(i).getS_id();

                                // useList returns false when listSearch is null, which happens
                                // when no project has matched so far. That case takes the
                                // fallback.
                                boolean useLists = useList(listSearch, s_name);
                                if (useLists) {

                                    // The lists are cleared before they are refilled, so repeated
                                    // matches do not add duplicate tabs.
                                    list.clear();
                                    ids.clear();
                                    for (int k = 0; k < listSearch.size(); k++) {
                                        list.add(listSearch.get(k).getS_name());
                                        ids.add(listSearch.get(k).getS_id() + "");

                                    }
                                    // A saved subject id is kept. Only an empty one is set to the
                                    // first saved subject.
                                    String cid = SharedPreferencesUtil.getInstance(getContext()).getSP(Constants.STUSELECT);//选中科目id
                                    if (TextUtils.isEmpty(cid)) {
                                        SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.STUSELECT, sList.get(0).getS_id() + "");
                                        SharedPreferencesUtil.getInstance(getContext()).putSP("course", sList.get(0).getS_name());
                                    }

                                } else {

                                    // Fallback: the first server project becomes the selection,
                                    // and the saved subject, project name and project ids are
                                    // overwritten with its values.
                                    bRCourseProlistBeanData = data.get(0);
                                    List<BRCourseProlistBean.DataBean.SubjectListBean> subject_list = data.get(0).getSubject_list();
                                    int id = data.get(0).getId();
                                    String name = data.get(0).getName();
                                    list.clear();
                                    ids.clear();
                                    for (int k = 0; k < subject_list.size(); k++) {
                                        list.add(subject_list.get(k).getS_name());
                                        ids.add(subject_list.get(k).getS_id() + "");
                                    }
                                    // The first subject of the fallback project becomes the
                                    // selected subject, replacing any previous one.
                                    SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.STUSELECT, subject_list.get(0).getS_id() + "");
                                    SharedPreferencesUtil.getInstance(getContext()).putSP("course", subject_list.get(0).getS_name());
                                    //存储当前选择项目名称
                                    SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.PROSELECTNAME, name);
                                    //存储当选下载项目名称
                                    SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.downloadingProName, name);

                                    //存储当前选中项目id
                                    SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.STUSELECTPRO, id + "");
                                    SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.downloadingProId, id + "");
                                    // Stops at the first missing subject, so later saved subjects
                                    // cannot replace the fallback tabs.
                                    break;
                                }


                            }

                        } else {
                            Log.e("tag", "onScuess:nnnn ");


                            // With no saved selection, the first server project is chosen and its
                            // id and name are saved as both selected and downloading values.
                            bRCourseProlistBeanData = data.get(0);
                            int id = data.get(0).getId();
                            String name = data.get(0).getName();

                            //存储当前选中项目id
                            SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.STUSELECTPRO, id + "");
                            SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.downloadingProId, id + "");


                            //存储当前选择项目名称
                            SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.PROSELECTNAME, name);
                            //存储当选下载项目名称
                            SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.downloadingProName, name);


                            // Each subject of the first project becomes a tab. A subject is saved
                            // as selected only when the stored subject id is empty.
                            List<BRCourseProlistBean.DataBean.SubjectListBean> list1 = data.get(0).getSubject_list();

                            for (int k = 0; k < list1.size(); k++) {

                                list.add(list1.get(k).getS_name());
                                ids.add(list1.get(k).getS_id() + "");

                                String cid = SharedPreferencesUtil.getInstance(getContext()).getSP(Constants.STUSELECT);//选中科目id
                                if (TextUtils.isEmpty(cid)) {

                                    SharedPreferencesUtil.getInstance(getContext()).putSP("course", list1.get(0).getS_name());
                                    SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.STUSELECT, list1.get(0).getS_id() + "");


                                }


                            }

                        }


                        // One BRCourseTabFragment is created for each tab name, in the same order
                        // as ids, so index k refers to the same subject in all three lists.
                        List<Fragment> fragments = new ArrayList<>();


                        for (int i = 0; i < list.size(); i++) {
                            fragments.add(new BRCourseTabFragment().newInstance(ids.get(i), list.get(i)));
                        }

                        // Whichever project bRCourseProlistBeanData points to now is saved as the
                        // selected project for the next reply.
                        String jsonStr = GsonUtil.toJsonStr(bRCourseProlistBeanData);
                        SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.stu, jsonStr);

                        // The child fragment manager is used because the tab fragments are nested
                        // inside this fragment.
                        BRCoursePagerAdapter adapter = new BRCoursePagerAdapter(getChildFragmentManager(), fragments, list);
                        if (pager != null) {

                            pager.setAdapter(adapter);
                            tab.setupWithViewPager(pager);


                        }


                        // One listener at a time: each reload replaces the one added before.
                        appbar.removeOnOffsetChangedListener(offsetListener);
                        // The offset plus the height equals 0 only when the bar is fully
                        // collapsed. For example, a height of 300 with an offset of -300 gives the
                        // plain data background, and any other offset gives the rounded
                        // background.
                        appbar.addOnOffsetChangedListener(offsetListener = (appBarLayout, verticalOffset) -> {
                            if (appbar == null) {
                                return;
                            }
                            // A null appbar means the view is gone, so the background is left
                            // unchanged.
                            if (verticalOffset + appbar.getHeight() == 0) {


                                lin.setBackgroundResource(R.color.dataBg);


                            } else {
                                lin.setBackgroundResource(R.drawable.pop_background_shape);

                            }

                        });


                        // setOnPageChangeListener replaces any earlier listener, so each reply
                        // keeps exactly one.
                        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // The selected page index is used in ids and list together. For
                                // example, with ids ["12","15"], choosing page 1 saves subject id
                                // "15" and its name.
                                String subjectId = ids.get(position);
                                String subjectName = list.get(position);
                                SharedPreferencesUtil.getInstance(getContext()).putSP("course", subjectName);
                                SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.STUSELECT, subjectId);

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        // The tab whose id equals the saved subject id is selected. If none
                        // matches, the pager stays on the page it chose when the adapter was set.
                        String cid = SharedPreferencesUtil.getInstance(getContext()).getSP(Constants.STUSELECT);//选中科目id
                        if (!TextUtils.isEmpty(cid)) {

                            for (int k = 0; k < ids.size(); k++) {
                                if (cid.equals(ids.get(k))) {
                                    pager.setCurrentItem(k);
                                }
                            }
                        }


                    } else {
                        Log.e("tag", "onScuess: rrrr");
                        ll.setVisibility(View.VISIBLE);
                        all.setVisibility(View.GONE);
                        pager.setVisibility(View.GONE);
                        netLin.setVisibility(View.GONE);

                    }
                }

            } else {
                ToastUtil.showText(getContext(), msg);
            }


        } else if (o instanceof NewguidanceBean) {
            // Reloads the student info only when err is 0. msg is read but not displayed.
            NewguidanceBean newguidanceBean = (NewguidanceBean) o;

            int err = newguidanceBean.getErr();
            String msg = newguidanceBean.getMsg();

            if (err == 0) {

                getDatas();

            }


        } else if (o instanceof EstAddBean) {

            // err 0 is followed by an analyse request. Other values send nothing.
            EstAddBean estAddBean = (EstAddBean) o;
            int err = estAddBean.getErr();
            if (err == 0) {
                String sp1 = SharedPreferencesUtil.getInstance(getActivity()).getSP("token");

                HashMap<String, Object> headers = new HashMap<>();
                headers.put("Authorization", sp1);

                // analyse is requested here, after estAdd succeeds, as well as directly from
                // getData.
                auditionPresenter.analyse(headers);

            }


        } else if (o instanceof BRUserInfoBean) {

            // A null data block only closes any open agreement dialog. With data present, the
            // guidance popup may open and the contract list is requested.
            BRUserInfoBean bRUserInfoBean = (BRUserInfoBean) o;
            int err = bRUserInfoBean.getErr();
            if (err == 0) {


                BRUserInfoBean.DataBean pData = bRUserInfoBean.getData();

                if (pData != null) {
                    // is_help is passed to showHelp, which opens the guidance popup only when the
                    // value is 2.
                    int isHelp = pData.getIs_help();
                    showHelp(isHelp);

                    // The contract list is requested only when the user has a non-empty phone
                    // number, which is sent as "user_phone".
                    if (pData.getUser() != null && pData.getUser().getStu_phone() != null && pData.getUser().getStu_phone().length() > 0) {

                        Map<String, Object> param = new HashMap<>();
                        param.put("user_phone", pData.getUser().getStu_phone());
                        String sp = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
                        HashMap<String, Object> headers = new HashMap<>();
                        headers.put("Authorization", sp);

                        agreementPresenter.agreementList(headers, param);
                    }

                } else {
                    disMiss();
                }

            }

        } else if (o instanceof ContractBean) {

            ContractBean bean = (ContractBean) o;
            if (bean.getCode() == 0) {
                // Nothing happens when the list is null or empty, so an open dialog stays on
                // screen.
                List<ContractBean.DataList> list = bean.getData().getList();


                if (list != null && list.size() > 0) {

                    // Counts entries with sign_state 1 into isSign and entries with sign_state 5
                    // into isSigning. For example, the states [1, 5, 1] give isSign 2 and
                    // isSigning 1.
                    int isSign = 0;
                    String userName = "";
                    String userphone = "";
                    String signurl = "";
                    int isSigning = 0;
                    for (int i = 0; i < list.size(); i++) {

                        String user_name = list.get(i).getUser_name();
                        String user_phone = list.get(i).getUser_phone();
                        String sign_url = list.get(i).getSign_url();

                        // The name and phone come from the last counted entry that has a non-empty
                        // value. The URL comes only from state-5 entries.
                        if (list.get(i).getSign_state() == 1) {

                            isSign++;
                            if (user_name != null && user_name.length() > 0) {
                                userName = list.get(i).getUser_name();
                            }
                            if (user_phone != null && user_phone.length() > 0) {
                                userphone = list.get(i).getUser_phone();

                            }
                        } else if (list.get(i).getSign_state() == 5) {

                            isSigning++;
                            if (user_name != null && user_name.length() > 0) {
                                userName = list.get(i).getUser_name();
                            }
                            if (user_phone != null && user_phone.length() > 0) {
                                userphone = list.get(i).getUser_phone();
                            }
                            if (sign_url != null && sign_url.length() > 0) {
                                signurl = list.get(i).getSign_url();
                            }
                        }
                    }


                    // The old dialog is closed before a new one is built, so only one agreement
                    // dialog is on screen. With no counted entries, it is just closed.
                    if (isSign > 0 || isSigning > 0) {
                        disMiss();
                        getPopRatifyAnAccord(isSign, userName, userphone, isSigning, signurl);
                    } else {

                        disMiss();
                    }
                }

            }

        } else if (o instanceof ContractSignUrlBean) {
            // Closes the spinner that the sign button opened over the dialog.
            dismissLoading1();
            //获取合同签署url
            ContractSignUrlBean bean = (ContractSignUrlBean) o;
            // On success the returned URL opens in the signing web page. Otherwise the dialog
            // switches to its failure view and shows the message.
            if (bean.getCode() == 0) {
                String signUrl = bean.getData();

                Intent intent = new Intent(getContext(), SigningH5Activity.class);
                intent.putExtra("url", signUrl);
                startActivity(intent);
            } else {
                agreeFail(bean.getMsg());
            }
        }


    }

    /**
     * Safe to call before any dialog exists. It dismisses only the dialog created most recently.
     */
    public void disMiss() {
        if (yiqianbaoDialogs != null) {
            yiqianbaoDialogs.dismiss();
        }
    }

    //是否是第一次加载首页
    public void showHelp(int isHelp) {
        // Only the value 2 opens the guidance popup.
        if (isHelp == 2) {
            getPopguidance();

        }
    }

    //获取学员信息
    public void getDatas() {
        // Requests the student info. The BRUserInfoBean reply leads to the contract-list request.
        String sp = SharedPreferencesUtil.getInstance(getContext()).getSP("token");

        HashMap<String, Object> map = new HashMap<>();
        map.put("Authorization", sp);
        Map<String, Object> map1 = new HashMap<>();
        // term_type is 3 on a tablet and 4 otherwise, as OSUtil.isPad decides.
        if (OSUtil.isPad(getContext())) {
            map1.put("term_type", 3);
        } else {
            map1.put("term_type", 4);

        }
        // is_agree_sign is always sent as 1.
        map1.put("is_agree_sign", 1);
        BRLoginPresenter brLoginPresenter = new BRLoginPresenter(this);
        brLoginPresenter.stuInfo(map, map1);
    }

    /**
     * Handles every presenter failure. It picks the formal or trial failure panel from the stored
     * "is_stu" value.
     */
    @Override
    public void onFaile(String e) {
        Log.e("tag", "onFaile:bbb " + e);
        dismissLoading();


        // A null bound view means the view is gone, so nothing is updated.
        if (textOne == null) {
            return;
        }
        // The network check picks between the network message and the load-failure message, each
        // with its own icon.
        boolean networkAvailable = NetUtil.isNetworkAvailable(getContext());
        String is_stu = SharedPreferencesUtil.getInstance(getContext()).getSP("is_stu");


        // Only "1" uses the subject-tab failure panel. Every other value uses the trial empty
        // area.
        if (is_stu.equals("1")) {

            if (!networkAvailable) {
                textOne.setText("您的网络好像出现了点问题");
                textTwo.setText("点击按钮再试一下吧!");
                imgNet.setBackground(getResources().getDrawable(R.mipmap.net));
            } else {
                imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
                textOne.setText("数据加载失败");
                textTwo.setText("请点击重试");
            }

            // Hides the pager and the details button, and shows the placeholder instead of the
            // statistics line, so old figures are not left visible.
            retry.setVisibility(View.VISIBLE);
            netLin.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
            all.setVisibility(View.GONE);
            courseToprl.setVisibility(View.VISIBLE);
            courseTopline.setVisibility(View.GONE);
            zhu.setVisibility(View.GONE);
        } else {

            if (!networkAvailable) {
                courseAuditionNullTexta.setText("您的网络好像出现了点问题");
                courseAuditionNullTextc.setText("点击按钮再试一下吧!");
                courseAuditionNullImg.setBackground(getResources().getDrawable(R.mipmap.net));
            } else {
                courseAuditionNullImg.setBackground(getResources().getDrawable(R.mipmap.load_fail));
                courseAuditionNullTexta.setText("数据加载失败");
                courseAuditionNullTextc.setText("请点击重试");
            }
            // The phone hint is hidden and the retry button shown, which is the reverse of
            // noListen.
            courseAuditionNullTextb.setVisibility(View.GONE);


            courseAuditionRecyclerView.setVisibility(View.GONE);

            courseAuditionNullRl.setVisibility(View.VISIBLE);
            trialRetry.setVisibility(View.VISIBLE);
        }

    }


    //加载失败
    public void loadFail() {
        // The formal panel's widgets are used here, even though BRAuditionBean is the only caller
        // shown.
        dismissLoading();
        all.setVisibility(View.GONE);
        imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
        textOne.setText("数据加载失败");
        textTwo.setText("请点击重试");
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        pager.setVisibility(View.GONE);


    }

    /**
     * Shows the full-screen guidance popup. Continuing reports the guidance as done and closes the
     * popup.
     */
    public void getPopguidance() {
        View view = View.inflate(getContext(), R.layout.course_guidance_pop, null);
        // The PopupWindow is created once, with the view inflated on the first call, and reused
        // afterwards.
        if (popupWindow1 == null) {
            popupWindow1 = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // 设置可触摸
        popupWindow1.setTouchable(true);
        //设置可获取焦点，弹窗外不可触摸
        popupWindow1.setFocusable(true);
        // Focusable with touches outside ignored, so the popup holds input until it is dismissed
        // from inside.
        popupWindow1.setOutsideTouchable(false);
        //设置背景
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //设置高度
        popupWindow1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //        设置弹窗动画
        popupWindow1.setAnimationStyle(R.style.pop_shop_anim);

        // The popup is anchored to the activity's decor view so it covers the whole window.
        popupWindow1.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);


        // The two relative layouts are the two guidance steps. The image button moves from the
        // first step to the second.
        RelativeLayout yidaoRl = (RelativeLayout) view.findViewById(R.id.yidao_rl);
        ImageView xybImg = (ImageView) view.findViewById(R.id.guidance_xyb_img);
        RelativeLayout yidaoRlb = (RelativeLayout) view.findViewById(R.id.yidao_rlb);
        ImageView guidanceBtn = (ImageView) view.findViewById(R.id.guidance_btn);
        xybImg.setOnClickListener(v -> {
            yidaoRl.setVisibility(View.GONE);
            yidaoRlb.setVisibility(View.VISIBLE);


        });


        // Reports the guidance before closing. Its reply reloads the student info.
        guidanceBtn.setOnClickListener(v -> {
            guidance();
            popupWindow1.dismiss();


        });


        // Restores full window alpha whenever the popup closes.
        popupWindow1.setOnDismissListener(() -> {
            backgroundAlphas(1f);
        });

        // The activity window is dimmed to alpha 0.3 only when the popup is actually showing.
        if (popupWindow1.isShowing()) {
            backgroundAlphas(0.3f);
        }

    }

    /**
     * Sets the alpha of the whole activity window from 0.0 to 1.0, so any value set here stays
     * until it is called again.
     */
    public void backgroundAlphas(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        // FLAG_DIM_BEHIND is added on every call and is not cleared when alpha returns to 1.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The extra is read only when request code 3003 and result code 3004 both match.
        boolean b1 = requestCode == 3003;
        boolean b2 = resultCode == 3004;

        if (b1 && b2) {
            int results = data.getIntExtra("results", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up project, subject or interest changes made in other
        // screens.
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("tag", "onPause: ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("tag", "onDetach: ");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("tag", "onDestroy: ");
        // Closes the agreement dialog so its window does not outlive the fragment.
        if (yiqianbaoDialogs != null) {
            yiqianbaoDialogs.dismiss();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("tag", "onDestroyView: ");
    }

    /**
     * Builds the bottom agreement dialog. When isSigning is above 0 it shows the progress view;
     * otherwise it shows the form view with a sign button.
     */
    public void getPopRatifyAnAccord(int isSign, String userName, String userphone, int isSigning, String sign_url) {

        // A new view and dialog are built on every call, replacing the dialog held in
        // yiqianbaoDialogs.
        View views = LayoutInflater.from(getContext()).inflate(R.layout.pop_ratify_an_accord, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);

        dialogBuilder.setView(views);
        // The dialog cannot be cancelled with back or outside taps, so it closes only through its
        // own buttons or disMiss.
        dialogBuilder.setCancelable(false);
        yiqianbaoDialogs = dialogBuilder.create();

        btnAgreement = (Button) views.findViewById(R.id.pop_btn);
        btnRefresh = (Button) views.findViewById(R.id.pop_btn_refresh);

        pop_naneRl = (RelativeLayout) views.findViewById(R.id.pop_naneRl);
        pop_pswdRl = (RelativeLayout) views.findViewById(R.id.pop_pswdRl);
        pop_succeed_rl = (RelativeLayout) views.findViewById(R.id.pop_succeed_Rl);
        pop_fall_rl = (RelativeLayout) views.findViewById(R.id.pop_fall_Rl);
        pop_text = (TextView) views.findViewById(R.id.pop_text);

        ImageView imgBtn = (ImageView) views.findViewById(R.id.pop_imgBtn);
        ImageView eliminateImg = (ImageView) views.findViewById(R.id.pop_eliminate_img);
        ImageView sfEliminate = (ImageView) views.findViewById(R.id.pop_sf_eliminate);
        TextView fallText = views.findViewById(R.id.pop_fall_text);
        poptip1 = (TextView) views.findViewById(R.id.tv_ratify_an_accord_tip1);
        poptip2 = (TextView) views.findViewById(R.id.tv_ratify_an_accord_tip2);
        EditText edname = (EditText) views.findViewById(R.id.pop_name_ed);
        EditText edpswd = (EditText) views.findViewById(R.id.pop_ed);

        // Both tip lines start visible. agreeSuccess and agreeFail later hide one or both.
        poptip1.setVisibility(View.VISIBLE);
        poptip2.setVisibility(View.VISIBLE);

        // The refresh button appears only in the progress view.
        btnRefresh.setVisibility(View.GONE);
        popTipText = (TextView) views.findViewById(R.id.tv_pop_accord_tip);//失败提示详情
        popSucceedText = (TextView) views.findViewById(R.id.pop_succeed_text);
        pop_text.setText("签署协议");
        // The name and phone fields are filled in from the contract list.
        edname.setText(userName);
        edpswd.setText(userphone);

        //电话部分点击事件
        String sa = "请拨打" + Constants.PHONE;
        // The three-character prefix is left out of the span, so only the phone number is coloured
        // and dials when tapped.
        SpannableStringBuilder builder1 = new SpannableStringBuilder(sa);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.databule));
        builder1.setSpan(foregroundColorSpan, 3, builder1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        fallText.setMovementMethod(LinkMovementMethod.getInstance());
        CallTextClick callTextClick = new CallTextClick();
        builder1.setSpan(callTextClick, 3, builder1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fallText.setText(builder1);
        //设置点击不变背景色
        fallText.setHighlightColor(ContextCompat.getColor(getContext(), R.color.white));


        // The clear icon empties the name field. The icon shown next to the other field empties
        // that field.
        eliminateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edname.setText("");

            }
        });
        sfEliminate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edpswd.setText("");


            }
        });

        // The name field's clear icon is shown only while the field has focus.
        edname.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                eliminateImg.setVisibility(View.VISIBLE);
            } else {
                eliminateImg.setVisibility(View.GONE);
            }

        });
        //        关闭弹窗
        imgBtn.setOnClickListener(v -> {

            // A value of 1 only shows the no-network toast. 0 or 2 re-requests the student info,
            // and any other value does nothing.
            int netWorkStart = NetTwoUtil.getNetWorkStart(getContext());
            Log.e("TAG", "onViewClicked: ==-=-=" + netWorkStart);

            if (netWorkStart == 1) {
                ToastUtil.showText(getContext(), "网络不可用，请检查网络");
            } else if (netWorkStart == 0 || netWorkStart == 2) {

                //重新请求接口
                getDatas();
            }
            // The dialog closes in every case, including when the network is unavailable.
            disMiss();


        });

        // For example, isSign 2 and isSigning 1 give "您还有2份协议需要签署和1份协议正在签署中". With isSign 0, only
        // the in-progress count follows the prefix.
        if (isSigning > 0) {

            SpannableStringBuilder builder = new SpannableStringBuilder();


            builder.append("您还有");
            if (isSign > 0) {
                builder.append(isSign + "份协议需要签署");
            }
            if (isSigning > 0) {
                if (isSign > 0) {
                    builder.append("和" + isSigning + "份协议正在签署中");

                } else {
                    builder.append(isSigning + "份正在签署中");

                }
            }


            //是否签署success
            agreeSuccess(builder.toString(), sign_url);

        } else {

            // The form view: the sign button checks the network and the name, then requests the
            // signing URL.
            btnAgreement.setText("签署");
            btnAgreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    int netWorkStart = NetTwoUtil.getNetWorkStart(getContext());
                    Log.e("TAG", "onViewClicked: ==-=-=" + netWorkStart);

                    if (netWorkStart == 1) {
                        ToastUtil.showText(getContext(), "网络不可用，请检查网络");
                    } else if (netWorkStart == 0 || netWorkStart == 2) {

                        // A name shorter than two characters is rejected before any request is
                        // sent.
                        if (edname.getText().toString().length() < 2) {
                            Toast.makeText(getContext(), "请输入合法的姓名格式", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The phone sent is the value passed into this method, not the text in the
                        // editable field.
                        Map<String, Object> param = new HashMap<>();
                        param.put("user_name", edname.getText().toString());
                        param.put("user_phone", userphone);

                        // The spinner is placed over the dialog's window, and the
                        // ContractSignUrlBean branch closes it.
                        showLoading1(yiqianbaoDialogs.getWindow().getDecorView());
                        String sp = SharedPreferencesUtil.getInstance(getContext()).getSP("token");

                        HashMap<String, Object> headers = new HashMap<>();
                        headers.put("Authorization", sp);

                        agreementPresenter.agreementSignUrl(headers, param);
                        //获取合同签署url
                    }


                }
            });


        }

        // Position, animation, padding and full width are applied only when the dialog is first
        // shown.
        if (!yiqianbaoDialogs.isShowing()) {
            yiqianbaoDialogs.show();

            Window dialogWindow = yiqianbaoDialogs.getWindow();

            //设置显示位置
            dialogWindow.setGravity(Gravity.BOTTOM);
            //设置弹出动画
            dialogWindow.setWindowAnimations(R.style.pop_shop_anim);
            //设置对话框大小
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            // The dialog is full width with height wrapping its content, so it sits along the
            // bottom edge.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);

            yiqianbaoDialogs.getWindow().setBackgroundDrawableResource(android.R.color.white);
            yiqianbaoDialogs.getWindow().setBackgroundDrawable(null);
        }
        // The transparent background is applied on every call, after the branch above, so it is
        // the background that remains.
        Objects.requireNonNull(yiqianbaoDialogs.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);


    }

    //签署成功
    public void agreeSuccess(String str, String sign_url) {

        // The progress view: the form rows are hidden, the progress text is shown, and the button
        // opens the signing page.
        pop_naneRl.setVisibility(View.GONE);
        pop_pswdRl.setVisibility(View.GONE);

        pop_succeed_rl.setVisibility(View.VISIBLE);
        pop_fall_rl.setVisibility(View.GONE);


        // Only the second tip line stays, showing the advice to contact staff.
        poptip1.setVisibility(View.GONE);
        poptip2.setVisibility(View.VISIBLE);
        poptip2.setText("提示错误或长时间签署不成功请联系学管师");

        popSucceedText.setText(str);

        // The refresh button requests the student info again, and its reply rebuilds this dialog
        // from the new contract list.
        btnRefresh.setVisibility(View.VISIBLE);
        btnAgreement.setText("查看合同进度");
        btnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same network rule as the other buttons: 1 shows a toast, 0 or 2 opens the
                // signing page for sign_url.
                int netWorkStart = NetTwoUtil.getNetWorkStart(getContext());
                Log.e("TAG", "onViewClicked: ==-=-=" + netWorkStart);

                if (netWorkStart == 1) {
                    ToastUtil.showText(getContext(), "网络不可用，请检查网络");
                } else if (netWorkStart == 0 || netWorkStart == 2) {
                    Log.e("TAG", "onClick: 111111111");

                    Intent intent = new Intent(getContext(), SigningH5Activity.class);
                    intent.putExtra("url", sign_url);
                    startActivity(intent);
                }


            }
        });
        // A refreshed list dismisses this dialog before a new one is built.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int netWorkStart = NetTwoUtil.getNetWorkStart(getContext());
                Log.e("TAG", "onViewClicked: ==-=-=" + netWorkStart);

                if (netWorkStart == 1) {
                    ToastUtil.showText(getContext(), "网络不可用，请检查网络");
                } else if (netWorkStart == 0 || netWorkStart == 2) {
                    Log.e("TAG", "onClick: 22222222222");
                    getDatas();
                }


            }
        });


    }

    //签署失败
    public void agreeFail(String msg) {

        // Hides every other row and shows the failure row with the server message.
        pop_succeed_rl.setVisibility(View.GONE);
        pop_naneRl.setVisibility(View.GONE);
        pop_pswdRl.setVisibility(View.GONE);

        poptip1.setVisibility(View.GONE);
        poptip2.setVisibility(View.GONE);
        pop_fall_rl.setVisibility(View.VISIBLE);
        pop_text.setText("请求失败");

        // After a failure, the main button dials the support number instead of signing.
        btnAgreement.setText("拨打电话联系客服");

        popTipText.setText(msg);//失败提示

        btnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + Constants.PHONE);
                intent.setData(data);
                startActivity(intent);

            }
        });


    }


    /**
     * Dials the support number from the link in the failure row.
     */
    private class CallTextClick extends ClickableSpan {
        @Override
        public void onClick(@NonNull View view) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + Constants.PHONE);
            intent.setData(data);
            startActivity(intent);

        }

        /**
         * The empty override leaves out ClickableSpan's default underline and link colour, so the
         * colour span set by the caller is what shows.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint textPaint) {
        }
    }
}
