package io.dcloud.borui.activity.home;

import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import io.dcloud.borui.R;
import io.dcloud.borui.adapter.brcourse.BRCoursePagerAdapter;
import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.fragment.brcourse.BRCourseFragment;
import io.dcloud.borui.fragment.brlivestreaming.BRLiveFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home: the course and live tabs in a pager with a bottom switch. The pager hands each page
 * setUserVisibleHint, which is where BRLiveFragment loads its list. Extra "tab" 3 (MainActivity)
 * opens the live tab; 2 (the empty learning track) and no extra open the course tab.
 */
public class HomeActivity extends BaseActivity {

    private ViewPager pager;
    private TextView tabCourse;
    private TextView tabLive;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void initV() {
        pager = findViewById(R.id.home_pager);
        tabCourse = findViewById(R.id.home_tab_course);
        tabLive = findViewById(R.id.home_tab_live);
        tabCourse.setOnClickListener(v -> pager.setCurrentItem(0, false));
        tabLive.setOnClickListener(v -> pager.setCurrentItem(1, false));
    }

    @Override
    protected void initD() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new BRCourseFragment());
        fragments.add(new BRLiveFragment());
        pager.setAdapter(new BRCoursePagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList("课程", "直播")));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        int position = getIntent().getIntExtra("tab", 0) == 3 ? 1 : 0;
        pager.setCurrentItem(position, false);
        showTab(position);
    }

    private void showTab(int position) {
        tabCourse.setTextColor(Color.parseColor(position == 0 ? "#4972FF" : "#9E9FA9"));
        tabLive.setTextColor(Color.parseColor(position == 1 ? "#4972FF" : "#9E9FA9"));
    }
}
