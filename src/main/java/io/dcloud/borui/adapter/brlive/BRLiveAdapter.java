/*
 * Each day row splits its date heading and hosts a new BRLiveTwoAdapter for that day's sessions.
 * The nested adapter is created, attached and started on every bind, so scrolling back to a row
 * rebuilds its inner list and reloads its data.
 */
package io.dcloud.borui.adapter.brlive;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.borui.R;
import io.dcloud.borui.bean.brlive.BRLiveListBean;
import io.dcloud.borui.bean.brlive.LiveItemBean;
import io.dcloud.borui.util.DateUtil;

import java.util.List;

/**
 * Outer live list with one row per day. Each row hosts a nested BRLiveTwoAdapter for that day's
 * sessions, which loads the viewer's profile for the live room login.
 */
public class BRLiveAdapter extends RecyclerView.Adapter {

    private List<BRLiveListBean> list;
    public Context mContext;
    private Activity activity;

    public BRLiveAdapter(List<BRLiveListBean> list, Context mContext, Activity activity) {
        this.list = list;
        this.mContext = mContext;
        this.activity = activity;
    }

    /**
     * Returns the backing list itself, so a caller can change it and then notify this adapter.
     */
    public List<BRLiveListBean> getList() {
        return list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_day, parent, false);
        return new HandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        HandViewHolder holder = (HandViewHolder) holder1;
        String time = list.get(position).getTime();
        // Same day heading as the replay list: the current year shows only "M月dd日".
        String[] times = time.split("年");
        if (DateUtil.isCurrentYea(Integer.valueOf(times[0]))) {
            holder.live_day_text.setText(times[1].startsWith("0") ? times[1].substring(1) : times[1]);
        } else {
            holder.live_day_text.setText(time);
        }
        List<LiveItemBean> listBean = list.get(position).getList();
        // A new inner adapter on every bind replaces the one left on the reused RecyclerView.
        BRLiveTwoAdapter liveTwoAdapter = new BRLiveTwoAdapter(listBean, mContext, activity);
        holder.live_day_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        holder.live_day_recyclerView.setAdapter(liveTwoAdapter);
        // Called after setAdapter, so whatever getData loads is shown in the attached list.
        liveTwoAdapter.getData();
    }

    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView live_day_text;
        RecyclerView live_day_recyclerView;

        public HandViewHolder(@NonNull View itemView) {
            super(itemView);
            live_day_text = itemView.findViewById(R.id.live_day_text);
            live_day_recyclerView = itemView.findViewById(R.id.live_day_recyclerView);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
