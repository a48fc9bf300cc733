/*
 * Draws a progress ring over a cropped child image and spins that image with a looping animator.
 * The ring is painted in dispatchDraw after the child, so it sits on top. Padding equal to the
 * ring width keeps the image inside the stroke. setProgress stores a clamped percentage and
 * invalidates. The start and stop methods resume and pause one shared animator, which is dropped
 * when the view leaves the window.
 */
package com.elviza.story.circleimageview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The mini-player disc: a cover image inside a progress ring; the cover spins while playing.
 */
public class CircleProgressView extends FrameLayout {

    private final ImageView imageView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float ringWidth;
    private int progress;
    private ObjectAnimator anim;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // 3 dp in pixels, used both as the stroke width and as the padding.
        ringWidth = 3 * getResources().getDisplayMetrics().density;
        int pad = (int) ringWidth;
        setPadding(pad, pad, pad, pad);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Percent 0-100; out-of-range values (from a zero duration) are clamped. */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** Starts the spin, or resumes it where it stopped. */
    public void imageStartAnimation() {
        if (anim == null) {
            // One full turn every 10 s, linear and repeating without end, so the speed stays
            // constant.
            anim = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
            anim.setDuration(10000);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.start();
        } else if (anim.isPaused()) {
            anim.resume();
        }
    }

    public void imageStopAnimation() {
        if (anim != null) {
            // Pausing keeps the current angle, so a later resume continues from there.
            anim.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After cancelling and clearing, the next start once reattached builds a new animator from
        // 0 degrees.
        if (anim != null) {
            anim.cancel();
            anim = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Insetting by half the stroke keeps the whole stroke inside the view bounds.
        float half = ringWidth / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(0x33000000);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFFF6A3D);
        // Starts at the top (-90 degrees) and sweeps clockwise 3.6 degrees per percent; 25 gives a
        // quarter circle.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
