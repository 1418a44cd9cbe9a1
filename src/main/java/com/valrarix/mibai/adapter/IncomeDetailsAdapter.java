/*
 * Shows one row per InvestTop, each holding a creation time, a total in yuan and a nested ListView
 * of that group's entries. getView reuses recycled row views through a ViewHolder kept in the
 * view's tag, and builds a new IncomeListDetailsAdapter for the inner list on every bind. refresh
 * swaps in a new list reference and asks the ListView to redraw.
 */
package com.valrarix.mibai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrarix.mibai.R;
import com.valrarix.mibai.bean.InvestTop;

import java.util.List;

public class IncomeDetailsAdapter extends BaseAdapter {
    private List<InvestTop> investTopList;
    Context context;

    public IncomeDetailsAdapter(Context context, List<InvestTop> investTopList) {
        this.context=context;
        this.investTopList=investTopList;
    }
    public void refresh(List<InvestTop> investTopList){
        this.investTopList=investTopList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return investTopList.size();
    }

    @Override
    public Object getItem(int position) {
        return investTopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeDetailsAdapter.ViewHolder holder;
        // A recycled view already carries its holder in its tag, set when it was first inflated
        // below, so its child views need not be looked up again.
        if (convertView != null) {
            holder = (IncomeDetailsAdapter.ViewHolder)convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.income_toplist_item, null);
            holder = new IncomeDetailsAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        }
        if (investTopList != null && investTopList.size() > 0) {
            InvestTop investTop=investTopList.get(position);
            holder.createTimes.setText(investTop.createTime);
            holder.total.setText(investTop.total+"元");
            // A recycled row gets a new inner adapter on each bind, so its nested list shows the
            // entries of the group now at this position rather than those it showed before.
            IncomeListDetailsAdapter incomeListDetailsAdapter=new IncomeListDetailsAdapter(context,investTop.list);
            holder.incomeListview.setAdapter(incomeListDetailsAdapter);
        }
        return convertView;
    }
    class ViewHolder {
        @BindView(R.id.create_times)
        TextView createTimes;
        @BindView(R.id.total)
        TextView total;
        @BindView(R.id.income_list)
        ListView incomeListview;
        ViewHolder(View view) {
            // Fills the @BindView fields through IncomeDetailsAdapter$ViewHolder_ViewBinding, so
            // income_toplist_item must contain all three ids.
            ButterKnife.bind(this, view);
        }
    }
}
