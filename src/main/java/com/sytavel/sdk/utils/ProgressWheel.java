/*
 * Draws a white quarter arc. Once spin is called, the arc advances 8 degrees and is redrawn on
 * every animation frame.
 */
package com.sytavel.sdk.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The SDK's loading spinner: an arc that turns while spinning.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning = false;
    private float angle = 0;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        // Inset by the stroke width so the thick stroke is not clipped at the view's edges.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 90, false, paint);
        if (spinning) {
            // At 8 degrees per frame a full turn takes 45 frames, about 0.75 s at 60 frames per
            // second; the modulo keeps angle between 0 and 352.
            angle = (angle + 8) % 360;
            // Schedules the next frame, so the wheel keeps turning for as long as it stays drawn.
            postInvalidateOnAnimation();
        }
    }
}
