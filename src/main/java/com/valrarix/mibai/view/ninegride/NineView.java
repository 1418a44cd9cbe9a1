/*
 * Turns a list of url strings into square tiles, three to a row, each measured to a cell size
 * worked out from the width and the spacing. The builder setters only store settings. urlList
 * reads them, and the callback, at the moment it builds the tiles, so they must be called before
 * setUrlList or urlList to take effect. Each tile hands its image view, and its close view, to the
 * callback for loading. The callback also receives the clicks and, after each rebuild, the urls
 * that appear more than once.
 */
package com.valrarix.mibai.view.ninegride;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of square image tiles, three to a row, one tile per entry of the url list (at most
 * maxCount unless isShowAll). Loading the pictures and handling taps is left to the
 * NineViewShowCallBack. With isShowCloseButton each tile (when there are two or more) carries a close
 * button in its top right corner, handed to onDisplayImage so the screen can hide it.
 */
public class NineView extends ViewGroup {
    private static final int COLUMNS = 3;
    private int maxCount = 9;
    private int closeSize = 70;
    private boolean showCloseButton = false;
    private int spacing = 0;
    private boolean showAll = false;
    private NineViewShowCallBack nineViewShowCallBack;
    private List<String> urlList = new ArrayList<>();

    public NineView(Context context) {
        this(context, null);
    }

    public NineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NineView maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * Side of the close button in pixels.
     */
    public NineView CloseSize(int closeSize) {
        this.closeSize = closeSize;
        return this;
    }

    public NineView isShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    /**
     * Gap between tiles in pixels.
     */
    public NineView spacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    /**
     * True shows every entry, even past maxCount.
     */
    public NineView isShowAll(boolean showAll) {
        this.showAll = showAll;
        return this;
    }

    public NineView setNineViewShowCallBack(NineViewShowCallBack nineViewShowCallBack) {
        this.nineViewShowCallBack = nineViewShowCallBack;
        return this;
    }

    public NineView setUrlList(List<String> urls) {
        urlList(urls);
        return this;
    }

    /**
     * Rebuilds the tiles from urls. The list is kept (not copied) and handed back in the click
     * callbacks, positions being indexes into it.
     */
    public void urlList(List<String> urls) {
        // A null list is treated as empty, which removes every tile and measures to zero height.
        urlList = urls == null ? new ArrayList<String>() : urls;
        removeAllViews();
        // With 12 urls and maxCount 9 only the first 9 get tiles, and positions still index the
        // full list.
        int count = showAll ? urlList.size() : Math.min(urlList.size(), maxCount);
        for (int i = 0; i < count; i++) {
            addView(createTile(i, count));
        }
        if (nineViewShowCallBack != null) {
            // Collects each repeated url once: [a, b, a, a] gives seen {a, b} and same [a]. The
            // whole list is checked, including entries past the tiles shown.
            List<String> same = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (String url : urlList) {
                if (!seen.add(url) && !same.contains(url)) {
                    same.add(url);
                }
            }
            if (same.size() > 0) {
                nineViewShowCallBack.onSamePhotos(same);
            }
        }
        requestLayout();
    }

    private View createTile(final int position, int count) {
        final Context context = getContext();
        final String url = urlList.get(position);
        FrameLayout tile = new FrameLayout(context);
        RatioImageView imageView = new RatioImageView(context);
        tile.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nineViewShowCallBack != null) {
                    // position and url are fixed when the tile is built, while urlList is the
                    // field as it stands at click time.
                    nineViewShowCallBack.onClickImage(position, url, urlList, context);
                }
            }
        });
        // Without a callback the tile stays empty and gets no close button, since loading is left
        // to the callback.
        if (nineViewShowCallBack == null) {
            return tile;
        }
        // A single entry is shown on its own, without a close button.
        if (count == 1) {
            // Passes this view's width as it is at the moment the tile is built.
            nineViewShowCallBack.onDisplayOneImage(imageView, url, getWidth(), context);
            return tile;
        }
        RatioImageView close = null;
        if (showCloseButton) {
            close = new RatioImageView(context);
            close.setScaleType(ImageView.ScaleType.FIT_CENTER);
            close.setImageResource(android.R.drawable.ic_delete);
            tile.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.RIGHT));
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    nineViewShowCallBack.onClickImageColse(position, url, urlList, context);
                }
            });
        }
        // close is null when showCloseButton is off.
        nineViewShowCallBack.onDisplayImage(imageView, close, url, getWidth(), context);
        return tile;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int rows = (count + COLUMNS - 1) / COLUMNS;
        // The width left after two gaps is split three ways: width 330 and spacing 15 give cells
        // of 100.
        int cell = (width - spacing * (COLUMNS - 1)) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Rows round up: 4 tiles make 2 rows, 2*100 + 15 = 215 pixels high, and no tiles give
        // height 0. The parent's height spec is not used.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * spacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The column comes from i % 3 and the row from i / 3: tile 4 sits in column 1, row 1,
            // at (115, 115) for 100-pixel cells and spacing 15.
            int left = (i % COLUMNS) * (child.getMeasuredWidth() + spacing);
            int top = (i / COLUMNS) * (child.getMeasuredHeight() + spacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public interface NineViewShowCallBack {
        void onDisplayOneImage(RatioImageView imageView, String url, int parentWidth, Context context);

        void onDisplayImage(RatioImageView imageView, RatioImageView closeView, String url, int parentWidth, Context context);

        void onClickImage(int position, String url, List<String> urlList, Context context);

        void onClickImageColse(int position, String url, List<String> urlList, Context context);

        void onSamePhotos(List<String> urls);
    }
}
