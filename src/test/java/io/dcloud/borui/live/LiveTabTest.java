/*
 * Drives the live tab of HomeActivity, BRPlaybackTimeFragment and the two session adapters. The
 * tests change `store` (sessions, bookings, watch progress, accounts), then check what the screens
 * show and which activity they start. Tests on the home screen reach the live tab only after the
 * course tab has saved the chosen project, and they wait for server answers with waitFor. Changes
 * made to `store` mid-test, such as a new booking, are expected to show only after a reload by
 * load-more or by switching tabs. The adapter tests bind one view holder to several rows in turn,
 * to check that a recycled row acts for the last row it shows.
 */
package io.dcloud.borui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.dwlivedemo.activity.LivePlayActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.dcloud.borui.R;
import io.dcloud.borui.activity.home.HomeActivity;
import io.dcloud.borui.activity.video.NewSpeedPlayActivity;
import io.dcloud.borui.adapter.brlive.BRLiveTwoAdapter;
import io.dcloud.borui.adapter.brlive.BRPlaybackTimeTwoAdapter;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.brlive.LiveItemBean;
import io.dcloud.borui.bean.brlive.LiveTimeItemBean;
import io.dcloud.borui.fragment.brlivestreaming.BRLiveFragment;
import io.dcloud.borui.fragment.brlivestreaming.BRPlaybackTimeFragment;
import io.dcloud.borui.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The live tab, reminders, the live room and replays by time. */
public class LiveTabTest extends LiveTestBase {

    /**
     * Kept so tests can switch tabs on the same home screen after liveTab returns.
     */
    private HomeActivity home;

