/*
 * Lists OrderBean records as rows showing start time, route, distance, vehicle number, money and a
 * coloured status label, and opens a different screen when a row is tapped. getView recycles rows
 * through a ViewHolder kept in each view's tag. Both the label and the tap target are chosen from
 * the same status string, so the two switches must be kept in step. refresh replaces the list
 * reference and redraws.
 */
package com.valrarix.mibai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrarix.mibai.R;
import com.valrarix.mibai.activity.OrderDetailActivity;
import com.valrarix.mibai.activity.RidingActivity;
import com.valrarix.mibai.activity.RidingPriceActivity;
import com.valrarix.mibai.bean.OrderBean;
import com.valrarix.mibai.util.NoDoubleClickUtils;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
    private Context context;
    private List<OrderBean> orderList;

    public MyOrderAdapter(Context context, List<OrderBean> orderList) {
        this.orderList=orderList;
        this.context=context;
    }

    public void refresh(List<OrderBean> orderList) {
        this.orderList=orderList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives and
        // filled later through refresh.
        return orderList==null?0:orderList.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below getCount; there is no null or range check here.
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyOrderAdapter.ViewHolder holder;
        if (convertView != null) {
            holder = (MyOrderAdapter.ViewHolder)convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item, null);
            holder = new MyOrderAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Binding only happens with a non-empty list, and the ListView asks only for positions
        // below getCount.
        if (orderList != null && orderList.size() > 0) {
            OrderBean orderBean = orderList.get(position);
            holder.time.setText(orderBean.start_time);
            holder.startPath.setText(orderBean.start_path);
            holder.endPath.setText(orderBean.end_path);
            // number and money are shown as given, without formatting, while distance gets the
            // trip prefix 行程: in front.
            holder.number.setText(orderBean.number);
            holder.money.setText(orderBean.money);
            holder.distance.setText("行程:"+orderBean.distance);
            // A status outside "1" to "4" matches no case and changes neither the text nor the
            // color of the status view.
            switch (orderBean.status){
                case "1"://骑行中
                    holder.status.setText(context.getResources().getString(R.string.going));
                    holder.status.setTextColor(ContextCompat.getColor(context,R.color.blue_sky));
                    break;
                    case "2"://已暂停
                    holder.status.setText(context.getResources().getString(R.string.pause));
                    holder.status.setTextColor(ContextCompat.getColor(context,R.color.nav_color_txt));
                    break;
                    case "3"://未支付
                    holder.status.setText(context.getResources().getString(R.string.unpay));
                    holder.status.setTextColor(ContextCompat.getColor(context,R.color.red));
                    break;
                    case "4"://已完成
                    holder.status.setText(context.getResources().getString(R.string.finished));
                    holder.status.setTextColor(ContextCompat.getColor(context,R.color.yellow));
                    break;
            }
            // Each bind attaches a new listener that replaces the one from the view's previous
            // item, so a tap always acts on the OrderBean now shown.
            holder.clickItemMyTravel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is dropped when NoDoubleClickUtils reports a double click.
                    if (!NoDoubleClickUtils.isDoubleClick()) {
                        // Riding and paused orders open RidingActivity with vehicle_status "1" or
                        // "2" plus the vehicle number and id. Unpaid ones open RidingPriceActivity
                        // with number, end time and order id, and finished ones open
                        // OrderDetailActivity with only the order id.
                        switch (orderBean.status){
                            case "1"://骑行中
                                context.startActivity(new Intent(context, RidingActivity.class).putExtra("number",orderBean.number).putExtra("vehicle_id",orderBean.vehicle_id).putExtra("vehicle_status","1"));
                                break;
                            case "2"://已暂停
                                context.startActivity(new Intent(context, RidingActivity.class).putExtra("vehicle_id",orderBean.vehicle_id).putExtra("number",orderBean.number).putExtra("vehicle_status","2"));
                                break;
                            case "3"://未支付
                                context.startActivity(new Intent(context, RidingPriceActivity.class).putExtra("number",orderBean.number).putExtra("time",orderBean.end_time).putExtra("id",orderBean.order_id));
                                break;
                            case "4"://已完成
                                context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("order_id",orderBean.order_id));
                                break;
                        }
                    }
                }
            });
        }
        return convertView;
    }
    class ViewHolder {
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.start_path)
        TextView startPath;
        @BindView(R.id.distance)
        TextView distance;
        @BindView(R.id.end_path)
        TextView endPath;
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.money)
        TextView money;

        @BindView(R.id.click_item_my_travel)
        LinearLayout clickItemMyTravel;

        /**
         * Fills the fields through MyOrderAdapter$ViewHolder_ViewBinding, so order_list_item must
         * contain all eight ids.
         */
        ViewHolder(View view) {
            ButterKnife.bind( this, view);
        }
    }
}
