/*
 * Binds watch-history rows and turns a tap on a row into a gated video launch. Each row shows a
 * subject and course line, a watched-percent label and the record name, and rows with is_live 2
 * get an icon span before the name. A tap first needs both storage permissions and a network
 * connection. It then saves the row in pos and cord_typ and sends a forbidden check. A
 * ForbiddenBean reply in onScuess may start the lesson-list request with the same header and
 * parameter maps, and its BRCourseTabBean reply fills videoDatas and calls startIntent. These
 * steps must run in that order, because each later step reads fields that an earlier one set.
 */
package io.dcloud.borui.adapter.brcourse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.dwlivedemo.DWApplication;
import com.bokecc.livemodule.live.chat.util.DensityUtil;
import com.bokecc.vod.data.HuodeVideoInfo;

import io.dcloud.borui.R;
import io.dcloud.borui.activity.video.NewSpeedPlayActivity;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.brcourse.BRCourseHistoryBean;
import io.dcloud.borui.bean.brcourse.BRCourseTabBean;
import io.dcloud.borui.bean.brcourse.ForbiddenBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.course.BRCourseHistoryPresenter;
import io.dcloud.borui.presenter.course.BRCourseTabPresenter;
import io.dcloud.borui.util.NetUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.ToastUtil;
import io.dcloud.borui.util.XMathUtil;
import io.dcloud.borui.view.AuthorityDialog;
import io.dcloud.borui.view.RoundedBackgroundSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own presenter view: BRCourseHistoryPresenter and BRCourseTabPresenter both report
 * back through onScuess and onFaile, which tell the replies apart by bean type.
 */
public class BRCourseHistoryTwoAdapter extends RecyclerView.Adapter implements Contract.BaseView {
    public Activity mContext;
    /**
     * The reference is kept as passed, not copied; startIntent reads it again at pos, so the row
     * at that index must still be there when the replies arrive.
     */
    private List<BRCourseHistoryBean.DataBean.ListBean> listBean;
    /**
     * Built on each tap and reused unchanged for the second request in onScuess; a second tap
     * before the replies arrive replaces them, along with pos and cord_typ, so the pending flow
     * continues with the later row.
     */
    private HashMap<String, Object> headmap;
    private HashMap<String, Object> paramap;
    private EventT event;
    private String token;
    private Drawable d;
    private RoundedBackgroundSpan span;
    private String courseName, subjectName;
    /**
     * Playlist handed to the player; null until a lesson-list reply with at least one lesson
     * arrives, and rebuilt from scratch on each such reply.
     */
    private ArrayList<HuodeVideoInfo> videoDatas;
    /**
     * Index and is_live value of the last tapped row, kept for startIntent and for the intent's
     * type extra.
     */
    private int pos, cord_typ;

    public BRCourseHistoryTwoAdapter(List<BRCourseHistoryBean.DataBean.ListBean> listBean, Activity mContext) {
        this.listBean = listBean;
        this.mContext = mContext;
    }

    public BRCourseHistoryTwoAdapter setEvent(EventT event) {
        this.event = event;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_course_history_two, parent, false);
        return new HandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        HandViewHolder handHolder = (HandViewHolder) holder;
        // courseName and subjectName are fields, so once binding ends they hold the values of the
        // most recently bound row.
        courseName = listBean.get(position).getCourse_name();
        subjectName = listBean.get(position).getSubject_name();
        int record_lecture_at = listBean.get(position).getRecord_lecture_at();
        int total_time = listBean.get(position).getTotal_time();
        String record_name = listBean.get(position).getRecord_name();
        int id = listBean.get(position).getId();
        int years = listBean.get(position).getYears();
        String pronum = XMathUtil.pronum(record_lecture_at, total_time);
        // The course line hides only when both names are empty; if only one is empty the other
        // still shows with the separator. A nonzero years is joined straight onto the course name,
        // so subject Math, years 5 and course Basics give "Math |  5Basics".
        if (TextUtils.isEmpty(subjectName) && TextUtils.isEmpty(courseName)) {
            handHolder.histoey_course_name.setVisibility(View.GONE);
        } else {
            handHolder.histoey_course_name.setVisibility(View.VISIBLE);
            if (years != 0) {
                handHolder.histoey_course_name.setText(subjectName + " |  " + years + courseName);
            } else {
                handHolder.histoey_course_name.setText(subjectName + " |  " + courseName);
            }
        }

