/*
 * Runs a full-screen four-image introduction that is shown when a new app version starts. Each
 * image becomes one page of a ViewPager, and a row of dots marks the pages, with a separate
 * highlight dot that slides between them as pages change. On the last page a start button appears.
 * Tapping it stores a "seen" flag keyed by the current version code, opens MainActivity, sets two
 * mission lock flags from the user's record counts, and then finishes. A permission callback for
 * request code 100 warns the user once if any permission was denied.
 */
package com.synerel.jr.jz;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.usercenter.activity.BudgetActivity;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.util.PrefsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版本启动时显示的引导页
 */
public class GuideActivity extends BaseActivity {
    /**
     * 引导页图片列表
     */
    private int[] guideImages = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4};

    /**
     * 引导页面列表
     */
    private List<View> pageViews = new ArrayList<>();

    private ViewPager viewPager;

    /**
     * 用于使新版本只提示一次引导页
     */
    public static String guideVersionKey = "guide_activity_version_key_" + JZApplication.getInstance().getPackageInfo().versionCode;

    /**
     * 开始按钮
     */
    private TextView openButton;

    /**
     * Single highlight dot laid over the dot row; it is moved with a translate animation, never
     * re-parented.
     */
    private ImageView curDot;
    private LinearLayout dotContainer;
    /**
     * Measured width of curDot, captured in a pre-draw listener, used as the step per page when
     * sliding the dot; it stays 0 until the first pre-draw.
     */
    private int dotWidth;
    /**
     * Index of the page selected last; it is the start point of the next dot animation and tells
     * onPageSelected whether the user is leaving the last page.
     */
    private int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature and fullscreen flag are set before setContentView, since
        // requestWindowFeature must be called before any content is added.
        setContentView(R.layout.activity_guide);
        hideToolbar();
        // Must follow setContentView because bindViews, called inside, looks views up with
        // findViewById.
        initViews();

    }

    /**
     * FIT_XY stretches the image to fill the whole page whatever its aspect ratio.
     */
    private ImageView createGuideView(int res) {
        ImageView imgView = new ImageView(this);
        imgView.setImageResource(res);
        imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imgView;
    }

    private void initViews() {

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(JZApplication.getInstance().getPackageName(), 0);
            int version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Runs first because addDots and the listeners below use dotContainer, curDot, viewPager
        // and openButton.
        bindViews();


        addDots();


        // Cleared so the list holds exactly one page per entry of guideImages, keeping page i,
        // image i and dot i aligned.
        pageViews.clear();
        for (int i = 0; i < guideImages.length; ++i) {
            pageViews.add(createGuideView(guideImages[i]));
        }

        // getWidth returns 0 before layout, so the width is read just before drawing; the listener
        // stays registered, and returning true lets each draw proceed.
        curDot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                dotWidth = curDot.getWidth();
                return true;
            }
        });

        // The adapter keeps this same list instance, so its page count is guideImages.length.
        PagerAdapter pa = new GuidePagerAdapter(pageViews);

        /**
         * 显示引导页面
         */
        viewPager.setAdapter(pa);
        viewPager.clearAnimation();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The adapter count equals guideImages.length, so position already lies in
                // 0..length-1 and the modulo leaves it unchanged.
                int pos = position % guideImages.length;

                moveDot(pos);

                // With four images the last index is 3, so the button shows on page 3; it is
                // hidden only when moving away from page 3 (for example 3 to 2), not on moves such
                // as 1 to 2.
                if (pos == guideImages.length - 1) {
                    openButton.setVisibility(View.VISIBLE);
                } else {
                    if (currentPosition == guideImages.length - 1) {
                        openButton.setVisibility(View.INVISIBLE);
                    }
                }
                // Updated after moveDot so the animation starts from the previous page's offset.
                currentPosition = pos;
                super.onPageSelected(position);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 100 is handled here; every code still reaches the superclass call
        // below.
        switch (requestCode) {
            case 100://权限回调
                // The first denied entry shows one dialog and the inner break ends the loop, so at
                // most one dialog appears per callback.
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.attention)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setMessage("你已拒绝某些权限,这将有可能导致程序运行不正常,请在设置中重新开启")
                                .setPositiveButton("确定", GuideActivity::cancelDialog).create().show();
                        break;
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Its signature matches DialogInterface.OnClickListener, so it can be passed as a method
     * reference to the dialog button.
     */
    static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();

    }

    /**
     * 引导页面适配器
     */
    class GuidePagerAdapter extends PagerAdapter {

        private List<View> pageViews;

        public GuidePagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        /**
         * The view is only detached from the container and stays in the list, so instantiateItem
         * can add the same ImageView again later.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }


        @Override
        public int getCount() {
            return pageViews.size();
        }

        /**
         * The page view itself is returned as the key, which is why isViewFromObject can compare
         * by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

    }

    /**
     * 绑定控件并设置开始按钮点击事件
     */
    private void bindViews() {
        dotContainer = (LinearLayout) findViewById(R.id.dot_contain);
        viewPager = (ViewPager) findViewById(R.id.contentPager);
        curDot = (ImageView) findViewById(R.id.cur_dot);
        openButton = (TextView) findViewById(R.id.open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the flag under a key that ends in the version code, so a different
                // versionCode uses a new key.
                PrefsManager.getInstance(GuideActivity.this.getApplication()).putBoolean(guideVersionKey, true);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                saveFirstLaunchFlags();
                GuideActivity.this.finish();
            }

        });
    }

    /**
     * 根据记账条数和记账天数设置任务锁标志
     */
    private void saveFirstLaunchFlags() {
        // Fewer than 3 records for the user sets the three-record lock and stores the
        // budget-closed time as seconds since the epoch in string form; 3 or more clears the lock.
        AccountDetailsDao dao = AccountDetailsDao.getInstance();
        if (dao.countAll(getUserCode()) < 3) {
            PrefsManager.getInstance(JZApplication.getInstance()).putBoolean(JZApplication.missionThreeRecordLockKey, true);
            BudgetActivity.saveBudgetClosed(System.currentTimeMillis() / 1000 + "");
        } else {
            PrefsManager.getInstance(JZApplication.getInstance()).putBoolean(JZApplication.missionThreeRecordLockKey, false);
        }
        // Fewer than 5 distinct record days sets the five-days lock; for example 4 days gives true
        // and 5 gives false.
        if (dao.countDistinctDays(getUserCode()) < 5) {
            PrefsManager.getInstance(getApplication()).putBoolean(JZApplication.missionFiveDaysLockKey, true);
        } else {
            PrefsManager.getInstance(getApplication()).putBoolean(JZApplication.missionFiveDaysLockKey, false);
        }
    }

    private boolean addDots() {
        boolean addDotResult = false;
        if (guideImages.length > 0) {
            addDotResult = true;
            for (int i = 0; i < guideImages.length; ++i) {
                ImageView dotView = new ImageView(this);
                dotView.setImageResource(R.drawable.dot1_w);
                // Weight 1 on every dot shares the container width equally among them.
                LinearLayout.LayoutParams dotParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                dotView.setLayoutParams(dotParam);
                dotContainer.addView(dotView);
            }
        }
        return addDotResult;
    }

    /**
     * Slides from dotWidth*currentPosition to dotWidth*nextPosition over 300 ms; for example, with
     * dotWidth 20, going from page 1 to page 2 moves the dot from 20 to 40 px. setFillAfter keeps
     * the dot at the end point.
     */
    private void moveDot(int nextPosition) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(dotWidth * currentPosition, dotWidth
                * nextPosition, 0, 0);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);
        curDot.startAnimation(animationSet);
    }

    /**
     * Defaults to "0" when no user info is available; getUserInfo may reload it from preferences
     * first.
     */
    private String getUserCode() {
        String userCode = "0";
        if (JZApplication.getInstance().getUserInfo() != null) {
            Logger.log("TB", "userCode is " + JZApplication.getInstance().getUserInfo().getUserCode());
            userCode = JZApplication.getInstance().getUserInfo().getUserCode();
        }
        return userCode;
    }

}
