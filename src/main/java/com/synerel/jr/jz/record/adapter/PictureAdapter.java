/*
 * Shows one page of TopImageInfo items, each an image and a title, chosen by page index and page
 * size. The constructor and setData both copy items from index page*pageSize to the end of the
 * list into images and keep the full list size in total. getCount then limits the visible cells to
 * a single page. setData also notifies the view to redraw, and getView reuses cells through a
 * ViewHolder kept in the view tag.
 */
package com.synerel.jr.jz.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.record.model.TopImageInfo;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseAdapter {

    private Context context;

    private List<TopImageInfo> images;

    private int page;

    private int pageSize;

    private Listener listener;

    private int total;

    /**
     * Each list element is cast to TopImageInfo, so an element of any other type throws
     * ClassCastException during construction.
     */
    public PictureAdapter(Context context, List<?> list, int page, int pageSize) {
        this.context = context;
        this.page = page;
        this.pageSize = pageSize;
        images = new ArrayList<TopImageInfo>();
        total = list.size();
        // Copies from the page's first index to the end of the list, not just one page; getCount
        // keeps only the first pageSize of these in view.
        for (int j = page * pageSize; j < list.size(); j++) {
            images.add((TopImageInfo) list.get(j));
        }
    }

    public void setData(List<TopImageInfo> list, int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
        images = new ArrayList<TopImageInfo>();
        total = list.size();
        for (int j = page * pageSize; j < list.size(); j++) {
            images.add(list.get(j));
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // total / pageSize is the index of the last page. Example: total 10 and pageSize 4 give 2,
        // so page 2 shows 10 - 8 = 2 items and pages 0 and 1 show 4 each. A pageSize of 0 throws
        // ArithmeticException.
        int count = total / pageSize;
        if (page == count) {
            // 最后一页只显示剩余的条目
            count = total - pageSize * page;
        } else {
            count = pageSize;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView image;

        TextView title;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        if (view == null) {

            holder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.picture_item, null);

            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.title = (TextView) view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Position indexes images, which starts at this page's first item, so position 0 is item
        // page*pageSize of the original list.
        holder.image.setImageResource(images.get(position).getImageId());
        holder.title.setText(images.get(position).getTitle());

        return view;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

    }

}
