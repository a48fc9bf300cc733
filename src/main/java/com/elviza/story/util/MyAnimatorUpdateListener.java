package com.elviza.story.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * Pausable rotation: pause() freezes the cover at its angle and play() resumes from there.
 * Starts in the playing state; both calls may repeat.
 */
public class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final ObjectAnimator anim;
    private boolean isPause = false;

    public MyAnimatorUpdateListener(ObjectAnimator anim) {
        this.anim = anim;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator keeps its own play time; nothing to record per frame.
    }

    public void pause() {
        if (!isPause) {
            isPause = true;
            anim.pause();
        }
    }

    public void play() {
        if (isPause) {
            isPause = false;
            anim.resume();
        }
    }

    public boolean isPlay() {
        return !isPause;
    }

    public boolean isPause() {
        return isPause;
    }
}
