/*
 * Hosts the feedback form, a FeedbackFragment in a layout without the toolbar, and attaches a
 * FeedbackPresenter to it. It reports the page on every resume and routes the back key to the
 * fragment's give-up dialog.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.usercenter.fragment.FeedbackFragment;
import com.synerel.jr.jz.usercenter.presenter.FeedbackPresenter;
import com.synerel.vf.android.config.PageTracker;

public class FeedbackActivity extends BaseActivity{

	private FeedbackFragment feedbackFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		hideToolbar();
		// Reuses a fragment the FragmentManager restored after recreation, and adds a new one only
		// when none exists. The field must be set either way because onKeyDown uses it.
		feedbackFragment = (FeedbackFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fl_feedback_content);
		if (feedbackFragment == null) {
			feedbackFragment = new FeedbackFragment();
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.add(R.id.fl_feedback_content, feedbackFragment);
			transaction.commit();
		}
		new FeedbackPresenter(feedbackFragment);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from another screen is tracked again.
		PageTracker.enterPage("page_jz_feedback");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here, so the default back handling is suppressed and
		// the give-up dialog decides whether to leave.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			feedbackFragment.showGiveupDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
