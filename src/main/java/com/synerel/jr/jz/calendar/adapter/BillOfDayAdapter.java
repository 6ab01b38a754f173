/*
 * Feeds a ListView with one row per AccountDetails entry from the list given at construction;
 * count, item and id all come straight from list positions, so the list must not be null. getView
 * reuses recycled rows through a ViewHolder kept in each row's tag. It then fills the type icon
 * and title from TopImageProvider, the remark and the amount.
 */
package com.synerel.jr.jz.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.accountdb.TopImageProvider;
import com.synerel.vf.android.api.model.synbills.AccountDetails;
import com.synerel.vf.android.imageloader.ImageLoaderUtil;

import java.text.DecimalFormat;
import java.util.List;

public class BillOfDayAdapter extends BaseAdapter {

    private Context context;
    private List<AccountDetails> accountDetails;

    @Override
    public Object getItem(int i) {
        return getDetail(i);
    }

    public BillOfDayAdapter(Context context, List<AccountDetails> accountDetails) {
        this.context = context;
        this.accountDetails = accountDetails;
    }

    @Override
    public int getCount() {
        return accountDetails.size();
    }

    public AccountDetails getDetail(int i) {
        return accountDetails.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids do not follow an entry if the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // A null convertView means no recycled row is available, so one is inflated. Its holder is
        // stored as the tag so later reuse skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_bill, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccountDetails detail = getDetail(i);

        ImageLoaderUtil.displayImage(detail.getRemarkImg(), holder.billTypeImg);
        holder.billTypeImg.setImageResource(TopImageProvider.getTopImage(detail.getAccountId(), detail.getAccountType()).getImageId());
        holder.billTypeTv.setText(TopImageProvider.getTopImage( detail.getAccountId(), detail.getAccountType()).getTitle());


        // An empty remark hides its text view. Visibility is set in both branches because a
        // recycled row may carry the previous row's state.
        if (detail.getRemark().toCharArray().length == 0) {
            holder.billRemarkTv.setVisibility(View.GONE);
        } else {
            holder.billRemarkTv.setVisibility(View.VISIBLE);
        }
        holder.billRemarkTv.setText(detail.getRemark());
        // Account type 1 picks one text color and every other type the second. Both are set so
        // recycled rows do not keep a stale color.
        if (detail.getAccountType() == 1){
            holder.billTv.setTextColor(Color.parseColor("#64acf7"));
        }else {
            holder.billTv.setTextColor(Color.parseColor("#585C64"));
        }
        holder.billTv.setText(formatAmount(detail.getCostAmount()));
        return convertView;
    }

    /**
     * Always two decimals, e.g. 12.5 gives "12.50" and 3.0 gives "3.00".
     */
    private String formatAmount(Double amount) {
        return new DecimalFormat("0.00").format(amount);
    }

    static class ViewHolder {
        @Bind(R.id.bill_type_img)
        ImageView billTypeImg;
        @Bind(R.id.bill_type_tv)
        TextView billTypeTv;
        @Bind(R.id.bill_tv)
        TextView billTv;
        @Bind(R.id.bill_remark_tv)
        TextView billRemarkTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
