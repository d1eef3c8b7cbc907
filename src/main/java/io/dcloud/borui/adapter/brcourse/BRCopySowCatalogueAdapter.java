/*
 * Binds each lesson bean to a reused holder and reports taps through an optional listener with the
 * row position.
 */
package io.dcloud.borui.adapter.brcourse;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.borui.R;
import io.dcloud.borui.bean.brcourse.BRCourseTabBean;
import io.dcloud.borui.util.DateUtil;
import io.dcloud.borui.util.XMathUtil;

import java.util.List;

/**
 * 课程目录: one row per lesson with its teacher, length and watched share.
 */
public class BRCopySowCatalogueAdapter extends RecyclerView.Adapter {
    private List<BRCourseTabBean.DataBean.ListBean> list;
    public Context mContext;
    private OnItemClickListener mListener;

    public BRCopySowCatalogueAdapter(List<BRCourseTabBean.DataBean.ListBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_copy_sow_catalogue, parent, false);
        return new HandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        HandViewHolder handHolder = (HandViewHolder) holder;
        BRCourseTabBean.DataBean.ListBean bean = list.get(position);
        handHolder.title.setText(bean.getTitle());
        // Visibility is set in both branches, because a reused holder may still be hidden from an
        // earlier row.
        if (TextUtils.isEmpty(bean.getTeacher())) {
            handHolder.teacher.setVisibility(View.GONE);
        } else {
            handHolder.teacher.setVisibility(View.VISIBLE);
            handHolder.teacher.setText(bean.getTeacher());
        }
        handHolder.time.setText("时长：" + DateUtil.changeMinute(bean.getDuration()) + "分钟");
        // A lesson with no watched seconds hides the percent text. Otherwise the text shows
        // XMathUtil.pronum of the watched seconds and the duration.
        if (bean.getWatching_at() > 0) {
            handHolder.plan.setVisibility(View.VISIBLE);
            handHolder.plan.setText("已看" + XMathUtil.pronum(bean.getWatching_at(), bean.getDuration()) + "%");
        } else {
            handHolder.plan.setVisibility(View.GONE);
        }
        // The listener is read at tap time, so one set after binding still receives taps. The
        // position passed is the one captured when the row was bound.
        handHolder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.OnItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView title, teacher, time, plan;

        public HandViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.catalogue_title);
            teacher = (TextView) view.findViewById(R.id.catalogue_teacher);
            time = (TextView) view.findViewById(R.id.catalogue_time);
            plan = (TextView) view.findViewById(R.id.catalogue_plan);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }
}
