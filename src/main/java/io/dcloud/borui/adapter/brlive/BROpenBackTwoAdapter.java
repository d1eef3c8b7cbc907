/*
 * Binds public-lesson rows whose look and tap behaviour depend on is_live: 3 marks a playable
 * recording, 2 one whose playback is still being generated. Tapping re_no on a playable row checks
 * storage permissions, saves the course to SharedPreferences, stores the row index in posi and
 * asks BRCourseTabPresenter, with this adapter as its view, for the course's lesson list. The
 * answer arrives in onScuess, which turns qualifying lessons into HuodeVideoInfo entries and opens
 * NewSpeedPlayActivity for the row at posi; failures go through onFaile to netError. Because posi
 * is shared, a response uses whichever row was tapped most recently.
 */
package io.dcloud.borui.adapter.brlive;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.dwlivedemo.DWApplication;
import com.bokecc.vod.data.HuodeVideoInfo;

import io.dcloud.borui.R;
import io.dcloud.borui.activity.video.NewSpeedPlayActivity;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.brcourse.BRCourseTabBean;
import io.dcloud.borui.bean.brlive.LiveOpenBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.course.BRCourseTabPresenter;
import io.dcloud.borui.util.OtherUtils;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.ToastUtil;
import io.dcloud.borui.view.AuthorityDialog;
import io.dcloud.borui.view.RoundedBackgroundSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves both as the list adapter and as the presenter's view, so the same instance receives the
 * lesson data it requested.
 */
public class BROpenBackTwoAdapter extends RecyclerView.Adapter implements Contract.BaseView {

    private OnItemClickListener mListener;
    private List<LiveOpenBean.ListBean> listBean;
    public Activity mContext;
    private Drawable drawable;
    private RoundedBackgroundSpan span;
    /**
     * Position of the parent row, fixed at construction.
     */
    private final int positions;
    /**
     * Rebuilt on each successful response and handed to the player; it holds only lessons that
     * passed the status and platform check.
     */
    private ArrayList<HuodeVideoInfo> videoDatas;
    private int time;
    /**
     * Index of the row last tapped for playback; onScuess reads it later to pick the item to open.
     */
    private int posi;
    private EventT event;
    private String s_name1;
    /**
     * Overwritten for every lesson in a response, so the player receives the value from the last
     * lesson in the list.
     */
    private int years;
    private String live_bao_app_id;
    private String live_bao_app_secret;
    private String live_bao_user_id;

    //定义接口
    public interface EventT{
        void joinClass(List<LiveOpenBean.ListBean>listBean, int position);
    }
    public BROpenBackTwoAdapter setEvent(EventT event){
        this.event = event;
        return this;
    }


    public BROpenBackTwoAdapter(List<LiveOpenBean.ListBean> listBean, Activity mContext,int position){
        this.positions = position;
        this.listBean = listBean;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_open_back_two, parent, false);
        return new HandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final HandViewHolder handViewHolder = (HandViewHolder) holder;

        String course_name = listBean.get(position).getCourse_name();
        String subject_name = listBean.get(position).getSubject_name();
        final int start_at = listBean.get(position).getStart_at();
        final int end_at = listBean.get(position).getEnd_at();
        String video_name = listBean.get(position).getVideo_name();
        final int is_live = listBean.get(position).getIs_live();
        String teacher_name = listBean.get(position).getTeacher_name();
        // Captured per row so that the click listener requests lessons for this row's course.
        final int live_s_id = listBean.get(position).getCourse_id();


        if(is_live == 3){
            if (TextUtils.isEmpty(subject_name)&&TextUtils.isEmpty(course_name)){
                handViewHolder.histoey_course_name.setVisibility(View.GONE);
            }else {
                handViewHolder.histoey_course_name.setVisibility(View.VISIBLE);
                // The label text is subject_name with a play icon added by OtherUtils; course_name
                // only affects whether the view is shown.
                SpannableString spanString = OtherUtils.textSpanner(mContext, subject_name, R.mipmap.collect_course_list_play_img);
                handViewHolder.histoey_course_name.setLineSpacing(12,1);
                handViewHolder.histoey_course_name.setText(spanString);
            }

            int duration = listBean.get(position).getDuration();
            // Integer division drops the remainder, so a duration of 150 is shown as 2 minutes.
            handViewHolder.history_schedule.setText("时长:" + duration / 60 + "分钟");

                handViewHolder.re_back.setBackgroundResource(R.mipmap.livea_img);

            handViewHolder.re_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("tag", "onClick: ");
                    int readPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
                    int writePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // Both storage permissions must be granted before playback data is requested;
                    // otherwise the permission dialog is shown.
                    if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {

                        // Recorded before the request because the response arrives later in
                        // onScuess, which has no other way to know which row was tapped.
                        posi = position;
                        LiveOpenBean.ListBean listBean1 = listBean.get(position);

                        String courseName = listBean1.getCourse_name();
                        int id = listBean1.getId();
                        int course_id = listBean1.getCourse_id();

                        // Course name and ids go to SharedPreferences for the player screens to
                        // read; the item id is also stored under the downloading keys.
                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP("course",courseName);
                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP("courseId", ""+course_id);

                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.downloadingProId, ""+id);
                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.downloadingProName, courseName);


