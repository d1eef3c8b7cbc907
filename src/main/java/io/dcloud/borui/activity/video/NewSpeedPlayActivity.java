/*
 * initV reads the extras and finds the current lesson in the playlist, taking its length and
 * collected state from that entry. initD creates the presenter and draws the list, the collect
 * label and the position. A main-thread Runnable, posted in onResume and removed in onPause and
 * onDestroy, advances the shared position. switchTo, collect and report send requests through the
 * presenter, whose answers come back in onScuess and onFaile. The leaving flag, set by Back, turns
 * those answers into the signal to close.
 */
package io.dcloud.borui.activity.video;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.vod.data.HuodeVideoInfo;

import io.dcloud.borui.R;
import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.bean.ContractSignBean;
import io.dcloud.borui.bean.GlobalBean;
import io.dcloud.borui.presenter.Contract;
import io.dcloud.borui.presenter.course.BRAddLiCoursePresenter;
import io.dcloud.borui.util.DateUtil;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 视频播放: the lesson from the extras and its playlist. Video decoding is the vendor's renderer,
 * which is not rebuilt: a stand-in screen shows the title and the position, which moves on once a
 * second while playing. Leaving reports the position (video_add) and closes when it is answered
 * (a second Back closes at once).
 * Trial lessons (type 0) are neither collected nor reported.
 */
public class NewSpeedPlayActivity extends BaseActivity implements Contract.BaseView {
    private TextView screen, play, coll;
    private LinearLayout listLin;
    private ArrayList<HuodeVideoInfo> videoDatas;
    private HuodeVideoInfo current;
    private BRAddLiCoursePresenter presenter;
    private String videoId, videoTitle, cid;
    private int type, position, duration;
    /**
     * playing starts true, so the clock counts from the first tick. leaving becomes true only
     * after Back has sent a report and the screen is waiting for its answer.
     */
    private boolean isColl, playing = true, leaving;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Adds at most one second per run, redraws, and reposts itself. Each onResume posts it again
     * and each onPause removes it, so counting runs only while the screen is in front.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The cap holds position at the end. When duration is 0 because the length could not
            // be parsed, position never moves.
            if (playing && position < duration) {
                position++;
            }
            showPosition();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int getActivityLayout() {
        return R.layout.activity_course_player;
    }

    @Override
    protected void initV() {
        Intent intent = getIntent();
        videoId = intent.getStringExtra("videoId");
        videoTitle = intent.getStringExtra("videoTitle");
        cid = intent.getStringExtra("cid");
        type = intent.getIntExtra("type", 0);
        position = intent.getIntExtra("time", 0);
        isColl = intent.getBooleanExtra("is_coll", false);
        videoDatas = intent.getParcelableArrayListExtra("videoDatas");
        if (videoDatas == null) {
            videoDatas = new ArrayList<>();
        }
        // When more than one entry has the same id, the last match wins. When none matches,
        // current stays null, duration stays 0 and isColl keeps the "is_coll" extra.
        for (HuodeVideoInfo info : videoDatas) {
            if (TextUtils.equals(info.getVideoId(), videoId)) {
                current = info;
                duration = seconds(info.getVideoTime());
                isColl = info.getIs_coll();
            }
        }

        ((TextView) findViewById(R.id.player_title)).setText(intent.getStringExtra("title"));
        screen = findViewById(R.id.player_screen);
        play = findViewById(R.id.player_play);
        coll = findViewById(R.id.player_coll);
        listLin = findViewById(R.id.player_list);
        findViewById(R.id.player_back).setOnClickListener(v -> onBackPressed());
        play.setOnClickListener(v -> {
            playing = !playing;
            play.setText(playing ? "暂停" : "播放");
        });
        // Trial lessons (type 0) hide the collect button, so collect is not reachable for them.
        coll.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        coll.setOnClickListener(v -> collect());
    }

    @Override
    protected void initD() {
        presenter = new BRAddLiCoursePresenter(this);
        showList();
        showColl();
        showPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(tick);
    }

