/*
 * Shows a student's live-class schedule, grouped by a date key, with empty-state and error panels,
 * and checks for agreements the student still has to sign. List path: getData asks BRLivePresenter
 * for page 1, and the answer comes back as a LiveListBean in onScuess. Agreement path: onResume
 * calls getDatas for the user info, then agreementList runs by phone. The resulting ContractBean
 * opens a bottom dialog, and the dialog's sign button requests a signing URL that opens
 * SigningH5Activity. Every presenter reply arrives in onScuess, told apart by instanceof, and
 * failures arrive in onFaile; initD must run before any reply because it creates both presenters.
 */
package io.dcloud.borui.fragment.brlivestreaming;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.dcloud.borui.R;
import io.dcloud.borui.activity.brmy.SigningH5Activity;
import io.dcloud.borui.adapter.brlive.BRLiveAdapter;
import io.dcloud.borui.base.BaseFragment;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.ContractBean;
import io.dcloud.borui.bean.ContractSignUrlBean;
import io.dcloud.borui.bean.brlive.BRLiveListBean;
import io.dcloud.borui.bean.brlive.LiveItemBean;
import io.dcloud.borui.bean.brlive.LiveListBean;
import io.dcloud.borui.bean.my.BRUserInfoBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.live.BRLivePresenter;
import io.dcloud.borui.presenter.login.BRLoginPresenter;
import io.dcloud.borui.presenter.main.ContractPresenter;
import io.dcloud.borui.util.DateUtil;
import io.dcloud.borui.util.NetTwoUtil;
import io.dcloud.borui.util.NetUtil;
import io.dcloud.borui.util.OSUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Implements Contract.BaseView so the presenters can hand results back through onScuess and
 * onFaile.
 */
public class BRLiveFragment extends BaseFragment implements Contract.BaseView {


    @BindView(R.id.course_record_empty_img)
    ImageView courseRecordEmptyImg;
    @BindView(R.id.course_record_empty_text)
    TextView courseRecordEmptyText;
    /**
     * Empty-state panel; noData shows it and fills courseRecordEmptyText with a message that
     * depends on enrollment.
     */
    @BindView(R.id.course_record_empty_rl)
    RelativeLayout courseRecordEmptyRl;
    @BindView(R.id.course_record_foot)
    ClassicsFooter courseRecordFoot;
    @BindView(R.id.course_record_recycler_view)
    RecyclerView courseRecordRecyclerView;
    @BindView(R.id.course_record_refreshLayout)
    SmartRefreshLayout courseRecordRefreshLayout;
    @BindView(R.id.course_record_framelayout)
    FrameLayout courseRecordFramelayout;
    @BindView(R.id.img_net)
    ImageView imgNet;
    @BindView(R.id.text_one)
    TextView textOne;
    @BindView(R.id.text_two)
    TextView textTwo;
    @BindView(R.id.retry)
    TextView retry;
    /**
     * Error panel holding imgNet, textOne, textTwo and retry; onFaile and loadFail show it, while
     * a non-empty list and noData hide it again.
     */
    @BindView(R.id.net_lin)
    LinearLayout netLin;

    private BRLivePresenter livePresenter;

    private int type = 1;

    /**
     * Container for the list and empty state; it is hidden whenever the error panel is shown, so
     * the two never appear together.
     */
    @BindView(R.id.rl)
    RelativeLayout rl;
    /**
     * Authorization header map, rebuilt from the stored token on each enrolled getData call.
     */
    private Map<String, Object> headmap;
    /**
     * Replaced on every non-empty list response; an empty response checks it to decide whether the
     * stale list stays on screen or the empty state appears.
     */
    private BRLiveAdapter adapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    public BRLiveFragment() {
    }


