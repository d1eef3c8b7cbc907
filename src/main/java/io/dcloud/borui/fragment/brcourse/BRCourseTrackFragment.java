/*
 * Shows the user's course learning track as a paged list, grouped by the string DateUtil.getYear
 * returns for each item's last_learn_at. getData sends the page number, a count of 20 and the
 * stored token. onScuess folds each page into the groups and hands them to BRCourseTrackAdapter.
 * onFaile and loadFail replace the list with an error panel whose retry button sends the request
 * again. onResume, becoming visible and pull-to-refresh reload page 1 with the groups cleared,
 * while load-more asks for the next page; bound views become null after unbind, which the
 * callbacks check for.
 */
package io.dcloud.borui.fragment.brcourse;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.dcloud.borui.R;
import io.dcloud.borui.activity.home.HomeActivity;
import io.dcloud.borui.adapter.brcourse.BRCourseTrackAdapter;
import io.dcloud.borui.base.BaseFragment;
import io.dcloud.borui.bean.brcourse.BRCourseTrackNewBean;
import io.dcloud.borui.bean.brcourse.BRTackBean;
import io.dcloud.borui.bean.brcourse.TrackTimeMainComparator;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.course.BRCourseHistoryPresenter;
import io.dcloud.borui.util.DateUtil;
import io.dcloud.borui.util.NetUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BRCourseTrackFragment extends BaseFragment implements Contract.BaseView {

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
    @BindView(R.id.course_record_empty_btn)
    TextView courseRecordEmptyBtn;
    @BindView(R.id.course_record_empty_rl)
    RelativeLayout courseRecordEmptyRl;

    /**
     * 1-based page number sent with each track request. Load-more increments it; refresh,
     * onResume and becoming visible reset it to 1.
     */
    private int page = 1;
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
     * Created on the first response that has items; later responses pass the whole regrouped list
     * to it through setData.
     */
    private BRCourseTrackAdapter trackAdapter;

    /**
     * Collects one bean per item across every loaded page. A pull-to-refresh, onResume and becoming
     * visible clear it when they go back to page 1.
     */
    private List<BRTackBean> brTackBeans;

    @Override
    protected void initView(View view) {
        // The error panel starts hidden and is only shown by onFaile or loadFail.
        netLin.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("tag", "isVisibleToUser: ");
        // Each time the page becomes visible, the list restarts from page 1; onResume does the
        // same, so both can send a page-1 request.
        if (isVisibleToUser) {
            firstPage();
        }
    }

    @Override
    protected void initD() {
        page = 1;
        brTackBeans = new ArrayList<>();
        courseRecordRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Waits 2000 ms before requesting the next page; finishLoadMore runs right after
                // the request is sent, not when the reply comes, and the layout is checked first
                // because unbind may have cleared it during the delay.
                courseRecordRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getData();
                        if (courseRecordRefreshLayout==null){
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
                courseRecordRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Back to page 1 with the collected beans cleared, so the next response
                        // rebuilds the groups from scratch instead of appending to them.
                        page = 1;
                        if (brTackBeans != null) {
                            brTackBeans.clear();
                            if (trackAdapter != null) {
                                trackAdapter.notifyDataSetChanged();
                            }
                        }
                        getData();
                        if (courseRecordRefreshLayout==null){
                            return;
                        }
                        courseRecordRefreshLayout.finishRefresh();

                    }
                }, 2000);
            }
        });

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the current page number without resetting it or the collected beans.
                showLoading();
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        firstPage();
    }

    /** Starts again at page 1 with the collected groups cleared. */
    private void firstPage() {
        page = 1;
        if (brTackBeans != null) {
            brTackBeans.clear();
        }
        getData();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_new_course_track;
    }

    public void getData() {
        // The stored token goes in the Authorization header; each call builds a new presenter,
        // which is given this fragment, whose onScuess and onFaile are the BaseView callbacks that
        // handle the response.
        String sp = SharedPreferencesUtil.getInstance(getActivity()).getSP("token");
        BRCourseHistoryPresenter presenter = new BRCourseHistoryPresenter(this);
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("Authorization", sp);
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("page", page);
        hashMap.put("count", 20);
        presenter.track(headMap, hashMap);
    }

    @Override
    public void onScuess(Object o) {
        dismissLoading();
        if (o instanceof BRCourseTrackNewBean) {
            BRCourseTrackNewBean bean = (BRCourseTrackNewBean) o;
            if (bean.getCode() == 0) {
                BRCourseTrackNewBean.DataBean data = bean.getData();
                if (data != null) {
                    // The views may already be unbound when the response arrives, so nothing is
                    // touched then.
                    if (netLin==null){
                        return;
                    }
                    netLin.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                    List<BRCourseTrackNewBean.DataBean.ListBean> list = data.getList();
                    List<BRTackBean> list1 = new ArrayList<>();
                    if (list != null && list.size() > 0) {
                        courseRecordEmptyRl.setVisibility(View.GONE);
                        for (int i = 0; i < list.size(); i++) {
                            // One bean per returned item is added to brTackBeans, which still
                            // holds the beans of earlier pages unless a reset to page 1 cleared
                            // it.
                            BRTackBean brTackBean = new BRTackBean();
                            int last_learn_at = list.get(i).getLast_learn_at();
                            brTackBean.setTime(DateUtil.getYear(last_learn_at));
                            brTackBean.setTimes(last_learn_at);
                            brTackBeans.add(brTackBean);
                        }

                        // keep one entry per distinct time
                        Set<String> set = new HashSet<>();
                        for (BRTackBean bean1 : brTackBeans) {
                            if (set.add(bean1.getTime())) {
                                list1.add(bean1);
                            }
                        }

                        // For a page whose items give times A, A, B, list1 holds the first A bean
                        // and the B bean, and this loop puts two items in the A group and one in
                        // B. When the first bean for a time came from an earlier page, its
                        // listBeans already holds that page's items and this page's matches are
                        // appended, which is how groups grow across pages.
                        for (int i = 0; i < list1.size(); i++) {
                            BRTackBean tackBean = list1.get(i);
                            String time = tackBean.getTime();
                            List<BRCourseTrackNewBean.DataBean.ListBean> listBeans = tackBean.getListBeans();
                            if (listBeans == null) {
                                listBeans = new ArrayList<>();
                            }
                            for (int j = 0; j < list.size(); j++) {
                                BRCourseTrackNewBean.DataBean.ListBean item = list.get(j);
                                //条件，相同年份的归纳在一起
                                if (time.equals(DateUtil.getYear(list.get(j).getLast_learn_at()))) {
                                    listBeans.add(item);
                                    tackBean.setListBeans(listBeans);
                                }
                            }
                        }
                        // Groups are ordered by TrackTimeMainComparator, not by the order of the
                        // response.
                        Collections.sort(list1, new TrackTimeMainComparator());
                        // The first non-empty response sets up the layout manager and adapter;
                        // later ones only replace the adapter's data.
                        if (trackAdapter == null && courseRecordRecyclerView != null) {
                            trackAdapter = new BRCourseTrackAdapter(list1, getContext());
                            courseRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            courseRecordRecyclerView.setAdapter(trackAdapter);
                        } else {
                            trackAdapter.setData(list1);
                        }

                    } else {
                        // A page with no items shows the empty view only when the adapter has
                        // nothing yet, so groups already shown stay on screen when load-more runs
                        // out of items.
                        if (trackAdapter == null || trackAdapter.getList() == null || trackAdapter.getList().size() <= 0) {
                            courseRecordEmptyRl.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A success response without data also shows the empty view, unless the
                    // views were unbound meanwhile.
                    if (courseRecordEmptyRl == null) {
                        return;
                    }
                    courseRecordEmptyRl.setVisibility(View.VISIBLE);
                }
            }else{
                loadFail();
            }
        }
    }

    @Override
    public void onFaile(String msg) {
        dismissLoading();
        if(textOne == null){return;}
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
     * Used for a response whose code is not 0: same panel as onFaile's second case, but the empty
     * view's visibility is left unchanged.
     */
    public void loadFail() {
        dismissLoading();
        if(textOne == null){return;}
        imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
        textOne.setText("数据加载失败");
        textTwo.setText("请点击重试");
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
    }
    @OnClick({R.id.course_record_empty_text, R.id.course_record_empty_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course_record_empty_btn:
                Intent intent = new Intent(getContext(), HomeActivity.class);
                intent.putExtra("tab",2);
                startActivity(intent);
                break;
        }
    }
}
