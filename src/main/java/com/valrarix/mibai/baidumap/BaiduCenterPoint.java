package com.valrarix.mibai.baidumap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 地图中心点: a pin whose tip is the centre of this view, laid over the middle of the map to show
 * the point that stations and bikes are searched around.
 */
public class BaiduCenterPoint extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaiduCenterPoint(Context context) {
        this(context, null);
    }

    public BaiduCenterPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 6f;
        paint.setColor(0xFF333333);
        paint.setStrokeWidth(r / 3);
        canvas.drawLine(x, y, x, y - 2 * r, paint);
        paint.setColor(0xFFFFDD00);
        canvas.drawCircle(x, y - 2 * r, r, paint);
    }
}
