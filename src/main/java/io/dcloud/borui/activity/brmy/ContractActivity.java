/*
 * Lists the current user's signed contracts and opens a chosen one as a PDF. initD creates the
 * presenter and requests the list with the stored phone and token. Results come back through
 * onScuess, which tells the list reply (ContractBean) from the file-link reply (LookContractBean)
 * by type, and through onFaile, which shows the error panel. Tapping a row sends a second request
 * for that contract's file and stores its class name in fileName; the later LookContractBean reply
 * reads it as the PDF title. The netLin panel serves as both the empty and the error state.
 */
package io.dcloud.borui.activity.brmy;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.dcloud.borui.R;
import io.dcloud.borui.activity.jiangyi.ShowPdfActivity;
import io.dcloud.borui.adapter.brmine.ContractListAdapter;
import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.bean.ContractBean;
import io.dcloud.borui.bean.LookContractBean;
import io.dcloud.borui.bean.brlive.LookOrderBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.main.ContractPresenter;
import io.dcloud.borui.util.NetUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.data_question_bank)
    RecyclerView recyclerView;
    @BindView(R.id.foot)
    ClassicsFooter foot;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    //问题反馈的布局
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
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private TextView content_text;
    private ArrayList<LookOrderBean> lookOrderBeans;
    private RecyclerView recycler;
    private ImageView imgBtn;
    /**
     * Created in initD; getData calls through it, so getData cannot run before initD.
     */
    private ContractPresenter agreementPresenter;
    private String mime;
    /**
     * Set by a row click and read when the file link arrives, where it becomes the "name" extra
     * for ShowPdfActivity.
     */
    private String fileName;

    private String mParam1;
    private String mParam2;
    private String download_url;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Override
    public int getActivityLayout() {
        return R.layout.fragment_u_contract;
    }

    @Override
    protected void initV() {
        toolbarTitle.setText("我的合同");
    }

    @Override
    protected void initD() {
        // Keep the empty/error panel hidden until a reply decides between the list, empty and
        // error states.
        netLin.setVisibility(View.GONE);
        agreementPresenter = new ContractPresenter(this);
        getData();
    }

    /**
     * Requests the contract list for the phone saved in SharedPreferences, with the saved token as
     * the Authorization header; the reply arrives in onScuess or onFaile.
     */
    public void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_phone", SharedPreferencesUtil.getInstance(this).getSP("phone"));
        String token = SharedPreferencesUtil.getInstance(this).getSP("token");
        Map<String, Object> headers = new HashMap<>();
        headers.put("Authorization", token);
        agreementPresenter.agreementList(headers, params);
    }

    @OnClick({R.id.retry, R.id.im_back, R.id.net_lin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.retry:
                // Show the loading indicator again; onScuess and onFaile both dismiss it when the
                // reply comes.
                showLoading();
                getData();
                break;
            case R.id.im_back:
                finish();
                break;
        }
    }

    @Override
    public void onScuess(Object o) {
        // Dismissed before the type checks, so the indicator clears for either reply type.
        dismissLoading();
        if (o instanceof ContractBean) {
            // unbind nulls the bound views, so a list that arrives after the screen is gone stops
            // here.
            if (null == recyclerView) {
                return;
            }
            ContractBean listBean = (ContractBean) o;
            // Code 0 means success; any other code only shows the server message and leaves the
            // current views as they are.
            if (listBean.getCode() == 0) {
                List<ContractBean.DataList> lists = listBean.getData().getList();
                if (lists != null && lists.size() > 0) {
                    //已签名的合同
                    List<ContractBean.DataList> newList = new ArrayList<>();
                    for (int i = 0; i < lists.size(); i++) {
                        // Keep only contracts whose sign_state is nonzero; e.g. states [0, 1, 2]
                        // give a two-item list, and all-zero states fall through to noData.
                        if (lists.get(i).getSign_state() != 0) {
                            newList.add(lists.get(i));
                        }
                    }
                    if (newList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        netLin.setVisibility(View.GONE);
                        // A new adapter and layout manager are set on each successful load,
                        // replacing any earlier list.
                        ContractListAdapter adapter = new ContractListAdapter(ContractActivity.this, newList, mParam1);
                        recyclerView.setLayoutManager(new LinearLayoutManager(ContractActivity.this));
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new ContractListAdapter.OnItemClickListener() {
                            @Override
                            public void OnItemClicks(View view, int position) {
                                Map<String, Object> params = new HashMap<>();
                                // position indexes newList, the filtered list the adapter shows,
                                // not the raw server list.
                                String id = newList.get(position).getFlow_id();
                                String fileid = newList.get(position).getFilled_file_id();
                                // Kept in a field because the title is needed only when the
                                // agreementSee reply arrives.
                                fileName = newList.get(position).getClass_name();
                                params.put("sign_flow_id", id);
                                params.put("file_id", fileid);
                                String token = SharedPreferencesUtil.getInstance(ContractActivity.this).getSP("token");
                                Map<String, Object> headers = new HashMap<>();
                                headers.put("Authorization", token);
                                agreementPresenter.agreementSee(headers, params);
                            }
                        });
                    } else {
                        noData();
                    }
                } else {
                    noData();
                }
            } else {
                ToastUtil.showText(ContractActivity.this, listBean.getMsg());
            }
        } else if (o instanceof LookContractBean) {
            LookContractBean lookContractBean = (LookContractBean) o;
            int code = lookContractBean.getErr();
            String msg = lookContractBean.getMsg();
            String downloadUrl = lookContractBean.getData();
            // err 0 with a non-empty URL opens the viewer, err 0 with an empty URL does nothing,
            // and any other err shows a toast with the message.
            if (code == 0) {
                if (downloadUrl != null && downloadUrl.length() > 0) {
                    Intent downloadUrlIntent = new Intent(ContractActivity.this, ShowPdfActivity.class);
                    downloadUrlIntent.putExtra("url", downloadUrl);
                    downloadUrlIntent.putExtra("name", fileName);
                    startActivity(downloadUrlIntent);
                }
            } else {
                Toast.makeText(ContractActivity.this, "获取失败" + msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the panel as an empty state, with its text and icon set and the second line and retry
     * button hidden, so no reload is offered from here.
     */
    public void noData() {
        recyclerView.setVisibility(View.GONE);
        netLin.setVisibility(View.VISIBLE);
        textOne.setText("暂无合同");
        textOne.setTextColor(getResources().getColor(R.color.dataTextHint));
        textTwo.setVisibility(View.GONE);
        imgNet.setBackgroundResource(R.mipmap.elc_tea);
        retry.setVisibility(View.GONE);
    }

    /**
     * 错误数据
     */
    public void errorData() {
        if (null == textOne) {
            return;
        }
        // Chooses the message by current connectivity: offline gets the network text and icon,
        // online gets the load-failed text.
        if (!NetUtil.isNetworkAvailable(this)) {
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            imgNet.setBackground(this.getResources().getDrawable(R.mipmap.net));
        } else {
            imgNet.setBackground(this.getResources().getDrawable(R.mipmap.load_fail));
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        // Unlike noData, the error state shows retry, which reloads through onViewClicked.
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onFaile(String e) {
        dismissLoading();
        errorData();
    }
}
