/*
 * Shows time-grouped public lessons: each row displays its group's time label and hosts a nested
 * vertical list, driven by a fresh BROpenBackTwoAdapter, of that group's lessons. setData swaps in
 * a new group list and redraws every row. joinClass calls from a nested adapter are passed on to
 * the EventT registered through setEvent, so setEvent must be called before any nested adapter
 * reports one.
 */
package io.dcloud.borui.adapter.brlive;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.borui.R;
import io.dcloud.borui.bean.brlive.LiveOpenBean;
import io.dcloud.borui.bean.brlive.LiveOpenListSortBean;
import io.dcloud.borui.util.DateUtil;
import io.dcloud.borui.view.RoundedBackgroundSpan;

import java.util.List;

/**
 * 公开课适配器
 */
public class BROpenBackAdapter extends RecyclerView.Adapter {

    private OnItemClickListener mListener;
    private List<LiveOpenListSortBean> list;
    public Activity mContext;
    private Drawable drawable;
    private RoundedBackgroundSpan span;
    private String text;
    private EventT event;

    /**
     * Keeps a reference to the given list rather than a copy, so later changes to it show up only
     * after a notify call such as the one in setData.
     */
    public BROpenBackAdapter(List<LiveOpenListSortBean> list, Activity mContext){

        this.list = list;
        this.mContext = mContext;
    }

    public void setData(List<LiveOpenListSortBean> list){
        this.list=list;
        notifyDataSetChanged();
    }
    //定义接口
    public interface EventT{
        void joinClass(List<LiveOpenBean.ListBean> listBean, int position);
    }

    public BROpenBackAdapter setEvent(EventT event){
        this.event = event;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_play_back_time, parent, false);
        return new HandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HandViewHolder handViewHolder = (HandViewHolder) holder;
        String time = list.get(position).getTime();
        final List<LiveOpenBean.ListBean> listBean = list.get(position).getList();

        // time must contain 年 with a numeric year before it and some text after it, or
        // Integer.valueOf or split[1] throws. For a current-year group only the text after 年 is
        // shown, with one leading zero removed, so "05" becomes "5"; any other year shows the
        // whole time string.
        String[] split = time.split("年");
        boolean currentYea = DateUtil.isCurrentYea(Integer.valueOf(split[0]));
        String timeMonth=split[1];
        if(currentYea){
            if (timeMonth.startsWith("0")) {
                String month=timeMonth.substring(1);
                handViewHolder.collect_course_background.setText(month);
            }else {
                handViewHolder.collect_course_background.setText(timeMonth);
            }
        }else{
            handViewHolder.collect_course_background.setText(time);
        }


        if(listBean != null){
            // A new inner adapter is built on every bind and gets this row's position. A null
            // child list empties the nested RecyclerView.
            BROpenBackTwoAdapter openBackTwoAdapter = new BROpenBackTwoAdapter(listBean, mContext,position);
            handViewHolder.collect_course_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            handViewHolder.collect_course_recyclerView.setAdapter(openBackTwoAdapter);
            openBackTwoAdapter.setEvent(new BROpenBackTwoAdapter.EventT() {
                @Override
                public void joinClass(List<LiveOpenBean.ListBean> listBean, int position) {

                   // Forwards the nested adapter's list and position unchanged; event must not be
                   // null by the time this runs.
                   event.joinClass(listBean,position);
                }
            });
        }else{
            handViewHolder.collect_course_recyclerView.setAdapter(null);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // list must be non-null; an empty list shows no rows.
        return list.size();
    }

    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView collect_course_background;
        RecyclerView collect_course_recyclerView;

        public HandViewHolder(View view) {
            super(view);
            collect_course_background = view.findViewById(R.id.collect_course_background);
            collect_course_recyclerView = view.findViewById(R.id.collect_course_recyclerView);

        }
    }

}