    /**
     * Stores both strings under ARG_PARAM1 and ARG_PARAM2 so onCreate can read them back, even
     * after the system recreates the fragment from its arguments.
     */
    public static BRLiveFragment newInstance(String param1, String param2) {
        BRLiveFragment fragment = new BRLiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only for enrolled users (is_stu "1"): requests the user info when the screen is on, which
     * starts the agreement check chain, then sends estAdd with the token header on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        //已报
        String stu = SharedPreferencesUtil.getInstance(getContext()).getSP("is_stu");
        if (stu.equals("1")) {
            boolean light = isLight();
            if (light){
                getDatas();
            }
            String token = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
            BRLoginPresenter loginPresenter = new BRLoginPresenter(this);
            HashMap<String, Object> map = new HashMap<>();
            map.put("Authorization", token);
            if (stu.equals("1")) {
                loginPresenter.estAdd(map);
            }
        }
    }


    /**
     * Uses PowerManager.isScreenOn so onResume skips the agreement check while the display is off.
     */
    public boolean isLight() {
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        Log.e("协议","isLight: "+isScreenOn );
        return isScreenOn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    protected void initView(View view) {
        netLin.setVisibility(View.GONE);
    }

    /**
     * Requests the student's info with term_type 3 on a tablet and 4 otherwise, plus is_agree_sign
     * 1; the reply arrives in onScuess as a BRUserInfoBean and leads on to the agreement list. The
     * dialog's close image and refresh button also call it, which rebuilds the whole check.
     */
    public void getDatas() {
        String token = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
        HashMap<String, Object> headrs = new HashMap<>();
        headrs.put("Authorization", token);
        Map<String, Object> params = new HashMap<>();
        if (OSUtil.isPad(getContext())) {
            params.put("term_type", 3);
        } else {
            params.put("term_type", 4);
        }
        params.put("is_agree_sign", 1);
        BRLoginPresenter loginPresenter = new BRLoginPresenter(this);
        loginPresenter.stuInfo(headrs, params);
    }

    //获取数据
    public void getData() {
        String stu = SharedPreferencesUtil.getInstance(getContext()).getSP("is_stu");

        if (stu.equals("1")) {
            livePresenter = new BRLivePresenter(this);
            headmap = new HashMap<>();
            String token = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
            headmap.put("Authorization", token);
            HashMap<String, Object> params = new HashMap<>();
            params.put("page", 1);
            params.put("limit", 100);

            // Always page 1, so each reply replaces the whole list rather than appending to it.
            params.put("project_id", Integer.valueOf(SharedPreferencesUtil.getInstance(getContext()).getSP(Constants.STUSELECTPRO)));
            livePresenter.update(headmap, params);
            Log.e("协议","getData: ====---、、"+livePresenter.toString());
        } else {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    noData();
                }
            };
            handler.postDelayed(runnable, 1000);
        }
    }


    /**
     * Reloads every time the fragment becomes visible and clears the no-more-data flag; the null
     * check is there because the hint can arrive before the views are bound.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            getData();
            if (courseRecordRefreshLayout != null) {
                courseRecordRefreshLayout.setNoMoreData(false);
            }

        }
    }

    /**
     * Created in initD; used by the user-info branch of onScuess to list agreements and by the
     * dialog's sign button to fetch the signing URL.
     */
    private ContractPresenter agreementPresenter;

    /**
     * Creates the presenters and wires pull-to-refresh, load-more and retry; it must run before
     * any presenter reply reaches onScuess.
     */
    @Override
    protected void initD() {
        showLoading();
        livePresenter = new BRLivePresenter(this);
        agreementPresenter = new ContractPresenter(this);

        // REFRESH_FOOTER_NOTHING is a static field, so this text applies to every ClassicsFooter
        // in the app, not just this one.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了～";
        courseRecordRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more waits 2000 ms and then reloads page 1, so it refreshes the list
                // instead of paging further.
                courseRecordRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                        courseRecordRefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });

        courseRecordRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                courseRecordRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        getData();
                        // The runnable runs 2000 ms later, when the view may already be gone,
                        // hence the null check before finishing the refresh animation.
                        if (courseRecordRefreshLayout != null) {
                            courseRecordRefreshLayout.finishRefresh();
                        }


                    }
                }, 2000);


            }

        });
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loader again before retrying; onScuess or onFaile dismisses it when
                // the reply lands.
                showLoading();
                getData();
            }
        });

    }


    //TextView结合ClickableSpan  无下划线
    public void settextSpnn() {
        // The fixed prefix is 24 characters long, so index 24 is where Constants.PHONE begins, and
        // both spans below cover exactly the phone number.
        String s = "您还未购买课程，先看看公开课吧！若需购买，请联系" + Constants.PHONE;

        SpannableStringBuilder style = new SpannableStringBuilder(s);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#4972FF")), 24, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        courseRecordEmptyText.setMovementMethod(LinkMovementMethod.getInstance());
        style.setSpan(new TextClick(), 24, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        courseRecordEmptyText.setText(style);
        // White highlight hides the default press highlight when the number is tapped.
        courseRecordEmptyText.setHighlightColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * Opens the dialer prefilled with Constants.PHONE; ACTION_DIAL does not place the call, and
     * any exception, such as when no dialer app exists, is only printed.
     */
    private class TextClick extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + Constants.PHONE));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Left empty so the span draws no underline or link colour; the ForegroundColorSpan set
         * beside it supplies the colour.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
        }
    }

    /**
     * Handles four reply types: the live list, the user info that starts the agreement check, the
     * agreement list that drives the dialog, and the signing-URL reply.
     */
    @Override
    public void onScuess(Object data) {
        dismissLoading();
        if (data instanceof LiveListBean) {
            LiveListBean liveListBean = (LiveListBean) data;
            if (liveListBean.getCode() == 0) {
                List<BRLiveListBean> all = new ArrayList<>();
                LiveListBean.DataBean dataBean = liveListBean.getData();
                if (dataBean != null) {
                    List<LiveItemBean> lists = dataBean.getList();
                    if (lists != null && lists.size() > 0) {
                        rl.setVisibility(View.VISIBLE);
                        netLin.setVisibility(View.GONE);
                        courseRecordEmptyRl.setVisibility(View.GONE);
                        courseRecordRecyclerView.setVisibility(View.VISIBLE);
                        // Builds one group per item, keyed by the string DateUtil.getYear derives
                        // from the item's start time.
                        for (int i = 0; i < lists.size(); i++) {
                            BRLiveListBean group = new BRLiveListBean();
                            group.setTime(DateUtil.getYear(lists.get(i).getLive_at_start()));
                            all.add(group);
                        }
                        // Set.add returns false for a repeat key, so the first group for each key
                        // is kept in first-seen order. Example: keys A, B, A give newList [A, B].
                        Set<String> set = new HashSet<>();
                        List<BRLiveListBean> newList = new ArrayList<>();
                        for (BRLiveListBean group : all) {
                            if (set.add(group.getTime())) {
                                newList.add(group);
                            }
                        }
                        // Fills each kept group with every item whose key matches, in original
                        // order; with keys A, B, A, group A gets items 0 and 2 and group B gets
                        // item 1.
                        for (int i = 0; i < newList.size(); i++) {
                            String time = newList.get(i).getTime();
                            BRLiveListBean group = newList.get(i);
                            List<LiveItemBean> bean = new ArrayList<>();
                            for (int j = 0; j < lists.size(); j++) {
                                String times = DateUtil.getYear(lists.get(j).getLive_at_start());
                                LiveItemBean item = lists.get(j);
                                if (time.equals(times)) {
                                    bean.add(item);
                                    group.setList(bean);
                                }
                            }
                        }
                        // A new adapter and layout manager are set on each non-empty reply,
                        // replacing the previous rows completely.
                        adapter = new BRLiveAdapter(newList, getContext(), getActivity());

                        courseRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        courseRecordRecyclerView.setAdapter(adapter);
                    } else {
                        // An empty reply shows the empty state only when the current adapter has
                        // no rows; otherwise the earlier list stays visible.
                        if (adapter == null || adapter.getList() == null || adapter.getList().size() <= 0) {
                            //直播为空的大图显示
                            Log.e("协议", "onScuess: aaaaaaa");
                            noData();
                        }
                    }
                } else {
                    Log.e("协议", "onScuess: bbbbbbb");
                    noData();
                }
            } else {
                Log.e("协议", "onScuess: ddddddddd");

                // A non-zero code means the server answered with an error, so the error panel with
                // retry is shown instead of the empty state.
                loadFail();
            }
        } else if (data instanceof BRUserInfoBean) {
            BRUserInfoBean userInfoBean = (BRUserInfoBean) data;
            // Only err 0 with a user and a non-empty phone leads on to the agreement list, which
            // is looked up by that phone; a missing user or empty phone ends the chain quietly.
            if (userInfoBean.getErr() == 0) {
                BRUserInfoBean.DataBean dataBean = userInfoBean.getData();
                if (dataBean != null) {
                    if (dataBean.getUser() != null) {
                        if (dataBean.getUser().getStu_phone() != null && dataBean.getUser().getStu_phone().length() > 0) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("user_phone", dataBean.getUser().getStu_phone());
                            String token = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
                            HashMap<String, Object> headrs = new HashMap<>();
                            headrs.put("Authorization", token);
                            agreementPresenter.agreementList(headrs, params);
                        }
                    }
                } else {
                    // With no data, any dialog left from an earlier check is closed.
                    disMiss();
                }

            }
        } else if (data instanceof ContractBean) {
            ContractBean contractBean = (ContractBean) data;
            if (contractBean.getCode() == 0) {
                // Assumes getData() is non-null whenever code is 0.
                List<ContractBean.DataList> list = contractBean.getData().getList();
                if (list != null && list.size() > 0) {
                    int toSignNumber = 0;
                    String userName = "";
                    String userPhone = "";
                    String signUrl = "";
                    int signingNumber = 0;
                    //待签署
                    for (int i = 0; i < list.size(); i++) {
                        String userName1 = list.get(i).getUser_name();
                        String userPhone1 = list.get(i).getUser_phone();
                        String signUrl1 = list.get(i).getSign_url();
                        if (list.get(i).getSign_state() == 1) {
                            toSignNumber += 1;
                            if (userName1 != null && userName1.length() > 0) {
                                userName = list.get(i).getUser_name();
                            }
                            if (userPhone1 != null && userPhone1.length() > 0) {
                                userPhone = list.get(i).getUser_phone();
                            }
                        } else if (list.get(i).getSign_state() == 5) {
                            signingNumber += 1;
                            if (userName1 != null && userName1.length() > 0) {
                                userName = list.get(i).getUser_name();
                            }
                            if (userPhone1 != null && userPhone1.length() > 0) {
                                userPhone = list.get(i).getUser_phone();
                            }
                            if (signUrl1 != null && signUrl1.length() > 0) {
                                signUrl = list.get(i).getSign_url();
                            }

                        }
                    }
                    if (toSignNumber > 0 || signingNumber > 0) {
                        // The previous dialog is dismissed before a new one is built, so repeated
                        // checks never stack dialogs.
                        disMiss();
                        getPopRatifyAnAccord(toSignNumber, userName, userPhone, signingNumber, signUrl);
                    } else {
                        disMiss();
                    }
                }
            }
        } else if (data instanceof ContractSignUrlBean) {
            // Closes the loader that the sign button opened over the dialog with showLoading1.
            dismissLoading1();
            ContractSignUrlBean signUrlBean = (ContractSignUrlBean) data;
            if (signUrlBean.getCode() == 0) {
                String dataUrl = signUrlBean.getData();
                Intent intent = new Intent(getContext(), SigningH5Activity.class);
                intent.putExtra("url", dataUrl);
                startActivity(intent);
            } else {
                // A non-zero code switches the still-open dialog to its failure panel and shows
                // the server message.
                agreeFail(signUrlBean.getMsg());
            }
        }
    }

    /**
     * The null check covers the case where no dialog has been built yet, since yiqianbaoDialogs is
     * only assigned in getPopRatifyAnAccord.
     */
    public void disMiss() {
        if (yiqianbaoDialogs != null)
            yiqianbaoDialogs.dismiss();
    }

    /**
     * For enrolled users, SHOWdirect "1" picks the class-type message and anything else the
     * no-previews message. Non-enrolled users get the purchase text with a tappable phone number,
     * and the list's visibility is left as it was.
     */
    public void noData() {
        String sp = SharedPreferencesUtil.getInstance(getContext()).getSP(Constants.SHOWdirect);
        String stu = SharedPreferencesUtil.getInstance(getContext()).getSP("is_stu");
        if (stu.equals("1")) {
            if (sp.equals("1")) {
                courseRecordRecyclerView.setVisibility(View.GONE);
                courseRecordEmptyRl.setVisibility(View.VISIBLE);
                courseRecordEmptyText.setText("您报的班型不包含直播课哦，先看看公开课吧！若有疑问请联系您的学管师");
            } else {
                courseRecordRecyclerView.setVisibility(View.GONE);
                courseRecordEmptyRl.setVisibility(View.VISIBLE);
                courseRecordEmptyText.setText("暂无直播预告哦～");
            }
        } else {
            courseRecordEmptyRl.setVisibility(View.VISIBLE);
            settextSpnn();
        }

        netLin.setVisibility(View.GONE);
        rl.setVisibility(View.VISIBLE);


    }

    /**
     * textOne is null when the views are not bound, for example once the view is destroyed, so
     * nothing is touched then. The network check chooses between a connectivity message and a
     * generic load failure.
     */
    @Override
    public void onFaile(String error) {
        Log.e("协议", "onFaile: " + error);
        dismissLoading();
        if (textOne == null) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(getContext())) {
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            imgNet.setBackground(getResources().getDrawable(R.mipmap.net));
        } else {
            imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
        courseRecordEmptyRl.setVisibility(View.GONE);

    }




    /**
     * Same panel as the network-available branch of onFaile, used when the server answered with a
     * non-zero code; unlike onFaile it leaves courseRecordEmptyRl as it was.
     */
    public void loadFail() {
        dismissLoading();
        imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
        textOne.setText("数据加载失败");
        textTwo.setText("请点击重试");
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3003 && resultCode == 3004) {
            data.getIntExtra("results", 0);
        }
    }

    /**
     * Dialog and its views, reassigned on every getPopRatifyAnAccord call; agreeSuccess, agreeFail
     * and disMiss always act on the latest dialog.
     */
    private AlertDialog yiqianbaoDialogs;
    private RelativeLayout pop_naneRl, pop_pswdRl, pop_succeed_rl, pop_fall_rl;

    private TextView pop_text, poptip1, poptip2, popTipText, popSucceedText;
    private Button btnAgreement, btnRefresh;

    /**
     * Builds the bottom agreement dialog. number counts entries to sign, signingNumber counts
     * entries in progress, and dataUrl is the signing URL from a state 5 entry, which stays empty
     * if none had one. setCancelable(false) means back and outside taps do not close it; only
     * pop_imgBtn and disMiss do.
     */
    public void getPopRatifyAnAccord(int number, String userName, String userPhone, int signingNumber, String dataUrl) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.pop_ratify_an_accord, null);
        AlertDialog.Builder popbuilder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        popbuilder.setView(inflate);
        popbuilder.setCancelable(false);
        yiqianbaoDialogs = popbuilder.create();
        btnAgreement = inflate.findViewById(R.id.pop_btn);
        btnRefresh = inflate.findViewById(R.id.pop_btn_refresh);
        pop_naneRl = inflate.findViewById(R.id.pop_naneRl);
        pop_pswdRl = inflate.findViewById(R.id.pop_pswdRl);
        pop_succeed_rl = inflate.findViewById(R.id.pop_succeed_Rl);
        pop_fall_rl = inflate.findViewById(R.id.pop_fall_Rl);
        pop_text = inflate.findViewById(R.id.pop_text);

        ImageView imageView = inflate.findViewById(R.id.pop_imgBtn);
        ImageView imgSq = inflate.findViewById(R.id.pop_eliminate_img);
        ImageView imgTel = inflate.findViewById(R.id.pop_sf_eliminate);
        TextView fallText = inflate.findViewById(R.id.pop_fall_text);

        poptip1 = inflate.findViewById(R.id.tv_ratify_an_accord_tip1);
        poptip2 = inflate.findViewById(R.id.tv_ratify_an_accord_tip2);
        EditText edname = inflate.findViewById(R.id.pop_name_ed);
        EditText edPhone = inflate.findViewById(R.id.pop_ed);
        poptip1.setVisibility(View.VISIBLE);
        poptip2.setVisibility(View.VISIBLE);
        btnRefresh.setVisibility(View.GONE);
        popTipText = inflate.findViewById(R.id.tv_pop_accord_tip);
        popSucceedText = inflate.findViewById(R.id.pop_succeed_text);
        pop_text.setText("签署协议");

        edname.setText(userName);
        edPhone.setText(userPhone);


        SpannableStringBuilder style = new SpannableStringBuilder("请拨打" + Constants.PHONE);
        // "请拨打" is three characters long, so index 3 starts the phone number that the colour and
        // click spans cover.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.databule)), 3, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fallText.setMovementMethod(LinkMovementMethod.getInstance());
        style.setSpan(new CallTextClick(), 3, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fallText.setText(style);
        fallText.setHighlightColor(ContextCompat.getColor(getContext(), R.color.white));


        // imgSq is visible only while the name field has focus.
        edname.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                imgSq.setVisibility(View.VISIBLE);
            } else {
                imgSq.setVisibility(View.GONE);
            }
        });
        // For the NetTwoUtil state, 1 is treated as no network, and 0 or 2 re-run the user-info
        // request; any other value does neither. In every case the dialog is then dismissed.
        imageView.setOnClickListener((v) -> {
            //检查网络
            int netWorkStart = NetTwoUtil.getNetWorkStart(getContext());
            Log.e("TAG", "onViewClicked: ==-=-=" + netWorkStart);

            if (netWorkStart == 1) {
                ToastUtil.showText(getContext(), "网络不可用，请检查网络");
            } else if (netWorkStart == 0 || netWorkStart == 2) {

                getDatas();
            }

            disMiss();
        });

        // With any agreement in progress, the dialog goes straight to the progress panel. Example:
        // number 0 and signingNumber 2 give "您还有2份正在签署中", while 1 and 1 give
        // "您还有1份协议需要签署和1份协议正在签署中".
        if (signingNumber > 0) {
            SpannableStringBuilder ssbu = new SpannableStringBuilder();
            ssbu.append("您还有");
            if (number > 0) {
                ssbu.append(number + "份协议需要签署");
            }
            if (signingNumber > 0) {
                if (number > 0) {
                    ssbu.append("和" + signingNumber + "份协议正在签署中");
                } else {
                    ssbu.append(signingNumber + "份正在签署中");
                }
            }
            agreeSuccess(ssbu.toString(), dataUrl);

        } else {
            // With nothing in progress the button starts signing: a name under 2 characters is
            // rejected. The request sends the edited name but the userPhone argument, so edits in
            // edPhone do not reach it.
            btnAgreement.setText("签署");
            btnAgreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //检查网络
                    int netWorkStart = NetTwoUtil.getNetWorkStart(getContext());
                    Log.e("TAG", "onViewClicked: ==-=-=" + netWorkStart);

                    if (netWorkStart == 1) {
                        ToastUtil.showText(getContext(), "网络不可用，请检查网络");
                    } else if (netWorkStart == 0 || netWorkStart == 2) {
                        if (edname.getText().toString().length() < 2) {
                            Toast.makeText(getContext(), "请输入合法的姓名格式", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("user_name", edname.getText().toString());
                        params.put("user_phone", userPhone);
                        // The loader is drawn over the dialog's decor view so it shows above the
                        // dialog; the ContractSignUrlBean branch of onScuess closes it.
                        showLoading1(yiqianbaoDialogs.getWindow().getDecorView());
                        String token = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
                        HashMap<String, Object> headrs = new HashMap<>();
                        headrs.put("Authorization", token);
                        agreementPresenter.agreementSignUrl(headrs, params);
                    }
                }
            });
        }


        //显示
        if (!yiqianbaoDialogs.isShowing()) {
            yiqianbaoDialogs.show();
            Window window = yiqianbaoDialogs.getWindow(); //得到对话框
            window.setGravity(Gravity.BOTTOM); //设置窗口从屏幕底部弹出
            window.setWindowAnimations(R.style.pop_shop_anim); //设置窗口弹出动画
            View decor = window.getDecorView();
            decor.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度填满屏幕
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度自适应
            window.setAttributes(wl);

            yiqianbaoDialogs.getWindow().setBackgroundDrawableResource(android.R.color.white);
            yiqianbaoDialogs.getWindow().setBackgroundDrawable(null);
        }
        // Runs on every call, so the window background ends up transparent whatever the two calls
        // inside the block set.
        Objects.requireNonNull(yiqianbaoDialogs.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

    }

    /**
     * Requires getPopRatifyAnAccord to have assigned the dialog views first. It switches to the
     * success panel and makes the main button open the signing page with dataUrl. The refresh
     * button re-runs getDatas, which dismisses this dialog and builds a new one from fresh data.
     */
    public void agreeSuccess(String text, String dataUrl) {
        pop_naneRl.setVisibility(View.GONE);
        pop_pswdRl.setVisibility(View.GONE);
        pop_succeed_rl.setVisibility(View.VISIBLE);
        pop_fall_rl.setVisibility(View.GONE);

        poptip1.setVisibility(View.GONE);
        poptip2.setVisibility(View.VISIBLE);
        poptip2.setText("提示错误或长时间签署不成功请联系学管师");
        popSucceedText.setText(text);
        btnRefresh.setVisibility(View.VISIBLE);

        btnAgreement.setText("查看合同进度");
        btnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查网络

                int netWorkStart = NetTwoUtil.getNetWorkStart(getContext());
                Log.e("TAG", "onViewClicked: ==-=-=" + netWorkStart);

                if (netWorkStart == 1) {
                    ToastUtil.showText(getContext(), "网络不可用，请检查网络");
                } else if (netWorkStart == 0 || netWorkStart == 2) {
                    Log.e("TAG", "onClick: 111111111");
                    Intent intent = new Intent(getContext(), SigningH5Activity.class);
                    intent.putExtra("url", dataUrl);
                    startActivity(intent);
                }

            }
        });
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查网络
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

    /**
     * Hides every other panel and shows the failure panel with the server message, and turns the
     * main button into a dial action for Constants.PHONE.
     */
    public void agreeFail(String data) {
        pop_succeed_rl.setVisibility(View.GONE);
        pop_naneRl.setVisibility(View.GONE);
        pop_pswdRl.setVisibility(View.GONE);
        poptip1.setVisibility(View.GONE);
        poptip2.setVisibility(View.GONE);
        pop_fall_rl.setVisibility(View.VISIBLE);
        pop_text.setText("请求失败");
        btnAgreement.setText("拨打电话联系客服");
        popTipText.setText(data);
        btnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + Constants.PHONE));
                startActivity(intent);
            }
        });

    }

    /**
     * Dials Constants.PHONE when the number in the dialog's failure text is tapped; the empty
     * updateDrawState again leaves out the underline and default link colour.
     */
    private class CallTextClick extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + Constants.PHONE));
            startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_newlive;
    }
}
