/*
 * Shows contracts as rows with order code, order time, quantity, amount and a coloured status
 * label, and reports a row tap through AgreementClickListener. The adapter reads whichever list it
 * was last given, by the constructor or by refresh. It reuses row views through a ViewHolder
 * stored in each view's tag, and sets a new click listener each time a row is bound. The listener
 * is optional; without one, taps do nothing.
 */
package com.valrarix.mibai.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrarix.mibai.R;
import com.valrarix.mibai.bean.Agree;

import java.util.List;

/**
 * Description: 合同列表adapter
 */

public class AgreeListAdapter extends BaseAdapter {

    /**
     * Must be non-null, because getCount calls size() on it without a check. refresh replaces the
     * reference rather than copying the list.
     */
    private List<Agree> agreeList;
    private Context context;
    /**
     * May stay null; getView checks it before every call.
     */
    AgreementClickListener  agreementClickListener;

    public AgreeListAdapter(Context context , List<Agree> agreeList){
        this.context = context;
        this.agreeList = agreeList;
    }
    /**
     * Swaps in the given list and redraws. Later changes to that list show up on the next redraw.
     */
    public void refresh(List<Agree> list){
        agreeList = list;
        notifyDataSetChanged();
    }

    public void setOnAgreeClickListener(AgreementClickListener _agreementClickListener) {
        this.agreementClickListener = _agreementClickListener;
    }

    @Override
    public int getCount() {
        return agreeList.size();
    }

    @Override
    public Object getItem(int position) {
        return agreeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A reused view already carries its holder in the tag, so view lookups run only when a row
        // is first inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Because it inflates with a null parent, the root layout params of agree_list_item
            // are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.agree_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        if(agreeList!=null&&agreeList.size()>0){
            final Agree agree = agreeList.get(position);
            holder.orderCode.setText(agree.order_code);
            holder.createTime.setText("订购时间:"+agree.create_time);
            holder.number.setText("订购数量:"+agree.number);
            holder.money.setText("订单金额:"+agree.money);
            // Status strings "0" to "3" pick the label and colour; for example, "1" shows the
            // going string in red. Any other value leaves the label and colour a reused view had
            // from its previous row.
            switch (agree.status){
                case "0":
                    holder.status.setText(context.getResources().getString(R.string.unpay));
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.nav_color_txt));
                    break;
                case "1":
                    holder.status.setText(context.getResources().getString(R.string.going));
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.red));
                    break;
                case "2":
                    holder.status.setText(context.getResources().getString(R.string.finished));
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                    break;
                case "3":
                    holder.status.setText(context.getResources().getString(R.string.canceled));
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.nav_color_txt));
                    break;
                default:
                    break;
            }
            // The listener is replaced on every bind, so a reused row reports the contract_id of
            // the item it shows now, not the one it showed before.
            holder.agreementLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(agreementClickListener!=null){
                        agreementClickListener.onAgreeClick(agree.contract_id);
                    }

                }
            });
        }

        return convertView;
    }


    /**
     * Holds one row's views; ButterKnife.bind fills the annotated fields from the row view.
     */
    class ViewHolder {
        @BindView(R.id.order_code)
        TextView orderCode;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.create_time)
        TextView createTime;
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.show_contract)
        Button showContracts;
        @BindView(R.id.agreement_layout)
        LinearLayout agreementLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Receives the contract_id of the tapped row.
     */
    public interface AgreementClickListener{
        public void onAgreeClick(String id);
    }
}
