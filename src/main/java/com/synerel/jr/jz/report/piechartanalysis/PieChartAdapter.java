/*
 * Binds a list of ReportListItem rows to five row layouts for a pie chart breakdown: a
 * current-category row, a show/hide-detail toggle, a plain header, per-category detail rows and a
 * total footer. setItems replaces the list and the amount type, and notifyDataSetChanged then
 * makes the ListView call getView. getView inflates a layout and attaches a holder under a
 * per-type tag id only when no recycled view is given, then fills the holder from the item. The
 * toggle row does not change the list itself; it posts a FlagEvent through EventBus.
 * resetDetailSelection arms a one-shot flag that clears the toggle icon the next time that row is
 * bound.
 */
package com.synerel.jr.jz.report.piechartanalysis;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.accountdb.TopImageProvider;
import com.synerel.jr.jz.event.FlagEvent;
import com.synerel.jr.jz.report.model.ReportListItem;
import com.synerel.vf.android.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the pie chart detail list. Each ReportListItem picks its row layout through type,
 * which must stay in 0..4 to match typeCount.
 */
public class PieChartAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Public and mutable. setItems copies into this same list instance rather than replacing it,
     * so getCount's null check only matters if outside code assigns null here.
     */
    public List<ReportListItem> items = new ArrayList<>();
    /**
     * ListView keeps one recycle bin per view type, indexed by getItemViewType, so every item type
     * must be below this count.
     */
    protected final int typeCount = 5;
    /**
     * One-shot flag. resetDetailSelection sets it, and the first toggle row bound afterwards
     * clears it.
     */
    private boolean detailReset = false;
    /**
     * Passed to TopImageProvider.getTopImage to pick category titles. The default 2 is the value
     * ReportAnalysisPresenterImpl.getAmountType returns in expense mode, and setItems overwrites
     * it.
     */
    private int amountType = 2;

    public PieChartAdapter(FragmentActivity activity) {
        this.context = activity;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids do not stay tied to the same item across setItems.
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // Row type is taken from the item as is, with no mapping, so the data alone decides which
        // layout a row gets.
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return typeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // ListView only hands back a convertView that was created for the same view type, so the
        // tag lookups below find a holder of the matching class.
        int viewType = getItemViewType(position);
        ReportListItem item = items.get(position);
        if (null == view) {
            switch (viewType) {
                // current category row
                case 0:
                    // Inflating with a null parent drops the layout root's LayoutParams, and
                    // ListView applies its own defaults instead.
                    view = LayoutInflater.from(context).inflate(R.layout.item_report_detail_cur, null);
                    CurrentTypeHolder currentTypeHolder = new CurrentTypeHolder(view);
                    // Each holder is stored under its own tag id rather than through
                    // setTag(Object), so the getTag in the bind switch must use the same id as
                    // here.
                    view.setTag(R.id.type_header_cur, currentTypeHolder);
                    break;

                // show / hide detail toggle row
                case 1:
                    view = LayoutInflater.from(context).inflate(R.layout.item_report_detail_show_detail, null);
                    DetailToggleHolder detailToggleHolder = new DetailToggleHolder(view);
                    view.setTag(R.id.type_chart_to_show_detail, detailToggleHolder);
                    break;

                // category detail row
                case 3:
                    view = LayoutInflater.from(context).inflate(R.layout.item_report_detail, null);
                    TypeDetailHolder typeDetailHolder = new TypeDetailHolder(view);
                    view.setTag(R.id.type_chart_total_type_item, typeDetailHolder);
                    break;

                // detail list header
                case 2:
                    // The header is static, so it gets no holder and the bind switch does nothing
                    // for type 2.
                    view = LayoutInflater.from(context).inflate(R.layout.item_report_detail_header, null);
                    break;

                // total amount footer
                case 4:
                    view = LayoutInflater.from(context).inflate(R.layout.item_report_detail_footer, null);
                    TotalAmountHolder totalAmountHolder = new TotalAmountHolder(view);
                    view.setTag(R.id.type_chart_total_amount, totalAmountHolder);
                    break;
            }
        }

        switch (viewType) {
            case 0:
                CurrentTypeHolder currentTypeHolder = (CurrentTypeHolder) view.getTag(R.id.type_header_cur);
                // Each field is blanked when its value is missing rather than left alone, because
                // a recycled view still shows the previous row's text. For example, a row with a
                // category and amount but a null percent shows the title and amount and an empty
                // percent.
                if (AppUtil.isEmpty(item.category) || AppUtil.isEmpty(item.category.categoryId)) {
                    currentTypeHolder.typeText.setText("");
                } else {
                    // The title is looked up by category id with the current amountType, so it
                    // depends on the value passed to the last setItems.
                    currentTypeHolder.typeText.setText(TopImageProvider.getTopImage(item.category.categoryId, amountType).getTitle());
                }
                if (AppUtil.isEmpty(item.category) || AppUtil.isEmpty(item.category.amount)) {
                    currentTypeHolder.amountText.setText("");
                } else {
                    currentTypeHolder.amountText.setText(AppUtil.formatDecimal(item.category.amount));
                }
                if (AppUtil.isEmpty(item.category) || AppUtil.isEmpty(item.category.percent)) {
                    currentTypeHolder.percentText.setText("");
                } else {
                    currentTypeHolder.percentText.setText(AppUtil.formatPercent(item.category.percent));
                }
                break;
            case 1:
                final DetailToggleHolder holder = (DetailToggleHolder) view.getTag(R.id.type_chart_to_show_detail);
                // Only the first toggle row bound after resetDetailSelection sees the flag, and it
                // clears the flag at once. The icon is deselected once; later binds keep whatever
                // selected state the recycled view carried.
                if (detailReset) {
                    detailReset = false;
                    holder.detailIcon.setSelected(false);
                }
                // A new listener replaces the old one on each bind, so it always refers to the
                // holder of the view being bound.
                holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The icon's selected state is the only record of the toggle. The event
                        // carries its negation: the first tap selects the icon and posts false,
                        // and the second deselects it and posts true.
                        holder.detailIcon.setSelected(!holder.detailIcon.isSelected());
                        EventBus.getDefault().post(new FlagEvent("type_hide_show_detail", !holder.detailIcon.isSelected()));
                    }
                });
                break;
            case 3:
                // Same fill rules as the current-category row, applied to the detail layout's own
                // views.
                TypeDetailHolder typeDetailHolder = (TypeDetailHolder) view.getTag(R.id.type_chart_total_type_item);
                if (AppUtil.isEmpty(item.category) || AppUtil.isEmpty(item.category.categoryId)) {
                    typeDetailHolder.typeText.setText("");
                } else {
                    typeDetailHolder.typeText.setText(TopImageProvider.getTopImage(item.category.categoryId, amountType).getTitle());
                }
                if (AppUtil.isEmpty(item.category) || AppUtil.isEmpty(item.category.amount)) {
                    typeDetailHolder.amountText.setText("");
                } else {
                    typeDetailHolder.amountText.setText(AppUtil.formatDecimal(item.category.amount));
                }
                if (AppUtil.isEmpty(item.category) || AppUtil.isEmpty(item.category.percent)) {
                    typeDetailHolder.percentText.setText("");
                } else {
                    typeDetailHolder.percentText.setText(AppUtil.formatPercent(item.category.percent));
                }
                break;
            case 2:
                break;
            case 4:
                TotalAmountHolder totalAmountHolder = (TotalAmountHolder) view.getTag(R.id.type_chart_total_amount);
                // Footer rows read ReportListItem.value rather than category.
                if (AppUtil.isEmpty(item.value)) {
                    totalAmountHolder.totalAmount.setText("");
                } else {
                    totalAmountHolder.totalAmount.setText(AppUtil.formatDecimal(item.value));
                }
                break;
        }
        return view;
    }


    /**
     * Copies the caller's list into the owned list, so later changes to the argument don't reach
     * the adapter; a null argument throws from addAll. amountType is stored before
     * notifyDataSetChanged, so the rebind uses the new value for titles.
     */
    public void setItems(List<ReportListItem> items, int amountType) {
        this.items.clear();
        this.items.addAll(items);
        this.amountType = amountType;
        notifyDataSetChanged();
    }

    protected class CurrentTypeHolder {
        public TextView typeText;
        public TextView amountText;
        public TextView percentText;

        public CurrentTypeHolder(View view) {
            typeText = (TextView) view.findViewById(R.id.tv_cur_type);
            amountText = (TextView) view.findViewById(R.id.tv_cur_amount);
            percentText = (TextView) view.findViewById(R.id.tv_cur_percent);
        }
    }

    protected class DetailToggleHolder {
        public TextView detailLabel;
        public ImageView detailIcon;
        public View detailLayout;

        public DetailToggleHolder(View view) {
            detailLabel = (TextView) view.findViewById(R.id.tv_look_detail);
            detailIcon = (ImageView) view.findViewById(R.id.iv_look_detail);
            detailLayout = view.findViewById(R.id.ll_look_detail);
            // A newly inflated toggle row starts deselected, so its first tap selects the icon and
            // posts false.
            detailIcon.setSelected(false);
        }

    }

    private class TypeDetailHolder {
        public TextView typeText;
        public TextView amountText;
        public TextView percentText;

        public TypeDetailHolder(View view) {
            typeText = (TextView) view.findViewById(R.id.tv_detail_type);
            amountText = (TextView) view.findViewById(R.id.tv_detail_amount);
            percentText = (TextView) view.findViewById(R.id.tv_detail_percent);
        }
    }

    private class TotalAmountHolder {
        public TextView totalAmount;

        public TotalAmountHolder(View view) {
            totalAmount = (TextView) view.findViewById(R.id.tv_total_amount);
        }
    }

    /**
     * Takes effect only at the next getView of a toggle row, so the caller must trigger a rebind,
     * for example through setItems, for it to show.
     */
    public void resetDetailSelection() {
        detailReset = true;
    }
}
