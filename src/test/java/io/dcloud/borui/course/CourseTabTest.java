/*
 * Checks the course tab of HomeActivity for a formal and a trial student: what it loads, the
 * project switch through a separate picker screen, the guidance popup, and retrying after failed
 * requests. A pick finishes the picker, and the tab shows the new project only after
 * home.pause().resume(), so each switch goes through that step. Data comes from the backend's
 * store, changed before sign-in or between steps, and waitFor holds the test until answers reach
 * the views. serverDown and serverUp bracket the failure cases.
 */
package io.dcloud.borui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.PopupWindow;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.dcloud.borui.R;
import io.dcloud.borui.ScreenTest;
import io.dcloud.borui.activity.brcourse.BRChangeProjectActivity;
import io.dcloud.borui.activity.brcourse.BRStudentAllProjectActivity;
import io.dcloud.borui.activity.home.HomeActivity;
import io.dcloud.borui.activity.video.NewSpeedPlayActivity;
import io.dcloud.borui.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The course tab of both student kinds. */
public class CourseTabTest extends ScreenTest {

    @Test
    public void formalStudentSeesStudyTimeSubjectsAndClassesAndSwitchesTheProject() {
        // 1200 s watched today gives 20 minutes both in total and for today, over 1 study day.
        store.progress.put("1:5001", new long[]{1200, System.currentTimeMillis() / 1000});
        signIn(FORMAL);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View tab = courseTab(home);
        TabLayout subjects = tab.findViewById(R.id.tab);

        waitFor("classes of the first subject", () -> shows(tab, "2025实务精讲班"));
        assertEquals(2, subjects.getTabCount());
        assertEquals("初级会计实务", subjects.getTabAt(0).getText().toString());
        assertEquals("经济法基础", subjects.getTabAt(1).getText().toString());
        assertTrue(shows(tab, "2025实务直播班"));
        waitFor("study time", () -> text(tab, R.id.count).equals("20"));
        assertEquals("20", text(tab, R.id.eo_day));
        assertEquals("1", text(tab, R.id.day_co));

        // The all-projects button passes the account's project count, which is 2 here.
        tab.findViewById(R.id.all).performClick();
        Intent intent = started(BRStudentAllProjectActivity.class);
        assertEquals(2, intent.getIntExtra("size", 0));
        BRStudentAllProjectActivity all = Robolectric.buildActivity(BRStudentAllProjectActivity.class, intent).setup().get();
        click(all.findViewById(R.id.all_project_lin), "注册会计师");
        assertTrue(all.isFinishing());

        // The pick takes effect when home resumes: the tab reloads with the single subject of the
        // other project.
        home.pause().resume();
        waitFor("the class of the other project", () -> shows(tab, "2024会计基础班"));
        assertEquals(1, subjects.getTabCount());
        assertEquals("会计", subjects.getTabAt(0).getText().toString());
    }

    @Test
    public void trialStudentPlaysAnAuditionAndSwitchesTheTrialProject() {
        Store.Account trial = store.accounts.get(TRIAL);
        // Set before sign-in so that the first load already uses them. The tab then opens on 税务师.
        trial.like_pid = "1,3";
        trial.is_select = 2;
        signIn(TRIAL);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View tab = courseTab(home);

        waitFor("auditions of the last chosen project", () -> shows(tab, "试听 增值税概述"));
        assertEquals("税务师", text(tab, R.id.course_audition_data_tab_text));
        // An audition plays under the title 试听课, with type 0 and the project's two auditions as
        // the playlist.
        click(tab, "试听 消费税概述");
        Intent play = started(NewSpeedPlayActivity.class);
        assertEquals("A9302", play.getStringExtra("videoId"));
        assertEquals("试听课", play.getStringExtra("title"));
        assertEquals(0, play.getIntExtra("type", -1));
        assertEquals(2, play.getParcelableArrayListExtra("videoDatas").size());

        tab.findViewById(R.id.course_audition_data_tab_text).performClick();
        BRChangeProjectActivity change = Robolectric.buildActivity(BRChangeProjectActivity.class, started(BRChangeProjectActivity.class)).setup().get();
        click(change.findViewById(R.id.change_project_lin), "会计职称");
        assertTrue(change.isFinishing());

        home.pause().resume();
        waitFor("auditions of the picked project", () -> shows(tab, "试听 会计要素"));
        assertEquals("会计职称", text(tab, R.id.course_audition_data_tab_text));
        assertFalse(shows(tab, "试听 增值税概述"));

        // a pull to refresh, and leaving before its reload is due
        ((SmartRefreshLayout) tab.findViewById(R.id.course_audition_refreshLayout)).autoRefresh();
        // One second into the refresh the home is destroyed. The 2 s idle afterwards runs whatever
        // the refresh left scheduled, and the test passes only if that does not throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theGuidancePopupShowsUntilNoHelpIsSent() {
        // with the screen off the live tab skips its contract check: the contract prompts are the course tab's
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
        // With is_help at 2 the guidance popup shows after sign-in. Its button hides the popup and
        // sets is_help to 1 at the server.
        store.accounts.get(FORMAL).is_help = 2;
        signIn(FORMAL);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("the guidance", () -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow guidance = shadowOf(app).getLatestPopupWindow();
        assertTrue(guidance.isShowing());

        guidance.getContentView().findViewById(R.id.guidance_btn).performClick();
        assertFalse(guidance.isShowing());
        waitFor("no_help at the server", () -> store.accounts.get(FORMAL).is_help == 1);

        // student info answered from here on leads to a contract prompt showing F2's new name
        store.contracts.get(1).user_name = "张小同";
        // Resuming reloads student info, and a prompt with the changed name proves that the reload
        // arrived. The popup, still the latest one and still hidden, was not shown again.
        home.pause().resume();
        waitFor("the reloaded student info", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && shows(d.getWindow().getDecorView(), "张小同")));
        assertSame(guidance, shadowOf(app).getLatestPopupWindow());
        assertFalse(guidance.isShowing());
    }

    @Test
    public void theCourseTabRetriesAfterANetworkFailure() throws Exception {
        signIn(FORMAL);
        serverDown();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View tab = courseTab(home);
        waitFor("the failure panel", () -> tab.findViewById(R.id.net_lin).getVisibility() == View.VISIBLE);
        // A failed first load shows the failure panel. Retrying after serverUp loads both
        // subjects.
        assertEquals("数据加载失败", text(tab, R.id.text_one));

        serverUp();
        tab.findViewById(R.id.retry).performClick();
        waitFor("classes", () -> shows(tab, "2025实务精讲班"));
        assertEquals(2, ((TabLayout) tab.findViewById(R.id.tab)).getTabCount());
    }

    @Test
    public void aClassListThatFailedOffersARetryRow() throws Exception {
        signIn(FORMAL);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View tab = courseTab(home);
        waitFor("classes", () -> shows(tab, "2025实务精讲班"));

        serverDown();
        ((TabLayout) tab.findViewById(R.id.tab)).getTabAt(1).select();
        // Only the second subject's class request fails, so the tab keeps its subjects and the
        // list shows a retry row. That row's 重新加载 loads the subject again.
        waitFor("the retry row", () -> shows(tab, "请点击重试"));
        serverUp();
        click(tab, "重新加载");
        waitFor("the second subject's class", () -> shows(tab, "2025经济法精讲班"));
    }
}
