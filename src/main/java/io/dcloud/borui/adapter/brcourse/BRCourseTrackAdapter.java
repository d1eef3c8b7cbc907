/*
 * Turns each BRTackBean into a date heading over a nested list of its entries. The heading comes
 * from the bean's time string, which is split on 年, and the year part is checked against the
 * current year. The entries are then copied into a new list for a fresh BRCourseHistoryTwoAdapter,
 * and that adapter's joinClass calls are passed on to this adapter's event.
 */
package io.dcloud.borui.adapter.brcourse;

import android.app.Activity;
import android.content.Context;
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
import io.dcloud.borui.bean.brcourse.BRCourseTrackNewBean;
import io.dcloud.borui.bean.brcourse.BRTackBean;
import io.dcloud.borui.util.DateUtil;
import io.dcloud.borui.view.RoundedBackgroundSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer track list. Each row shows a date heading and hosts its own nested
 * BRCourseHistoryTwoAdapter.
 */
public class BRCourseTrackAdapter extends RecyclerView.Adapter {

    public Context mContext;
    private List<BRTackBean> list;
    private EventT event;
    /**
     * Result of the year check for one row; it is overwritten on every bind, so it only has
     * meaning inside onBindViewHolder.
     */
    private boolean currentYea;
    private Drawable d;
    private RoundedBackgroundSpan span;

    /**
     * mContext must be an Activity, because binding casts it to one for the nested adapter.
     */
    public BRCourseTrackAdapter(List<BRTackBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void setData(List<BRTackBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public BRCourseTrackAdapter setEvent(EventT event) {
        this.event = event;
        return this;
    }

    /**
     * Returns the list this adapter uses, not a copy.
     */
    public List<BRTackBean> getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_course_track, parent, false);
        return new HandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HandViewHolder) {
            HandViewHolder handHolder = (HandViewHolder) holder;
            BRTackBean brTackBean = list.get(position);
            String time = brTackBean.getTime();
            // time must contain 年 with an integer before it; without 年, strings has one element
            // and strings[1] throws, and a year that is not a number throws NumberFormatException.
            String[] strings = time.split("年");
            currentYea = DateUtil.isCurrentYea(Integer.valueOf(strings[0]));
            String monthDay = strings[1];
            // In the current year only the part after 年 is shown, with one leading 0 removed, so a
            // part that begins 05 is shown from the 5 onward; other years show the whole time
            // string.
            if (currentYea) {
                if (monthDay.startsWith("0")) {
                    String substring = monthDay.substring(1);
                    handHolder.collect_course_background.setText(substring);
                } else {
                    handHolder.collect_course_background.setText(monthDay);
                }
            } else {
                handHolder.collect_course_background.setText(time);
            }
            final List<BRCourseTrackNewBean.DataBean.ListBean> lists = brTackBean.getListBeans();

            // Copying into a new ArrayList gives the nested adapter its own list, so later changes
            // to the bean's list do not reach it; a null list throws here.
            BRCourseHistoryTwoAdapter newCourseAdapter = new BRCourseHistoryTwoAdapter(new ArrayList<>(lists), (Activity) mContext);
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            handHolder.collect_course_recyclerView.setLayoutManager(manager);
            handHolder.collect_course_recyclerView.setAdapter(newCourseAdapter);

            newCourseAdapter.setEvent(new BRCourseHistoryTwoAdapter.EventT() {
                @Override
                public void joinClass(List list, int position) {
                    Log.e("tag", "joinClass: " + position);
                    // event is read when joinClass runs; if setEvent was never called, this line
                    // throws a NullPointerException.
                    event.joinClass(list, position);
                }
            });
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
        // One row per BRTackBean; the entries inside each one are counted by its nested adapter.
        return list.size();
    }


}
