/*
 * A paged grid of TopImageInfo items. The list is split into pages of ten, each page is a
 * five-column MyScoGridveiw inside a ViewPager, and a row of dots marks the current page. initView
 * inflates the pager and dot row, initPoint works out the page count and builds the dots, and
 * setAdapter builds one grid per page. setImageInfoList repeats the last two steps for a new list.
 * A tap on a grid cell records the cell's window position on that item and calls the item's own
 * click listener with it.
 */
package com.synerel.jr.jz.record.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.record.adapter.PictureAdapter;
import com.synerel.jr.jz.record.adapter.ViewPagerAdapter;
import com.synerel.jr.jz.record.model.TopImageInfo;
import com.synerel.vf.android.base.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * GridViewGallery，实现分页GridView的展示与点击响应返回
 *
 */
public class GridViewGallery extends LinearLayout {
    /**
     * Refers only to the adapter of the last page built, because getViewPagerItem replaces it for
     * each page.
     */
    public PictureAdapter mGridviewItemAdapter;

    public static final String TAG = "GridViewGallery";
    public ViewPagerAdapter mViewPagerAdapter;
    private ViewPager viewPager;
    private LinearLayout ll_dot;
    private List<View> list_Views;
    private Context context;
    /**
     * Page count derived from the list size in initPoint; setAdapter builds that many pages.
     */
    private int viewPager_size;
    private ImageView[] dots;
    /**
     * Page shown after setAdapter; kept up to date by the page listener when there is more than
     * one page.
     */
    private int currentIndex = 0; // 当前页卡编号
    private ArrayList<TopImageInfo> list;
    private int pageItemCount = 10;
    ImageView point;

    /**
     * Set once setImageInfoList has run and never cleared, so every later rebuild also calls the
     * setData and notify paths.
     */
    private boolean isfresh = false;

    /**
     * initView must come first, because initPoint and setAdapter use the pager and dot row it
     * creates.
     */
    public GridViewGallery(Context context, ArrayList<TopImageInfo> newlist) {
        super(context);
        this.context = context;
        this.list = newlist;
        initView();
        initPoint();
        setAdapter();
    }

    public GridViewGallery(Context context, ArrayList<TopImageInfo> newlist, int index) {
        super(context);
        this.context = context;
        this.list = newlist;
        this.currentIndex = index;
        initView();
        initPoint();
        setAdapter();
    }

    /**
     * The XML constructor leaves the list null and builds no pages; setImageInfoList must be
     * called before initPoint runs, since initPoint reads list.size().
     */
    public GridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.list = null;
        initView();
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public void setImageInfoList(ArrayList<TopImageInfo> newlist) {
        // The old list is cleared in place, unless the same list instance is passed back.
        if (this.list != null && this.list != newlist) {
            // Clearing empties the caller's old list as well, so a list handed in earlier must not
            // be used elsewhere afterwards.
            this.list.clear();
        }
        this.list = newlist;
        isfresh = true;
        initPoint();
        setAdapter();
    }

    /**
     * One grid view is built per page, and a new ViewPagerAdapter replaces the old one each time.
     */
    private void setAdapter() {
        list_Views = new ArrayList<>();

        for (int i = 0; i < viewPager_size; i++) {
            list_Views.add(getViewPagerItem(i));
        }
        mViewPagerAdapter = new ViewPagerAdapter(list_Views);
        if (isfresh) {
            mViewPagerAdapter.notifyDataSetChanged();
        }
        viewPager.setAdapter(mViewPagerAdapter);
        // Restores the remembered page; with a shorter new list this index can point past the last
        // page.
        viewPager.setCurrentItem(currentIndex);
    }

