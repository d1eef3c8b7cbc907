/*
 * Shows a course's replay lessons in a pull-to-refresh list and opens the player when a finished
 * replay is tapped. getData builds a token header and query and hands them to a new
 * BRCourseTabPresenter, with this fragment as its view; onScuess and onFaile are that view's
 * callbacks. When the server answers with code 0, its list replaces the list field, a fresh
 * adapter is attached, and the adapter's click handler builds the playlist passed to
 * NewSpeedPlayActivity. An empty result shows the empty layout, and failures show the error panel,
 * whose retry button calls getData again. The request is sent again on every onResume.
 */
package io.dcloud.borui.fragment.brcourse;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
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

import com.bokecc.vod.data.HuodeVideoInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.dcloud.borui.R;
import io.dcloud.borui.activity.video.NewSpeedPlayActivity;
import io.dcloud.borui.adapter.brcourse.BRLiveLessonAdapter;
import io.dcloud.borui.base.BaseFragment;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.brcourse.BRCourseTabBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.course.BRCourseTabPresenter;
import io.dcloud.borui.util.NetUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.ToastUtil;
import io.dcloud.borui.util.XMathUtil;
import io.dcloud.borui.view.AuthorityDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播回放
 */
public class BRLiveLessonFragment extends BaseFragment implements Contract.BaseView {
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.course_livelesson_recycler_view)
    RecyclerView courseLivelessonRecyclerView;
    /**
     * Course id, sent as course_id in every request.
     */
    private int mParam1;
    /**
     * Text that becomes the player's title, on its own or after the entry's year.
     */
    private String mParam2;
    @BindView(R.id.course_livelesson_foot)
    ClassicsFooter courseLivelessonFoot;
    @BindView(R.id.course_livelesson_refreshLayout)
    SmartRefreshLayout courseLivelessonRefreshLayout;
    /**
     * Reset to 1 on resume, refresh and in initD, and incremented by the load-more listener;
     * getData itself always sends page 1.
     */
    private int page = 1;
    private BRLiveLessonAdapter adapter;
    /**
     * The click handler indexes this list by adapter position, so it must be the same list the
     * current adapter was built from. onScuess keeps that true by replacing the reference and
     * building a new adapter together.
     */
    private List<BRCourseTabBean.DataBean.ListBean>list = new ArrayList<>();
    @BindView(R.id.already_download_img)
    ImageView alreadyDownloadImg;
    @BindView(R.id.already_download_empty_text)
    TextView alreadyDownloadEmptyText;
    @BindView(R.id.already_download_rl)
    RelativeLayout alreadyDownloadRl;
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
    @BindView(R.id.fl)
    FrameLayout fl;
    /**
     * Playlist rebuilt from scratch on each permitted click on a finished replay.
     */
    private ArrayList<HuodeVideoInfo> videoDatas;
    /**
     * Overwritten for each playlist entry, so it ends up holding the last finished entry's year.
     * The player title uses a local of the same name taken from the clicked entry instead.
     */
    private int years;

    public BRLiveLessonFragment() {

    }

    @Override
    protected void initView(View view) {

        // The error panel stays hidden until a request fails.
        netLin.setVisibility(View.GONE);
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_new_live_lesson;
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BRLiveLessonFragment.
     */
    public static BRLiveLessonFragment newInstance(int param1, String param2) {
        // Storing the values as arguments lets onCreate restore them when Android recreates the
        // fragment.
        BRLiveLessonFragment fragment = new BRLiveLessonFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mParam1 stays 0 and mParam2 stays null.
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so watch progress changed in the player shows when the user
        // comes back.
        page = 1;
        getData();
    }

    @Override
    protected void initD() {
        // Load-more is switched off and marked finished because a single request asks for up to
        // 100 entries.
        page = 1;
        //关闭上拉加载
        courseLivelessonRefreshLayout.setEnableLoadMore(false);
        //没有更多数据
        courseLivelessonRefreshLayout.finishLoadMoreWithNoMoreData();
        // Swaps the error panel back to the content frame right away, without waiting for the new
        // answer.
        retry.setOnClickListener(v -> {
            showLoading();
            getData();
            netLin.setVisibility(View.GONE);
            fl.setVisibility(View.VISIBLE);
        });
        courseLivelessonRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // After a one-second delay, the null check stops the runnable if the binding has
                // already cleared the layout field.
                courseLivelessonRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        //上拉加载
                        getData();
                        if (courseLivelessonRefreshLayout == null) {
                            return;
                        }
                        courseLivelessonRefreshLayout.finishLoadMore();
                    }
                }, 1000);
            }
        });
        courseLivelessonRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                courseLivelessonRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and notifying removes the stale rows while the request runs.
                        // onScuess then builds a new adapter for the answer.
                        page = 1;
                        //下拉刷新
                        if (list != null){
                            list.clear();
                            if (adapter != null){
                                adapter.notifyDataSetChanged();
                            }
                        }

                        getData();

                        if (courseLivelessonRefreshLayout == null) {
                            return;
                        }
                        courseLivelessonRefreshLayout.finishRefresh();

                    }
                }, 1000);
            }
        });
    }

    /**
     * 获取课程的直播回放列表
     */
    public void getData() {
        // The value stored under "token" is sent unchanged as the Authorization header.
        String token = SharedPreferencesUtil.getInstance(getContext()).getSP("token");
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token);
        HashMap<String, Object> pra = new HashMap<>();
        pra.put("course_id", mParam1);//课程id
        pra.put("type", 2);//1直播2回放
        pra.put("rule", "1");//默认
        pra.put("limit", 100);//分页
        pra.put("page", 1);//第x页
        // A new presenter is created for each request, with this fragment as the view it reports
        // to.
        BRCourseTabPresenter presenter = new BRCourseTabPresenter(this);
        presenter.starts(headers, pra);
    }

    @Override
    public void onScuess(Object data) {
        dismissLoading();
        // Any other result type is ignored after the loading indicator is dismissed.
        if (data instanceof BRCourseTabBean) {
            final BRCourseTabBean courseTabBean = (BRCourseTabBean) data;
            int code = courseTabBean.getCode();
            if (code == 0) {
                list = courseTabBean.getData().getList();
                if (list != null && list.size() > 0) {
                    // The binding's unbind nulls these view fields, so an answer arriving after
                    // that stops here.
                    if (alreadyDownloadRl == null){
                        return;
                    }
                    alreadyDownloadRl.setVisibility(View.GONE);
                    if (courseLivelessonRecyclerView == null){
                        return;
                    }
                    netLin.setVisibility(View.GONE);
                    fl.setVisibility(View.VISIBLE);
                    courseLivelessonRecyclerView.setVisibility(View.VISIBLE);
                    // A new adapter and layout manager are set on every successful answer rather
                    // than updating the old adapter.
                    adapter = new BRLiveLessonAdapter(list,getActivity());
                    courseLivelessonRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    courseLivelessonRecyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener((view, position) -> {

                        // Both external-storage read and write must be granted; otherwise the
                        // AuthorityDialog at the else branch is shown and nothing plays.
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED){
                            videoDatas = new ArrayList<>();
                            BRCourseTabBean.DataBean.ListBean listBean = list.get(position);
                            int status = listBean.getStatus();
                            String describe_url = listBean.getDescribe_url();
                            // describe_url is saved under class_url for every tapped entry, before
                            // its status is checked.
                            SharedPreferencesUtil.getInstance(getContext()).putSP("class_url", describe_url);
                            // Status 3 opens the player and status 2 shows a toast; any other
                            // status does nothing.
                            if (status == 3) {
                                // The playlist holds every status-3 entry in list order, not only
                                // the tapped one, so the player can move between replays.
                                for (int i = 0; i < list.size(); i++) {
                                    BRCourseTabBean.DataBean.ListBean entry = list.get(i);
                                    if (entry.getStatus() == 3) {
                                        String title = entry.getTitle();
                                        int duration = entry.getDuration();
                                        String teacher = entry.getTeacher();
                                        String video_id = entry.getVideo_id();
                                        int course_id = entry.getCourse_id();
                                        int id = entry.getId();
                                        boolean iscoll = entry.getIs_coll();
                                        years = entry.getYears();
                                        HuodeVideoInfo info = new HuodeVideoInfo(title, video_id, duration + "", "", teacher);
                                        info.setNickname(teacher);
                                        info.setVideoTitle(title);
                                        info.setVideoId(video_id);
                                        info.setSid(course_id + "");
                                        info.setCid(id + "");
                                        info.setIs_coll(iscoll);
                                        info.setYear(years + "");
                                        info.setColId(id + "");
                                        info.setStrTime(entry.getWatching_at());
                                        // 观看进度百分比，不足1%按1%显示
                                        Double percent = (Double.valueOf(entry.getWatching_at()) / Double.valueOf(entry.getDuration())) * 100;

                                        if (percent > 0 && percent< 1){
                                            info.setStrTimes("1");
                                        }else {
                                            info.setStrTimes(percent.intValue() + "");
                                        }

                                        info.setVideoTime(duration + "");
                                        videoDatas.add(info);
                                    }
                                }
                                // The tapped entry, not the playlist, supplies the video, ids,
                                // title and start position for the intent.
                                BRCourseTabBean.DataBean.ListBean listBean1 = list.get(position);

                                int id = listBean1.getId();

                                String video_id = listBean1.getVideo_id();
                                int subject_id = listBean1.getSubject_id();
                                String title = listBean1.getTitle();
                                int years = listBean1.getYears();

                                int watchingAt = listBean1.getWatching_at();

                                String pronum = XMathUtil.pronum(watchingAt, listBean1.getDuration());

                                // The tapped entry's subject id is saved under Constants.SUBJECT
                                // before the player starts.
                                SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.SUBJECT, subject_id + "");

                                Intent intent = new Intent(getContext(), NewSpeedPlayActivity.class);
                                intent.putExtra("videoId", video_id);
                                intent.putExtra("videoTitle", title);
                                intent.putExtra("tag","1");
                                // A year of 0 means the title is mParam2 alone. Otherwise the year
                                // number is joined in front of mParam2 by string concatenation.
                                if (years == 0){
                                    intent.putExtra("title", mParam2);
                                }else {
                                    intent.putExtra("title", years + mParam2);
                                }

                                intent.putExtra("cid", id + "");
                                intent.putExtra("sid", subject_id + "");
                                intent.putExtra("years", years);
                                intent.putParcelableArrayListExtra("videoDatas", videoDatas);

                                // When XMathUtil.pronum yields "100" for this position and
                                // duration, playback starts at 0. Otherwise it resumes at
                                // watchingAt.
                                if (pronum.equals("100")){
                                    intent.putExtra("time",0);
                                }else {
                                    intent.putExtra("time",watchingAt);
                                }
                                intent.putExtra("type",2);
                                startActivity(intent);

                            } else if (status == 2) {
                                // The toast says the replay is still being generated and asks the
                                // user to wait.
                                ToastUtil.showText(getContext(), "回放生成中，请耐心等待");
                            }
                        }else {
                            // The dialog is labelled for the replay feature and names both storage
                            // permissions to request.
                            AuthorityDialog dialog = new AuthorityDialog("直播回放", getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            dialog.show();
                        }


                    });
                } else {
                    // An empty or null list hides the recycler and shows the empty layout. Only
                    // alreadyDownloadRl is checked for null here.
                    if (alreadyDownloadRl == null){
                        return;
                    }
                    netLin.setVisibility(View.GONE);
                    fl.setVisibility(View.VISIBLE);
                    courseLivelessonRecyclerView.setVisibility(View.GONE);
                    alreadyDownloadRl.setVisibility(View.VISIBLE);
                }
            } else {
                // A non-zero code is handled as a load failure.
                loadFail();
            }
        }
    }

    @Override
    public void onFaile(String error) {
        Log.e("tag", "onFaile: "+ error );
        dismissLoading();
        // textOne stands in for all the views; if the binding has cleared it, the rest are assumed
        // cleared too and nothing is touched.
        if (textOne == null){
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
        fl.setVisibility(View.GONE);
        // Unlike loadFail, this also hides the empty layout so it cannot show alongside the error
        // panel.
        alreadyDownloadRl.setVisibility(View.GONE);
    }

    /**
     * 数据加载失败
     */
    public void loadFail() {
        // Shows the same panel as onFaile's network-available case, but leaves the empty layout's
        // visibility as it was.
        dismissLoading();
        if (textOne == null){
            return;
        }
        imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
        textOne.setText("数据加载失败");
        textTwo.setText("请点击重试");
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        fl.setVisibility(View.GONE);


    }
}
