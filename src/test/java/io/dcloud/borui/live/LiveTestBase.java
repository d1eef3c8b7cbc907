package io.dcloud.borui.live;

import static org.junit.Assert.fail;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.borui.ScreenTest;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The live tab and contract tests: a host for lone fragments, list rows. */
public abstract class LiveTestBase extends ScreenTest {
    ActivityController<AppCompatActivity> hostActivity;

    /** The fragment alone in a plain activity (hostActivity), for screens nothing in this version hosts. */
    <T extends Fragment> T host(T fragment) {
        hostActivity = Robolectric.buildActivity(AppCompatActivity.class).setup();
        hostActivity.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    /** The row (item view of the nearest list) that shows text. */
    static View row(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            fail("no \"" + text + "\" in " + texts(root));
        }
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
