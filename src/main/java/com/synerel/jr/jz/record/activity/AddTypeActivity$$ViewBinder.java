/*
 * Binds the add-type activity's views after the base class binds its own. It looks up the required
 * list view and image layout by id, casts them into the target's fields, and wires a debounced
 * click on the root layout to dismissImageView. unbind clears those two fields after the base
 * unbind, so the activity must not read them once unbound.
 */
package com.synerel.jr.jz.record.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity$$ViewBinder;

public class AddTypeActivity$$ViewBinder<T extends AddTypeActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.userdefine_type_listview, "field 'defineTypeListView'");
        target.defineTypeListView = finder.castView(view, R.id.userdefine_type_listview, "field 'defineTypeListView'");
        view = finder.findRequiredView(source, R.id.image_layout, "field 'mlayout'");
        target.mlayout = finder.castView(view, R.id.image_layout, "field 'mlayout'");

        // The root layout's click is debounced, so rapid repeated taps run dismissImageView once.
        view = finder.findRequiredView(source, R.id.activity_add_type, "method 'dismissImageView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismissImageView();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.defineTypeListView = null;
        target.mlayout = null;
    }

}
