/*
 * A BaseAdapter over a private item list that can append a progress-bar footer row.
 * getViewTypeCount adds one type to the delegate's count and reserves type 0 for that footer.
 * getItemViewType asks the delegate about real rows. getView sends type 0 to createLoadingView and
 * every other row through the subclass's createViewHolder and bindViewHolder. The mutators change
 * the list and then call notifyDataSetChanged so the attached list redraws.
 */
package com.synerel.vf.android.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with multiple types.
 *
 * Warn: Loading View is reseved by this Adapter, so type zero is reserved too.
 *
 * @param <T> List elements type
 * @param <H> ViewHolder Extension
 */
public abstract class MultiTypeAdapter<T, H extends ViewHolder> extends BaseAdapter {
    protected static final String TAG = MultiTypeAdapter.class.getSimpleName();
    protected List<T> items;
    protected final Context context;
    protected int layoutId;
    protected ItemViewDelegate<T> delegate;
    protected boolean hasLoadingFooter = false;

    public MultiTypeAdapter(Context context, ArrayList<T> items, ItemViewDelegate<T> multiTypeSupport) {
        this.delegate = multiTypeSupport;
        // The constructor copies the given list, so later changes to the caller's list do not
        // appear here, and null becomes an empty list. setItems, by contrast, keeps the passed
        // list itself.
        this.items = items==null?new ArrayList<T>():new ArrayList<>(items);
        this.context = context;
    }

    @Override
    public int getCount() {
        // The footer adds one row: 3 items with hasLoadingFooter set give a count of 4, and
        // position 3 is the footer.
        return items.size() + (hasLoadingFooter?1:0);
    }

    @Override
    public T getItem(int position) {
        // Any position at or past the item count, which is the footer, returns null instead of
        // throwing.
        return position>=items.size()?null:items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     *
     * @return we reserved one type for paging loading view.
     */
    @Override
    public int getViewTypeCount() {
        // A delegate with 2 types gives a count of 3: type 0 for the footer plus the delegate's
        // two. Without a delegate the count is 2 (footer 0, items 1). The delegate's types must
        // avoid 0 and stay below this count.
        return (delegate != null ? delegate.getViewTypeCount() : 1)+1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if(hasLoadingFooter) {
            if (delegate != null) {
                // With a footer, positions past the items return type 0 before the delegate is
                // asked, because items.get would throw there.
                if (position >= items.size()){
                    return type;
                }
                return delegate.getItemViewType(position, items.get(position));
            }
        }else{
            if (delegate != null) {
                return delegate.getItemViewType(position, items.get(position));
            }
        }

        // without a delegate every item uses type 1, the loading footer type 0
        if(position<items.size()){
            type = 1;
        }

        return type;
    }

    /**
     * ViewType 0 is reserved for paging view loading.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list recycles views by type, so a type-0 convertView is always a loading frame built
        // earlier by createLoadingView.
        if(getItemViewType(position)==0) {
            return createLoadingView(convertView, parent);
        }
        H holder = createViewHolder(position, convertView, parent);
        T t = getItem(position);
        // The item is stored on the holder, not on the view. The view's own tag stays the holder,
        // which ViewHolder.get reads back.
        holder.setTag(t);
        bindViewHolder(holder, t, position);
        return holder.getItemView();
    }

    private View createLoadingView(View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = new FrameLayout(context);
            ((FrameLayout) convertView).setForegroundGravity(Gravity.CENTER);
            ((FrameLayout) convertView).addView(new ProgressBar(context));
        }
        return convertView;
    }

    /**
     * ViewType 0 is reserver for loading view, all that return false.
     */
    @Override
    public boolean isEnabled(int position) {
        // Only real items are clickable, so the footer row is disabled.
        return position<items.size();
    }

    protected abstract H createViewHolder(int position, View convertView, ViewGroup parent);
    protected abstract void bindViewHolder(H holder, T t, int position);

    public void add(T item){
        items.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<T> items){
        this.items = items;
        notifyDataSetChanged();
    }
}
