package com.valrarix.mibai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Signature pad: finger strokes are drawn into a bitmap the size of the view, which save() writes
 * out as a PNG.
 */
public class LinePathView extends View {
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private final Path path = new Path();
    private final Paint paint = new Paint();
    private int backColor = Color.WHITE;
    /**
     * False until a stroke is drawn after the last clear.
     */
    private boolean isTouched = false;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(3);
        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size starts a blank pad.
        cacheBitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        cacheCanvas.drawColor(backColor);
        isTouched = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                isTouched = true;
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                isTouched = true;
                // The finished stroke goes into the bitmap.
                if (cacheCanvas != null) {
                    cacheCanvas.drawPath(path, paint);
                }
                path.reset();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Wipes the strokes back to the background colour.
     */
    public void clear() {
        path.reset();
        if (cacheCanvas != null) {
            cacheCanvas.drawColor(backColor, PorterDuff.Mode.SRC);
        }
        isTouched = false;
        invalidate();
    }

    /**
     * Repaints the pad with this colour, which also drops the strokes.
     */
    public void setBackColor(int color) {
        backColor = color;
        clear();
    }

    public void setPaintWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }

    public boolean getTouched() {
        return isTouched;
    }

    public Bitmap getBitMap() {
        return cacheBitmap;
    }

    /**
     * Writes the pad as a PNG to path. With clearBlank the picture is cut to the strokes plus
     * blank pixels of margin on every side.
     */
    public void save(String path, boolean clearBlank, int blank) throws IOException {
        Bitmap bitmap = cacheBitmap;
        if (bitmap == null) {
            throw new IOException("nothing drawn");
        }
        if (clearBlank) {
            bitmap = clearBlank(bitmap, blank);
        }
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /**
     * Crops away the rows and columns that hold only the background colour.
     */
    private Bitmap clearBlank(Bitmap bitmap, int blank) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int left = w, top = h, right = -1, bottom = -1;
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                if (row[x] != backColor) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return bitmap;
        }
        left = Math.max(0, left - blank);
        top = Math.max(0, top - blank);
        right = Math.min(w - 1, right + blank);
        bottom = Math.min(h - 1, bottom + blank);
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
