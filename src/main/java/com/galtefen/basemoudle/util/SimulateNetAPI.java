/*
 * Reads an asset file fully into a UTF-8 string. It returns an empty string when opening or
 * reading fails, so callers cannot tell a missing file from an empty one.
 */
package com.galtefen.basemoudle.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 中的本地数据
 */
public class SimulateNetAPI {

    public static String getOriginalFundData(Context context, String fileName) {
        try {
            return convertStreamToString(context.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String convertStreamToString(InputStream is) {
        // Takes ownership of the stream, which is closed here whether reading succeeds or fails.
        try (InputStream in = is) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Decodes once, after all chunks are read, so a multi-byte character split across two
            // 8 KB reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
