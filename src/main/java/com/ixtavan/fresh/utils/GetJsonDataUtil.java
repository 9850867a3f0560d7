/*
 * Reads a whole asset file into memory and decodes it as UTF-8 text.
 */
package com.ixtavan.fresh.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GetJsonDataUtil {

    /**
     * Reads an asset file whole as UTF-8; "" if it can't be read.
     */
    public String getJson(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Bytes are gathered first and decoded once at the end, so a multi-byte character
            // split across two reads still decodes correctly.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Callers cannot tell a missing or unreadable file from an empty one.
            return "";
        }
    }
}
