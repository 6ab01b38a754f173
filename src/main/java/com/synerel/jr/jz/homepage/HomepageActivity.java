/*
 * Hosts the homepage fragment together with its presenter. It sends push launches on to a web
 * page, and it needs two back presses within two seconds to exit.
 */
package com.synerel.jr.jz.homepage;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.common.activity.BaseWebViewActivity;
import com.synerel.vf.android.util.ToastUtil;

public class HomepageActivity extends BaseActivity {

    HomepageFragment fragment;
    private long backPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);

        hideToolbar();
        // After recreation the fragment manager already holds the fragment, so it is reused
        // instead of being added a second time.
        fragment = (HomepageFragment)
                getSupportFragmentManager().findFragmentById(R.id.fl_homepage_content);
        if (fragment == null) {
            fragment = new HomepageFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_homepage_content, fragment);
            transaction.commit();
        }
        // A new presenter is made on each onCreate, and no reference to it is kept here.
        new HomepagePresenter(fragment);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // A launch that carries push_url opens the web page and finishes this activity instead of
        // showing the homepage.
        if(getIntent().hasExtra("push_url")){
            startActivity(BaseWebViewActivity.newIntent(this,"活动信息",getIntent().getStringExtra("push_url")));
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a sync is running, the back key neither finishes the activity nor reaches
            // super.
            if (fragment.isSyncDataNow) {
                return false;
            }
            // backPressTime starts at 0, so the first press always shows the toast. A second press
            // 1500 ms later finishes the activity; one 2500 ms later shows the toast again.
            if ((System.currentTimeMillis() - backPressTime) > 2000) {
                ToastUtil.showToast(this, getString(R.string.hint_exit));
                backPressTime = System.currentTimeMillis();
                return false;
            } else {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