    /**
     * Any parse failure, including a null or non-numeric text, yields 0. For example "abc" gives 0
     * and "360" gives 360.
     */
    private static int seconds(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }

    private void showPosition() {
        screen.setText(videoTitle + "\n" + clock(position) + " / " + clock(duration));
    }

    private static String clock(int s) {
        // Splits seconds into hours, minutes and seconds, for example 3725 gives 01:02:05.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    private void showColl() {
        coll.setText(isColl ? "已收藏" : "收藏");
    }

    /**
     * Rebuilds every row on each call. The selected row is matched by reference to current, so the
     * highlight follows switchTo.
     */
    private void showList() {
        listLin.removeAllViews();
        for (HuodeVideoInfo info : videoDatas) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_course_player_video, listLin, false);
            ((TextView) view.findViewById(R.id.player_video_title)).setText(info.getVideoTitle());
            ((TextView) view.findViewById(R.id.player_video_time)).setText("时长：" + DateUtil.changeMinute(seconds(info.getVideoTime())) + "分钟");
            view.setSelected(info == current);
            view.setOnClickListener(v -> switchTo(info));
            listLin.addView(view);
        }
    }

    /**
     * The lesson playing is reported before the tapped one starts at its watched second, or from the
     * start when it was watched to the end.
     */
    private void switchTo(HuodeVideoInfo info) {
        if (info == current) {
            return;
        }
        // Must run before the fields below are overwritten, so the report carries the old lesson's
        // cid and position.
        report();
        if (current != null) {
            // Stores the reached second on the old entry, so tapping it again resumes there.
            current.setStrTime(position);
        }
        current = info;
        videoId = info.getVideoId();
        videoTitle = info.getVideoTitle();
        cid = info.getCid();
        duration = seconds(info.getVideoTime());
        // For example, with a stored time of "120" and a length of "600" play resumes at 120. A
        // stored "600" reaches the length, so play restarts at 0.
        position = seconds(info.getStrTime());
        if (position >= duration) {
            position = 0;
        }
        isColl = info.getIs_coll();
        showList();
        showColl();
        showPosition();
    }

    private HashMap<String, Object> head() {
        HashMap<String, Object> head = new HashMap<>();
        // The saved login token goes into the Authorization header of every request sent from this
        // screen.
        head.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        return head;
    }

    private void collect() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", cid);
        // Removal updates the label and the entry at once, without waiting for the reply. Adding
        // changes the state only when onScuess receives a GlobalBean with code 0.
        if (isColl) {
            presenter.deleteColl(head(), params);
            isColl = false;
            if (current != null) {
                current.setIs_coll(false);
            }
            showColl();
            ToastUtil.showText(this, "已取消收藏");
        } else {
            presenter.addColl(head(), params);
        }
    }

    /**
     * Returns whether a request was sent. Trial lessons and a missing cid send nothing and return
     * false.
     */
    private boolean report() {
        if (type == 0 || cid == null) {
            return false;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", cid);
        params.put("watching_at", position);
        presenter.addlistenerCourse(head(), params);
        return true;
    }

    @Override
    public void onBackPressed() {
        // A second Back while the report is still pending closes at once.
        if (leaving) {
            finish();
            return;
        }
        // Stops the clock so the reported second stays fixed. When a report was sent, closing
        // waits for onScuess or onFaile; otherwise the normal back handling runs now.
        playing = false;
        leaving = report();
        if (!leaving) {
            super.onBackPressed();
        }
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof GlobalBean) {
            GlobalBean bean = (GlobalBean) o;
            if (bean.getCode() == 0) {
                isColl = true;
                if (current != null) {
                    current.setIs_coll(true);
                }
                showColl();
            }
            ToastUtil.showText(this, bean.getMsg());
        } else if (o instanceof ContractSignBean && leaving) {
            finish();
        }
    }

    @Override
    public void onFaile(String msg) {
        // A failure while leaving still closes the screen, so the user is not kept on it.
        // Otherwise the error goes to netError.
        if (leaving) {
            finish();
        } else {
            netError(msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the tick here stops it from redrawing views of a destroyed screen.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
