// Stand-in for Victor's RotateLoading: two rotating arcs drawn while started.
package com.victor.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RotateLoading extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean isStart;
    private float angle;

    /**
     * Colour and stroke come only from this constructor and the view size; the styled attributes
     * that RotateLoading reads from attrs are ignored in this stub.
     */
    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void start() {
        isStart = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stop() {
        isStart = false;
        setVisibility(INVISIBLE);
        invalidate();
    }

    public boolean isStart() {
        return isStart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isStart) return;
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(oval, angle, 90, false, paint);
        canvas.drawArc(oval, angle + 180, 90, false, paint);
        angle = (angle + 10) % 360;
        postInvalidateOnAnimation();
    }
}
