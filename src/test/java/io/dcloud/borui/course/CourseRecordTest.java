/*
 * Checks the study record screen and the collected-courses screen, both opened from the course
 * tab. Each test seeds watched seconds or collections into the backend's store, builds the screen
 * from the intent the course tab started, and waits for the network answers. Pause and resume, or
 * a visibility hint, make the screen load again, and counting rows proves that a reload replaces
 * rows rather than adding to them.
 */
package io.dcloud.borui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import io.dcloud.borui.R;
import io.dcloud.borui.ScreenTest;
import io.dcloud.borui.activity.brcourse.BRCollectCourseActiity;
import io.dcloud.borui.activity.brcourse.BRCourseRecordActivity;
import io.dcloud.borui.activity.home.HomeActivity;
import io.dcloud.borui.activity.video.NewSpeedPlayActivity;
import io.dcloud.borui.fragment.brcourse.BRCourseTrackFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** The study record and the collected courses. */
public class CourseRecordTest extends ScreenTest {

    /**
     * Signs in, clicks a course-tab button and returns the intent it started, so the screen under
     * test is built as its caller would launch it.
     */
    private Intent openFromCourseTab(int button, Class<?> screen) {
        signIn(FORMAL);
        View tab = courseTab(Robolectric.buildActivity(HomeActivity.class).setup());
        tab.findViewById(button).performClick();
        return started(screen);
    }

    @Test
    public void theStudyRecordShowsTotalsAndTheDaysTrackWhoseLessonPlays() {
        // In seconds, to match the time element of each progress entry.
        long now = System.currentTimeMillis() / 1000;
        store.progress.put("1:5001", new long[]{600, now});
        // Three days old, so it counts toward the total but not toward today: total (600 + 1200) /
        // 60 = 30 minutes, today 600 / 60 = 10.
        store.progress.put("1:5201", new long[]{1200, now - 3 * 86400});
        Intent intent = openFromCourseTab(R.id.rl_recode, BRCourseRecordActivity.class);
        ActivityController<BRCourseRecordActivity> screen = Robolectric.buildActivity(BRCourseRecordActivity.class, intent).setup();
        View record = screen.get().findViewById(android.R.id.content);

        waitFor("totals", () -> text(record, R.id.record_total).equals("30"));
        assertEquals("10", text(record, R.id.record_today));
        waitFor("the track", () -> shows(record, "第一章 总论"));
        assertTrue(shows(record, "第一章 会计概述"));

        click(record, "第一章 总论");
        Intent play = started(NewSpeedPlayActivity.class);
        assertEquals("V5001", play.getStringExtra("videoId"));
        assertEquals("2025实务精讲班", play.getStringExtra("title"));
        assertEquals(600, play.getIntExtra("time", -1));

        // back from the player: each lesson once, with its new share
        store.progress.put("1:5001", new long[]{900, now});
        // 900 s reads as 50% and 1800 s below reads as 100%, so this lesson is 1800 s long.
        screen.pause().resume();
        waitFor("the new share", () -> shows(record, "已看50%"));
        assertEquals(1, Collections.frequency(texts(record), "第一章 总论"));
        assertEquals(1, Collections.frequency(texts(record), "第一章 会计概述"));

        // shown again by a host that hands out visibility
        store.progress.put("1:5001", new long[]{1800, now});
        // The hint given to the track fragment reloads it too, with no pause or resume of the
        // activity.
        fragment(screen.get(), BRCourseTrackFragment.class).setUserVisibleHint(true);
        waitFor("the newest share", () -> shows(record, "已看100%"));
        assertEquals(1, Collections.frequency(texts(record), "第一章 总论"));
        assertEquals(1, Collections.frequency(texts(record), "第一章 会计概述"));
    }

    @Test
    public void anEmptyTrackOffersTheWayHome() {
        Intent intent = openFromCourseTab(R.id.rl_recode, BRCourseRecordActivity.class);
        ActivityController<BRCourseRecordActivity> screen = Robolectric.buildActivity(BRCourseRecordActivity.class, intent).setup();
        View record = screen.get().findViewById(android.R.id.content);
        waitFor("the empty track", () -> record.findViewById(R.id.course_record_empty_rl).getVisibility() == View.VISIBLE);

        record.findViewById(R.id.course_record_empty_btn).performClick();
        // The empty-track button goes home and asks for tab 2.
        assertEquals(2, started(HomeActivity.class).getIntExtra("tab", 0));

        // back after a lesson was watched
        store.progress.put("1:5001", new long[]{600, System.currentTimeMillis() / 1000});
        screen.pause().resume();
        waitFor("the track", () -> shows(record, "第一章 总论"));
        assertEquals(View.GONE, record.findViewById(R.id.course_record_empty_rl).getVisibility());
    }

    @Test
    public void collectedCoursesRetryAfterANetworkFailureAndListTheirClassesWithTheCount() throws Exception {
        Intent intent = openFromCourseTab(R.id.rl_wrong, BRCollectCourseActiity.class);
        // The server goes down only after the course tab has loaded, so the request that fails is
        // the collected screen's own.
        serverDown();
        View collected = Robolectric.buildActivity(BRCollectCourseActiity.class, intent).setup().get().findViewById(android.R.id.content);
        waitFor("the failure panel", () -> collected.findViewById(R.id.net_lin).getVisibility() == View.VISIBLE);

        // Two lessons of one class and one lesson of another, so the rows read 收藏2节 and 收藏1节.
        store.collections.add("1:5001");
        store.collections.add("1:5003");
        store.collections.add("1:5201");
        serverUp();
        collected.findViewById(R.id.retry).performClick();
        waitFor("collected classes", () -> shows(collected, "收藏2节"));
        assertEquals(View.GONE, collected.findViewById(R.id.net_lin).getVisibility());
        assertTrue(shows(collected, "2025实务精讲班"));
        assertTrue(shows(collected, "2024会计基础班"));
        assertTrue(shows(collected, "收藏1节"));
    }
}
