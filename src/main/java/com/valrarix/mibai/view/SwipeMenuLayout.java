/*
 * Lays the content and the menu views side by side in a row wider than the group, and reveals the
 * menu by scrolling the whole group sideways: scrollX 0 shows only the content and scrollX equal
 * to menuWidth shows the whole menu. A sideways drag is taken from the children and moves the
 * scroll directly. On release a Scroller animates to open or closed through computeScroll, and
 * isExpand follows the last animation asked for.
 */
package com.valrarix.mibai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * List row with a swipe menu. The first child is the row content and fills the width; the
 * children after it (e.g. a delete button) sit to its right and are revealed by swiping left.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * True while the menu is open or opening.
     */
    public boolean isExpand = false;
    /**
     * Sum of the menu children's measured widths, recomputed in every onMeasure; it is both the
     * largest allowed scroll and the open position.
     */
    private int menuWidth;
    private final Scroller scroller;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View content = getChildAt(0);
        // Needs at least one child. The content is forced to the row's full width, and its height
        // becomes the row's height.
        measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        int height = content.getMeasuredHeight();
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Each menu may be as wide as its layout width asks, up to the row width, and is
            // stretched to the content's height. Two buttons measured at 80 and 120 give menuWidth
            // 200.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed from x 0 rightwards, so the menus start past the right edge and
            // only show once the group scrolls.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /**
     * Takes the touch from the children once the finger moves sideways more than the touch slop;
     * taps still reach them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // The drag must pass the slop and be more sideways than vertical, so vertical list
                // scrolling still works: with slop 8, dx 20 and dy 5 start a drag.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    // Keeps the enclosing list from claiming the rest of the gesture for its own
                    // scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises the offset: scrollX 50, lastX 300 and new x 280 give
                // 70, which is then clamped between closed (0) and fully open (menuWidth).
                int to = (int) (getScrollX() + lastX - ev.getX());
                lastX = ev.getX();
                scrollTo(Math.max(0, Math.min(menuWidth, to)), 0);
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released past half the menu it opens, otherwise it closes.
                if (dragging) {
                    // Integer half: with menuWidth 200, an offset of 101 opens and 100 closes.
                    if (getScrollX() > menuWidth / 2) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                }
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    public void smoothExpand() {
        isExpand = true;
        // Animates over 200 ms by the distance still left to menuWidth; computeScroll applies each
        // step.
        scroller.startScroll(getScrollX(), 0, menuWidth - getScrollX(), 0, 200);
        invalidate();
    }

    public void smoothClose() {
        isExpand = false;
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * A row leaving the list (recycled or deleted) comes back closed.
     */
    @Override
    protected void onDetachedFromWindow() {
        scroller.abortAnimation();
        scrollTo(0, 0);
        isExpand = false;
        super.onDetachedFromWindow();
    }
}
