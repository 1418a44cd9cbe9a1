package com.valrarix.mibai.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrarix.mibai.R;
import com.valrarix.mibai.bean.Feed;

import java.util.List;

/**
 * Fault types to pick from; each row is ticked while its Feed.isChecked is true. The screen's
 * item click toggles the flag and redraws.
 */
public class TroubleFeedAdapter extends BaseQuickAdapter<Feed, BaseViewHolder> {
    private Context context;

    public TroubleFeedAdapter(Context context, List<Feed> data) {
        super(R.layout.item_feed_type, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Feed item) {
        helper.setText(R.id.feed_name, item.name);
        helper.setChecked(R.id.feed_name, item.isChecked);
    }
}
