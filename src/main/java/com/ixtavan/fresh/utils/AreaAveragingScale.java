/*
 * Shrinks a bitmap by mapping each target pixel to a block of source pixels and writing the
 * per-channel mean of that block into a new ARGB_8888 bitmap.
 */
package com.ixtavan.fresh.utils;

import android.graphics.Bitmap;

/**
 * Downscales a bitmap by averaging the source pixels that fall in each target pixel.
 */
public class AreaAveragingScale {
    private final Bitmap src;

    public AreaAveragingScale(Bitmap src) {
        this.src = src;
    }

    public Bitmap getScaledBitmap(int width, int height) {
        int sw = src.getWidth(), sh = src.getHeight();
        int[] in = new int[sw * sh];
        src.getPixels(in, 0, sw, 0, 0, sw, sh);
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Rows of the block: with sh = 10 and height = 3, rows 0..2, 3..5 and 6..9. When
            // enlarging, max keeps at least one row: sh = 2, height = 4 gives y = 1 the block
            // 0..0.
            int y0 = y * sh / height, y1 = Math.max(y0 + 1, (y + 1) * sh / height);
            for (int x = 0; x < width; x++) {
                int x0 = x * sw / width, x1 = Math.max(x0 + 1, (x + 1) * sw / width);
                long a = 0, r = 0, g = 0, b = 0;
                for (int sy = y0; sy < y1; sy++) {
                    for (int sx = x0; sx < x1; sx++) {
                        int p = in[sy * sw + sx];
                        // The unsigned shift keeps alpha in 0..255; a signed shift would make
                        // alpha 128 and above negative. The sums are long so large blocks cannot
                        // overflow.
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                    }
                }
                // Never zero, since the max calls give every block at least one row and one
                // column.
                int n = (y1 - y0) * (x1 - x0);
                out[y * width + x] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }
}
