/*
 * Covers the path from a class on the formal student's course tab to its lesson list and the video
 * player, and what the player sends back to the backend. Tests seed progress and collections
 * straight into the backend's store, open screens with Robolectric, and use waitFor until network
 * answers reach the views. The player's clock is moved by idling the main looper. Progress entries
 * are pairs of watched seconds and a Unix time in seconds, stored under the same key strings that
 * the player reports under.
 */
package io.dcloud.borui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.dcloud.borui.R;
import io.dcloud.borui.ScreenTest;
import io.dcloud.borui.activity.brcourse.BRCopySowCatalogueActivity;
import io.dcloud.borui.activity.brcourse.BRLiveLessonActivity;
import io.dcloud.borui.activity.home.HomeActivity;
import io.dcloud.borui.activity.video.NewSpeedPlayActivity;
import io.dcloud.borui.adapter.brcourse.BRLiveLessonAdapter;
import io.dcloud.borui.bean.brcourse.BRCourseTabBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** A class opens its lessons, and the player. */
public class CourseClassTest extends ScreenTest {

    /**
     * Shared start: signs in as the formal student and returns the course tab once its class list
     * has loaded, so that clicks can find class names.
     */
    private View formalCourseTab() {
        signIn(FORMAL);
        View tab = courseTab(Robolectric.buildActivity(HomeActivity.class).setup());
        waitFor("classes", () -> shows(tab, "2025实务直播班"));
        return tab;
    }

    @Test
    public void aLiveClassOpensItsLessonsAndALessonPlaysFromTheWatchedSecond() {
        // 600 s already watched of lesson 1001, which the play intent below must carry as its
        // start time.
        store.progress.put("1:1001", new long[]{600, System.currentTimeMillis() / 1000});
        View tab = formalCourseTab();
        click(tab, "2025实务直播班");
        Intent intent = started(BRLiveLessonActivity.class);
        assertEquals(102, intent.getIntExtra("s_id", 0));

        View lessons = Robolectric.buildActivity(BRLiveLessonActivity.class, intent).setup().get().findViewById(android.R.id.content);
        waitFor("lessons", () -> shows(lessons, "直播 第一讲 会计要素"));
        assertEquals("2025实务直播班", text(lessons, R.id.live_lesson_activity_title));
        // The second lecture has no replay to play yet, so clicking it only shows a toast.
        click(lessons, "直播 第二讲 会计科目");
        assertEquals("回放生成中，请耐心等待", ShadowToast.getTextOfLatestToast());

        click(lessons, "直播 第一讲 会计要素");
        // The play intent carries the video id, the watched second from the store, the class name
        // as title and both lessons of the class as the playlist.
        Intent play = started(NewSpeedPlayActivity.class);
        assertEquals("R1001", play.getStringExtra("videoId"));
        assertEquals(600, play.getIntExtra("time", -1));
        assertEquals("2025实务直播班", play.getStringExtra("title"));
        assertEquals(2, play.getParcelableArrayListExtra("videoDatas").size());
    }