                        // The saved token becomes the Authorization header of the lesson request.
                        String sp = SharedPreferencesUtil.getInstance(mContext).getSP("token");
                        HashMap<String,Object> headers=new HashMap<String,Object>();
                        headers.put("Authorization", sp);

                        HashMap<String, Object> params = new HashMap<>();
                        params.put("course_id", live_s_id);
                        params.put("type","2");
                        params.put("rule","1");
                        params.put("is_public",1);

                        // A new presenter is made per tap; its result comes back to this adapter
                        // through onScuess or onFaile.
                        new BRCourseTabPresenter(BROpenBackTwoAdapter.this).starts(headers,params);

                    } else {

                        // Shown instead of starting a request when either storage permission is
                        // missing.
                        new AuthorityDialog("视频学习",mContext,
                                Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE).show();
                    }
                }
            });

        }else if(is_live == 2){
            if (TextUtils.isEmpty(subject_name)&&TextUtils.isEmpty(course_name)){
                handViewHolder.histoey_course_name.setVisibility(View.GONE);
            }else {

                handViewHolder.histoey_course_name.setVisibility(View.VISIBLE);
                // Same label layout as the playable case, but with a different icon.
                SpannableString spanString = OtherUtils.textSpanner(mContext, subject_name, R.mipmap.qidai_img_theme);
                handViewHolder.histoey_course_name.setLineSpacing(12,1);
                handViewHolder.histoey_course_name.setText(spanString);

            }

            handViewHolder.history_schedule.setVisibility(View.VISIBLE);
            handViewHolder.history_schedule.setText("回放生成中");
            handViewHolder.re_back.setBackgroundResource(R.mipmap.livee_img);

            // Rows whose playback is still being generated only show a toast and never start a
            // request.
            handViewHolder.re_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showText(mContext,"回放生成中，请耐心等待");
                }
            });

        }

        handViewHolder.hand_name.setText(teacher_name);
        // hand_text shows the teacher name's last character, so a name "ABC" gives "C"; it is
        // hidden when the name is null or empty.
        if (TextUtils.isEmpty(teacher_name)){
            handViewHolder.hand_text.setVisibility(View.GONE);
        }else {
            if (teacher_name.length()>0){
                handViewHolder.hand_text.setVisibility(View.VISIBLE);
                String s = teacher_name.substring(teacher_name.length() - 1);
                handViewHolder.hand_text.setText(s);

            }else {
                handViewHolder.hand_text.setVisibility(View.GONE);
            }
        }


        // Hidden for every row, whatever its state.
        handViewHolder.history_time.setVisibility(View.GONE);

        handViewHolder.history_text.setText(video_name);

        handViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    /**
     * The message must not be null. Any message containing Constants.hostError is replaced by a
     * fixed network-unavailable toast; other messages are shown as received.
     */
    public void netError(String string) {
        if (string.contains(Constants.hostError)){
            ToastUtil.showText(mContext,"网络不可用,请检查网络");
        }else {
            ToastUtil.showText(mContext,string);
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
        // listBean must be non-null; an empty list shows no rows.
        return listBean.size();
    }

    @Override
    public void onScuess(Object o) {

                // Nothing happens unless the response is a BRCourseTabBean with code 0 and a
                // non-empty lesson list.
                if(o instanceof BRCourseTabBean) {
                    BRCourseTabBean courseTabBean = (BRCourseTabBean) o;
                    int code = courseTabBean.getCode();
                    if (code == 0) {
                        BRCourseTabBean.DataBean data = courseTabBean.getData();
                        int course_id;
                        if (data!=null ) {
                            List<BRCourseTabBean.DataBean.ListBean> lessons = data.getList();
                            if (lessons != null && lessons.size() > 0) {

                                videoDatas = new ArrayList<>();
                                for (int k = 0; k < lessons.size(); k++) {

                                    BRCourseTabBean.DataBean.ListBean listBean = lessons.get(k);

                                    String title = listBean.getTitle();
                                    int duration = listBean.getDuration();
                                    String video_id = listBean.getVideo_id();
                                    String teacher = listBean.getTeacher();

                                    course_id = listBean.getCourse_id();
                                    int subject_id = listBean.getSubject_id();

                                    String describe_url = listBean.getDescribe_url();
                                    years = listBean.getYears();
                                    // Written once per lesson, so "class_url" ends up holding the
                                    // last lesson's describe_url.
                                    SharedPreferencesUtil.getInstance(mContext).putSP("class_url",describe_url);
                                    int studyStatus = listBean.getStatus();
                                    int platform = listBean.getPlatform();
                                    // Only lessons with status 3 and platform 1 become player
                                    // entries; the others still update years and class_url.
                                    if (studyStatus == 3 && platform == 1) {
                                        HuodeVideoInfo videoInfo = new HuodeVideoInfo(title, video_id, "" + duration, "", "");
                                        videoInfo.setNickname(teacher);
                                        videoInfo.setVideoTitle(title);
                                        videoInfo.setVideoId(video_id);
                                        videoInfo.setColId("" + course_id);
                                        videoInfo.setSid("" + subject_id);
                                        videoInfo.setCid("" + course_id);
                                        videoInfo.setStrTime(listBean.getWatching_at());
                                        // watching_at / duration * 100
                                        String watching_at = listBean.getWatching_at();

                                        // watching_at must be a numeric string, or Double.valueOf
                                        // throws. A result between 0 and 1 is rounded up to 1 so
                                        // barely started lessons still show progress; any other
                                        // result is truncated: watching_at "3" with duration 600
                                        // gives 0.5 and "1", while "30" of 600 gives 5.0 and "5".
                                        // A duration of 0 with watching_at "0" gives NaN, which
                                        // falls to the else branch and yields "0".
                                        Double watched = Double.valueOf(watching_at);
                                        int dur = listBean.getDuration();
                                        Double total = Double.valueOf(dur);
                                        Double percent = watched / total * 100;
                                        if (percent >0 && percent<1){
                                            videoInfo.setStrTimes("1");
                                        }else {
                                            time = duration;
                                            int i = percent.intValue();
                                            videoInfo.setStrTimes(""+i);
                                        }

                                        videoInfo.setVideoTime(""+duration);
                                        videoDatas.add(videoInfo);
                                    }

                                }

                                // Here listBean is the adapter's field again, because the loop's
                                // local has gone out of scope, so posi selects the tapped public
                                // lesson rather than a fetched one.
                                LiveOpenBean.ListBean listBean1 = listBean.get(posi);

                                String video_id = listBean1.getVideo_id();
                                int s_id = listBean1.getSubject_id();
                                String videoName = listBean1.getVideo_name();
                                int id = listBean1.getId();
                                SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.SUBJECT,""+s_id);
                                Intent intent = new Intent(mContext, NewSpeedPlayActivity.class);
                                intent.putExtra("videoId", video_id);
                                intent.putExtra("videoTitle", videoName);
                                intent.putExtra("tag","1");
                                intent.putExtra("title","公开课");
                                // cid carries the tapped item's id, while the HuodeVideoInfo
                                // entries carry course ids.
                                intent.putExtra("cid",""+id);
                                intent.putExtra("sid",""+s_id);
                                intent.putParcelableArrayListExtra("videoDatas",videoDatas);
                                intent.putExtra("type",2);
                                intent.putExtra("years",years);
                                intent.putExtra("playback",1);

                                // The player opens only if at least one lesson passed the status
                                // and platform filter; otherwise the tap ends without any message.
                                if (videoDatas!=null&&videoDatas.size()>0){
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    }
                }
    }

    @Override
    public void onFaile(String s) {
        netError(s);
    }


    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView histoey_course_name;
        TextView history_text;
        TextView history_schedule;
        TextView history_time;
        ImageView hand_img;
        TextView hand_text;
        TextView hand_name;
        RelativeLayout state;
        RelativeLayout re_back;
        RelativeLayout re_no;

        public HandViewHolder(View view) {
            super(view);
            histoey_course_name = view.findViewById(R.id.histoey_course_name);
            history_text = view.findViewById(R.id.history_text);
            history_schedule = view.findViewById(R.id.history_schedule);
            hand_img = view.findViewById(R.id.hand_img);
            hand_text = view.findViewById(R.id.hand_text);
            hand_name = view.findViewById(R.id.hand_name_text);
            state = view.findViewById(R.id.state);
            re_back = view.findViewById(R.id.re_back);
            history_time = view.findViewById(R.id.history_time);
            re_no = view.findViewById(R.id.re_no);

        }
    }



    /**
     * Image span that places its drawable by the vertical centre of the surrounding text.
     */
    public class CenterAlignImageSpan extends ImageSpan {

        public CenterAlignImageSpan(Drawable b) {
            super(b);
        }
        public CenterAlignImageSpan(Bitmap b) {
            super(b);
        }
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {

            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centres the drawable on the midpoint between ascent and descent, then lifts it 3
            // pixels. With y 100, ascent -30, descent 10 and a drawable 20 high, (110 + 70) / 2 -
            // 10 = 80, so it is drawn at 77.
            int transY = ((y + fm.descent+ y + fm.ascent) / 2
                    - b.getBounds().bottom / 2);
            // save and restore keep the translation from affecting anything drawn after the span.
            canvas.save();
            canvas.translate(x, transY-3);
            b.draw(canvas);
            canvas.restore();
        }
    }


}
