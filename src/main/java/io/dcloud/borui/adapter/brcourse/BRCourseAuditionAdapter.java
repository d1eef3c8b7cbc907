/*
 * Each outer row rebuilds a vertical list of play items from its bean. Taps go to the EventT set
 * through setEvent, if any.
 */
package io.dcloud.borui.adapter.brcourse;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.borui.R;
import io.dcloud.borui.bean.brcourse.BRAuditionBean;
import io.dcloud.borui.util.DateUtil;

import java.util.List;

/**
 * 试听课列表: one row per audition entry, listing its play items. A tap hands the item and the
 * row's position to the event.
 */
public class BRCourseAuditionAdapter extends RecyclerView.Adapter {
    private List<BRAuditionBean.DataBean> list;
    public Activity mContext;
    private EventT event;

    public BRCourseAuditionAdapter(List<BRAuditionBean.DataBean> list, Activity mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Returns the adapter so the call can be chained after the constructor.
     */
    public BRCourseAuditionAdapter setEvent(EventT event) {
        this.event = event;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_audition, parent, false);
        return new HandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        HandViewHolder handHolder = (HandViewHolder) holder;
        // A reused holder still holds the play views of its previous row, so they are cleared
        // before adding the new ones.
        handHolder.audition_lin.removeAllViews();
        List<BRAuditionBean.DataBean.PlayClBean> playCl = list.get(position).getPlayCl();
        for (int i = 0; i < playCl.size(); i++) {
            final BRAuditionBean.DataBean.PlayClBean playClBean = playCl.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_audition_play, handHolder.audition_lin, false);
            TextView name = view.findViewById(R.id.audition_play_name);
            TextView teacher = view.findViewById(R.id.audition_play_teacher);
            TextView time = view.findViewById(R.id.audition_play_time);
            name.setText(playClBean.getPlay_name());
            // Each play view is freshly inflated, so hiding the teacher needs no matching reset to
            // visible.
            if (TextUtils.isEmpty(playClBean.getPlay_instructor())) {
                teacher.setVisibility(View.GONE);
            } else {
                teacher.setText(playClBean.getPlay_instructor());
            }
            time.setText("时长：" + DateUtil.changeMinute(playClBean.getPlay_duration()) + "分钟");
            // The event is read at tap time. The position passed is the outer row's index, not the
            // play item's index inside it.
            view.setOnClickListener(v -> {
                if (event != null) {
                    event.play(playClBean, position);
                }
            });
            handHolder.audition_lin.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    final class HandViewHolder extends RecyclerView.ViewHolder {
        LinearLayout audition_lin;

        public HandViewHolder(View view) {
            super(view);
            audition_lin = (LinearLayout) view.findViewById(R.id.audition_lin);
        }
    }

    public interface EventT {
        void play(BRAuditionBean.DataBean.PlayClBean playClBean, int position);
    }
}
