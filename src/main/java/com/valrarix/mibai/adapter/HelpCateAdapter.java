/*
 * Backs an AdapterView with HelpCate rows. getView inflates item_help_cate only when no row is
 * recycled, keeps the row's bound views in a ViewHolder stored as the row's tag, then loads the
 * logo through GlideUtil and sets the name. refresh swaps in a new list and tells the view to
 * redraw.
 */
package com.valrarix.mibai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrarix.mibai.R;
import com.valrarix.mibai.bean.HelpCate;
import com.valrarix.mibai.util.GlideUtil;

import java.util.List;

/**
 * Help categories as icon and name; a tap is handled by the screen's OnItemClickListener.
 */
public class HelpCateAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null: getCount then reports zero rows, so the view calls neither getItem nor getView.
     */
    private List<HelpCate> list;

    public HelpCateAdapter(Context context, List<HelpCate> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it appear only after another
     * notifyDataSetChanged.
     */
    public void refresh(List<HelpCate> list) {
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
        // The position doubles as the id, so an id follows the row's place, not the category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            // A recycled row already carries its ViewHolder as tag, so the view lookups run only
            // once per row.
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with a null root, so layout_* attributes on the item's root element are not
            // applied by the parent.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_cate, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        HelpCate helpCate = list.get(position);
        GlideUtil.loadImageView(context, helpCate.logo, holder.logo);
        holder.name.setText(helpCate.name);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.logo)
        ImageView logo;
        @BindView(R.id.name)
        TextView name;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
