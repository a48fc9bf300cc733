// Stand-in for StarrySky's RepeatMode: 100 sequential, 200 single, 300 shuffle; isLoop wraps/repeats.
package com.lzx.starrysky.control;

public class RepeatMode {
    private final int repeatMode;
    private final boolean isLoop;

    public RepeatMode(int repeatMode, boolean isLoop) {
        this.repeatMode = repeatMode;
        this.isLoop = isLoop;
    }

    public int getRepeatMode() { return repeatMode; }

    public boolean isLoop() { return isLoop; }
}
