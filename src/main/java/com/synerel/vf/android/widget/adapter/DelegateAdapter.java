/*
 * Supplies MultiTypeAdapter's holder creation using the plain ViewHolder.
 */
package com.synerel.vf.android.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class DelegateAdapter<T> extends MultiTypeAdapter<T, ViewHolder>{

    public DelegateAdapter(Context context, ArrayList<T> items, ItemViewDelegate<T> multiTypeSupport) {
        super(context, items, multiTypeSupport);
    }

    @Override
    protected ViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        // With a delegate, the layout is chosen per item; otherwise the inherited layoutId is
        // used. ViewHolder.get reuses convertView only when its holder was inflated from that same
        // layout.
        return delegate != null ? ViewHolder.get(context, convertView, parent, delegate.getLayoutId(position, items.get(position)),position)
                : ViewHolder.get(context, convertView, parent, layoutId,position);
    }
}
