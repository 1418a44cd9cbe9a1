package com.valrarix.mibai.adapter;

import android.content.Context;

import com.valrarix.mibai.bean.Datas;

import java.util.List;

/**
 * Shows the fault types of a sent fault report; the types the user picked are ticked. Read only.
 */
public class TroubleFeedInfoAdapter extends FeedBackInfoAdapter {

    public TroubleFeedInfoAdapter(Context context, List<Datas> list) {
        super(context, list);
    }
}
