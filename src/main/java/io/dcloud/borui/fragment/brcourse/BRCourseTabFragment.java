/*
 * Shows the course list for one s_id taken from the fragment arguments. getData sends the stored
 * token and request ids to BRAuditionPresenter, and the answer comes back through onScuess or
 * onFaile. A successful answer with a non-empty list is sorted and bound to a fresh adapter whose
 * item clicks save course details to shared preferences and open one of two activities. An empty
 * answer shows the empty-state layout, a non-zero code shows the retry panel, and a request
 * failure switches the adapter to its error mode. Loading runs when the fragment becomes visible,
 * on pull-to-refresh, on retry and through refreshData.
 */
package io.dcloud.borui.fragment.brcourse;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.dcloud.borui.R;
import io.dcloud.borui.activity.brcourse.BRCopySowCatalogueActivity;
import io.dcloud.borui.activity.brcourse.BRLiveLessonActivity;
import io.dcloud.borui.adapter.brcourse.BRCourseCollQuesAdapter;
import io.dcloud.borui.base.BaseFragment;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.brcourse.BRClassBean;
import io.dcloud.borui.bean.brcourse.ClassComparator;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.course.BRAuditionPresenter;
import io.dcloud.borui.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 课程列表页
 */
public class BRCourseTabFragment extends BaseFragment implements Contract.BaseView {


