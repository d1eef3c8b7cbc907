/*
 * Lists playback courses grouped by subject: each row shows the subject name and a nested vertical
 * list, built by a fresh BRPlaybackCourseTwoAdapter on every bind, of that subject's items whose
 * course_count is not zero. When a nested item reports joinClass, the row's subject name is saved
 * under "course" and the call is passed on to the EventT from setEvent. setData replaces the
 * groups and redraws all rows.
 */
package io.dcloud.borui.adapter.brlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.borui.R;
import io.dcloud.borui.bean.brlive.BRPlaybackCourseBean;
import io.dcloud.borui.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放课适配器
 */
public class BRPlaybackCourseAdapter extends RecyclerView.Adapter {

    private List<BRPlaybackCourseBean.DataBean> list;
    public Context mContext;
    private EventT event;

    /**
     * Keeps a reference to the given list, so changes show up only after a notify call such as the
     * one in setData.
     */
    public BRPlaybackCourseAdapter(List<BRPlaybackCourseBean.DataBean> list,Context mContext){
        this.list = list;
        this.mContext = mContext;
    }

    public void setData(List<BRPlaybackCourseBean.DataBean> list){
        this.list=list;
        notifyDataSetChanged();
    }
    //定义接口
    public interface EventT{
        void joinClass(BRPlaybackCourseBean.DataBean.CitemsBean citemsBean,int position);
    }

    public BRPlaybackCourseAdapter setEvent(EventT event){
        this.event = event;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_playback_course, parent, false);
        return new HandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HandViewHolder handViewHolder = (HandViewHolder) holder;
        final BRPlaybackCourseBean.DataBean dataBean = list.get(position);
        String subject_name = dataBean.getSubject_name();
        handViewHolder.collect_course_text.setText(subject_name);
        // The item list must be non-null. Items with course_count 0 are dropped, so counts of 3, 0
        // and 2 leave two items, and only those kept items reach the nested adapter.
        final List<BRPlaybackCourseBean.DataBean.CitemsBean> listBean = list.get(position).getList();
        List<BRPlaybackCourseBean.DataBean.CitemsBean> listBeans = new ArrayList<>();
        for (int i=0;i<listBean.size();i++){
            int course_count = listBean.get(i).getCourse_count();
            if (course_count!=0){
                listBeans.add(listBean.get(i));
            }
        }

        // A new nested adapter and layout manager are set on every bind, so a recycled row never
        // keeps another subject's items.
        BRPlaybackCourseTwoAdapter brPlaybackCourseTwoAdapter = new BRPlaybackCourseTwoAdapter(listBeans, mContext);
        handViewHolder.collect_course_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        handViewHolder.collect_course_recyclerView.setAdapter(brPlaybackCourseTwoAdapter);
        brPlaybackCourseTwoAdapter.setEvent(new BRPlaybackCourseTwoAdapter.EventT() {
            @Override
            public void joinClass(BRPlaybackCourseBean.DataBean.CitemsBean citemsBean, int positions) {
                // The subject name of the outer row is stored under "course" before the event is
                // forwarded. event must already be set via setEvent.
                SharedPreferencesUtil.getInstance(mContext).putSP("course",dataBean.getSubject_name());
                event.joinClass(citemsBean,positions);
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {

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
        TextView collect_course_text;
        RecyclerView collect_course_recyclerView;

        public HandViewHolder(View view) {
            super(view);
            collect_course_text = view.findViewById(R.id.collect_course_text);
            collect_course_recyclerView = view.findViewById(R.id.collect_course_recyclerView);

        }
    }

}
