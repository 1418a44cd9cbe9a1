/*
 * Shows one row per DepositCoupon. getView reuses a recycled row when one is offered, reading its
 * ViewHolder from the view's tag, and otherwise inflates item_despoit_coupon and binds a new
 * holder with ButterKnife. refresh replaces the whole list and redraws.
 */
package com.valrarix.mibai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrarix.mibai.R;
import com.valrarix.mibai.bean.DepositCoupon;

import java.util.List;

/**
 * Lists the deposit offers. A tap on a row is handled by the screen's OnItemClickListener.
 */
public class DespoitCouponAdapter extends BaseAdapter {
    private Context context;
    private List<DepositCoupon> list;

    public DespoitCouponAdapter(Context context, List<DepositCoupon> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<DepositCoupon> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // The row is inflated with no parent, and the holder is stored as the view's tag so
            // later reuse of this view skips the lookups.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_despoit_coupon, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        DepositCoupon depositCoupon = list.get(position);
        holder.name.setText(depositCoupon.name);
        holder.describe.setText(depositCoupon.describe);
        holder.activity.setText(depositCoupon.activity);
        // Prices are shown as given, with the unit added; sell_price 99 and total 300 read "99元"
        // and "总额:300元".
        holder.sellPrice.setText(depositCoupon.sell_price + "元");
        holder.total.setText("总额:" + depositCoupon.total + "元");
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.describe)
        TextView describe;
        @BindView(R.id.activity)
        TextView activity;
        @BindView(R.id.sell_price)
        TextView sellPrice;
        @BindView(R.id.total)
        TextView total;

        ViewHolder(View view) {
            // ButterKnife.bind finds the matching binding class for ViewHolder and fills the
            // annotated fields from this row view.
            ButterKnife.bind(this, view);
        }
    }
}
