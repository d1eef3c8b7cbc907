/*
 * Binds a list of live-class items into rows showing the lecturer, the schedule, the title and a
 * state button, choosing the button from the item's live flag and its start time relative to now.
 * Tapping a live row's button checks runtime permissions, reads room, user and token values out of
 * the item's client URL, logs into DWLive and opens LivePlayActivity on success. An upcoming row
 * that falls in the booking window offers a tap that sends an order request and switches the row
 * to its booked look. The adapter is also the presenter's view, so onScuess receives both the
 * profile reply that getData asks for and the booking reply. Many fields are scratch state that
 * each bind or click overwrites, so login uses whatever the latest click stored; unless getData's
 * reply has filled stu_phone, login falls back to the saved phone.
 */
package io.dcloud.borui.adapter.brlive;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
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

import com.bokecc.dwlivedemo.activity.LivePlayActivity;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import io.dcloud.borui.R;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.OldGlobalBean;
import io.dcloud.borui.bean.brlive.LiveItemBean;
import io.dcloud.borui.bean.my.MyPersonalBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.live.BRLiveDirePresenter;
import io.dcloud.borui.util.DateUtil;
import io.dcloud.borui.util.LogUtils;
import io.dcloud.borui.util.NetUtil;
import io.dcloud.borui.util.OtherUtils;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.ToastUtil;
import io.dcloud.borui.view.AuthorityDialog;
import io.dcloud.borui.view.RoundedBackgroundSpan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row is a HandViewHolder. As Contract.BaseView, the adapter gets presenter results through
 * onScuess and onFaile, which serve both the profile request and the booking request.
 */
public class BRLiveTwoAdapter extends RecyclerView.Adapter implements Contract.BaseView {

    private int live_states;
    /**
     * Holds the lecturer of the latest bound row. A live-row tap replaces it with that row's
     * lecturer just before login, and onLogin passes it as the "name" extra.
     */
    private String live_instructor;
    public interface OnItemClickListener {
        void OnItemClick(View view, int positions);
    }
    private Activity activity;
    private    View mRoot;

    /**
     * Worked values: 30*60*1000 = 1,800,000 and 3*24*60*60*1000 = 259,200,000. Both fit in an int,
     * so the int multiplication does not overflow before widening to long.
     */
    public static final long THIRTY_MINUTES=30*60*1000;////30分钟的毫秒
    public static final long THREE_DAY=3*24*60*60*1000;////3天的毫秒

    private List<LiveItemBean> listBean;
    private OnItemClickListener mListener;
    public interface EventT {
        void joinClass(List listBean ,int positions);
    }
    private EventT event;
    private int live_start_at;
    private int live_end_at;
    private String live_name;
    /**
     * Course line built by the most recent bind. Because every bind overwrites it, listeners must
     * copy it into a local to keep their own row's text.
     */
    private String names;
    private Drawable d;
    private RoundedBackgroundSpan span;
    /**
     * Course text for the booking branch. Either sub-branch sets it, and it is applied right after
     * the if/else.
     */
    private SpannableString s;
    private String live_bao_app_id;
    private String live_bao_app_secret;
    private String live_bao_user_id;
    private int positions;
    private String s_name1;