        // pronum returns a string: "0" is shown as 1 percent, "NaN" hides the label, and any other
        // value is shown as it is, so 37 appears as 已看37%.
        if (!pronum.equals("0")) {
            if (pronum.equals("NaN")) {
                handHolder.history_schedule.setVisibility(View.GONE);
            } else {
                handHolder.history_schedule.setText("已看" + pronum + "%");
                handHolder.history_schedule.setVisibility(View.VISIBLE);
            }
        } else {
            handHolder.history_schedule.setText("已看1%");
            handHolder.history_schedule.setVisibility(View.VISIBLE);
        }
        // Reset on every bind because holders are recycled; a holder last used for an is_live 2
        // row would otherwise keep its 12 px spacing.
        handHolder.history_text.setLineSpacing(0, 1f);
        // is_live 1 and any value other than 2 show the plain name; only 2 gets the icon.
        if (listBean.get(position).getIs_live() == 1) {
            handHolder.history_text.setText(record_name);
        } else if (listBean.get(position).getIs_live() == 2) {
            // The drawable is loaded on each bind into the shared field d and sized 40 by 16 dp,
            // converted to this device's pixels.
            d = mContext.getResources().getDrawable(R.mipmap.live_lesson);
            int dp40 = DensityUtil.dp2px(mContext, 40f);
            int dp16 = DensityUtil.dp2px(mContext, 16f);

            // The name gets two leading spaces: the span replaces the first one with the icon, and
            // the second leaves a gap between the icon and the name.
            String rec = "  " + record_name;
            SpannableString span = new SpannableString(rec); //创建一个SpannableString对象
            d.setBounds(0, 0, dp40, dp16); //前两个参数是距左、距上的距离，后两个是宽、高
            span.setSpan(new CenterAlignImageSpan(d), 0, 1, 1); //用ImageSpan替换首个字符

            // This adds 12 px of extra line spacing; the other types keep the plain spacing set
            // above.
            handHolder.history_text.setLineSpacing(12, 1f);
            handHolder.history_text.setText(span);
        } else {
            handHolder.history_text.setText(record_name);
        }

        handHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both storage permissions are required; if either is missing the dialog is shown
                // and no request is sent.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //如果有一个没通过就提示弹框
                    AuthorityDialog ad = new AuthorityDialog("视频学习", mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    ad.show();
                } else {
                    Log.e("tag", "onClick:ssssssss " + id);
                    // Without a network only a toast is shown, and pos, the maps and the
                    // preferences stay as they were.
                    if (NetUtil.isNetworkAvailable(mContext)) {
                        // position is the index captured when this row was bound, not looked up
                        // again at tap time.
                        pos = position;
                        cord_typ = listBean.get(position).getIs_live();
                        int cid = listBean.get(position).getId();
                        int sid = listBean.get(position).getCourse_id();
                        String ssname = listBean.get(position).getSubject_name();
                        int subjectId = listBean.get(position).getSubject_id();
                        int projectId = listBean.get(position).getProject_id();
                        // Project id and course_id are written to preferences before the request,
                        // under Constants.downloadingProId and Constants.SUBJECT.
                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.downloadingProId, projectId + "");

                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.SUBJECT, sid + "");

