/*
 * Builds two equal-width text tabs in a row and keeps the selected one in index. A tap on the
 * other tab repaints both tabs through changed and then calls onLeft or onRight. A selection set
 * from code through changed does not notify the listener.
 */
package com.valrarix.mibai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.mibai.R;

/**
 * The map's two tabs: left (index 1) stations, right (index 2) bikes. Tapping the tab that is not
 * selected selects it and tells the listener. Both tabs stay disabled until setEnable(true).
 */
public class TabChange extends LinearLayout {
    public TextView left;
    public TextView right;
    private int index;
    private OnTabChangeClickListener onTabChangeClickListener;

    public TabChange(Context context) {
        this(context, null);
    }

    public TabChange(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        left = addTab("站点", 1);
        right = addTab("车辆", 2);
        // Starts with the left tab selected and both tabs disabled, so taps are ignored until
        // setEnable(true).
        changed(1);
        setEnable(false);
    }

    private TextView addTab(String text, final int tabIndex) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 16, 0, 16);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tab that is already selected does nothing, so the listener fires
                // only on a real switch.
                if (index == tabIndex) {
                    return;
                }
                // The selection is updated before the listener runs, so the listener already sees
                // the new state.
                changed(tabIndex);
                if (onTabChangeClickListener != null) {
                    if (tabIndex == 1) {
                        onTabChangeClickListener.onLeft();
                    } else {
                        onTabChangeClickListener.onRight();
                    }
                }
            }
        });
        return tab;
    }

    /**
     * Shows tab index (1 left, 2 right) as selected without telling the listener.
     */
    public void changed(int index) {
        this.index = index;
        paint(left, index == 1);
        paint(right, index == 2);
    }

    private void paint(TextView tab, boolean selected) {
        tab.setSelected(selected);
        // The selected tab gets the yellow background and black text, the other gets the white
        // background and the nav text colour, all read from resources.
        tab.setBackgroundColor(getResources().getColor(selected ? R.color.yellow : R.color.white));
        tab.setTextColor(getResources().getColor(selected ? R.color.black : R.color.nav_color_txt));
    }

    public void setEnable(boolean enable) {
        left.setEnabled(enable);
        right.setEnabled(enable);
    }

    public void setOnTabChangeClickListener(OnTabChangeClickListener onTabChangeClickListener) {
        this.onTabChangeClickListener = onTabChangeClickListener;
    }

    public interface OnTabChangeClickListener {
        void onLeft();

        void onRight();
    }
}
