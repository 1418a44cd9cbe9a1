package com.valrarix.mibai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrarix.mibai.R;
import com.valrarix.mibai.bean.Datas;

import java.util.List;

/**
 * Shows the fault types of a sent fault report; the types the user picked are ticked. Read only.
 */
public class TroubleFeedInfoAdapter extends BaseAdapter {
    private Context context;
    private List<Datas> list;

    public TroubleFeedInfoAdapter(Context context, List<Datas> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<Datas> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_type, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        Datas datas = list.get(position);
        holder.feedName.setText(datas.name);
        // is_check 1 marks a picked type.
        holder.feedName.setChecked(datas.isChecked == 1);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.feed_name)
        CheckBox feedName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