    // 初始化view的显示
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.channel_activity, null);
        viewPager = (ViewPager) view.findViewById(R.id.vPager);
        ll_dot = (LinearLayout) view.findViewById(R.id.ll_channel_dots);
        this.addView(view);
    }

    void initPoint() {
        ll_dot.removeAllViews();
        pageItemCount = 10;
        // Rounds up: 23 items give 23 / 10 = 2 with remainder 3, so 3 pages; 20 items give exactly
        // 2 pages; an empty list gives 0 pages.
        if (list.size() % pageItemCount == 0) {
            viewPager_size = list.size() / pageItemCount;
        } else {
            viewPager_size = list.size() / pageItemCount + 1;
        }
        // With one page or none, no dots are drawn and no page listener is set.
        if (viewPager_size > 1) {
            // 加载dot图片
            for (int i = 0; i < viewPager_size; i++) {
                point = new ImageView(context);
                LinearLayout.LayoutParams pointparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                pointparams.rightMargin = 20;
                point.setLayoutParams(pointparams);
                // The first dot is always drawn as selected, even when currentIndex points to
                // another page, until the user pages.
                if (i == 0) {
                    point.setImageResource(R.drawable.release_dot_n);
                } else {
                    point.setImageResource(R.drawable.point_normal);
                }
                ll_dot.addView(point);
            }
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Every dot is reset and then only the dot at the selected position is
                    // highlighted, so exactly one dot is marked.
                    for (int i = 0; i < ll_dot.getChildCount(); i++) {
                        point = (ImageView) ll_dot.getChildAt(i);
                        point.setImageResource(R.drawable.point_normal);
                    }
                    point = (ImageView) ll_dot.getChildAt(position);
                    point.setImageResource(R.drawable.release_dot_n);
                    currentIndex = position;
                }
            });
        }
    }

    /**
     * Kept across clicks: it is replaced when the tapped item has a click listener or while it is
     * still null, and otherwise keeps the item from an earlier tap.
     */
    private TopImageInfo chInBean;

    // 新建GridView
    @SuppressWarnings("deprecation")
    private View getViewPagerItem(final int pageIndex) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 给ViewPage添加view
        View view = inflater.inflate(R.layout.channel_viewpage_gridview, null);
        MyScoGridveiw gridveiw = (MyScoGridveiw) view.findViewById(R.id.vp_gv);// /得到GridView
        // 设置选择模式，选中的Item的颜色变成透明。
        gridveiw.setSelector(new ColorDrawable(Color.TRANSPARENT));

        int widthpix = DisplayUtil.getScreenWidth(context);
        int numMax = widthpix / 160;
        if (numMax > 2) {
            numMax = widthpix / 160;
        } else {
            numMax = 5;
        }
        // The column count is always 5, whatever numMax holds; ten items per page therefore fill
        // two rows.
        gridveiw.setNumColumns(5);

        // Each page's adapter gets the whole list plus its page index and page size, and works out
        // its own ten items from them.
        mGridviewItemAdapter = new PictureAdapter(context, list, pageIndex, pageItemCount);
        if (isfresh) {
            mGridviewItemAdapter.setData(list, pageIndex, pageItemCount);
        }
        gridveiw.setAdapter(mGridviewItemAdapter);
        mGridviewItemAdapter.setListener(new PictureAdapter.Listener() {
        });

        gridveiw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, // The AdapterView
                    // where
                    // the
                    // click
                    // happened
                    View arg1,// The view within the AdapterView that was clicked
                    int arg2,// The position of the view in the adapter
                    long arg3// The row id of the item that was clicked
            ) {
                // Absolute index is pageIndex * pageItemCount + position; for example page 2,
                // position 3 gives item 23.
                if (list.get(pageIndex * pageItemCount + arg2).getOnClickListener() != null) {
                    chInBean = list.get(pageIndex * pageItemCount + arg2);
                }
                int[] location = new int[2];
                // The tapped cell's position in the window is stored on the item, so the click
                // listener receives where the tap started.
                arg1.getLocationInWindow(location);
                if (chInBean == null)
                    chInBean = list.get(pageIndex * pageItemCount + arg2);
                chInBean.setStartlocation(location);
                // Items without their own listener are recorded above but trigger no callback.
                if (list.get(pageIndex * pageItemCount + arg2).getOnClickListener() != null)
                    list.get(pageIndex * pageItemCount + arg2).getOnClickListener().ongvItemClickListener(chInBean); // 实现GirdView的选择返回
            }
        });

        return gridveiw;
    }
}
