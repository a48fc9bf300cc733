/*
 * Lets any visible child under the finger be moved within the layout, and reports a touch that
 * never passed the touch slop as a click on that child. A down event picks the topmost child under
 * the point, and the layout intercepts the gesture when one is found. Moves then shift that child
 * by the finger's delta, clamped to the bounds. Up either reports the click or ends the drag.
 */
package com.elviza.story.circleimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Its children (the mini-player) can be dragged; a touch within the touch slop is a tap.
 */
public class ViewDragFrameLayout extends FrameLayout {

    public interface OnClickChildListener {
        void onClick(View view);
    }

    private OnClickChildListener onClickChildListener;
    private final int touchSlop;
    private View target;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public ViewDragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Replaces the previous listener. */
    public void setOnClickChildListener(OnClickChildListener listener) {
        onClickChildListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new down event always resets the target and the drag state.
            target = childAt(ev.getX(), ev.getY());
            downX = lastX = ev.getX();
            downY = lastY = ev.getY();
            dragging = false;
        }
        // From a down on a child onward the layout takes the gesture, so that child never receives
        // it; a touch on empty space is not taken.
        return target != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the last move, so jitter within the slop never
                // starts a drag.
                if (!dragging && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moves by the delta since the last event. For example, a child at x=40 moved
                    // 10 px goes to 50, but never below 0 or past the right edge.
                    target.setX(clamp(target.getX() + ev.getX() - lastX, getWidth() - target.getWidth()));
                    target.setY(clamp(target.getY() + ev.getY() - lastY, getHeight() - target.getHeight()));
                }
                // Updated even before dragging starts, so the first drag step moves only by the
                // latest delta, not by the distance already covered within the slop.
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging && onClickChildListener != null) {
                    onClickChildListener.onClick(target);
                }
                // Clearing the target ends the gesture; nothing moves again until a new down
                // event.
                target = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                target = null;
                break;
        }
        return true;
    }

    private static float clamp(float value, float max) {
        // The inner max handles a child wider than the layout: the limit becomes 0 and the child
        // is pinned at 0.
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    private View childAt(float x, float y) {
        // Walks from the last child to the first because later children are drawn on top.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getX() && x < child.getX() + child.getWidth()
                    && y >= child.getY() && y < child.getY() + child.getHeight()) {
                return child;
            }
        }
        return null;
    }
}
