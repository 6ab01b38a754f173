/*
 * Fills a GridView with one text cell per string in the given array, inflating cells from num_item
 * and reusing them through a ViewHolder kept in each view's tag. Cell height is derived from the
 * grid's measured height, so it depends on the grid having been laid out before cells are
 * requested.
 */
package com.synerel.jr.jz.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.synerel.jr.jz.R;

public class NumberAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private String[] numbers;

    public boolean enabled = true;

    private GridView gridView;

    public NumberAdapter(String[] numbers, Context context, GridView gridView) {
        this.numbers = numbers;
        inflater = LayoutInflater.from(context);
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        // A null array gives zero cells instead of throwing.
        return numbers != null ? numbers.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return numbers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // Only a fresh cell gets a new holder; a recycled cell brings its holder back through
        // getTag.
        if (view == null) {
            view = inflater.inflate(R.layout.num_item, viewGroup, false);
            // 每个条目的高度为GridView高度的四分之一
            view.getLayoutParams().height = gridView.getHeight() / 4;
            holder = new ViewHolder();
            holder.text = (TextView) view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A cell that has not been measured yet, for example one built before the grid had a size,
        // gets its height set again so it picks up the grid's height once known. Example: a 400 px
        // grid gives 100 px cells.
        if (view.getHeight() == 0) {
            view.getLayoutParams().height = gridView.getHeight() / 4;
        }
        holder.text.setText(numbers[position]);
        return view;
    }

    class ViewHolder {

        public TextView text;

    }
}
