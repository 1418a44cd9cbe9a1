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
import com.valrarix.mibai.bean.HelpList;

import java.util.List;

/**
 * Titles of the top help articles.
 */
public class HelpListAdapter extends BaseAdapter {
    private Context context;
    private List<HelpList> list;

    public HelpListAdapter(Context context, List<HelpList> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<HelpList> list) {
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        HelpList helpList = list.get(position);
        holder.title.setText(helpList.title);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.title)
        TextView title;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
