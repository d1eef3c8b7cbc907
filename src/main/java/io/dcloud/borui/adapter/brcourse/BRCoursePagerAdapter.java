package io.dcloud.borui.adapter.brcourse;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Subject tabs of the course page: the pages and titles of BRLiveLessonPagerAdapter, given as lists.
 */
public class BRCoursePagerAdapter extends BRLiveLessonPagerAdapter {

    public BRCoursePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles.toArray(new String[0]));
    }
}
