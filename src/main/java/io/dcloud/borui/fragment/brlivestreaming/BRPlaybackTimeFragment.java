/*
 * Shows a paged list of live-stream playbacks for students, grouped under the key that
 * DateUtil.getYear returns for each item's live_at_start. getData sends the page request through
 * BRLivePresenter; results come back as onScuess or onFaile, and onScuess merges each page into
 * endList and regroups everything. The page field is shared by pull-to-refresh, load-more,
 * onResume, onHiddenChanged and retry. Non-students never send a request and get an empty state
 * with a tappable phone prompt instead. Several callbacks check that the bound views are still
 * non-null, because they can run after the binding has nulled them.
 */
package io.dcloud.borui.fragment.brlivestreaming;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import io.dcloud.borui.adapter.brlive.BRPlaybackTimeAdapter;
import io.dcloud.borui.base.BaseFragment;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.brlive.BRLiveTimeListBean;
import io.dcloud.borui.bean.brlive.LiveTimeItemBean;
import io.dcloud.borui.bean.brlive.LiveTimeListBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.live.BRLivePresenter;
import io.dcloud.borui.util.DateUtil;
import io.dcloud.borui.util.NetUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BRPlaybackTimeFragment extends BaseFragment implements Contract.BaseView {
    /**
     * Bundle keys used by newInstance to store its two strings and by onCreate to read them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.course_record_recycler_view)
    RecyclerView courseRecordRecyclerView;
    @BindView(R.id.course_record_foot)
    ClassicsFooter courseRecordFoot;
    @BindView(R.id.course_record_refreshLayout)
    SmartRefreshLayout courseRecordRefreshLayout;
    @BindView(R.id.course_record_framelayout)
    FrameLayout courseRecordFramelayout;
    @BindView(R.id.course_record_empty_img)
    ImageView courseRecordEmptyImg;
    @BindView(R.id.course_record_empty_text)
    TextView courseRecordEmptyText;
    @BindView(R.id.course_record_empty_rl)
    RelativeLayout courseRecordEmptyRl;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.img_net)
    ImageView imgNet;
    @BindView(R.id.text_one)
    TextView textOne;
    @BindView(R.id.text_two)
    TextView textTwo;
    @BindView(R.id.retry)
    TextView retry;
    @BindView(R.id.net_lin)
    LinearLayout netLin;

    /**
     * Created when page 1 succeeds or no adapter exists yet, and reused for later pages.
     */
    private BRPlaybackTimeAdapter adapter;
    /**
     * One-based page number sent as "page". It is reset to 1 by refresh, onResume and
     * onHiddenChanged, and incremented by load-more.
     */
    private int page = 1;
    /**
     * Sent as "limit". A page shorter than this tells the footer that no more data exists.
     */
    int pageSize = 20;
    /**
     * Rebuilt on every student request and holds only the Authorization token.
     */
    private Map<String, Object> headmap;
    /**
     * Every item loaded so far across pages. It is cleared when page 1 succeeds with items and
     * when a refresh runs.
     */
    private List<LiveTimeItemBean> endList;
    private String mParam1;
    private String mParam2;
    /**
     * Packs both strings into the arguments Bundle so they survive fragment re-creation.
     */
    public static BRPlaybackTimeFragment newInstance(String param1, String param2) {
        BRPlaybackTimeFragment fragment = new BRPlaybackTimeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
    public int getFragmentLayout() {
        return R.layout.fragment_new_playback_time;
    }

    /**
     * The network-error panel stays hidden until onFaile or loadFail shows it.
     */
    @Override
    protected void initView(View viewRoot) {
        netLin.setVisibility(View.GONE);
    }

    /**
     * Creates endList, shows the loading indicator and wires the three user actions that trigger
     * getData.
     */
    @Override
    protected void initD() {
        endList=new ArrayList<>();
        showLoading();
        // This is a static field assigned through the class, so it changes the no-more-data text
        // for every ClassicsFooter.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了～";
        courseRecordRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After a 2000 ms delay the page advances and the next request is sent. The footer
                // stops spinning when the request is sent, not when its reply arrives.
                courseRecordRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getData();
                        // The views may have been unbound during the delay.
                        if (courseRecordRefreshLayout == null) {
                            return;
                        }
                        courseRecordRefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
        courseRecordRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page is reset right away, before the delayed reload, so a load-more firing
                // in between would also ask from page 1.
                page = 1;
                courseRecordRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the items accumulated so far, so the page-1 reply does not append
                        // to them.
                        if (endList != null && endList.size() > 0) {
                            endList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        getData();
                        if (courseRecordRefreshLayout == null) {
                            return;
                        }
                        courseRecordRefreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        // Retries the current page without resetting it, so a failed load-more asks for the same
        // page again.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showLoading();
                getData();
            }
        });
    }

    /**
     * Every return to the foreground reloads page 1, and a successful reply then builds a fresh
     * adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        getData();
        Log.e("tag", "onResume: ");
    }

    /**
     * When the fragment is shown again, page 1 is reloaded and load-more is re-enabled. An earlier
     * short page may have switched load-more off through finishLoadMoreWithNoMoreData.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            page = 1;
            getData();
            if (courseRecordRefreshLayout != null) {
                courseRecordRefreshLayout.setNoMoreData(false);
            }
        }
    }
    /**
     * Only when the stored is_stu value is "1" does it request data; anyone else gets noData after
     * 1000 ms.
     */
    public void getData(){
        if (SharedPreferencesUtil.getInstance(getContext()).getSP("is_stu").equals("1")) {
            // A new presenter is made for each request.
            BRLivePresenter bRLivePresenter=new BRLivePresenter(this);
            headmap = new HashMap<>();
            String token = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
            String projectId = SharedPreferencesUtil.getInstance(getContext()).getSP(Constants.STUSELECTPRO);
            headmap.put("Authorization", token);

            Map<String, Object> map = new HashMap<>();
            map.put("page", page);
            map.put("limit", pageSize);
            // Integer.valueOf throws NumberFormatException if the stored project id is not a
            // decimal integer.
            map.put("project_id", Integer.valueOf(projectId));
            bRLivePresenter.LivePlayBackTime(headmap, map);
        }
        else {
            // The no-arg Handler posts to the looper of the calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    noData();
                }
            }, 1000);
        }
    }


    /**
     * Only a LiveTimeListBean is handled. A code other than 0 goes to loadFail; null data or a
     * null list goes to noData; an empty list goes to noData only on page 1.
     */
    @Override
    public void onScuess(Object t) {
        dismissLoading();
        if (t instanceof LiveTimeListBean) {
            LiveTimeListBean playbackListBean = (LiveTimeListBean) t;
            if (playbackListBean.getCode() == 0) {
                LiveTimeListBean.DataBean data = playbackListBean.getData();

                List<BRLiveTimeListBean> liveTimeList = new ArrayList<>();
                if (data != null) {
                    List<LiveTimeItemBean> list = data.getList();
                    if (list != null) {
                        // With limit 20, a reply of 7 items ends paging. With exactly 40 items in
                        // total, page 3 returns 0 items, which also ends paging while keeping the
                        // 40 items already shown.
                        if (list.size() < pageSize) {
                            courseRecordRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // An empty page 1 shows the empty state; an empty later page keeps the
                        // pages already shown.
                        if (list.size() > 0) {
                            // A page-1 reply replaces the list instead of appending to it, so
                            // reloading does not duplicate rows.
                            if (endList != null) {
                                if (page == 1)
                                    endList.clear();
                            }
                            rl.setVisibility(View.VISIBLE);
                            netLin.setVisibility(View.GONE);
                            courseRecordEmptyRl.setVisibility(View.GONE);
                            courseRecordRecyclerView.setVisibility(View.VISIBLE);
                            endList.addAll(list);
                            courseRecordEmptyRl.setVisibility(View.GONE);
                            // Makes one bean per loaded item, holding only its grouping key. The
                            // duplicates are removed in the next step.
                            for (int i = 0; i < endList.size(); i++) {
                                BRLiveTimeListBean liveTimeListBean=new BRLiveTimeListBean();
                                liveTimeListBean.setTime(DateUtil.getYear(endList.get(i).getLive_at_start()));
                                liveTimeList.add(liveTimeListBean);
                            }
                            Set<String> set = new HashSet<>();

                            List<BRLiveTimeListBean> newList = new ArrayList<>();

                            // keep one entry per distinct time, in first-seen order
                            for (BRLiveTimeListBean group : liveTimeList) {
                                if (set.add(group.getTime())) {
                                    newList.add(group);
                                }
                            }
                            // Fills each distinct key with the matching items from endList, in
                            // endList order. For keys A, A, B the result is group A with items 0
                            // and 1 at position 0, and group B with item 2 at position 1.
                            // setPosition and setList are repeated on each match with the same
                            // list object.
                            for (int i = 0; i < newList.size(); i++) {
                                String time = newList.get(i).getTime();
                                BRLiveTimeListBean liveTimeListBean = newList.get(i);
                                List<LiveTimeItemBean> liveItemTimeList= new ArrayList<>();

                                for (int j=0;j<endList.size();j++){
                                    String gettime = DateUtil.getYear(endList.get(j).getLive_at_start());
                                    LiveTimeItemBean item= endList.get(j);
                                    if (time.equals(gettime)) {
                                        liveItemTimeList.add(item);
                                        liveTimeListBean.setPosition(i);
                                        liveTimeListBean.setList(liveItemTimeList);
                                    }
                                }
                            }
                            // Past page 1 the existing adapter gets the full regrouped list, since
                            // newList is built from all of endList and not just the new page.
                            if (adapter != null && page != 1) {
                                if (adapter != null) {
                                    adapter.setData(newList);
                                }
                            } else {
                                // Page 1, or a first reply with no adapter yet, replaces the
                                // adapter and layout manager, so the list starts again from its
                                // top.
                                adapter = new BRPlaybackTimeAdapter(newList, getActivity());
                                courseRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                courseRecordRecyclerView.setAdapter(adapter);
                            }
                        } else if (page == 1)
                            noData();
                    } else noData();
                } else
                    noData();
            } else loadFail();
        }
    }
    /**
     * Shows the empty panel in place of the list. Students get one of two texts, chosen by whether
     * the SHOWdirect value is "1". Everyone else gets the tappable purchase prompt from
     * settextSpnn.
     */
    public void noData() {
        // The delayed call for non-students can come after the views were unbound.
        if (netLin == null) {
            return;
        }
        netLin.setVisibility(View.GONE);
        rl.setVisibility(View.VISIBLE);
        String showdirect = SharedPreferencesUtil.getInstance(getContext()).getSP(Constants.SHOWdirect);
        if (SharedPreferencesUtil.getInstance(getContext()).getSP("is_stu").equals("1")) {
            if (showdirect.equals("1")) {
                courseRecordRecyclerView.setVisibility(View.GONE);
                courseRecordEmptyRl.setVisibility(View.VISIBLE);
                courseRecordEmptyText.setText("您报的班型不包含直播课哦，先看看公开课吧！" + "若有疑问请联系您的学管师");
            } else {
                courseRecordRecyclerView.setVisibility(View.GONE);
                courseRecordEmptyRl.setVisibility(View.VISIBLE);
                courseRecordEmptyText.setText("暂无直播回放哦～");
            }
        } else {
            courseRecordEmptyRl.setVisibility(View.VISIBLE);
            settextSpnn();
        }
    }

    /**
     * The view check guards a reply that arrives after unbinding. The message depends on whether
     * NetUtil reports a network, and both the list area and the empty panel are hidden behind the
     * retry panel.
     */
    @Override
    public void onFaile(String error) {
        dismissLoading();
        if(textOne==null)return;
        boolean networkAvailable = NetUtil.isNetworkAvailable(getContext());
        if (!networkAvailable) {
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
     * Handles a reply whose code is not 0 by using the same texts as onFaile's network-available
     * branch. Unlike onFaile, it does not check that the views are still bound and leaves the
     * empty panel's visibility unchanged.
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
    /**
     * Colours the phone number and makes it tappable, with both spans covering the same range.
     * LinkMovementMethod is what lets the ClickableSpan receive taps, and the white highlight
     * hides the press highlight.
     */
    public void settextSpnn() {
        courseRecordEmptyRl.setVisibility(View.VISIBLE);
        courseRecordRecyclerView.setVisibility(View.GONE);
        String st = "您还未购买课程，先看看公开课吧！若需购买，请联系"+ Constants.PHONE;
        SpannableStringBuilder style = new SpannableStringBuilder(st);
        // the phone number starts right after the 24-character prompt
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#4972FF")), 24, st.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        courseRecordEmptyText.setMovementMethod(LinkMovementMethod.getInstance());
        style.setSpan(new TextClick(), 24, st.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        courseRecordEmptyText.setText(style);
        courseRecordEmptyText.setHighlightColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * Click target for the phone number in the empty-state text.
     */
    private class TextClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // leave the paint untouched so no link colour or underline is applied
        }

        /**
         * ACTION_DIAL only opens the dialer with the number filled in. The catch covers a device
         * with no app that handles the intent.
         */
        @Override
        public void onClick(View widget) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + Constants.PHONE));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