    /**
     * Bundle keys written by newInstance and read back in onCreate and setUserVisibleHint.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn)
    ImageView imgbtn;
    @BindView(R.id.foot)
    ClassicsFooter foot;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.course_img)
    ImageView courseImg;
    @BindView(R.id.course_text)
    TextView courseText;
    @BindView(R.id.fl)
    RelativeLayout fl;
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
    private boolean isFirstLoad;

    /**
     * Sent as s_id after Integer.valueOf, so it must hold a numeric string; null or text such as
     * "abc" throws NumberFormatException in getData.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Replaced with a new adapter on every success or failure callback rather than being updated
     * in place.
     */
    private BRCourseCollQuesAdapter newcourseCollQuesAdapter;
    private ArrayList<String> list;
    //初始化fragment
    public BRCourseTabFragment newInstance(String param1,String param2){
        BRCourseTabFragment fragment=new BRCourseTabFragment();
        Bundle bundle=new Bundle();
        bundle.putString(ARG_PARAM1,param1);
        bundle.putString(ARG_PARAM2,param2);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads at once only if the fragment is already marked visible; otherwise the first load
        // waits for setUserVisibleHint(true).
        if (getArguments()!=null){
            mParam1=getArguments().getString(ARG_PARAM1);
            mParam2=getArguments().getString(ARG_PARAM2);
            isFirstLoad=true;
            if (getUserVisibleHint()){
                getData();
                Log.e("tag", "getData: "+mParam1 );
                isFirstLoad=false;
            }
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_tab_course_new;
    }

    /**
     * Reads the saved token as the Authorization header and sends s_id from mParam1 and project_id
     * from the stored selected project. Both ids go through Integer.valueOf, so a missing or
     * non-numeric value throws here before any request is made. A new presenter is created on each
     * call, and the result arrives later in onScuess or onFaile.
     */
    public void getData() {
        String sp = SharedPreferencesUtil.getInstance(getActivity()).getSP("token");
        HashMap<String, Object> headers=new HashMap<String, Object>();
        headers.put("Authorization",sp);
        HashMap<String, Object> hashMap=new HashMap<>();
        hashMap.put("s_id",Integer.valueOf(mParam1));
        Log.e("TAG", "getData: ++++mParam1++++"+mParam1 );
        hashMap.put("project_id",Integer.valueOf(SharedPreferencesUtil.getInstance(getContext()).getSP(Constants.STUSELECTPRO)));
        BRAuditionPresenter auditionPresenter=new BRAuditionPresenter(this);
        auditionPresenter.getListClass(headers,hashMap);
    }

    /**
     * Runs on every change to visible, not only the first, so returning to this fragment fetches
     * the list again with freshly read arguments.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (getArguments()!=null){
                mParam1=getArguments().getString(ARG_PARAM1);
                mParam2=getArguments().getString(ARG_PARAM2);
            }
            getData();
            Log.e("tag", "getData:sss "+mParam1 );
                isFirstLoad=false;

        }
    }

    @Override
    protected void initD() {
        // Assigned through the class, so the text applies to every ClassicsFooter, not just this
        // one.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了～";
        // Load-more is off and the footer is put straight into its no-more-data state, so only
        // pull-down refresh is active.
        refreshLayout.setEnableLoadMore(false);//不用触发加载更多
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The null check skips the refresh when views are no longer bound.
                if (mRecyclerView == null) {
                    return;
                }
                // Waits 2000 ms, then sends the request and ends the refresh animation at once,
                // without waiting for the response.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                        // This refreshLayout is the listener parameter, not the bound field.
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }


        });
        //设置点击事件
        retry.setOnClickListener(view -> {
            // Hides the error panel and shows the content area while the new request is in flight.
            showLoading();
            getData();
            netLin.setVisibility(View.GONE);
            fl.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Entry point for reloading from outside the fragment; the netLin null check skips the panel
     * switch when views are not bound yet.
     */
    public void refreshData() {
        showLoading();
        getData();
        if (netLin!=null) {
            netLin.setVisibility(View.GONE);
            fl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView(View view) {
        netLin.setVisibility(View.GONE);
    }


    //回调的方法
    @Override
    public void onScuess(Object o) {
        // Stops the spinner first so that every outcome, including the early return, clears it.
        dismissLoading();
        // ll is null when views are not bound (for example a response to the onCreate request
        // arriving before binding), so the response is dropped.
        if (ll==null){
            return;
        }
        // Only a BRClassBean is handled; code 0 means success and any other code goes to loadFail.
        if (o instanceof BRClassBean){
            BRClassBean bean=(BRClassBean)o;
            if (bean.getCode()==0){
                BRClassBean.DataBean data = bean.getData();

                // A null data, a null list or an empty list each end in noData.
                if (data!=null) {
                    List<BRClassBean.Data1Bean> now_data = data.getNow_data();
                    final List<BRClassBean.DataBean.ListBean> list = data.getList();
                    if (mRecyclerView!=null) {
                      if (list != null) {
                        if (list.size() > 0) {
                            ll.setVisibility(View.GONE);
                            netLin.setVisibility(View.GONE);
                            // Sorted in place before binding, so the click positions below index
                            // the sorted order.
                            Collections.sort(list,new ClassComparator());
                            newcourseCollQuesAdapter = new BRCourseCollQuesAdapter(list, getActivity(), now_data);
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            mRecyclerView.setAdapter(newcourseCollQuesAdapter);
                            // Clears any error state left by an earlier onFaile.
                            newcourseCollQuesAdapter.setNeterror(false);

                            //设置点击事件
                            newcourseCollQuesAdapter.setOnItemClickListener(new BRCourseCollQuesAdapter.OnItemClickListener() {
                                @Override
                                public void OnItemClick(View view, int position) {
                                    // Course id, year and course_url are written to preferences
                                    // before any activity starts, so the opened screen can read
                                    // them. typ 2 opens BRLiveLessonActivity. typ 1 also saves the
                                    // id as SUBJECT and opens BRCopySowCatalogueActivity with
                                    // stype 1. Any other typ only writes preferences.
                                    int typ = list.get(position).getTyp();
                                    int id = list.get(position).getId();
                                    String name = list.get(position).getName();
                                    int year = list.get(position).getYear();
                                    SharedPreferencesUtil.getInstance(getContext()).putSP("courseId", id+"");
                                    String course_url = list.get(position).getCourse_url();
                                    SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.DOWNYEAR, year + "");
                                    SharedPreferencesUtil.getInstance(getContext()).putSP("class_url", course_url);
                                    if (typ == 2) {
                                        Intent intent = new Intent(getContext(), BRLiveLessonActivity.class);
                                        intent.putExtra("s_id", id);
                                        intent.putExtra("s_name", name);
                                        intent.putExtra("years", year);
                                        startActivity(intent);
                                    }else if (typ == 1){
                                        SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.SUBJECT,id+"");
                                        Intent intent = new Intent(getContext(), BRCopySowCatalogueActivity.class);
                                        intent.putExtra("stype", 1);
                                        intent.putExtra("s_id", id);
                                        intent.putExtra("s_name", name);
                                        intent.putExtra("years", year);
                                        startActivity(intent);
                                    }

                                }

                            });
                            // Drives the back-to-top button. When scrolling stops with item 0
                            // first visible it is hidden; when it stops with, say, item 3 first it
                            // is shown. It is also hidden while dragging.
                            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                    int firstVisiableItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                        if (firstVisiableItem == 0) {
                                            imgbtn.setVisibility(View.GONE);
                                        } else {
                                            imgbtn.setVisibility(View.VISIBLE);
                                        }
                                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { //拖动
                                        imgbtn.setVisibility(View.GONE);
                                    }
                                }
                            });

                        } else {
                            noData();
                        }
                    } else {
                          Log.e("tag", "onScuess: ddsssss");
                          noData();
                      }
                } else {
                  noData();
              }
                }
            }else {
                Log.e("tag", "onScuess: ddd" );
                loadFail();
            }
        }

    }

    /**
     * 数据为空
     */
    public void noData() {
        Log.e("tag", "noData: " );
        netLin.setVisibility(View.GONE);
        ll.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 请求失败时调用
     *
     * @param message
     */
    @Override
    public void onFaile(String message) {
        Log.e("tag", "onFaile: dddd"+message);
        dismissLoading();
        if (textOne==null){
            return;
        }
        // Builds the adapter in error mode, passing this fragment as the third argument.
        newcourseCollQuesAdapter = new BRCourseCollQuesAdapter(true,getActivity(),this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(newcourseCollQuesAdapter);
        newcourseCollQuesAdapter.setNeterror(true);
        ll.setVisibility(View.GONE);
    }
    /**
     * Used when the server answers with a non-zero code; it fills the netLin panel with the fail
     * image and text and shows the retry button wired in initD.
     */
    public void loadFail() {
        dismissLoading();
        Log.e("Tag", "loadFail: " );
        imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
        textOne.setText("数据加载失败");
        textTwo.setText("请点击重试");
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
    }


    /**
     * 点击事件
     * @param view
     */
    @OnClick({R.id.recycler_view, R.id.btn})
    public void onViewClicked(View view) {
        // Only btn is handled; clicks on recycler_view are bound but match no case.
        switch (view.getId()) {
            case R.id.btn:
                // After the smooth scroll stops at item 0, the scroll listener hides the button
                // again.
                mRecyclerView.smoothScrollToPosition(0);
                break;
        }
    }


}
