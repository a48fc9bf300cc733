// Stand-in for CSJ's TTFullScreenVideoAd (never created: the stand-in serves no ads).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    void showFullScreenVideoAd(Activity activity);
}
