/*
 * Turns a list of InvestBean entries into rows showing an order code, the amount with a leading
 * plus sign, a vehicle count and a creation time. IncomeDetailsAdapter creates one of these for
 * each group row it binds. getView recycles row views and reaches their text views through the
 * ViewHolder stored in each view's tag.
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
import com.valrarix.mibai.bean.InvestBean;

import java.util.List;

public class IncomeListDetailsAdapter extends BaseAdapter {
    private List<InvestBean> investBeanList;
    Context context;

    public IncomeListDetailsAdapter(Context context, List<InvestBean> investBeanList) {
        this.context=context;
        this.investBeanList=investBeanList;
    }
    public void refresh(List<InvestBean> investBeanList){
        this.investBeanList=investBeanList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // The list given to the constructor or to refresh must not be null, since its size is read
        // here directly.
        return investBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return investBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeListDetailsAdapter.ViewHolder holder;
        if (convertView != null) {
            holder = (IncomeListDetailsAdapter.ViewHolder)convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.income_list_item, null);
            holder = new IncomeListDetailsAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        }
        if (investBeanList != null && investBeanList.size() > 0) {
            InvestBean investBean=investBeanList.get(position);
            holder.orderCode.setText(investBean.order_code);
            // When money is 12.5 the view shows +12.5; the vehicle count line below puts 车辆数量: in
            // front of number in the same way.
            holder.money.setText("+"+investBean.money);
            holder.number.setText("车辆数量:"+investBean.number);
            holder.createTime.setText(investBean.create_time);
        }
        return convertView;
    }
    class ViewHolder {
        @BindView(R.id.order_code)
        TextView orderCode;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.create_time)
        TextView createTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
