/*
 * Shows course rows with a title that carries the year when it is nonzero, the lesson count, and
 * the first listed teacher, whose last character fills a badge view. Rows come from the list given
 * to the constructor or to setData. A tap stores the course id in shared preferences under
 * Constants.SUBJECT and "courseId", then passes the item and id to the EventT callback. setEvent
 * must run before the first tap, since the tap handler calls event without a null check.
 */
package io.dcloud.borui.adapter.brlive;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.borui.R;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.brlive.BRPlaybackCourseBean;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.view.RoundedBackgroundSpan;

import java.util.ArrayList;
import java.util.List;

public class BRPlaybackCourseTwoAdapter extends RecyclerView.Adapter   {

    /**
     * Read by getItemCount and by every bind, so it must not be null; setData swaps the reference
     * instead of copying the items.
     */
    private List<BRPlaybackCourseBean.DataBean.CitemsBean> list;
    public Context mContext;
    private Drawable drawable;
    private RoundedBackgroundSpan roundedSpan;


    public BRPlaybackCourseTwoAdapter(List<BRPlaybackCourseBean.DataBean.CitemsBean> list, Context context) {
        this.list = list;
        this.mContext = context;
    }
    public void setData(List<BRPlaybackCourseBean.DataBean.CitemsBean> list) {
        this.list = list;
        // Rebinds every visible row, since no range of changed items is given.
        notifyDataSetChanged();
    }
    private OnItemClickListener mListener;
    //define interface
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    private EventT event;

    public interface EventT {
        void joinClass(BRPlaybackCourseBean.DataBean.CitemsBean citemsBean, int course_id);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public BRPlaybackCourseTwoAdapter setEvent(EventT event) {
        this.event = event;
        return this;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_playback_two, parent, false);

        return new HandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder1, int position) {
        HandViewHolder holder = (HandViewHolder) holder1;
        BRPlaybackCourseBean.DataBean.CitemsBean  bean = list.get(position);
        // A year of 0 means none; any other number is joined to the name with no separator, so
        // year 24 and name "Math" show "24Math".
        int year = list.get(position).getYear();
        if (year != 0){
            holder.collect_course_titie.setText(year+ bean.getCourse_name());
        }else {
            holder.collect_course_titie.setText(bean.getCourse_name());
        }
        holder.course_time.setText("共" + bean.getCourse_count() + "课次");
        String teacher = bean.getTeacher();
        // TextUtils.isEmpty is true for both null and "", so the else branch below handles a
        // missing teacher.
        if (!TextUtils.isEmpty(teacher)) {
            if (teacher.length() > 0) {
                // Splitting on commas and dropping empty pieces turns "Ann,,Bob" into [Ann, Bob].
                String[] hands = teacher.split(",");
                List<String> teachers = new ArrayList<>();
                for (int i = 0; i < hands.length; i++) {
                    if (!TextUtils.isEmpty(hands[i])) {
                        teachers.add(hands[i]);
                    }
                }
                // Each pass reads element 0, so the row shows the first teacher however many are
                // listed: for [Ann, Bob] the badge gets "n" and the name view gets "Ann". If the
                // text holds only commas, the list is empty and both views keep their current
                // content.
                for (int i = 0; i < teachers.size(); i++) {
                    String name = teachers.get(0);
                    if (name.length()>0) {
                        String substring = teachers.get(0).substring(teachers.get(0).length() - 1);
                        holder.hand_text.setVisibility(View.VISIBLE);
                        holder.hand_text.setText(substring);
                    }
                    holder.collect_course_number.setText(teachers.get(0));
                }
            }
        }else {
            // Without a teacher the badge is hidden and the name cleared, so a recycled holder
            // shows no earlier teacher.
            holder.hand_text.setVisibility(View.GONE);
            holder.collect_course_number.setText("");
        }

        // The lambda captures position and bean from this bind, and both preference keys get the
        // same id as a string, so id 57 is stored as "57".
        holder.itemView.setOnClickListener(view -> {
            // The id is read from the item at this position when the row is tapped.
            int course_id = list.get(position).getCourse_id();
            SharedPreferencesUtil.getInstance(mContext).putSP(Constants.SUBJECT,""+course_id);
            SharedPreferencesUtil.getInstance(mContext).putSP("courseId",""+course_id);
            event.joinClass(bean, course_id);
        });
    }
    /**
     * Looks up the row's views once per holder, so binds only set their content.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView collect_course_titie,course_time, collect_course_number;
        TextView hand_text;
        ImageView hand_img;

        public HandViewHolder(@NonNull View itemView) {
            super(itemView);
            collect_course_titie = itemView.findViewById(R.id.collect_course_titie);
            course_time = itemView.findViewById(R.id.course_time);
            collect_course_number = itemView.findViewById(R.id.collect_course_number);
            hand_img = itemView.findViewById(R.id.hand_img);
            hand_text = itemView.findViewById(R.id.hand_text);
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
