/*
 * Requests the collected-lesson summary with the stored token as the Authorization header. It then
 * shows the list, an empty notice, or a failure panel whose retry button reloads. Results arrive
 * through the Contract.BaseView callbacks onScuess and onFaile. onScuess fills the RecyclerView
 * through the nested adapter, which shows each class's name and collected count.
 */
package io.dcloud.borui.activity.brcourse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.borui.R;
import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.bean.my.BRCollProBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.mine.BRTopicCollPresenter;
import io.dcloud.borui.util.NetUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 收藏课程: the classes holding collected lessons, with the number collected in each.
 */
public class BRCollectCourseActiity extends BaseActivity implements Contract.BaseView {
    private RecyclerView recyclerView;
    private TextView empty, textOne, textTwo;
    private ImageView imgNet;
    private LinearLayout netLin;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_course_collect;
    }

    @Override
    protected void initV() {
        findViewById(R.id.collect_back).setOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.collect_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        empty = findViewById(R.id.collect_empty);
        netLin = findViewById(R.id.net_lin);
        imgNet = findViewById(R.id.img_net);
        textOne = findViewById(R.id.text_one);
        textTwo = findViewById(R.id.text_two);
        // Retry shows the loading indicator before requesting, because both callbacks dismiss it.
        findViewById(R.id.retry).setOnClickListener(v -> {
            showLoading();
            getData();
        });
    }

    @Override
    protected void initD() {
        getData();
    }

    /**
     * A new presenter is built for each request, and the token is read from preferences each time,
     * so a retry uses whatever token is stored now.
     */
    public void getData() {
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        new BRTopicCollPresenter(this).collPro(headers);
    }

    @Override
    public void onScuess(Object o) {
        dismissLoading();
        if (o instanceof BRCollProBean) {
            BRCollProBean bean = (BRCollProBean) o;
            // A non-zero code is treated as an error. Its message is toasted and the screen is
            // left as it was, including any failure panel already showing.
            if (bean.getCode() != 0) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            // A successful response hides the failure panel left by an earlier failed attempt.
            netLin.setVisibility(View.GONE);
            List<BRCollProBean.DataBean> list = bean.getData();
            // A null or empty list counts as none: the empty notice shows, the list hides, and no
            // new adapter is set.
            boolean none = list == null || list.size() == 0;
            empty.setVisibility(none ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(none ? View.GONE : View.VISIBLE);
            if (!none) {
                recyclerView.setAdapter(new CollectAdapter(list));
            }
        }
    }

    @Override
    public void onFaile(String msg) {
        dismissLoading();
        // The panel tells a lost connection apart from a server failure by checking the network at
        // the moment the failure arrives.
        if (!NetUtil.isNetworkAvailable(this)) {
            imgNet.setBackgroundResource(R.mipmap.net);
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
        } else {
            imgNet.setBackgroundResource(R.mipmap.load_fail);
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        netLin.setVisibility(View.VISIBLE);
    }

    private static class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.Holder> {
        /**
         * The adapter is only built for a non-empty list, so list is never null here.
         */
        private List<BRCollProBean.DataBean> list;

        CollectAdapter(List<BRCollProBean.DataBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_collect, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            BRCollProBean.DataBean bean = list.get(position);
            // A years value of 0 shows the course name alone; otherwise years is put in front, so
            // years 3 and name "X" give "3X".
            holder.name.setText(bean.getYears() == 0 ? bean.getCourse_name() : bean.getYears() + bean.getCourse_name());
            // The count reads 收藏N节; for example, num 5 gives 收藏5节.
            holder.num.setText("收藏" + bean.getNum() + "节");
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            TextView name, num;

            Holder(View view) {
                super(view);
                name = view.findViewById(R.id.collect_name);
                num = view.findViewById(R.id.collect_num);
            }
        }
    }
}
