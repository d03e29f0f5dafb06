package com.telvimex.ramazan_imsakiye.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the moon lit to a phase on HomeFragment's 0..40 scale: 0 and 40 new, 10 first quarter,
 * 20 full, 30 last quarter.
 */
public class MoonDayView extends View {

    private final Paint darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint litPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path litPath = new Path();
    private final RectF oval = new RectF();
    private double phaseLunation;

    public MoonDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        darkPaint.setColor(Color.rgb(69, 69, 69));
        litPaint.setColor(Color.rgb(255, 243, 176));
    }

    public void setPhaseLunation(double phaseLunation) {
        this.phaseLunation = phaseLunation;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, r, darkPaint);

        double fraction = (phaseLunation / 40d) % 1d;
        // The waning half is the waxing shape mirrored: the lit side moves from right to left.
        if (fraction > 0.5) {
            fraction = 1 - fraction;
            canvas.scale(-1, 1, cx, cy);
        }
        // The terminator is a half ellipse; k is 1 at new moon, 0 at the quarter, -1 at full.
        float k = (float) Math.cos(2 * Math.PI * fraction);
        litPath.reset();
        oval.set(cx - r, cy - r, cx + r, cy + r);
        litPath.arcTo(oval, -90, 180);
        oval.set(cx - r * Math.abs(k), cy - r, cx + r * Math.abs(k), cy + r);
        litPath.arcTo(oval, 90, k > 0 ? -180 : 180);
        litPath.close();
        canvas.drawPath(litPath, litPaint);
    }
}