    /** Home after the course tab has picked the project, then the live tab. */
    private View liveTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The live tab is opened only once the chosen-project preference is non-empty, so it
        // starts with a project in place.
        waitFor("the course tab's project", () -> !sp(Constants.STUSELECTPRO).isEmpty());
        home.findViewById(R.id.home_tab_live).performClick();
        return fragment(home, BRLiveFragment.class).getView();
    }

    /**
     * The live tab and the replay fragment both use this recycler id, so one helper serves them.
     */
    private RecyclerView.Adapter list(View tab) {
        return ((RecyclerView) tab.findViewById(R.id.course_record_recycler_view)).getAdapter();
    }

    @Test
    public void liveTabGroupsSessionsByDayAndRetriesAfterFailure() throws Exception {
        signIn(FORMAL);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the course tab's project", () -> !sp(Constants.STUSELECTPRO).isEmpty());
        // The server goes down after the course tab has loaded but before the live tab asks, so
        // only the live tab's first load fails.
        serverDown();
        home.findViewById(R.id.home_tab_live).performClick();
        View tab = fragment(home, BRLiveFragment.class).getView();
        waitFor("the failure panel", () -> shows(tab, "数据加载失败"));

        serverUp();
        tab.findViewById(R.id.retry).performClick();
        waitFor("the sessions", () -> shows(tab, "第四讲 资产负债表"));
        // Expected row count is one item per distinct local day among sessions whose end, in epoch
        // seconds, is still ahead. Two unfinished sessions on the same day make one row, and ended
        // ones add nothing. Days are taken in the system default zone.
        Set<LocalDate> days = new HashSet<>();
        for (Store.Live l : store.lives) {
            if (l.end > System.currentTimeMillis() / 1000) {
                days.add(Instant.ofEpochSecond(l.start).atZone(ZoneId.systemDefault()).toLocalDate());
            }
        }
        assertEquals(days.size(), list(tab).getItemCount());
        // Each of the four session states must appear somewhere in the list.
        for (String state : new String[]{"正在直播", "即将开播", "预约", "敬请期待"}) {
            assertTrue(state, shows(tab, state));
        }
        // An already-ended session is left out of the live list.
        assertFalse(shows(tab, "第三讲 借贷记账"));

        // load-more asks again and shows what changed meanwhile
        store.bookings.add("1:1006");
        ((SmartRefreshLayout) tab.findViewById(R.id.course_record_refreshLayout)).autoLoadMore();
        // Advances the paused main looper three seconds, so work posted with a delay runs before
        // the wait on the reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The booking was added directly to the store, so the row can show it only if load-more
        // fetched the list again.
        waitFor("the reloaded list", () -> shows(row(tab, "第六讲 现金流量表"), "已预约"));
    }

    @Test
    public void projectWithoutLiveLessonsShowsTheClassTypeText() {
        // Setting fagliv to 1 on the account, then choosing project 2 over the course tab's pick,
        // gives the text instead of sessions.
        store.accounts.get(FORMAL).fagliv = 1;
        signIn(FORMAL);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the course tab's project", () -> !sp(Constants.STUSELECTPRO).isEmpty());
        sp().putSP(Constants.STUSELECTPRO, "2");
        home.findViewById(R.id.home_tab_live).performClick();
        View tab = fragment(home, BRLiveFragment.class).getView();
        waitFor("the empty text", () -> shows(tab, "您报的班型不包含直播课哦"));
    }

    @Test
    public void bookingAReminderShowsAsBookedOnReload() {
        // a session of another course at the same time, listed after it
        Store.Live other = new Store.Live();
        // It has the same start and end as 1006 but course 103, so it shares 1006's day group and
        // is bound after it.
        other.live_id = 1008;
        other.course_id = 103;
        other.live_name = "经济法 第一讲";
        other.live_lecturer = "赵老师";
        other.start = store.live(1006).start;
        other.end = store.live(1006).end;
        store.lives.add(other);
        signIn(FORMAL);
        View tab = liveTab();
        waitFor("the sessions", () -> shows(tab, "经济法 第一讲"));
        RecyclerView.Adapter before = list(tab);

        View booked = row(tab, "第六讲 现金流量表");
        click(booked, "预约");
        // The booked row's course line is checked right after the tap, including its two leading
        // spaces.
        assertEquals("  初级会计实务 | 2025实务直播班", text(booked, R.id.histoey_course_name));
        // The toast confirms the answer arrived; the next line checks the store recorded the
        // booking under "1:1006".
        waitFor("the booking answer", () -> "预约成功,请注意开播提醒".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store.bookings.contains("1:1006"));

        // Leaving the tab and coming back must reload. The adapter has to be a new instance rather
        // than the one captured before, and the row then shows as booked.
        home.findViewById(R.id.home_tab_course).performClick();
        home.findViewById(R.id.home_tab_live).performClick();
        waitFor("the reloaded list", () -> list(tab) != before && shows(tab, "第六讲 现金流量表"));
        assertTrue(shows(row(tab, "第六讲 现金流量表"), "已预约"));
    }

    @Test
    public void enteringASessionThatIsOnOpensTheLiveRoomWithTheProfile() {
        // a second session on air, listed after the tapped one
        store.live(1005).start = store.live(1004).start + 600;
        store.live(1005).live_lecturer = "孙老师";
        signIn(FORMAL);
        // no stored phone to fall back on: the viewer name must come from the profile
        sp().putSP("phone", "");
        View tab = liveTab();
        waitFor("the sessions", () -> shows(tab, "第四讲 资产负债表"));

        // the profile is asked for when the day's row shows; a tap before its answer has no
        // viewer name and is refused, so tap until the room opens
        waitFor("the live room", () -> {
            // peek does not consume the start, so started() below still finds it. The loop taps
            // only while nothing has started.
            if (shadowOf(app).peekNextStartedActivity() == null) {
                click(row(tab, "第四讲 资产负债表"), "正在直播");
            }
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        Intent room = started(LivePlayActivity.class);
        assertEquals("李老师", room.getStringExtra("name"));  // the tapped session's, not the last bound
        assertEquals("第四讲 资产负债表", room.getStringExtra("class_type"));
        // The room id comes from the session's client URL.
        assertTrue(room.getStringExtra("class_url").contains("roomid=R102"));
        assertEquals("http://" + store.accounts.get(FORMAL).stu_file, room.getStringExtra("headurl"));
    }

    @Test
    public void roomLoginFailsWithoutAViewerNameFromTheProfile() {
        // the profile (and the stored phone) then hold no 11-digit phone to mask as the viewer name
        store.accounts.get(FORMAL).phone = "80001";
        signIn(FORMAL);
        View tab = liveTab();
        waitFor("the sessions", () -> shows(tab, "第四讲 资产负债表"));

        // One tap is enough here; the refusal shows as a toast.
        click(row(tab, "第四讲 资产负债表"), "正在直播");
        waitFor("the login failure", () -> "网络不可用,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        Intent next;
        // Drains every recorded start and checks that none of them is the live room.
        // getNextStartedActivity returns null once the queue is empty.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent().getClassName().equals(LivePlayActivity.class.getName()));
        }
    }

    @Test
    public void replaysByTimeOpenThePlayerAtTheWatchedSecond() {
        signIn(FORMAL);
        sp().putSP(Constants.STUSELECTPRO, "1");
        // Watch progress for session 1003 is 600 seconds, with the current epoch second as the
        // second value.
        store.progress.put("1:1003", new long[]{600, System.currentTimeMillis() / 1000});
        View v = host(new BRPlaybackTimeFragment()).getView();
        waitFor("the replays", () -> shows(v, "第三讲 借贷记账"));
        // The list holds three replays for project 1, and session 1002's replay is still being
        // generated.
        assertEquals(3, list(v).getItemCount());
        assertTrue(shows(row(v, "第二讲 会计科目"), "回放生成中"));

        click(row(v, "第三讲 借贷记账"), "点击观看");
        Intent player = started(NewSpeedPlayActivity.class);
        assertEquals("R1003", player.getStringExtra("videoId"));
        // The player opens at the stored 600 seconds; the default of -1 would show the extra was
        // missing.
        assertEquals(600, player.getIntExtra("time", -1));
        // Two playlist entries are handed to the player.
        assertEquals(2, player.getParcelableArrayListExtra("videoDatas").size());
    }

    @Test
    public void aRecycledSessionRowActsForItsOwnSession() {
        signIn(FORMAL);
        long now = System.currentTimeMillis() / 1000;
        // Gson reads this lenient JSON, with its single quotes and unquoted keys. Row 0's client
        // URL has only roomid, and row 1 is bookable and starts a day from now. Row 2 has roomid
        // and userid plus more text after a space.
        List<LiveItemBean> rows = new Gson().fromJson("[{live_name:'第五讲 利润表', live_lecturer:'李老师', is_live:0,"
                + " client_url:'https://live.school.example/room?roomid=R105'},"
                + "{live_id:1006, live_name:'第六讲 现金流量表', live_lecturer:'李老师', is_live:1, live_at_start:" + (now + 86400) + "},"
                + "{live_name:'第四讲 资产负债表', live_lecturer:'李老师', is_live:0,"
                + " client_url:'https://live.school.example/room?roomid=R102&userid=U102 密码:P102'}]", new TypeToken<List<LiveItemBean>>() {}.getType());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The plain activity is passed both as the context and as the second constructor argument.
        BRLiveTwoAdapter adapter = new BRLiveTwoAdapter(rows, activity, activity);
        // One holder is reused for every bind below, as a recycled row would be.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);

        // a client URL with a single parameter: the room login is refused, the app goes on
        adapter.onBindViewHolder(row, 0);
        click(row.itemView, "正在直播");
        waitFor("the login failure", () -> "网络不可用,请检查网络".equals(ShadowToast.getTextOfLatestToast()));

        // the row showed a bookable session before: its tap enters this session's room, books nothing
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(row, 2);
        click(row.itemView, "正在直播");
        assertEquals("第四讲 资产负债表", started(LivePlayActivity.class).getStringExtra("class_type"));
        assertFalse(store.bookings.contains("1:1006"));
    }

    @Test
    public void aReplayRowTakenOverFromAReadyReplayDoesNotPlayIt() {
        List<LiveTimeItemBean> rows = new Gson().fromJson("[{live_id:1003, course_id:102, live_name:'第三讲 借贷记账', subject_name:'初级会计实务', is_live:3},"
                + "{live_id:1002, course_id:102, live_name:'第二讲 会计科目', subject_name:'初级会计实务', is_live:2}]",
                new TypeToken<List<LiveTimeItemBean>>() {}.getType());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BRPlaybackTimeTwoAdapter adapter = new BRPlaybackTimeTwoAdapter(rows, activity, 0);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // The holder shows the ready replay (is_live 3) first, then the one still generating
        // (is_live 2). The generating label must carry no click listener left over from the ready
        // row.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertFalse(find(row.itemView, "回放生成中").hasOnClickListeners());
    }

    @Test
    public void anEmptyPageAfterAFullOneKeepsTheReplaysShown() {
        // Each added replay starts i days before session 1001 and lasts 5400 s, so all of them
        // come earlier than it.
        for (int i = 1; i <= 17; i++) {  // 20 replays: one full page
            Store.Live l = new Store.Live();
            l.live_id = 1100 + i;
            l.course_id = 102;
            l.live_name = "复习课 " + i;
            l.live_lecturer = "李老师";
            l.start = store.live(1001).start - i * 86400L;
            l.end = l.start + 5400;
            store.lives.add(l);
        }
        signIn(FORMAL);
        sp().putSP(Constants.STUSELECTPRO, "1");
        View v = host(new BRPlaybackTimeFragment()).getView();
        waitFor("the replays", () -> shows(v, "第三讲 借贷记账"));
        ((SmartRefreshLayout) v.findViewById(R.id.course_record_refreshLayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The next page is empty: the footer says so while the first page's replays stay shown.
        waitFor("the empty next page", () -> shows(v, "没有更多了～"));
        assertTrue(shows(v, "第三讲 借贷记账"));

        // a pull to refresh, and leaving before its reload is due
        ((SmartRefreshLayout) v.findViewById(R.id.course_record_refreshLayout)).autoRefresh();
        // The host is destroyed one second into the refresh, then two more seconds pass, so any
        // reload posted for later comes due after the fragment is gone. The test passes if nothing
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        hostActivity.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