    @Test
    public void aRecordedClassOpensItsCatalogueAndADisabledClassSaysSo() {
        View tab = formalCourseTab();
        click(tab, "2025实务精讲班");
        Intent catalogue = started(BRCopySowCatalogueActivity.class);
        assertEquals(101, catalogue.getIntExtra("s_id", 0));
        assertEquals(1, catalogue.getIntExtra("stype", 0));

        // Integer.valueOf makes this remove(Object), so it drops project 1 itself rather than the
        // element at index 1. The class then belongs to a project the account lacks, and the
        // answer is a refusal.
        store.accounts.get(FORMAL).projects.remove(Integer.valueOf(1));
        click(tab, "2025实务直播班");
        waitFor("the refusal", () -> "您暂未购买该课程".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves no activity queued.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void thePlayerCollectsAndReportsThePositionTheCatalogueThenShows() {
        signIn(FORMAL);
        Intent intent = new Intent(app, BRCopySowCatalogueActivity.class).putExtra("stype", 1)
                .putExtra("s_id", 101).putExtra("s_name", "实务精讲班").putExtra("years", 2025);
        ActivityController<BRCopySowCatalogueActivity> catalogue = Robolectric.buildActivity(BRCopySowCatalogueActivity.class, intent).setup();
        View list = catalogue.get().findViewById(android.R.id.content);
        waitFor("lessons", () -> shows(list, "第二章 资产"));
        click(list, "第二章 资产");
        Intent play = started(NewSpeedPlayActivity.class);
        // Paused here so that the later resume makes the catalogue load again, as it does when the
        // player closes.
        catalogue.pause();

        NewSpeedPlayActivity player = Robolectric.buildActivity(NewSpeedPlayActivity.class, play).setup().get();
        View screen = player.findViewById(android.R.id.content);
        assertEquals("实务精讲班", text(screen, R.id.player_title));
        // The player's list holds the other lessons of the catalogue as well, not only the one
        // picked.
        assertTrue(shows(player.findViewById(R.id.player_list), "第一章 总论"));
        assertTrue(shows(player.findViewById(R.id.player_list), "第三章 负债"));

        TextView coll = player.findViewById(R.id.player_coll);
        // Each click toggles the collection. The first waits for the server to add 1:5002. The
        // second flips the label at once, and the removal reaches the store afterwards.
        coll.performClick();
        waitFor("the collection", () -> coll.getText().toString().equals("已收藏"));
        assertTrue(store.collections.contains("1:5002"));
        coll.performClick();
        assertEquals("收藏", coll.getText().toString());
        waitFor("the removal", () -> !store.collections.contains("1:5002"));

        // Idling 240 s moves the player to 00:04:00 of the 40-minute lesson. Leaving reports 240
        // s, which the resumed catalogue shows as 240 / 2400 = 10%.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(240));
        assertEquals("第二章 资产\n00:04:00 / 00:40:00", text(screen, R.id.player_screen));
        player.findViewById(R.id.player_back).performClick();
        waitFor("the report", player::isFinishing);
        assertEquals(240, store.progress.get("1:5002")[0]);

        catalogue.resume();
        waitFor("the progress", () -> shows(list, "已看10%"));
    }

    @Test
    public void aPlaylistPickReportsTheLessonLeftAndStartsThePickAtItsWatchedSecond() {
        // 300 s watched of lesson 5003 sets where that lesson starts once it is picked from the
        // playlist.
        store.progress.put("1:5003", new long[]{300, System.currentTimeMillis() / 1000});
        signIn(FORMAL);
        Intent intent = new Intent(app, BRCopySowCatalogueActivity.class).putExtra("stype", 1).putExtra("s_id", 101).putExtra("s_name", "实务精讲班");
        View list = Robolectric.buildActivity(BRCopySowCatalogueActivity.class, intent).setup().get().findViewById(android.R.id.content);
        waitFor("lessons", () -> shows(list, "第一章 总论"));
        click(list, "第一章 总论");

        NewSpeedPlayActivity player = Robolectric.buildActivity(NewSpeedPlayActivity.class, started(NewSpeedPlayActivity.class)).setup().get();
        // After 60 s in the first lesson, picking another lesson reports those 60 s for 5001 and
        // starts 第三章 at 00:05:00 of its 35 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(player.findViewById(R.id.player_list), "第三章 负债");
        assertEquals("第三章 负债\n00:05:00 / 00:35:00", text(player.findViewById(android.R.id.content), R.id.player_screen));
        waitFor("the report of the lesson left", () -> store.progress.containsKey("1:5001"));
        assertEquals(60, store.progress.get("1:5001")[0]);
    }

    @Test
    public void aLessonRowTakenOverFromAReplayShowsTheLessonIcon() {
        // Two rows, with status 2 and status 3. The adapter is built directly, with no screen or
        // network.
        List<BRCourseTabBean.DataBean.ListBean> lessons = new Gson().fromJson("[{title:'直播 第二讲 会计科目', status:2},"
                + "{title:'直播 第四讲 资产负债表', status:3}]", new TypeToken<List<BRCourseTabBean.DataBean.ListBean>>() {}.getType());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BRLiveLessonAdapter adapter = new BRLiveLessonAdapter(lessons, activity);
        // One holder is bound to row 0 and then to row 1, as RecyclerView reuses rows. The icon
        // must be the one for row 1, not one left behind by row 0.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        ImageView icon = row.itemView.findViewById(R.id.live_lesson_img);
        assertEquals(R.mipmap.copy_sow_catalogue_bright_img, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
