/*
 * Displays Regular items as rows with a title and a checkbox. It records the last checked row in
 * lastCheckedPosition and unchecks the previous box when another is checked. Checking a box or
 * tapping a row reports the position and the item's name to the RegularClickListener set by
 * setOnButtonClickListener. getView recycles views through a tagged ViewHolder and reapplies the
 * tick state from lastCheckedPosition on every bind.
 */
package com.valrarix.mibai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrarix.mibai.R;
import com.valrarix.mibai.bean.Regular;

import java.util.List;

public class RegularAdapter extends BaseAdapter {
    private Context context;
    private List<Regular> list;
    private RegularClickListener regularcLickListener;
    /**
     * -1 means no row is checked yet; otherwise it holds the position of the last checked box,
     * which is also that box's view id.
     */
    private int lastCheckedPosition = -1;
    private int selectPosition = 0;

    public RegularAdapter(Context context, List<Regular> regularList) {
        list = regularList;
        this.context = context;
    }

    /**
     * lastCheckedPosition is kept, so after a refresh the same position stays ticked even if a
     * different item now sits there.
     */
    public void refresh(List<Regular> regularList) {
        list = regularList;
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        selectPosition = position;
    }


    public void setOnButtonClickListener(RegularClickListener regularcLickListener) {
        this.regularcLickListener = regularcLickListener;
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
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final View newView;
        // convertView is final, so newView holds either the recycled view or a newly inflated one.
        if (convertView != null) {
            newView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_regular, null);
            viewHolder = new ViewHolder(newView);
            newView.setTag(viewHolder);
        }
        if (list != null && list.size() > 0) {
            final Regular regular = list.get(position);
            viewHolder.title.setText(regular.title);
            final ViewHolder finalViewHolder = viewHolder;
            // The id becomes the position so that lastCheckedPosition can later hold it and the
            // previous box can be found in the list with findViewById.
            viewHolder.checkBox.setId(position);
            // Only checking runs this body; an uncheck, including the one done below on the
            // previous box, does nothing.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (regularcLickListener != null) {
                            regularcLickListener.onRegularClick(position,regular.name);
                        }
                        // Uncheck the previously checked box, which sits in another row of the
                        // list; checkbox ids are item positions.
                        if (lastCheckedPosition != -1) {
                            CheckBox lastCheckBox = parent.findViewById(lastCheckedPosition);
                            // findViewById returns null when no visible row carries that id, for
                            // example after it has scrolled off; then only the reset at bind time
                            // clears its tick.
                            if (lastCheckBox != null) {
                                lastCheckBox.setChecked(false);
                            }
                        }
                        // Example: with box 2 checked, checking row 5 reports position 5, unchecks
                        // the box with id 2 if it is on screen, then sets lastCheckedPosition to
                        // 5.
                        lastCheckedPosition = buttonView.getId();
                    }
                }
            });
            viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (regularcLickListener != null) {
                        regularcLickListener.onRegularClick(position,regular.name);
                    }
                    // The callback runs first and the box is then set from regular.isChecked(), so
                    // whatever the callback does to that flag decides the new tick.
                    if (regular.isChecked()) {
                        finalViewHolder.checkBox.setChecked(true);
                    } else {
                        finalViewHolder.checkBox.setChecked(false);
                    }
                }
            });
            // On bind only the row at lastCheckedPosition is checked and every other row is
            // cleared, so a recycled view drops its old tick.
            if (position == lastCheckedPosition) {
                // The checked-change listener is already attached, so a state change here also
                // runs onCheckedChanged and, when the box becomes checked, calls onRegularClick.
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
        }


        return newView;
    }

    class ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.cb_month)
        CheckBox checkBox;
        @BindView(R.id.regular_layout)
        LinearLayout mainLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the row position and the item's name whenever a box becomes checked or a row is
     * tapped.
     */
    public interface RegularClickListener {
        void onRegularClick(int position,String name);
    }
}
