/*
 * Shows watch history grouped into titled sections. Each outer row takes a BRRecodeHistory, prints
 * its title and fills a nested vertical list with a new BRCourseHistoryTwoAdapter over that
 * group's entries. joinClass calls from a nested adapter are passed on to the event set on this
 * adapter.
 */
package io.dcloud.borui.adapter.brcourse;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.borui.R;
import io.dcloud.borui.bean.brcourse.BRCourseHistoryBean;
import io.dcloud.borui.bean.brcourse.BRRecodeHistory;
import io.dcloud.borui.view.RoundedBackgroundSpan;

import java.util.List;

public class BRCourseHistroyAdapter extends RecyclerView.Adapter {

    public Activity mContext;
    private List<BRRecodeHistory> list;
    private EventT event;
    private Drawable d;
    private RoundedBackgroundSpan span;
    private String str;

    public BRCourseHistroyAdapter(List<BRRecodeHistory> list, Activity mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Replaces the reference and redraws every row; the list is not copied, so later changes made
     * elsewhere also need a notify call.
     */
    public void setData(List<BRRecodeHistory> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public BRCourseHistroyAdapter setEvent(EventT event) {
        this.event = event;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_course_history, parent, false);
        return new HandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HandViewHolder) {
            HandViewHolder handHolder = (HandViewHolder) holder;
            String ctitle = list.get(position).getTitle();
            final List<BRCourseHistoryBean.DataBean.ListBean> lists = list.get(position).getNewCourseHistoryBeans();
            handHolder.collect_course_background.setText(ctitle);

            // With a null entry list, the nested RecyclerView is emptied.
            if (lists != null) {
                // A new nested adapter and layout manager are created on every bind, so anything
                // the nested adapter held for a recycled row, such as its tapped position, is
                // dropped.
                BRCourseHistoryTwoAdapter newCourseAdapter = new BRCourseHistoryTwoAdapter(lists, mContext);
                LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                handHolder.collect_course_recyclerView.setLayoutManager(manager);
                handHolder.collect_course_recyclerView.setAdapter(newCourseAdapter);

                newCourseAdapter.setEvent(new BRCourseHistoryTwoAdapter.EventT() {
                    @Override
                    public void joinClass(List list, int position) {
                        Log.e("tag", "joinClass: " + position);
                        // event is read when joinClass runs, not at bind time, so it must be set
                        // by then or this line throws a NullPointerException.
                        event.joinClass(list, position);
                    }
                });
            } else {
                // Clearing the adapter stops a recycled holder from showing the previous group's
                // entries.
                handHolder.collect_course_recyclerView.setAdapter(null);
            }


        }
    }

    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView collect_course_background;
        RecyclerView collect_course_recyclerView;

        public HandViewHolder(View view) {
            super(view);
            collect_course_background = (TextView) view.findViewById(R.id.collect_course_background);
            collect_course_recyclerView = (RecyclerView) view.findViewById(R.id.collect_course_recyclerView);
        }
    }

    private OnItemClickListener mListener;

    // 单击事件回调接口
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    public interface EventT {
        void joinClass(List list, int position);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts groups, not entries; list must be non-null.
        return list.size();
    }


}
