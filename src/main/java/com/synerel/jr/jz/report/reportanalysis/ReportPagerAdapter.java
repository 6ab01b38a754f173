/*
 * Supplies the report pages and their tab titles to a ViewPager. The fragment list arrives later
 * through setFragments, and until then getCount is zero, so getItem is not called.
 */
package com.synerel.jr.jz.report.reportanalysis;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ReportPagerAdapter extends FragmentPagerAdapter {

    protected List<Fragment> fragments;
    protected Context context;
    protected String[] titles;

    public ReportPagerAdapter(Context context, FragmentManager fm, String[] titles) {
        super(fm);
        this.context = context;
        this.titles = titles;
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions whose fragment the FragmentManager
     * doesn't already hold, so a new list does not replace pages that were already created.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo reuses titles when there are more pages than titles. With two titles, page 2
        // shows title 0.
        return titles[position % titles.length];
    }
}
