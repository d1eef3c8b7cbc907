/*
 * Shows one course's video catalogue. initV reads the course id, type, name and year from the
 * launching intent, and each onResume calls getData, which sends one request through
 * BRCourseTabPresenter with the saved token. The presenter answers through onScuess or onFaile,
 * which switch between the list, the empty-state panel and the retry panel, and a non-empty
 * successful list goes to setData. Tapping a row, once both storage permissions are granted,
 * builds a playlist of the playable rows and opens NewSpeedPlayActivity at the tapped video with
 * its saved position. Pull-to-refresh and the retry button both reload through getData.
 */
package io.dcloud.borui.activity.brcourse;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bokecc.dwlivedemo.DWApplication;
import com.bokecc.vod.data.HuodeVideoInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.dcloud.borui.R;
import io.dcloud.borui.activity.video.NewSpeedPlayActivity;
import io.dcloud.borui.adapter.brcourse.BRCopySowCatalogueAdapter;
import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.brcourse.BRCourseTabBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.course.BRCourseTabPresenter;
import io.dcloud.borui.util.NetUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.ToastUtil;
import io.dcloud.borui.view.AuthorityDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:课程内容的目录
 */
public class BRCopySowCatalogueActivity extends BaseActivity implements Contract.BaseView {

    @BindView(R.id.copy_sow_catalogue_img)
    ImageView copySowCatalogueImg;
    @BindView(R.id.copy_sow_catalogue_title)
    TextView copySowCatalogueTitle;
    @BindView(R.id.copy_sow_catalogue_rl)
    RelativeLayout copySowCatalogueRl;
    @BindView(R.id.copy_sow_catalogue_recycler_view)
    RecyclerView copySowCatalogueRecyclerView;
    @BindView(R.id.copy_sow_catalogue_foot)
    ClassicsFooter copySowCatalogueFoot;
    @BindView(R.id.copy_sow_catalogue_refreshLayout)
    SmartRefreshLayout copySowCatalogueRefreshLayout;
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
    @BindView(R.id.course_audition_null_img)
    ImageView courseAuditionNullImg;
    @BindView(R.id.course_audition_null_texta)
    TextView courseAuditionNullTexta;
    @BindView(R.id.course_audition_null_rl)
    RelativeLayout courseAuditionNullRl;
    /**
     * rl and ll are toggled in opposite ways: rl is shown with the list and hidden on failure,
     * while ll is hidden on success, on retry and by loadFail, and shown only by onFaile.
     */
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.ll)
    RelativeLayout ll;
    /**
     * page never changes here, so every request asks for the first page with a limit of 100 and
     * the whole catalogue has to arrive in that one response.
     */
    private int page = 1;

    private BRCopySowCatalogueAdapter adapter;
    private String class_url;
    private List<String> list;
    /**
     * stype, s_id, s_name and years come from the launching intent in initV and are sent with each
     * request or passed on to the player.
     */
    private int stype;
    private int s_id, years;
    private String s_name;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume fetches the rows again, including their watching_at values,
        // each time the screen returns to the front, for example after the player closes.
        getData();
    }

    public void getData() {
        // The stored token is sent as it is in the Authorization header.
        String sp = SharedPreferencesUtil.getInstance(this).getSP("token");
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", sp);
        HashMap<String, Object> params = new HashMap<>();
        params.put("course_id", s_id);
        params.put("type", stype);
        params.put("rule", "1");
        params.put("limit", 100);
        params.put("page", page);
        // A new presenter is made for each call, and its result comes back to this view through
        // onScuess or onFaile.
        new BRCourseTabPresenter(this).starts(headers, params);
        // This null check covers calls that run after the views are unbound, such as the delayed
        // refresh runnable.
        if (copySowCatalogueTitle != null) {
            copySowCatalogueTitle.setText(s_name);
        }
    }

    /**
     * Each call makes a new adapter and layout manager and replaces the old ones. The click
     * listener captures this list, so a clicked position always refers to it.
     */
    public void setData(final List<BRCourseTabBean.DataBean.ListBean> list) {
        adapter = new BRCopySowCatalogueAdapter(list, this);
        copySowCatalogueRecyclerView.setLayoutManager(new LinearLayoutManager(DWApplication.getContext()));
        copySowCatalogueRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BRCopySowCatalogueAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // Both storage permissions must be granted. If either is missing, only the
                // permission dialog is shown and nothing is played.
                if (ContextCompat.checkSelfPermission(BRCopySowCatalogueActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(BRCopySowCatalogueActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    AuthorityDialog dialog = new AuthorityDialog("查看课程相关", BRCopySowCatalogueActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    dialog.show();
                } else {
                    // The playlist is rebuilt from the whole list on every click.
                    videoDatas = new ArrayList<HuodeVideoInfo>();
                    BRCourseTabBean.DataBean.ListBean bean = list.get(position);
                    for (int i = 0; i < list.size(); i++) {
                        BRCourseTabBean.DataBean.ListBean listBean = list.get(i);
                        // Rows with platform 2 or status 2 are left out of the playlist, so
                        // playlist indices can differ from adapter positions.
                        if (listBean.getPlatform() == 2 || list.get(i).getStatus() == 2) {//如果等于2则不播放

                        } else {
                            String downYear = SharedPreferencesUtil.getInstance(DWApplication.getContext()).getSP(Constants.DOWNYEAR);
                            String title = listBean.getTitle();//视频标题
                            int playdur = listBean.getDuration();//视频时长
                            String teachername = listBean.getTeacher();//老师
                            String cc_id = listBean.getVideo_id();//视频ID
                            boolean isColl = listBean.getIs_coll();
                            int cid = listBean.getId();//视频id
                            int sid = listBean.getSubject_id();//科目id
                            HuodeVideoInfo huodeVideoInfo = new HuodeVideoInfo(title, cc_id, playdur + "", "", teachername);
                            huodeVideoInfo.setNickname(teachername);
                            huodeVideoInfo.setVideoTime(playdur + "");
                            huodeVideoInfo.setVideoTitle(title);
                            huodeVideoInfo.setVideoId(cc_id);
                            huodeVideoInfo.setStrTime(listBean.getWatching_at());
                            // Watch progress in percent is watching_at / duration * 100. For
                            // example, 30 of 4000 gives 0.75, which becomes "1" so a started video
                            // never shows 0, and 2000 of 4000 gives "50". Other values are cut
                            // down by intValue, so 99.9 gives "99".
                            Double bl = Double.valueOf(listBean.getWatching_at()) / Double.valueOf(listBean.getDuration()) * 100;
                            String num = "";
                            if (bl > 0 && bl < 1) {
                                num = "1";
                            } else {
                                num = bl.intValue() + "";
                            }
                            huodeVideoInfo.setStrTimes(num);
                            huodeVideoInfo.setIs_coll(isColl);
                            huodeVideoInfo.setColId("" + cid);
                            huodeVideoInfo.setSid("" + sid);
                            huodeVideoInfo.setCid("" + cid);
                            huodeVideoInfo.setYear(downYear);
                            videoDatas.add(huodeVideoInfo);

                        }
                    }
                    // The tapped row is read straight from the list, so it is launched even if its
                    // platform or status is 2 and it was left out of videoDatas.
                    int cid = list.get(position).getId();//视频id
                    String cc_id = list.get(position).getVideo_id();//视频ID

                    int sid = list.get(position).getSubject_id();//科目id
                    String title = list.get(position).getTitle();//视频标题
                    int duration = list.get(position).getDuration();//播放时长
                    // Same percentage rule as for the playlist entries above.
                    Double bl = Double.valueOf(list.get(position).getWatching_at()) / Double.valueOf(list.get(position).getDuration()) * 100;
                    String num = "";
                    if (bl > 0 && bl < 1) {
                        num = "1";
                    } else {
                        num = bl.intValue() + "";
                    }
                    boolean isColl = list.get(position).getIs_coll();
                    // The tapped row's subject id is saved under Constants.SUBJECT before the
                    // player starts.
                    SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.SUBJECT, sid + "");
                    Intent intent = new Intent(BRCopySowCatalogueActivity.this, NewSpeedPlayActivity.class);
                    intent.putExtra("videoId", cc_id);
                    intent.putExtra("videoTitle", title);
                    intent.putExtra("tag", "1");
                    intent.putExtra("title", s_name);
                    intent.putExtra("strTimes", num);
                    intent.putExtra("strTime", list.get(position).getWatching_at());
                    intent.putExtra("strPlay_duration", duration);
                    intent.putExtra("cid", cid + "");
                    intent.putExtra("sid", sid + "");
                    intent.putExtra("type", stype);
                    intent.putExtra("is_coll", isColl);
                    intent.putExtra("years", years);
                    intent.putParcelableArrayListExtra("videoDatas", videoDatas);
                    // Only exactly "100" starts from 0. For example, 4000 of 4000 gives "100" and
                    // time 0, while 3990 of 4000 gives 99.75, then "99", and the video resumes at
                    // 3990.
                    if (num.equals("100")) {
                        intent.putExtra("time", 0);
                    } else {
                        intent.putExtra("time", list.get(position).getWatching_at());
                    }

                    startActivity(intent);
                    Log.e("tag", "OnItemClick: dddddddddddddd");
                }
            }

        });
    }

    private ArrayList<HuodeVideoInfo> videoDatas;

    @Override
    public void onScuess(Object data) {
        // The loading indicator is dismissed first, so it ends even when the views are already
        // gone.
        dismissLoading();
        // A null netLin means the views were unbound, and then nothing is updated.
        if (netLin == null) {
            return;
        }
        if (data instanceof BRCourseTabBean) {
            BRCourseTabBean brCourseTabBean = (BRCourseTabBean) data;
            int code = brCourseTabBean.getCode();
            String msg = brCourseTabBean.getMsg();
            // Code 0 counts as success. Any other code shows the server message in a toast and
            // switches to the load-fail panel.
            if (code == 0) {
                if (copySowCatalogueRecyclerView == null) {
                    return;
                }
                netLin.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                rl.setVisibility(View.VISIBLE);
                copySowCatalogueRecyclerView.setVisibility(View.VISIBLE);
                BRCourseTabBean.DataBean data1 = brCourseTabBean.getData();
                // When data is null, the list area is still made visible but the empty-state panel
                // keeps its previous visibility.
                if (data1 != null) {
                    List<BRCourseTabBean.DataBean.ListBean> list = data1.getList();
                    if (list != null) {
                        if (list.size() > 0) {
                            courseAuditionNullRl.setVisibility(View.GONE);
                            setData(list);
                        } else {
                            // An empty list and a null list both show the empty-state panel
                            // instead of calling setData.
                            courseAuditionNullRl.setVisibility(View.VISIBLE);
                        }
                    } else {
                        courseAuditionNullRl.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ToastUtil.showText(this, msg);
                loadFail();
            }
        }
    }

    @Override
    public void onFaile(String msg) {
        dismissLoading();
        if (textOne == null) {
            return;
        }
        // The message and image depend on connectivity: with no network the network-problem text
        // is shown, otherwise the generic load-failure text.
        if (!NetUtil.isNetworkAvailable(this)) {
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            imgNet.setBackground(getResources().getDrawable(R.mipmap.net));
        } else {
            imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        // Unlike loadFail, this path shows ll and also hides the recycler view and the empty-state
        // panel.
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
        copySowCatalogueRecyclerView.setVisibility(View.GONE);
        courseAuditionNullRl.setVisibility(View.GONE);
    }

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_copy_sow_catalogue;
    }

    /**
     * Used when the server answers with a non-zero code. It hides both rl and ll and leaves the
     * recycler and empty-state visibility unchanged. It has no null checks, so it expects the
     * views to be bound.
     */
    public void loadFail() {
        dismissLoading();
        imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
        textOne.setText("数据加载失败");
        textTwo.setText("请点击重试");
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        ll.setVisibility(View.GONE);
        rl.setVisibility(View.GONE);
    }

    @OnClick({R.id.text_two, R.id.retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_two:
                // Clicks on text_two are bound but do nothing.
                break;
            case R.id.retry:
                // Retry shows the loading indicator, hides the error overlay, brings back the list
                // area and reloads.
                showLoading();
                ll.setVisibility(View.GONE);
                rl.setVisibility(View.VISIBLE);
                getData();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding searches the window's decor view (see the binding constructor), so the layout's
        // views must already be inflated when this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void initV() {
        Intent intent = getIntent();
        // Missing extras fall back to 0, and s_name to null.
        stype = intent.getIntExtra("stype", 0);
        s_id = intent.getIntExtra("s_id", 0);
        s_name = intent.getStringExtra("s_name");
        years = intent.getIntExtra("years", 0);
    }

    @Override
    protected void initD() {
        netLin.setVisibility(View.GONE);
        // Load-more is turned off and the footer is marked as having no more data, since the whole
        // catalogue comes in one page.
        copySowCatalogueRefreshLayout.setEnableLoadMore(false);
        copySowCatalogueRefreshLayout.finishLoadMoreWithNoMoreData();
        copySowCatalogueRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (copySowCatalogueRecyclerView == null) {
                    return;
                }
                // The reload waits 2000 ms. finishRefresh then stops the header right after the
                // request is sent, not when the response arrives.
                copySowCatalogueRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                        // The runnable can run after the views are unbound, so the refresh layout
                        // is checked for null.
                        if (copySowCatalogueRefreshLayout == null) {
                            return;
                        }
                        copySowCatalogueRefreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        copySowCatalogueImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image just closes this screen.
                finish();
            }
        });
    }
}
