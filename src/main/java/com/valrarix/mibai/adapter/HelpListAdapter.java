/*
 * Adds nothing to HelpCateListAdapter: the same item_help_list rows and refresh behaviour under
 * another type name.
 */
package com.valrarix.mibai.adapter;

import android.content.Context;

import com.valrarix.mibai.bean.HelpList;

import java.util.List;

/**
 * Titles of the top help articles.
 */
public class HelpListAdapter extends HelpCateListAdapter {

    public HelpListAdapter(Context context, List<HelpList> list) {
        super(context, list);
    }
}
