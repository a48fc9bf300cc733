/*
 * A Glide bitmap transformation that blurs each image by a fixed radius, with its cache identity
 * tied to that radius.
 */
package com.elviza.story.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.internal.FastBlur;

/**
 * Glide transformation that blurs with the same FastBlur the player uses on decoded covers.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.elviza.story.util.BlurTransformation";
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        // Only the radius is kept; the Context is not stored.
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The false argument makes FastBlur work on a copy rather than the input bitmap. The pool
        // and the output size play no part.
        return FastBlur.blur(toTransform, radius, false);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Glide caches transformed results under this key, so the radius is part of it; blurs of
        // 10 and 25 on the same image are stored separately.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode also depend only on the radius, matching the disk key, so Glide
        // treats two instances with the same radius as one transformation.
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }
}