                        // The token is read fresh on each tap and sent as the Authorization
                        // header; course_id, the row's is_live value as type and rule "1" are sent
                        // as parameters.
                        token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
                        headmap = new HashMap<>();
                        headmap.put("Authorization", token);
                        paramap = new HashMap<>();
                        paramap.put("course_id", sid);
                        paramap.put("type", cord_typ);
                        paramap.put("rule", "1");
                        // A new presenter is created for each tap with this adapter as its view,
                        // so the reply comes back through onScuess.
                        new BRCourseHistoryPresenter(BRCourseHistoryTwoAdapter.this).forbidden(headmap, paramap);
                    } else {
                        ToastUtil.showText(mContext, "网络不可用，请检查网络");
                    }
                }

            }
        });
    }

    /**
     * Reads the row at pos again and fills the player intent, but starts it only when videoDatas
     * holds at least one entry; otherwise it returns after writing the preferences.
     */
    public void startIntent() {
        String record_url = listBean.get(pos).getRecord_url();
        int course_id = listBean.get(pos).getCourse_id();
        String record_name = listBean.get(pos).getRecord_name();
        int record_lecture_at = listBean.get(pos).getRecord_lecture_at();
        int total_time = listBean.get(pos).getTotal_time();
        int id = listBean.get(pos).getId();
        String course_name = listBean.get(pos).getCourse_name();
        int years = listBean.get(pos).getYears();
        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP("course", listBean.get(pos).getSubject_name());
        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP("courseId", course_id + "");
        Log.e("tag", "onClick: ===" + id + "===" + course_id + "==" + course_name);

        Intent intent = new Intent(mContext, NewSpeedPlayActivity.class);
        intent.putExtra("videoId", record_url);
        intent.putExtra("videoTitle", record_name);
        intent.putExtra("tag", "1");
        intent.putExtra("years", years);
        // The title falls back to record_name only when course_name is null; otherwise years 0
        // gives the bare course name, and years 5 with course Basics gives "5Basics".
        if (course_name != null) {
            if (years == 0) {
                intent.putExtra("title", course_name);
            } else {
                intent.putExtra("title", years + course_name);
            }
        } else {
            intent.putExtra("title", record_name);
        }
        intent.putExtra("cid", id + "");
        intent.putExtra("sid", "" + course_id);
        intent.putParcelableArrayListExtra("videoDatas", videoDatas);
        // A record at "100" percent starts from 0; any other progress resumes at
        // record_lecture_at.
        if ((XMathUtil.pronum(record_lecture_at, total_time)).equals("100")) {
            intent.putExtra("time", 0);
        } else {
            intent.putExtra("time", record_lecture_at);
        }
        intent.putExtra("type", cord_typ);
        if (videoDatas != null && videoDatas.size() > 0) {
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onFaile(String msg) {

    }

    @Override
    public void onScuess(Object obj) {
        // Two reply types arrive here: first ForbiddenBean from the tap's check, then
        // BRCourseTabBean from the lesson-list request it may trigger.
        if (obj instanceof BRCourseTabBean) {
            BRCourseTabBean courseTabBean = (BRCourseTabBean) obj;
            if (courseTabBean.getCode() == 0) {
                BRCourseTabBean.DataBean data = courseTabBean.getData();
                if (data != null) {
                    List<BRCourseTabBean.DataBean.ListBean> lessons = data.getList();
                    // An empty or missing lesson list leaves videoDatas as it was and does not
                    // call startIntent.
                    if (lessons != null && lessons.size() > 0) {
                        videoDatas = new ArrayList<>();
                        for (int i = 0; i < lessons.size(); i++) {
                            BRCourseTabBean.DataBean.ListBean listBean = lessons.get(i);
                            String title = listBean.getTitle();
                            int duration = listBean.getDuration();
                            String video_id = listBean.getVideo_id();
                            String teacher = listBean.getTeacher();
                            boolean is_coll = listBean.getIs_coll();
                            int id = listBean.getId();
                            int subject_id = listBean.getSubject_id();
                            String describe_url = listBean.getDescribe_url();
                            // class_url is overwritten for every lesson, so after the loop it
                            // holds the last lesson's describe_url.
                            SharedPreferencesUtil.getInstance(mContext).putSP("class_url", describe_url);

                            HuodeVideoInfo huodeVideoInfo1 = new HuodeVideoInfo(title, video_id, duration + "", "", "");
                            // Both names refer to the same object, so these setters change the
                            // entry that is added to videoDatas below.
                            HuodeVideoInfo userhuodeVideoInfo = huodeVideoInfo1;
                            userhuodeVideoInfo.setNickname(teacher);
                            userhuodeVideoInfo.setVideoTitle(title);
                            userhuodeVideoInfo.setVideoId(video_id);
                            userhuodeVideoInfo.setIs_coll(is_coll);
                            userhuodeVideoInfo.setColId(id + "");
                            userhuodeVideoInfo.setSid(subject_id + "");
                            userhuodeVideoInfo.setCid(id + "");
                            userhuodeVideoInfo.setStrTime(listBean.getWatching_at());
                            // Watched percent is watching_at over duration: 30 of 6000 gives 0.5,
                            // which is stored as "1", and 3000 of 6000 gives 50. A zero duration
                            // yields NaN or Infinity, whose intValue is 0 or Integer.MAX_VALUE.
                            Double vod = Double.valueOf(listBean.getWatching_at()) / Double.valueOf(listBean.getDuration()) * 100;
                            if (vod > 0 && vod < 1) {
                                userhuodeVideoInfo.setStrTimes("1");
                            } else {
                                userhuodeVideoInfo.setStrTimes(vod.intValue() + "");
                            }

                            userhuodeVideoInfo.setVideoTime(listBean.getDuration() + "");
                            // Lessons with platform 2 are built but left out of the playlist; if
                            // every lesson is platform 2 the list stays empty and startIntent does
                            // not launch.
                            if (listBean.getPlatform() != 2) {
                                videoDatas.add(huodeVideoInfo1);
                            }
                        }
                        // Called only after the loop, so the intent carries the whole playlist.
                        startIntent();
                    }
                }
            }
        } else if (obj instanceof ForbiddenBean) {
            ForbiddenBean forbiddenBean = (ForbiddenBean) obj;
            int code = forbiddenBean.getCode();
            String msg = forbiddenBean.getMsg();
            // Only code 0 with data true goes on, sending the lesson-list request with the same
            // maps. Code 0 with false, 1 and 2 each show the server's msg, and any other code does
            // nothing.
            if (code == 0) {
                Log.e("TAG", "onScuess: 0");
                boolean data = forbiddenBean.isData();
                if (data) {
                    new BRCourseTabPresenter(BRCourseHistoryTwoAdapter.this).starts(headmap, paramap);
                } else {
                    Log.e("TAG", "onScuess: 3");
                    ToastUtil.showText(mContext, msg);
                }
            } else if (code == 1) {
                Log.e("TAG", "onScuess: 1");
                ToastUtil.showText(mContext, msg);
            } else if (code == 2) {
                Log.e("TAG", "onScuess: 2");
                ToastUtil.showText(mContext, msg);
            }
        }
    }

    /**
     * Looks up the row's three TextViews once, so binding can reuse them.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView history_text;
        TextView histoey_course_name;
        TextView history_schedule;

        public HandViewHolder(View view) {
            super(view);
            histoey_course_name = (TextView) view.findViewById(R.id.histoey_course_name);
            history_text = (TextView) view.findViewById(R.id.history_text);
            history_schedule = (TextView) view.findViewById(R.id.history_schedule);
        }
    }

    private OnItemClickListener mListener;

    // 单击事件回调接口
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    /**
     * BRCourseHistroyAdapter and BRCourseTrackAdapter set this callback on each nested adapter to
     * pass joinClass on to their own event.
     */
    public interface EventT {
        void joinClass(List list, int position);
    }

    /**
     * ImageSpan that centers its drawable on the middle of the text rather than on the baseline.
     */
    public class CenterAlignImageSpan extends ImageSpan {

        public CenterAlignImageSpan(Drawable drawable) {
            super(drawable);
        }

        public CenterAlignImageSpan(Bitmap b) {
            super(b);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // ascent is negative, so (y+descent + y+ascent)/2 is the middle of the glyphs. With y
            // 100, ascent -40 and descent 10 that is 85, and a drawable bottom of 48 puts the top
            // at 85 - 24 - 3 = 58.
            int transY = ((y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2) - 3;
            // save and restore limit the translation to this drawable, so later text draws at its
            // own position.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor; no setter exists, so changes to
        // that list need a notify call on this adapter.
        return listBean.size();
    }


}
