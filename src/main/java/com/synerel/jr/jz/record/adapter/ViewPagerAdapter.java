/*
 * Pages a fixed list of prebuilt views in a ViewPager, using each view itself as its page object.
 * getItemPosition reports POSITION_NONE whenever the list holds pages, so notifyDataSetChanged
 * makes the pager remove and re-add every page.
 */
package com.synerel.jr.jz.record.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> pages;

    public ViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page objects are the views themselves, so identity comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        int position = POSITION_NONE;
        if (pages.size() > 0) {
            // 返回POSITION_NONE使ViewPager在刷新时重新创建子View
            position = POSITION_NONE;
        } else {
            position = super.getItemPosition(object);
        }
        return position;
    }

    /*
     * create view when use ViewPager.
     */
    @Override
    public Object instantiateItem(View view, int position) {
        try {
            // A view can have only one parent, so a page still attached elsewhere has that parent
            // emptied before the page is added at index 0. Failures are printed and the view is
            // still returned.
            ViewGroup vp = (ViewGroup) (pages.get(position).getParent());
            if (vp != null) {
                vp.removeAllViews();
            }
            ((ViewPager) view).addView(pages.get(position), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pages.get(position);
    }

    /*
     * destroy view when use ViewPager.
     */
    @Override
    public void destroyItem(View view, int position, Object object) {
        // Removes the page view at this position from the pager; any exception, such as a bad
        // index, is printed and swallowed.
        try {
            ((ViewPager) view).removeView(pages.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
