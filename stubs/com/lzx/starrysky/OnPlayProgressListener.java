// Stand-in for StarrySky's progress callback (positions in ms).
package com.lzx.starrysky;

public interface OnPlayProgressListener {
    void onPlayProgress(long currPos, long duration);
}
