/*
 * Lists WalletBean records in an AdapterView. getView reuses a recycled item_wallet row or
 * inflates a new one, and ViewHolder binds that row's three TextViews through ButterKnife. getView
 * then writes the remark, the creation time and a signed amount followed by 元. refresh points the
 * adapter at a new list and redraws.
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
import com.valrarix.mibai.bean.WalletBean;

import java.util.List;

/**
 * Wallet records of the chosen tab: remark, time and amount; state 1 (money in) signs the amount "+", any other state "-".
 */
public class WalletAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null, which getCount turns into an empty list.
     */
    private List<WalletBean> list;

    public WalletAdapter(Context context, List<WalletBean> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<WalletBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positional id, so it changes when refresh reorders the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        WalletBean walletBean = list.get(position);
        holder.remark.setText(walletBean.remark);
        holder.createTime.setText(walletBean.create_time);
        // money is a string appended as is, with no number formatting. For example, "12.50" shows
        // as "+12.50元" when state is 1 and as "-12.50元" when state is 0 or 2.
        holder.money.setText((walletBean.state == 1 ? "+" : "-") + walletBean.money + "元");
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.remark)
        TextView remark;
        @BindView(R.id.create_time)
        TextView createTime;
        @BindView(R.id.money)
        TextView money;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
