// Stand-in for LitePal's LitePalApplication (holds the application Context given to LitePal.initialize).
package org.litepal;

import android.content.Context;

public class LitePalApplication {
    static Context sContext;

    public static Context getContext() {
        return sContext;
    }
}
