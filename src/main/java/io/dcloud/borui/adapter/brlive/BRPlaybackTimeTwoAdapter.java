/*
 * Binds the recordings of one date group: a title with a state icon, a duration, the lecturer with
 * a badge, and, for the first three groups, a start-end time. Only items whose is_live is 3 get a
 * tappable "点击观看" label. A tap checks both storage permissions and the network state, saves the
 * position in posi, and asks BRCourseTabPresenter, with this adapter as its view, for the course's
 * videos. onScuess builds a playlist, picks the entry matching the tapped item's live_id, saves
 * subject and course data and starts NewSpeedPlayActivity; onFaile shows a toast.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.dwlivedemo.DWApplication;
import com.bokecc.vod.data.HuodeVideoInfo;

import io.dcloud.borui.R;
import io.dcloud.borui.activity.video.NewSpeedPlayActivity;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.brcourse.BRCourseTabBean;
import io.dcloud.borui.bean.brlive.LiveTimeItemBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.course.BRCourseTabPresenter;
import io.dcloud.borui.util.DateUtil;
import io.dcloud.borui.util.NetTwoUtil;
import io.dcloud.borui.util.OtherUtils;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.ToastUtil;
import io.dcloud.borui.util.XMathUtil;
import io.dcloud.borui.view.AuthorityDialog;
import io.dcloud.borui.view.RoundedBackgroundSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BRPlaybackTimeTwoAdapter extends RecyclerView.Adapter implements Contract.BaseView {

    /**
     * Must not be null; getItemCount reads its size, and each bind reads the item at the bound
     * position.
     */
    private List<LiveTimeItemBean> listBean;
    public Activity mContext;
    private RoundedBackgroundSpan span;
    private Drawable drawable;
    /**
     * Set in the is_live 2 and 3 branches and read later in the same bind to fill the title view.
     */
    private SpannableString spannableString;

    private String s_name;
    /**
     * Index of the enclosing group in the outer list; values below 3 show the time range on each
     * row.
     */
    private final int positions;
    private int years;
    /**
     * Rebuilt on each successful response and sent to the player as a parcelable list.
     */
    private ArrayList<HuodeVideoInfo> videoDatas;
    /**
     * Position of the tapped item, written just before the request and read in onScuess to pick
     * the item the response belongs to.
     */
    private int posi;
    private String s_name1;

    public BRPlaybackTimeTwoAdapter(List<LiveTimeItemBean> listBean, Activity context, int positions) {
        this.listBean = listBean;
        this.mContext = context;
        this.positions = positions;
    }

    private EventT event;

    /**
     * Returns this for chaining; BRPlaybackTimeAdapter sets it right after creating the adapter.
     */
    public BRPlaybackTimeTwoAdapter setEvent(EventT event) {
        this.event = event;
        return this;
    }

    public interface EventT {
        void joinClass(List listBean, int years);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_playback_time_two, parent,
                false);
        return new HandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        HandViewHolder holder = (HandViewHolder) holder1;
        String course_name = listBean.get(position).getCourse_name();
        String subject_name = listBean.get(position).getSubject_name();
        int live_at_start = listBean.get(position).getLive_at_start();
        int live_at_end = listBean.get(position).getLive_at_end();
        int live_s_id = listBean.get(position).getCourse_id();
        String live_name = listBean.get(position).getLive_name();
        int duration = listBean.get(position).getDuration();
        int is_live = listBean.get(position).getIs_live();
        // A years value of 0 means no prefix in the title.
        int years = listBean.get(position).getYears();

        long currentTimestamp = System.currentTimeMillis();
        String startText = DateUtil.getStringEnd(live_at_start);
        String endText = DateUtil.getStringEnd(live_at_end);
        
        // A recycled holder drops the label's tap handler; only state 3 below sets it again.
        holder.state_text.setOnClickListener(null);
        // The title is built only when the subject or course name is present; when both are empty,
        // the title view is hidden further down.
        if ((!TextUtils.isEmpty(subject_name)) || (!TextUtils.isEmpty(course_name))) {


            // State 2 gets the pending icon, the "回放生成中" label and no tap action; subject "Math",
            // years 3 and course "Basics" give "Math | 3Basics", with the icon added by
            // OtherUtils.textSpanner.
            if (is_live == 2) {
                if (years != 0){
                    spannableString = OtherUtils.textSpanner(mContext, subject_name+" | "+years+course_name ,
                            R.mipmap.qidai_img_theme);
                }else {
                    spannableString = OtherUtils.textSpanner(mContext, subject_name+" | "+course_name ,
                            R.mipmap.qidai_img_theme);
                }

                holder.re_back.setBackgroundResource(R.mipmap.livee_img);
                holder.state.setBackgroundResource(R.drawable.loginpopbuttonc);
                holder.state_text.setText("回放生成中");
                holder.state_text.setTextColor(ContextCompat.getColor(mContext, R.color.lan));
            } else if (is_live == 3) {
                if (years != 0){
                    spannableString = OtherUtils.textSpanner(mContext, subject_name+" | "+years+course_name ,
                            R.mipmap.collect_course_list_play_img);
                }else {
                    spannableString = OtherUtils.textSpanner(mContext, subject_name+" | "+course_name ,
                            R.mipmap.collect_course_list_play_img);
                }

                holder.re_back.setBackgroundResource(R.mipmap.livea_img);
                holder.state_text.setText("点击观看");
                holder.state.setBackgroundResource(R.drawable.datacard);
                holder.state_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Read and write external storage must both be granted; otherwise an
                        // AuthorityDialog naming both permissions is shown and no request is sent.
                        if (ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                            // A result of 1 shows the no-network toast, 0 or 2 sends the request,
                            // and any other value does nothing.
                            int netWorkStart = NetTwoUtil.getNetWorkStart(mContext);
                            Log.e("TAG", "onViewClicked: ==-=-="+netWorkStart );
                            if (netWorkStart==1){
                                ToastUtil.showText(mContext,"网络不可用，请检查网络");
                            }else if (netWorkStart==0||netWorkStart==2){
                                LiveTimeItemBean liveTimeItemBean = listBean.get(position);
                                // Saved before the asynchronous request so onScuess can find the
                                // tapped item; the click handler captures position from this bind.
                                posi= position;
                                // The stored token goes in the Authorization header, and the
                                // parameters ask for course live_s_id with type "2" and rule "1".
                                String token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
                                HashMap<String, Object> headers = new HashMap<>();
                                headers.put("Authorization",token);

                                HashMap<String, Object> params = new HashMap<>();
                                params.put("course_id",live_s_id);
                                params.put("type","2");
                                params.put("rule","1");
                                // A new presenter is built for each tap, and its result comes back
                                // through onScuess or onFaile on this adapter.
                                new BRCourseTabPresenter(BRPlaybackTimeTwoAdapter.this).starts(headers,params);
                            }

                        }else {
                            new AuthorityDialog("视频学习",mContext, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE).show();
                        }

                    }
                });
            }
        }

        if (TextUtils.isEmpty(subject_name)&&TextUtils.isEmpty(course_name)){
            holder.histoey_course_name.setVisibility(View.GONE);
        }else {
            holder.histoey_course_name.setVisibility(View.VISIBLE);
            holder.histoey_course_name.setText(spannableString);
        }
        LiveTimeItemBean body = listBean.get(position);
        // history_schedule is hidden on every row.
        holder.history_schedule.setVisibility(View.GONE);
        // Integer division truncates, so 150 gives 2 and "时长2分钟", while 59 gives 0.
        long minute = duration / 60;
        if (minute != 0) {
            holder.total_at.setVisibility(View.VISIBLE);
            holder.total_at.setText("时长" + minute + "分钟");
        } else {
            // A zero minute count still shows "时长0分钟", except in state 2, where the duration is
            // hidden.
            if (is_live !=2){
                holder.total_at.setVisibility(View.VISIBLE);
                holder.total_at.setText("时长" + 0 + "分钟");
            }else {
                holder.total_at.setVisibility(View.GONE);
            }
        }
        holder.history_text.setText(live_name);
        String live_lecturer = body.getLive_lecturer();
        // The full lecturer name is set even when empty; the badge shows only its last character,
        // so "Ann" gives "n".
        holder.hand_name.setText(live_lecturer);

        if (!TextUtils.isEmpty(live_lecturer)) {
            if (live_lecturer.length() > 0) {
                String substring = live_lecturer.substring(live_lecturer.length() - 1);
                holder.hand_text.setVisibility(View.VISIBLE);
                holder.hand_text.setText(substring);
            }
        }else {
            holder.hand_text.setVisibility(View.GONE);
        }
        // Only groups 0, 1 and 2 of the outer list show the "start-end" text built by
        // DateUtil.getStringEnd.
        if (positions<3){
            holder.history_time.setVisibility(View.VISIBLE);
            holder.history_time.setText(startText+"-"+endText);
        }else {
            holder.history_time.setVisibility(View.GONE);
        }

        // The row itself does nothing when tapped; playback starts only from state_text.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * ImageSpan whose draw centres the drawable on the line's text instead of using the default
     * bottom alignment.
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
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // The midpoint of ascent and descent around baseline y, minus half the drawable's
            // bounds bottom, gives its top edge. For example, y 40, ascent -30, descent 8 and
            // bottom 20 give (8+40+40-30)/2 - 10 = 19, and the translate then lifts it 3 more to
            // 16.
            int transY = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
            // Save and restore keep the translation from shifting anything drawn after the span.
            canvas.save();
            canvas.translate(x, transY - 3);
            drawable.draw(canvas);
            canvas.restore();
        }
    }



    /**
     * Caches the row's views once per holder, so binds only set their content.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView histoey_course_name, history_text, history_schedule;
        TextView hand_name;
        TextView hand_text;
        RelativeLayout state, re_back;
        ImageView hand_img;
        TextView state_text;
        TextView history_time, total_at;

        public HandViewHolder(@NonNull View itemView) {
            super(itemView);
            histoey_course_name = itemView.findViewById(R.id.histoey_course_name);
            history_text = itemView.findViewById(R.id.history_text);
            history_schedule = itemView.findViewById(R.id.history_schedule);
            hand_img = itemView.findViewById(R.id.hand_img);
            hand_text = itemView.findViewById(R.id.hand_text);
            hand_name = itemView.findViewById(R.id.hand_name_text);
            state = itemView.findViewById(R.id.state);
            re_back = itemView.findViewById(R.id.re_back);
            state_text = itemView.findViewById(R.id.state_text);
            history_time = itemView.findViewById(R.id.history_time);
            total_at = itemView.findViewById(R.id.total_at);
        }
    }
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    @Override
    public void onScuess(Object obj) {
        // Anything other than a BRCourseTabBean with code 0, non-null data and a non-empty list is
        // dropped without a message.
        if (obj instanceof BRCourseTabBean){
            BRCourseTabBean courseTabBean =(BRCourseTabBean) obj;
            if (courseTabBean.getCode()==0){
                BRCourseTabBean.DataBean data = courseTabBean.getData();
                if (data != null){
                    List<BRCourseTabBean.DataBean.ListBean> list = data.getList();
                    if (list!= null&&list.size()>0){
                        // Replaced on every response, so a new tap never reuses the previous
                        // playlist.
                        videoDatas = new ArrayList<>();

                        // The item tapped last, found through posi; listBean must still hold that
                        // index.
                        LiveTimeItemBean bean = listBean.get(posi);
                        BRCourseTabBean.DataBean.ListBean matched = null;
                        // One pass does two jobs: it keeps the last entry whose id equals the
                        // tapped item's live_id, and it adds to the playlist every entry whose
                        // platform and status are both not 2.
                        for (int i = 0; i < list.size(); i++) {

                            BRCourseTabBean.DataBean.ListBean item = list.get(i);
                            if (bean.getLive_id()==item.getId()){
                                matched = item;
                            }
                            if (!(list.get(i).getPlatform() == 2)) {
                                if (list.get(i).getStatus() == 2) {

                                } else {
                                    // The download year is read from preferences for each entry
                                    // and copied onto its HuodeVideoInfo.
                                    String downYear = SharedPreferencesUtil.getInstance(DWApplication.getContext()).getSP(Constants.DOWNYEAR);
                                    //创建和存储videoInfo对象
                                    HuodeVideoInfo videoDataInfo = null;
                                    String videoTitle = item.getTitle();
                                    long videoTime = item.getDuration();
                                    String nickName = item.getTeacher();
                                    String videoId = item.getVideo_id();
                                    boolean isColl = item.getIs_coll();
                                    int id1 = item.getId();
                                    int subject_id = item.getSubject_id();

                                    videoDataInfo = new HuodeVideoInfo(videoTitle, videoId, "" + videoTime, "", nickName);
                                    videoDataInfo.setNickname(nickName);
                                    videoDataInfo.setVideoTime("" + videoTime);
                                    videoDataInfo.setVideoTitle(videoTitle);
                                    videoDataInfo.setVideoId(videoId);
                                    videoDataInfo.setStrTime(item.getWatching_at());
                                    int takeTime = item.getWatching_at();
                                    // Progress is watching_at divided by duration as a percentage,
                                    // cut to an int; 30 of 600 gives "5", while 3 of 600 gives 0.5
                                    // and is raised to "1", so any started video shows some
                                    // progress.
                                    double percentage = Double.valueOf(takeTime) / Double.valueOf(item.getDuration());
                                    Double aDouble = percentage * 100;
                                    if (aDouble > 0 && aDouble < 1) {
                                        videoDataInfo.setStrTimes("" + 1);
                                    } else {
                                        videoDataInfo.setStrTimes("" + aDouble.intValue());
                                    }
                                    videoDataInfo.setIs_coll(isColl);
                                    // Both colId and cid receive the entry's id, while sid gets
                                    // its subject id.
                                    videoDataInfo.setColId("" + id1);
                                    videoDataInfo.setSid("" + subject_id);
                                    videoDataInfo.setCid("" + id1);
                                    videoDataInfo.setYear(downYear);
                                    videoDatas.add(videoDataInfo);

                                }
                            }
                        }
                        // Without a match, nothing is launched and no message is shown.
                        if (matched == null){
                            return;
                        }

                        String video_id = matched.getVideo_id();
                        int s_id = matched.getSubject_id();
                        String title = matched.getTitle();
                        int watching_at = matched.getWatching_at();
                        int strTime;
                        //百分比进度显示
                        String strTimes;
                        // An unwatched video gets "1" as its progress text and 0 as its start;
                        // otherwise XMathUtil.pronum builds the progress text from watching_at and
                        // duration.
                        if (matched.getWatching_at() != 0) {
                            strTime = matched.getWatching_at();
                             strTimes = XMathUtil.pronum(strTime, matched.getDuration());
                        }else {
                            strTimes = "1";
                            strTime = 0;
                        }
                        int id1 = matched.getId();

                        int years = matched.getYears();
                        long duration = matched.getDuration();
                        // The subject id comes from the matched entry, while the course name and
                        // course id come from the tapped item.
                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.SUBJECT,""+s_id);
                        int course_id = bean.getCourse_id();
                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP("course",bean.getSubject_name());
                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP("courseId",""+course_id);
                        Intent replayIntent = new Intent(mContext, NewSpeedPlayActivity.class);
                        replayIntent.putExtra("videoId", video_id);
                        replayIntent.putExtra("videoTitle", title);
                        replayIntent.putExtra("tag", "1");
                        String course_name = bean.getCourse_name();

                        // With course name "Basics", years 3 gives "3Basics" and years 0 gives
                        // "Basics"; a null name falls back to the video title.
                        if (course_name != null) {
                            if (years != 0) {
                                replayIntent.putExtra("title", years + course_name);
                            } else {
                                replayIntent.putExtra("title", course_name);
                            }
                        } else {
                            replayIntent.putExtra("title", title);
                        }
                        replayIntent.putExtra("cid", ""+id1);
                        replayIntent.putExtra("sid", ""+s_id);
                        replayIntent.putParcelableArrayListExtra("videoDatas", videoDatas);
                        // A progress text of "100" sends 0 as the start time instead of the saved
                        // position.
                        if (strTimes.equals("100")){
                            replayIntent.putExtra("time",0);
                        }else {
                            replayIntent.putExtra("time",watching_at);
                        }
                        replayIntent.putExtra("type",2);
                        replayIntent.putExtra("years",years);
                        // The player opens only when the playlist is non-empty; the matched entry
                        // need not be in the playlist, since entries with platform or status 2 are
                        // left out.
                        if (videoDatas != null &&videoDatas.size()>0){
                            mContext.startActivity(replayIntent);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFaile(String msg) {
        netError(msg);
    }

    /**
     * A message containing Constants.hostError is replaced by a fixed no-network toast; any other
     * message is shown as given.
     */
    public void netError(String msg) {
        if (msg.contains(Constants.hostError)){
            ToastUtil.showText(mContext,"网络不可用,请检查网络");
        }else {
            ToastUtil.showText(mContext,msg);
        }
    }

    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return listBean.size();
    }




}
