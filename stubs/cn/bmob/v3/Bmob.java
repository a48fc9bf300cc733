// Stand-in for the Bmob SDK entry point: sets up the local store instead of the cloud.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    public static void initialize(Context context, String appKey) {
        BmobStore.init(context);
    }
}
