/*
 * Wraps one inflated row view and tags that view with the holder, so a recycled view can hand the
 * holder back. It also caches child views by id, so findViewById normally runs once per id.
 */
package com.synerel.vf.android.widget.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {
    public int layoutId;
    private final Context context;
    private View itemView;
    private int position;
    Object tag;

    private final SparseArray<View> views;

    protected ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        this.layoutId = layoutId;
        this.views = new SparseArray<View>();
        // With attachToRoot false, the parent only supplies layout params, and the list adds the
        // returned view itself.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A recycled view inflated from another layout cannot be reused, so a new row is inflated;
        // otherwise only the stored position is updated.
        if (holder.layoutId != layoutId) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            holder.position = position;
        }
        return holder;
    }

    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }

    protected <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id is stored as null, so the next call finds null and searches the view
            // tree again.
            views.put(viewId, view);
        }
        // This is an unchecked cast: if the caller's expected view type does not match the actual
        // view, a ClassCastException is thrown at the caller's assignment.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String charSequence) {
        TextView view = findView(viewId);
        view.setText(charSequence);
        return this;
    }

    public View getItemView() {
        return itemView;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