    /**
     * The list is kept by reference: item count and binding read it directly, and a booking tap
     * writes is_mark back into its bean.
     */
    public BRLiveTwoAdapter(List<LiveItemBean> listBean, Context mContext,Activity activity) {
        this.listBean = listBean;
        this.mContext = mContext;
        this.activity = activity;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public BRLiveTwoAdapter setEvent(EventT event){
        this.event = event;
        return this;
    }

    /**
     * Used for resources, Glide, toasts, preferences and starting the play screen.
     */
    public Context mContext;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_live_two, parent, false);
        return new HandViewHolder(view);
    }
    /**
     * Client URL of the clicked live row, sent to the play screen as "class_url".
     */
    private String cla_url;
    private String stu_file;
    /**
     * Masked phone used as the viewer name at login. It is only reassigned when the source phone
     * has exactly 11 characters.
     */
    private String stu_phones;
    private String stu_phone;
    private String live_courseware;
    private String viewname;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         HandViewHolder handViewHolder = (HandViewHolder) holder;
        String course_name = listBean.get(position).getCourse_name();
        String subject_name = listBean.get(position).getSubject_name();
         // Shared field, overwritten on every bind.
         live_states = listBean.get(position).getIs_live();
         int years = listBean.get(position).getYears();
          live_instructor = listBean.get(position).getLive_lecturer();
        // Expects a non-null lecturer name. For a name "ABC", the avatar text shows its last
        // character "C"; an empty name hides that view.
        int instructorLength = live_instructor.length();
        if (live_instructor.length()>0){
            String substring = live_instructor.substring(instructorLength - 1);
            handViewHolder.hand_text.setVisibility(View.VISIBLE);
            handViewHolder.hand_text.setText(substring);
        }else  {
            handViewHolder.hand_text.setVisibility(View.GONE);
        }
        handViewHolder.hand_name.setText(live_instructor);

        live_start_at = listBean.get(position).getLive_at_start();
        live_end_at = listBean.get(position).getLive_at_end();
        // Start and end are in the same int time unit as the current time computed below, and are
        // formatted into "start-end".
        String startText = DateUtil.getStringEnd(live_start_at);
        String endText = DateUtil.getStringEnd(live_end_at);
        handViewHolder.history_schedule.setText(startText + "-" + endText );
        live_name = listBean.get(position).getLive_name();
        handViewHolder.history_text.setText(live_name);
        // The current time is converted to seconds and cast to int to match the int live_at
        // fields.
        long t = System.currentTimeMillis() / 1000;
        int l = (int) t;
        int is_mark = listBean.get(position).getIs_mark();
        String new_time = DateUtil.getStringTimes(l);
        String live_time = DateUtil.getStringTimes(live_start_at);
        int is_live = listBean.get(position).getIs_live();
        // A recycled holder drops the tap handlers of the row it showed before; the branches below
        // set the ones this row takes.
        handViewHolder.state.setOnClickListener(null);
        handViewHolder.state_text.setOnClickListener(null);
        // setOnClickListener, even with null, marks a view clickable, so clickability is reset
        // here; the booking branch sets it again when it adds its listener.
        handViewHolder.state_text.setClickable(false);
        // is_live 0 is the live layout and 1 is the scheduled layout. Any other value matches
        // neither branch, so the row keeps the visuals its holder last had.
        if (is_live == 0){
            //在直播
            handViewHolder.live_rl.setBackgroundResource(R.mipmap.livea_img);
            handViewHolder.state.setBackgroundResource(R.drawable.loginpopbuttona);
            handViewHolder.state_img.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Loads the animated live indicator, caching the decoded resource on disk.
            Glide.with(mContext).load(R.drawable.live_dong_img).apply(options).into(handViewHolder.state_img);
            handViewHolder.state_img.setVisibility(View.VISIBLE);
            handViewHolder.state_text.setText("正在直播");
            handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.datanumbe));
            // Only this branch hides the course line when both subject and course are empty.
            if (TextUtils.isEmpty(subject_name) && TextUtils.isEmpty(course_name)){
                handViewHolder.histoey_course_name.setVisibility(View.GONE);
            }else {
                // Example: subject "Math", years 5, course "Exam" gives "Math | 5Exam". With years
                // 0 it gives "Math | Exam".
                if (years != 0){
                    names = subject_name + " | " +years + course_name;
                }else {
                    names = subject_name + " | "  + course_name;
                }
                handViewHolder.histoey_course_name.setVisibility(View.VISIBLE);
                SpannableString spannableString = OtherUtils.textSpanner(mContext,names,R.mipmap.collect_course_list_play_img);
                handViewHolder.histoey_course_name.setLineSpacing(12,1);
                handViewHolder.histoey_course_name.setText(spannableString);
            }
            // Stores the current userId and roomid fields, which hold values from the last click's
            // URL, or null before any click.
            writeSharePreference();
            handViewHolder.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Login goes ahead only when all four permissions are granted. Otherwise the
                   // dialog below asks for the same four.
                   if (ContextCompat.checkSelfPermission(mContext,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                           && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                           && ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                           && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                   ){
                       // position is the one captured at bind time, so the tap reads that row's
                       // bean.
                       LiveItemBean liveItemBean =  listBean.get(position);
                       live_courseware = liveItemBean.getLive_name();
                       live_instructor = liveItemBean.getLive_lecturer();
                       cla_url = liveItemBean.getClient_url();
                       String  url = liveItemBean.getClient_url();
                       // The order matters: map has to be set before initEditTextInfo reads it,
                       // and initEditTextInfo has to fill roomid, userId and passward before
                       // doLiveLogin builds LoginInfo. The client URL must be non-null.
                       map = parseUrl(url);
                       initEditTextInfo();
                       doLiveLogin();
                   }else {
                       AuthorityDialog authorityDialog = new AuthorityDialog("视频直播", activity, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA);
                       authorityDialog.show();
                   }
                }
            });
        }else if (is_live == 1){
            try {
                long timeMillis = DateUtil.getTime(new_time, live_time);
                // min is the day difference from DateUtil.daysBetween between today and the start
                // day, both formatted from second values.
                int min = DateUtil.daysBetween(DateUtil.getStringTimesss(l), DateUtil.getStringTimesss(live_start_at));
                // This branch is taken when timeMillis is 0 through 29: for example, 29 gives 30,
                // which is <= 30 and > 0. It is checked first, so it wins over the day test.
                if (timeMillis+1 <= 30 && timeMillis+1 > 0) {
                    handViewHolder.live_rl.setBackgroundResource(R.mipmap.liveb_img);
                    handViewHolder.state.setBackgroundResource(R.drawable.loginpopbuttona);
                    handViewHolder.state_img.setVisibility(View.GONE);
                    handViewHolder.state_text.setText("即将开播");
                    handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.datanumbe));
                    if (years != 0){
                        names = subject_name + " | " +years + course_name;
                    }else {
                        names = subject_name + " | "  + course_name;
                    }
                    SpannableString spannableString = OtherUtils.textSpanner(mContext,names,R.mipmap.ling_img);
                    handViewHolder.histoey_course_name.setLineSpacing(12,1);
                    handViewHolder.histoey_course_name.setText(spannableString);
                }else if (min >= 3){
                    handViewHolder.live_rl.setBackgroundResource(R.mipmap.livee_img);
                    handViewHolder.state.setBackgroundResource(R.drawable.loginpopbuttonc);
                    handViewHolder.state_img.setVisibility(View.GONE);
                    handViewHolder.state_text.setText("敬请期待");
                    handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.lan));
                    if (years != 0){
                        names = subject_name + " | " +years + course_name;
                    }else {
                        names = subject_name + " | " + course_name;
                    }
                    SpannableString spannableString = OtherUtils.textSpanner(mContext,names,R.mipmap.qidai_img_theme);
                    handViewHolder.histoey_course_name.setLineSpacing(12,1);
                    handViewHolder.histoey_course_name.setText(spannableString);
                }else if (timeMillis+1 > 30 && min < 3 ){
                    handViewHolder.live_rl.setBackgroundResource(R.mipmap.livec_img);
                    handViewHolder.state.setBackgroundResource(R.drawable.datapopfour);
                    handViewHolder.state_img.setVisibility(View.GONE);
                    if (years != 0){
                        names = subject_name + " | " +years + course_name;
                    }else {
                        names = subject_name + " | " + course_name;
                    }
                    // A final local keeps this row's course text for the listener, because the
                    // names field changes on later binds.
                    final String row_names = names;
                    // Rows already booked get only the booked look and no listener, so their label
                    // cannot be tapped.
                    if (is_mark == 1){
                        //已预约
                        handViewHolder.live_rl.setBackgroundResource(R.mipmap.lived_img);
                        handViewHolder.state.setBackgroundResource(R.drawable.loginpopbuttonc);
                        handViewHolder.state_img.setVisibility(View.GONE);
                        handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.colorA));
                       s = OtherUtils.textSpanner(mContext, names, R.mipmap.shizhong_img);
                        handViewHolder.state.setBackgroundResource(R.drawable.loginpopbuttonc);
                        handViewHolder.state_text.setText("已预约");
                    }else {
                        //预约
                         s = OtherUtils.textSpanner(mContext, names, R.mipmap.shizhong_img);
                        handViewHolder.state_text.setText("预约");
                        handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.colorA));
                        // Only unbooked rows get this tap handler, on the label.
                        handViewHolder.state_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The network is checked first; with no network, only a toast
                                // appears and the row stays unbooked.
                                if (NetUtil.isNetworkAvailable(mContext)) {
                                    int live_id = listBean.get(position).getLive_id();
                                    // is_mark is the value captured when the row was bound. The tap
                                    // also sets is_mark to 1 on the bean, so the next bind shows
                                    // the booked layout, and drops this listener, so a second tap
                                    // books nothing.
                                    if (is_mark != 1) {
                                        to_order(live_id);
                                        v.setOnClickListener(null);
                                        // The holder is updated right away, so the booked look
                                        // shows without waiting for a rebind.
                                        handViewHolder.live_rl.setBackgroundResource(R.mipmap.lived_img);
                                        handViewHolder.state.setBackgroundResource(R.drawable.loginpopbuttonc);
                                        handViewHolder.state_img.setVisibility(View.GONE);
                                        handViewHolder.state_text.setText("已预约");
                                        handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.colorA));
                                        // The tap uses a different icon resource from the one bind
                                        // gives a booked row, until the row is bound again.
                                        SpannableString spannableString = OtherUtils.textSpanner(mContext, row_names, R.mipmap.naozhong_img);
                                        listBean.get(position).setIs_mark(1);
                                        handViewHolder.histoey_course_name.setLineSpacing(12,1);
                                        handViewHolder.histoey_course_name.setText(spannableString);
                                    } else {
                                        to_order(live_id);
                                    }
                                }else {
                                    ToastUtil.showText(mContext,"网络不可用，请检查网络");
                                }

                            }
                        });
                    }handViewHolder.histoey_course_name.setLineSpacing(12,1);
                    // Applies whichever s the branch above built.
                    handViewHolder.histoey_course_name.setText(s);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // A no-op handler, so a tap on the row body does nothing; all actions go through state or
        // state_text.
        handViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    /**
     * Reads roomid, userId and passward, which the last initEditTextInfo call filled, so that call
     * must come first.
     */
    private void doLiveLogin() {
        mRoot = activity.getWindow().getDecorView().findViewById(R.id.content);

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(roomid);
        loginInfo.setUserId(userId);
        // The saved phone is used only when the profile reply has not filled stu_phone. It must be
        // non-null for the length check.
        String phone = SharedPreferencesUtil.getInstance(mContext).getSP("phone");
        if (!TextUtils.isEmpty(stu_phone)) {
            if (stu_phone.length() == 11) {
                // Example: "13812345678" becomes "138****5678", keeping characters 0 to 2 and 7 to
                // 10. A phone of any other length leaves stu_phones unchanged.
                stu_phones = stu_phone.substring(0, 3) + "****" + stu_phone.substring(7, 11);
            }
        }else {
            if (phone.length() == 11) {
                stu_phones = phone.substring(0,3) + "****" + phone.substring(7, 11);
            }
        }
        loginInfo.setViewerName(stu_phones);
        loginInfo.setViewerToken(passward);
        // The listener and LoginInfo are registered before startLogin, because login reports
        // through them.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // userId and roomid are set at this point, so their saved values match the room
                // just joined.
                writeSharePreference();
                Intent intent = new Intent(mContext, LivePlayActivity.class);
                intent.putExtra("headurl","http://" + stu_file);
                intent.putExtra("name",live_instructor);
                intent.putExtra("class_type",live_courseware);
                intent.putExtra("class_url",cla_url);
                mContext.startActivity(intent);
            }

            @Override
            public void onException(DWLiveException e) {

                // Login failures that carry this text are shown as a network error; any other
                // message is shown as is. Both go through toastOnUiThread because the callback
                // thread is not fixed.
                if(e.getLocalizedMessage().contains("登录失败")){
                    toastOnUiThread("网络不可用,请检查网络");
                }else{
                    toastOnUiThread(e.getLocalizedMessage());
                }
            }
        },loginInfo);
        // Starts the login asynchronously; the result arrives in onLogin or onException.
        DWLive.getInstance().startLogin();
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getItemCount() {
        return listBean.size();
    }

    /**
     * Caches the row's views once per holder, so binding skips repeated lookups. hand_img is
     * looked up but not set by the binding code.
     */
    final class  HandViewHolder extends RecyclerView.ViewHolder{

        TextView histoey_course_name;
        TextView history_text;
        TextView history_schedule;
        TextView state_text;
        TextView hand_name;
        TextView hand_text;
        RelativeLayout state;
        RelativeLayout live_rl;
        ImageView hand_img;
        ImageView state_img;

        public HandViewHolder(View itemView) {
            super(itemView);
            this.histoey_course_name = (TextView) itemView.findViewById(R.id.histoey_course_name);
            this.history_text = (TextView) itemView.findViewById(R.id.history_text);
            this.history_schedule = (TextView) itemView.findViewById(R.id.history_schedule);
            this.hand_img = (ImageView) itemView.findViewById(R.id.hand_img);
            this.hand_text = (TextView) itemView.findViewById(R.id.hand_text);
            this.hand_name = (TextView) itemView.findViewById(R.id.hand_name_text);
            this.state = (RelativeLayout) itemView.findViewById(R.id.state);
            this.state_img= (ImageView) itemView.findViewById(R.id.state_img);
            this.state_text= (TextView) itemView.findViewById(R.id.state_text);
            this.live_rl = (RelativeLayout) itemView.findViewById(R.id.live_rl);
        }
    }

    /**
     * Draws its drawable centred on the text line instead of on the baseline.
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
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();

            // 计算y方向的位移
            int transY = ((y + fm.descent + y + fm.ascent) / 2) - b.getBounds().bottom / 2;
            canvas.save();
            // The extra -3 raises the image by 3 pixels. Continuing the example, it is drawn at
            // 67.
            canvas.translate(x, transY - 3);
            b.draw(canvas);
            // restore undoes the translate, so later spans on the canvas are not shifted.
            canvas.restore();
        }
    }

    /**
     * Login values parsed from the client URL by initEditTextInfo; they persist until the next
     * live-row tap.
     */
    private String userId;
    private String roomid;
    private String passward;
    /**
     * Keys and markers that initEditTextInfo and parseUrl look for in the URL query.
     */
    String passwardStr = "密码";
    String userIdStr = "userid";
    String roomIdStr = "roomid";
    String viewNameStr = "viewername";
    /**
     * Query parameters of the last clicked row's client URL, set by parseUrl.
     */
    private Map<String, String> map;

    /**
     * The username and password values written here are fixed literals, not the parsed ones.
     */
    private void writeSharePreference(){
        SharedPreferencesUtil.getInstance(mContext).putSP("liveuid",userId);
        SharedPreferencesUtil.getInstance(mContext).putSP("liveroomid",roomid);
        SharedPreferencesUtil.getInstance(mContext).putSP("liveusername","s");
        SharedPreferencesUtil.getInstance(mContext).putSP("livepassword","1");
    }
    /**
     * Loads the profile that fills stu_file and stu_phone. The reply comes back through onScuess.
     */
    public void getData(){
        // A new presenter per call. Its reply comes back to this adapter's onScuess or onFaile.
        BRLiveDirePresenter presenter = new BRLiveDirePresenter(BRLiveTwoAdapter.this);
        String token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
        Map<String, Object> param = new HashMap<>();
        param.put("Authorization", token);
        presenter.postCode(param);
    }
    /**
     * Sends a booking for live_id, with the saved token as the Authorization entry and the id in a
     * separate map. The reply arrives in onScuess as an OldGlobalBean.
     */
    public void to_order(int live_id){
        BRLiveDirePresenter liveOrderPresenter = new BRLiveDirePresenter(BRLiveTwoAdapter.this);
        String token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
        Map<String, Object> param = new HashMap<>();
        param.put("Authorization", token);
        Map<String, Object> key = new HashMap<>();
        key.put("id", live_id);
        liveOrderPresenter.to_Order(param, key);
    }
    @Override
    public void onScuess(Object result) {
         // With several profile entries, the last one's file and phone win. stu_phone holds the
         // phone that doLiveLogin masks.
         if (result instanceof MyPersonalBean){
            MyPersonalBean myPersonalBean = (MyPersonalBean) result;
            List<MyPersonalBean.ListBean> list = myPersonalBean.getList();
            // The fields are updated only when err is 0 and the list is non-empty; otherwise they
            // keep their earlier values.
            if (myPersonalBean.getErr() ==0){
                if (list != null && list.size()>0){
                    for (int  i = 0;i<list.size();i++){
                        MyPersonalBean.ListBean listBean = list.get(i);
                        stu_file = listBean.getStu_file();
                        stu_phone = listBean.getStu_phone();
                    }
                }
            }
        }else if (result instanceof OldGlobalBean){
            OldGlobalBean oldGlobalBean = (OldGlobalBean) result;
            int err = oldGlobalBean.getErr();
            String msg = oldGlobalBean.getMsg();
            if (err == 0){
                ToastUtil.showText(mContext,"预约成功,请注意开播提醒");
            }else {
                ToastUtil.showText(mContext,msg);
            }
        }
    }

    @Override
    public void onFaile(String result) {
          // Failures from both requests end up here.
          netError(result);
    }

    public void netError(String error) {
       // Errors containing the hostError text get a generic network toast; all others show the raw
       // text.
       if (error.contains(Constants.hostError)){
           ToastUtil.showText(mContext,"网络不可用,请检查网络");
       }else {
           ToastUtil.showText(mContext,error);
       }
    }

    protected boolean checkOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
    /**
     * Toasts must be shown on the main thread, so calls from any other thread are posted to the
     * main looper.
     */
    public void    toastOnUiThread(final String msg) {

        if (!checkOnMainThread()) {

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showText(mContext,msg);
                    Log.d("TAG", "onScuess: 2222222"+msg);
                }
            });

        } else {
            ToastUtil.showText(mContext,msg);
            Log.d("TAG", "onScuess: 3333333"+msg);
        }
    }
    /**
     * Example: a userid value "U1 <passwardStr>:P9" gives userId "U1" and passward "P9". With
     * neither marker present, both get the whole value.
     */
    private void initEditTextInfo() {
        if (map.containsKey(roomIdStr)) {
            roomid = map.get(roomIdStr);
        }
        if (map.containsKey(userIdStr)) {
            // Splitting on a space followed by passwardStr leaves the user id in piece 0. Every
            // pass of the loop assigns that same piece.
            String[] useridsArr = map.get(userIdStr).split(" "+passwardStr);
            for (int i = 0; i < useridsArr.length; i++) {
                if (useridsArr.length>0){
                    userId = useridsArr[0];
                }
            }
        }
        if (map.containsKey(viewNameStr)) {
            viewname = map.get(viewNameStr);
        }
        if (map.containsKey(userIdStr)) {
            // The loop leaves passward set to the last piece after the passwardStr+":" marker.
            String[] userPassWardsArr = map.get(userIdStr).split(passwardStr + ":");
            for (int i = 0; i < userPassWardsArr.length; i++) {
                passward = userPassWardsArr[i];
            }
        }
    }

    /**
     * Keeps only the text after the first '?', or the whole string when there is none, then splits
     * it on '&'. A parameter without '=' is stored with an empty value. Example:
     * "x?roomid=R1&userid=U1" gives roomid=R1 and userid=U1.
     */
    private Map<String, String> parseUrl(String urlString) {
        Map<String, String> map = new HashMap<String, String>();
        // When there is no '?', indexOf gives -1, so substring starts at 0 and keeps the whole
        // string.
        String[] urls = urlString.substring(urlString.indexOf("?") + 1, urlString.length()).split("&");
        for (String params : urls) {
            // Only the first two pieces are used: "a=b=c" stores a=b.
            String[] paramsArr = params.split("=");
            if (paramsArr.length < 2) {
                map.put(paramsArr[0], "");
                LogUtils.e(paramsArr[0]);
            }else {
                LogUtils.e(paramsArr[0]+"======="+paramsArr[1]);
                map.put(paramsArr[0], paramsArr[1]);
            }
            // Each piece of the raw parameter split on passwardStr is also stored as a key with an
            // empty value. For a parameter without that text, the extra key is the whole
            // "name=value", so it does not overwrite the parsed name.
            String[] userPassWardsArr = params.split(passwardStr);
            for (int i = 0; i < userPassWardsArr.length; i++) {
                map.put(userPassWardsArr[i], "");
            }
        }
        return map;
    }

}
