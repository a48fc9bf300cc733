/*
 * Loads images into ImageViews with Glide, either plain, center-cropped with rounded corners, or
 * circle-cropped. Each request is skipped when the Context is null or an Activity that is already
 * destroyed.
 */
package com.galtefen.basemoudle.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.galtefen.basemoudle.R;

public class GlideUtils {
    private static final int DEFAULT_RADIUS = 8;

    //已关闭界面(仍在订阅事件)不再加载
    private static boolean gone(Context context) {
        // && binds tighter than ||, so this reads "null, or a destroyed Activity". Contexts that
        // are not an Activity, such as the application context, always pass.
        return context == null || context instanceof Activity && ((Activity) context).isDestroyed();
    }

    public static void loadImageView(Context context, String url, ImageView imageView) {
        if (gone(context)) return;
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadRadioImageView(Context context, String url, ImageView imageView) {
        loadRadioImageView(context, url, imageView, DEFAULT_RADIUS);
    }

    //圆角, radius 单位 dp
    public static void loadRadioImageView(Context context, String url, ImageView imageView, int radius) {
        if (gone(context)) return;
        // Converts dp to pixels by screen density: 8 dp at density 2.0 gives 16 px. Math.max keeps
        // the radius at least 1 px, so radius 0 still yields 1.
        int px = (int) (radius * context.getResources().getDisplayMetrics().density);
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(Math.max(px, 1))).into(imageView);
    }

    //圆形头像, 无地址时显示默认头像
    public static void loadCircleImageView(Context context, String url, ImageView imageView) {
        if (gone(context)) return;
        // The same drawable serves as the placeholder while loading and as the error image, so a
        // null or failing URL leaves the default avatar showing.
        Glide.with(context).load(url).placeholder(R.drawable.icon_main_mine).error(R.drawable.icon_main_mine)
                .transform(new CircleCrop()).into(imageView);
    }

    public static void loadCircleImageViewNoPlaceholder(Context context, String url, ImageView imageView) {
        if (gone(context)) return;
        Glide.with(context).load(url).transform(new CircleCrop()).into(imageView);
    }
}
