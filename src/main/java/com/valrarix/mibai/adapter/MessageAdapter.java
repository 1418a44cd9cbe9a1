/*
 * Binds each MessageModel to a row of a BaseQuickAdapter list, setting title, time and content and
 * colouring them by read state. convert runs for each row as it is bound. It only registers child
 * clicks on the message area and the delete view; the adapter delivers those to the item-child
 * listeners that its owner sets.
 */
package com.valrarix.mibai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrarix.mibai.R;
import com.valrarix.mibai.bean.MessageModel;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {
    private Context context;

    public MessageAdapter(int layoutResId, @Nullable List<MessageModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @SuppressLint("Range")
    @Override
    protected void convert(BaseViewHolder helper, MessageModel item) {
        helper.setText(R.id.title, item.title);
        helper.setText(R.id.time, item.create_time);
        helper.setText(R.id.content, item.contents);
        // An is_read of 1 greys all three texts with nav_color_txt, and any other value, 0
        // included, shows them in black. Both branches set every color, so a recycled row never
        // keeps the previous message's shade.
        if (item.is_read == 1) {
            helper.setTextColor(R.id.title, context.getResources().getColor(R.color.nav_color_txt));
            helper.setTextColor(R.id.time, context.getResources().getColor(R.color.nav_color_txt));
            helper.setTextColor(R.id.content, context.getResources().getColor(R.color.nav_color_txt));
        } else {
            helper.setTextColor(R.id.title, context.getResources().getColor(R.color.black));
            helper.setTextColor(R.id.time, context.getResources().getColor(R.color.black));
            helper.setTextColor(R.id.content, context.getResources().getColor(R.color.black));
        }
        helper.addOnClickListener(R.id.click_message);
        // The message area reports both taps and long presses, while delete reports taps only.
        helper.addOnLongClickListener(R.id.click_message);
        helper.addOnClickListener(R.id.delete);
    }
}
