/*
 * Supplies fragment pages and tab titles to a ViewPager, mapping position i to fragmentList entry
 * i and titles entry i.
 */
package io.dcloud.borui.adapter.brcourse;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class BRLiveLessonPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private String[] titles;

    public BRLiveLessonPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {

        // The page count comes from the titles, so fragmentList needs at least as many entries as
        // titles.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        // Because the id comes from the fragment's hashCode, a replaced fragment gets a new id, so
        // FragmentPagerAdapter creates it instead of reusing the old one tagged with that id.
        return fragmentList.get(position).hashCode();//用于识别数据源的改变
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the ViewPager rebuild all pages on
        // notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }
}
