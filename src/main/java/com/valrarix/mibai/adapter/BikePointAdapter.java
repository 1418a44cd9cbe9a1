/*
 * Lists vehicles as rows showing number, range in km and battery percent. Each row has a use
 * control that reports the vehicle's number through BikePointClickListener. The list may be null,
 * in which case getCount gives zero rows. refresh swaps the reference and redraws. Row views are
 * reused through a ViewHolder kept in each view's tag, and the click listener is set again on
 * every bind.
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
import com.valrarix.mibai.bean.BikePointVehicle;

import java.util.List;

public class BikePointAdapter extends BaseAdapter {

    BikePointClickListener bikePointClickListener;
    Context context;

    /**
     * A null list is accepted here and treated as zero rows.
     */
    public BikePointAdapter(Context context, List<BikePointVehicle> list) {
        this.list = list;
        this.context = context;
    }

    public void refresh(List<BikePointVehicle> _list) {
        list = _list;
        notifyDataSetChanged();
    }

    public interface BikePointClickListener {
        void onBikePoint(String number);
    }

    /**
     * Replaced by refresh rather than copied, so the adapter shows the caller's own list.
     */
    List<BikePointVehicle> list;

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setOnButtonClickListener(BikePointClickListener _BikePointClickListener) {
        bikePointClickListener = _BikePointClickListener;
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
        final ViewHolder holder;
        // A reused view already has its holder in the tag, so ButterKnife binding runs only once
        // per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bike_point_vehicle_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        if (list != null && list.size() > 0) {
            final BikePointVehicle bikePointVehicle = list.get(position);
            holder.number.setText(bikePointVehicle.number);
            // Units are appended as text: a journey of "12" shows as "12km", and a battery of "80"
            // shows as "80%".
            holder.journey.setText(bikePointVehicle.journey + "km");
            holder.battery.setText(bikePointVehicle.battery + "%");
            // Rebinding replaces the listener, so a reused row reports the number of the vehicle
            // it shows now. With no listener registered, taps are ignored.
            holder.use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bikePointClickListener != null) {
                        bikePointClickListener.onBikePoint(bikePointVehicle.number);
                    }
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.journey)
        TextView journey;
        @BindView(R.id.battery)
        TextView battery;
        @BindView(R.id.use)
        TextView use;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
