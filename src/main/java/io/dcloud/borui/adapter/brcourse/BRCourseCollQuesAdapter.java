/*
 * Works in two modes chosen by netError. In list mode each class row shows its name and course
 * kind. A tap records the row, checks the network, and asks BRCourseHistoryPresenter whether the
 * class is forbidden, with this adapter as the view that receives the answer. onScuess then either
 * forwards the stored row to the listener or shows the server message. In error mode a single row
 * explains the failure and asks the fragment to reload.
 */
package io.dcloud.borui.adapter.brcourse;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.borui.R;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.brcourse.BRClassBean;
import io.dcloud.borui.bean.brcourse.ForbiddenBean;
import io.dcloud.borui.fragment.brcourse.BRCourseTabFragment;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.course.BRCourseHistoryPresenter;
import io.dcloud.borui.util.NetUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Classes of a subject tab. A tap first asks the server whether the class is disabled; only an
 * allowed class reaches the item listener. Built with netError it shows a single retry row instead.
 */
public class BRCourseCollQuesAdapter extends RecyclerView.Adapter implements Contract.BaseView {
    /**
     * View type of the retry row. Class rows use 0.
     */
    private static final int NET_VIEW = 1;
    private List<BRClassBean.DataBean.ListBean> list;
    public Activity mContext;
    private boolean netError;
    private BRCourseTabFragment fragment;
    private OnItemClickListener mListener;
    /**
     * The row and view of the most recent tap, read when the disabled-check answer arrives.
     */
    private int pos;
    private View clickView;

    /**
     * The list constructor leaves fragment null, so the retry row built by this instance would do
     * nothing.
     */
    public BRCourseCollQuesAdapter(List<BRClassBean.DataBean.ListBean> list, Activity mContext, List<BRClassBean.Data1Bean> now_data) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * The error constructor leaves list null. getItemCount then returns 0 when netError is turned
     * off, until a list is supplied.
     */
    public BRCourseCollQuesAdapter(boolean netError, Activity mContext, BRCourseTabFragment fragment) {
        this.netError = netError;
        this.mContext = mContext;
        this.fragment = fragment;
    }

    /**
     * Redraws all rows. While netError is true the adapter shows exactly one retry row, whatever
     * the list holds.
     */
    public void setNeterror(boolean netError) {
        this.netError = netError;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return netError ? NET_VIEW : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NET_VIEW) {
            return new NetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_coll_net, parent, false));
        }
        return new HandViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_coll_ques, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NetViewHolder) {
            NetViewHolder netHolder = (NetViewHolder) holder;
            // Chosen at bind time: no connection shows the network message, while a working
            // connection means loading failed and shows the failure message.
            if (!NetUtil.isNetworkAvailable(mContext)) {
                netHolder.img.setBackgroundResource(R.mipmap.net);
                netHolder.textOne.setText("您的网络好像出现了点问题");
                netHolder.textTwo.setText("点击按钮再试一下吧!");
            } else {
                netHolder.img.setBackgroundResource(R.mipmap.load_fail);
                netHolder.textOne.setText("数据加载失败");
                netHolder.textTwo.setText("请点击重试");
            }
            netHolder.retry.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.refreshData();
                }
            });
            return;
        }
        HandViewHolder handHolder = (HandViewHolder) holder;
        BRClassBean.DataBean.ListBean bean = list.get(position);
        // A non-zero year is placed directly before the name with no separator. A year of 0 leaves
        // the name alone.
        if (bean.getYear() != 0) {
            handHolder.name.setText(bean.getYear() + bean.getName());
        } else {
            handHolder.name.setText(bean.getName());
        }
        // Type 2 is labelled as a live course, and every other value as a recorded course.
        handHolder.typ.setText(bean.getTyp() == 2 ? "直播课" : "录播课");
        handHolder.itemView.setOnClickListener(v -> {
            // Without a connection the tap ends with a notice and no request is sent.
            if (!NetUtil.isNetworkAvailable(mContext)) {
                ToastUtil.showText(mContext, "网络不可用，请检查网络");
                return;
            }
            // The answer arrives later, so the row and view are saved for onScuess. A second tap
            // before the first answer overwrites them, and both answers then open the last tapped
            // row.
            pos = position;
            clickView = v;
            HashMap<String, Object> headmap = new HashMap<>();
            headmap.put("Authorization", SharedPreferencesUtil.getInstance(mContext).getSP("token"));
            HashMap<String, Object> paramap = new HashMap<>();
            paramap.put("course_id", bean.getId());
            paramap.put("type", bean.getTyp());
            paramap.put("rule", "1");
            // A new presenter is created for each tap, with this adapter as the view that receives
            // its answers.
            new BRCourseHistoryPresenter(BRCourseCollQuesAdapter.this).forbidden(headmap, paramap);
        });
    }

    @Override
    public int getItemCount() {
        if (netError) {
            return 1;
        }
        return list == null ? 0 : list.size();
    }

    /**
     * Code 0 with data true opens the class; data false, code 1 and code 2 show the server message.
     */
    @Override
    public void onScuess(Object obj) {
        if (obj instanceof ForbiddenBean) {
            ForbiddenBean forbiddenBean = (ForbiddenBean) obj;
            int code = forbiddenBean.getCode();
            if (code == 0 && forbiddenBean.isData()) {
                if (mListener != null) {
                    mListener.OnItemClick(clickView, pos);
                }
            } else if (code == 0 || code == 1 || code == 2) {
                ToastUtil.showText(mContext, forbiddenBean.getMsg());
            }
        }
    }

    @Override
    public void onFaile(String msg) {
        // A null message, or one containing Constants.hostError, is replaced by a generic network
        // notice.
        if (msg == null || msg.contains(Constants.hostError)) {
            ToastUtil.showText(mContext, "网络不可用,请检查网络");
        } else {
            ToastUtil.showText(mContext, msg);
        }
    }

    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView typ;

        public HandViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.coll_ques_name);
            typ = (TextView) view.findViewById(R.id.coll_ques_typ);
        }
    }

    final class NetViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView textOne, textTwo, retry;

        public NetViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.coll_net_img);
            textOne = (TextView) view.findViewById(R.id.coll_net_text_one);
            textTwo = (TextView) view.findViewById(R.id.coll_net_text_two);
            retry = (TextView) view.findViewById(R.id.coll_net_retry);
        }
    }

    // 单击事件回调接口
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }
}
