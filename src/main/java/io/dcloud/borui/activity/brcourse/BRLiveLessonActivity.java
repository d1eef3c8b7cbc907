/*
 * Reads s_id, s_name and years from the launching intent and titles the screen. It then builds a
 * pager with a single BRLiveLessonFragment for that s_id and s_name under one tab. All the work
 * happens in initV; initD is empty.
 */
package io.dcloud.borui.activity.brcourse;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.dcloud.borui.R;
import io.dcloud.borui.adapter.brcourse.BRLiveLessonPagerAdapter;
import io.dcloud.borui.base.BaseActivity;
import io.dcloud.borui.fragment.brcourse.BRLiveLessonFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播课: the lessons of a live class, paged through BRLiveLessonPagerAdapter.
 */
public class BRLiveLessonActivity extends BaseActivity {

    @Override
    public int getActivityLayout() {
        return R.layout.activity_course_live_lesson;
    }

    @Override
    protected void initV() {
        Intent intent = getIntent();
        // Missing int extras default to 0, which for years means no prefix in the title.
        int s_id = intent.getIntExtra("s_id", 0);
        String s_name = intent.getStringExtra("s_name");
        int years = intent.getIntExtra("years", 0);
        TextView title = findViewById(R.id.live_lesson_activity_title);
        // When years is 0, s_name shows alone; otherwise years goes in front, so 3 and "X" give
        // "3X".
        title.setText(years == 0 ? s_name : years + s_name);
        findViewById(R.id.live_lesson_activity_back).setOnClickListener(v -> finish());

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(BRLiveLessonFragment.newInstance(s_id, s_name));
        ViewPager pager = findViewById(R.id.live_lesson_activity_pager);
        // The titles array must line up with the fragment list, one title per page.
        pager.setAdapter(new BRLiveLessonPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"直播回放"}));
        TabLayout tab = findViewById(R.id.live_lesson_activity_tab);
        tab.setupWithViewPager(pager);
    }

    @Override
    protected void initD() {

    }
}
