package com.synerel.jr.jz.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: inflates {@link #getLayoutId()}, binds the views and then calls
 * {@link #init()}. The host activity is kept in {@code activity} from onAttach.
 */
public abstract class BaseFragment extends Fragment {
    protected FragmentActivity activity;
    protected View rootView;

    public abstract int getLayoutId();

    public abstract void init();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }
}
