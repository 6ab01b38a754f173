/*
 * A fragment whose content comes from the fragment_add_type layout and whose init and
 * addOneTypeView hooks do nothing yet.
 */
package com.synerel.jr.jz.record.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.base.BaseFragment;

public class AddTypeFragment extends BaseFragment {

    private LayoutInflater mInflater;

    public static final String TAG = "ADDTYPEFRAGMENT";

    public String getTAG() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_type;
    }

    @Override
    public void init() {

    }

    /**
     * Callers pass the arguments Bundle here so it is attached before the fragment is added; the
     * Bundle is stored as given.
     */
    public static AddTypeFragment newInstance(Bundle arguments) {
        AddTypeFragment addTypeFragment = new AddTypeFragment();
        addTypeFragment.setArguments(arguments);
        return addTypeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void addOneTypeView()
    {

    }
}
