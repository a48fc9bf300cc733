// Stand-in for CSJ's TTNativeExpressAd (never created: the stand-in serves no ads).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();
}
