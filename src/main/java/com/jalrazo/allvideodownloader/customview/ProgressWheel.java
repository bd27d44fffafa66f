/*
 * A view that draws a 90-degree arc which moves 8 degrees each frame while the public isSpinning
 * flag is true. Every drawn frame asks for the next one, so the loop keeps itself going until the
 * flag is cleared. Setting the flag to true does not redraw by itself; the view must be
 * invalidated for spinning to start.
 */
package com.jalrazo.allvideodownloader.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

// Draws a turning arc while isSpinning is true.
public class ProgressWheel extends View {
    public boolean isSpinning;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float startAngle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp converted to pixels, so it has the same visual width at any screen
        // density.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isSpinning) {
            return;
        }
        // The oval is inset by half the stroke width so the stroke is not clipped at the view's
        // edges.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, startAngle, 90, false, paint);
        // The angle wraps at 360, so after 45 frames it is back at 0.
        startAngle = (startAngle + 8) % 360;
        postInvalidateOnAnimation();
    }
}
