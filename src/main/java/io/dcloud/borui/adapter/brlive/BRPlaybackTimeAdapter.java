/*
 * Lists playback recordings in groups, each row showing the group's time text as a heading above a
 * nested vertical list of that group's items, bound by BRPlaybackTimeTwoAdapter. The heading drops
 * the year part when DateUtil.isCurrentYea accepts it. joinClass events from each nested adapter
 * are passed on to this adapter's EventT, so setEvent must be called before any nested row fires.
 */
package io.dcloud.borui.adapter.brlive;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.borui.R;
import io.dcloud.borui.bean.brlive.BRLiveTimeListBean;
import io.dcloud.borui.bean.brlive.LiveTimeItemBean;
import io.dcloud.borui.util.DateUtil;

import java.util.List;

public class BRPlaybackTimeAdapter extends RecyclerView.Adapter  {

    /**
     * Must not be null, because getItemCount reads its size.
     */
    private List<BRLiveTimeListBean> list;
    public Activity mContext;

    public BRPlaybackTimeAdapter(List<BRLiveTimeListBean> list, Activity context) {
        this.list = list;
        this.mContext = context;
    }
    public void setData(List<BRLiveTimeListBean> list) {
        // Replaces the groups and rebinds every row.
        this.list = list;
        notifyDataSetChanged();
    }
    //define interface
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    private BRPlaybackTimeAdapter.EventT event;
    public interface EventT{
        void joinClass(List listBean, int years);
    }

    public BRPlaybackTimeAdapter setEvent(BRPlaybackTimeAdapter.EventT event){
        this.event=event;
        return this;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_play_back_time, parent, false);
        return new HandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int i) {
        HandViewHolder holder = (HandViewHolder) holder1;
        // The time text must have a numeric part before "年" and some text after it; otherwise
        // Integer.valueOf throws NumberFormatException or times[1] throws
        // ArrayIndexOutOfBoundsException.
        String time = list.get(i).getTime();
        List<LiveTimeItemBean> listBean = list.get(i).getList();
        holder.collect_course_background.setText(time);

        String[] times = time.split("年");
        String first = times[0];
        boolean currentYea = DateUtil.isCurrentYea(Integer.valueOf(first));
        String times1 = times[1];
        // For the current year only the part after "年" remains, with one leading zero removed, so
        // "<year>年07月" shows "7月"; other years show the whole text.
        if (currentYea){
            if (times1.startsWith("0")){
                String substring = times1.substring(1);
                holder.collect_course_background.setText(substring);
            }else {
                holder.collect_course_background.setText(times1);
            }
        }else {
            holder.collect_course_background.setText(time);
        }

        // A null item list clears the nested adapter, so a recycled row does not keep another
        // group's items.
        if (listBean != null) {

            // A new nested adapter is made on every bind and gets the group index i, which it uses
            // to show time ranges only for the first three groups.
            BRPlaybackTimeTwoAdapter timeTwoAdapter = new BRPlaybackTimeTwoAdapter(listBean, mContext, i);
            holder.collect_course_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));//创建布局管理
            holder.collect_course_recyclerView.setAdapter(timeTwoAdapter);
            // Forwards child events to event, which must be set before a child fires.
            timeTwoAdapter.setEvent((listBean1, years) ->
            {event.joinClass(listBean1,years);});
        }else {
            holder.collect_course_recyclerView.setAdapter(null);
        }
    }
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView collect_course_background;
        RecyclerView collect_course_recyclerView;

        public HandViewHolder(@NonNull View itemView) {
            super(itemView);
            collect_course_background = itemView.findViewById(R.id.collect_course_background);
            collect_course_recyclerView = itemView.findViewById(R.id.collect_course_recyclerView);
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
