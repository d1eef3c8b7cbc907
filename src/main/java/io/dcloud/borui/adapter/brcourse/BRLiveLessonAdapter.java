/*
 * Shows a list of live lessons in a RecyclerView, followed by one footer row that always reads
 * "没有更多了~". The item count is the list size plus one, getItemViewType marks the last position as
 * the footer, and onCreateViewHolder picks the holder type from that. onBindViewHolder fills only
 * lesson rows: the teacher avatar and name, watch progress, duration and title, with a "回放生成中"
 * badge for lessons of status 2. Clicks are forwarded with the bound position to the listener set
 * through setOnItemClickListener.
 */
package io.dcloud.borui.adapter.brcourse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;


import io.dcloud.borui.R;
import io.dcloud.borui.bean.brcourse.BRCourseTabBean;
import io.dcloud.borui.util.DateUtil;
import io.dcloud.borui.util.XMathUtil;
import io.dcloud.borui.view.RoundedBackgroundSpan;

import java.util.List;

public class BRLiveLessonAdapter extends RecyclerView.Adapter {
    /**
     * 底部加载
     */
    private static final int FOOT_VIEW = 1;
    private OnItemClickListener mListener;
    /**
     * Must be non-null before the RecyclerView asks for the item count, since getItemCount reads
     * its size; an empty list still yields one row, the footer.
     */
    private List<BRCourseTabBean.DataBean.ListBean> list;
    public Context mContext;
    private int integer;
    private String pronum;
    private RoundedBackgroundSpan span;
    private Drawable background;
    public BRLiveLessonAdapter(List<BRCourseTabBean.DataBean.ListBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Swaps in the new list reference and redraws every row, footer included.
     */
    public void setData(List<BRCourseTabBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // FOOT_VIEW is returned only for the last position; every other position gets the default
        // type 0 and a lesson row.
        if (viewType == FOOT_VIEW) {
            View view = View.inflate(mContext, R.layout.foot_item_layout, null);
            return new FootHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_live_lesson_catalogue, parent, false);
            return new HandViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HandViewHolder) {
            final HandViewHolder handHolder = (HandViewHolder) holder;
            // Recycled holders may still show a previous lesson's teacher, so both branches set
            // the visibility of the avatar text and the name explicitly.
            if (TextUtils.isEmpty(list.get(position).getTeacher())){
                handHolder.live_lesson_hand_img_text.setVisibility(View.GONE);
                handHolder.  live_lesson_hand_text.setVisibility(View.GONE);
            }else {
                String teacher = list.get(position).getTeacher();
                if (teacher.length() > 0) {
                    // The avatar circle shows only the teacher's last character; for example, a
                    // three-character name "ABC" gives "C".
                    String substring = teacher.substring(teacher.length() - 1);
                    handHolder.live_lesson_hand_img_text.setVisibility(View.VISIBLE);
                    handHolder.live_lesson_hand_text.setVisibility(View.VISIBLE);
                    handHolder.live_lesson_hand_img_text.setText(substring);
                    handHolder.live_lesson_hand_img_text.setBackgroundResource(R.drawable.yuan_hands_background);
                    handHolder.live_lesson_hand_text.setText(list.get(position).getTeacher());
                }
            }
            // A watch position of zero or less counts as no progress: the percentage label is
            // hidden and the bright icon is used.
            int watching_at = list.get(position).getWatching_at();
            if (watching_at > 0) {
                // The returned string is both displayed and parsed with Integer.valueOf, so it
                // must hold a plain integer.
                String pronum = XMathUtil.pronum(watching_at, list.get(position).getDuration());
                if (!pronum.equals("0")) {
                    handHolder.live_lesson_plan_text.setVisibility(View.VISIBLE);
                    handHolder.live_lesson_plan_text.setText("已看" + pronum + "%");
                } else {
                    handHolder.live_lesson_plan_text.setVisibility(View.GONE);
                }
                // Above 85 percent the lesson gets the grey icon, so 86 switches to grey while 85
                // stays bright.
                if (Integer.valueOf(pronum) > 85) {
                    handHolder.live_lesson_img.setImageResource(R.mipmap.copy_sow_catalogue_ash_img);
                } else {
                    handHolder.live_lesson_img.setImageResource(R.mipmap.copy_sow_catalogue_bright_img);
                }
            } else {
                handHolder.live_lesson_plan_text.setVisibility(View.GONE);
                handHolder.live_lesson_img.setImageResource(R.mipmap.copy_sow_catalogue_bright_img);
            }

            // DateUtil converts the duration to whole minutes, which are shown as "时长：N分钟".
            int minutes = DateUtil.changeMinute(list.get(position).getDuration());
            handHolder.live_lesson_time_text.setText("时长：" + minutes + "分钟");

            String title = list.get(position).getTitle();
            background = mContext.getResources().getDrawable(R.drawable.new_live_lesson_background);
            // This check runs after the progress icon is set, so the replay icon overrides it for
            // status 2. The else branch restores the plain title and the duration line, which a
            // recycled status-2 row would have hidden.
            if (list.get(position).getStatus() == 2) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The appended text is seven characters long: a space, the five-character label
                // and a space.
                builder.append(" "+"回放生成中"+" ");
                // The rounded background covers offsets 0 to 5, the leading space and the label,
                // and leaves the trailing space outside it.
                builder.setSpan(span = new RoundedBackgroundSpan(ContextCompat.getColor(mContext, R.color.view_gray), ContextCompat.getColor(mContext, R.color.huisu)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Separates the badge from the title.
                builder.append(" ");
                builder.append(title);
                handHolder.live_lesson_title.setText(builder);
                handHolder.live_lesson_time_text.setVisibility(View.GONE);
                handHolder.live_lesson_img.setImageResource(R.mipmap.huifang);

            } else {
                handHolder.live_lesson_title.setText(title);
                handHolder.live_lesson_time_text.setVisibility(View.VISIBLE);
            }
            // The listener is read at click time, so a listener set after binding still receives
            // clicks; the position passed is the one captured at this bind.
            handHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnItemClick(v, position);
                    }

                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * item显示类型
     */
    @Override
    public int getItemViewType(int position) {
        // The last position, equal to list.size(), is the footer.
        if (position + 1 == getItemCount()) {
            return FOOT_VIEW;
        }
        return super.getItemViewType(position);
    }

    /**
     * Caches the lesson row's child views so that binding needs no repeated lookups.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        ImageView live_lesson_ash_img;
        ImageView live_lesson_img;
        TextView live_lesson_title;
        TextView live_lesson_time;
        TextView live_lesson_plan_text;
        TextView live_lesson_time_text;
        ImageView live_lesson_hand_img;
        TextView live_lesson_hand_img_text,live_lesson_hand_text;
        public HandViewHolder(View view) {
            super(view);
            live_lesson_ash_img = (ImageView) view.findViewById(R.id.live_lesson_ash_img);
            live_lesson_img = (ImageView) view.findViewById(R.id.live_lesson_img);
            live_lesson_title = (TextView) view.findViewById(R.id.live_lesson_title);
            live_lesson_plan_text = (TextView) view.findViewById(R.id.live_lesson_plan_text);
            live_lesson_time_text = (TextView) view.findViewById(R.id.live_lesson_time_text);
            live_lesson_hand_img = (ImageView)view.findViewById(R.id.live_lesson_hand_img);
            live_lesson_hand_img_text = (TextView) view.findViewById(R.id.live_lesson_hand_img_text);
            live_lesson_hand_text = (TextView) view.findViewById(R.id.live_lesson_hand_text);
        }
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    /**
     * The footer is configured once, when it is created: the progress bar and loading text are
     * hidden and the completion text is shown. onBindViewHolder never changes it.
     */
    static class FootHolder extends RecyclerView.ViewHolder {
        private ProgressBar mTvFoot;
        private TextView load_text, load_complete;
        private RelativeLayout foot_lin;

        public FootHolder(View view) {
            super(view);
            mTvFoot = (ProgressBar) view.findViewById(R.id.mtv_foot);
            load_text = (TextView) view.findViewById(R.id.load_text);
            load_complete = (TextView) view.findViewById(R.id.load_complete);
            mTvFoot.setVisibility(View.GONE);
            load_text.setVisibility(View.GONE);
            foot_lin = (RelativeLayout) view.findViewById(R.id.foot_lin);
            load_complete.setVisibility(View.VISIBLE);
            load_complete.setText("没有更多了~");
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, int position);
    }

    /**
     * Draws its image vertically centred on the text line rather than sitting on the baseline.
     */
    public class CenterAlignImageSpan extends ImageSpan {
        public CenterAlignImageSpan(Drawable b) {
            super(b);
        }

        public CenterAlignImageSpan(Bitmap b) {
            super(b);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // ascent is negative and descent is positive relative to the baseline y, so this
            // averages the line's top and bottom into its midpoint; for y 40, ascent -30 and
            // descent 8 it gives (8+40+40-30)/2 = 29.
            int centerY = (fmPaint.descent + y + y + fmPaint.ascent) / 2;
            // Moves up by half the drawable's bounds bottom so that its middle lands on centerY;
            // with a bounds bottom of 20 this gives 29 - 10 = 19, which becomes 16 after the
            // offset.
            int transY = centerY - (drawable.getBounds().bottom / 2);
            // save and restore keep the translation from affecting later drawing on the same
            // canvas.
            canvas.save();
            //根据实际情况得出的位置
            int offset = 3;
            canvas.translate(x, transY - offset);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
