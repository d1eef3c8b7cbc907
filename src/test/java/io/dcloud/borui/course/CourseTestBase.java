package io.dcloud.borui.course;

import android.view.View;

import io.dcloud.borui.ScreenTest;
import io.dcloud.borui.activity.home.HomeActivity;
import io.dcloud.borui.fragment.brcourse.BRCourseFragment;

import org.robolectric.android.controller.ActivityController;

/** The course screen tests: the view of the course tab. */
public abstract class CourseTestBase extends ScreenTest {

    /** Home with the course tab shown, and the view of that tab. */
    View courseTab(ActivityController<HomeActivity> home) {
        return fragment(home.get(), BRCourseFragment.class).getView();
    }
}
