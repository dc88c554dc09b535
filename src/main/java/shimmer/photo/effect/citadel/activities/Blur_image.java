/*
 * Blurs a bitmap with two one-dimensional running-sum passes that share one routine. One pass runs
 * along rows and the other along columns, and they differ only in how far apart neighbouring
 * pixels and line starts lie in the flat pixel array.
 */
package shimmer.photo.effect.citadel.activities;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blur done in plain Java over the pixel array: a box blur across, then down.
 */
public class Blur_image {

    /**
     * Returns a blurred copy; sentBitmap itself is left as it is. Each pixel becomes the average of
     * the radius pixels on either side, first along its row, then along its column.
     */
    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        // The copy is mutable, which setPixels needs. Its ARGB_8888 format matches the packed ints
        // that boxBlur takes apart.
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // Row pass: line length w, h lines, neighbours 1 apart, rows w apart. The result goes to
        // tmp.
        boxBlur(pix, tmp, w, h, radius, 1, w);
        // Column pass: line length h, w lines, neighbours w apart, columns 1 apart. It reads tmp
        // and writes back into pix.
        boxBlur(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs lines lines of len pixels each. step is the distance between neighbours on a line and
     * lineStride the distance between the starts of two lines. Past the ends the edge pixel
     * repeats.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStride) {
        // Window size. With radius 2 each output is the sum of 5 samples divided by 5, using
        // integer division.
        int div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStride;
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the window for pixel 0 with clamped indices. With radius 2 it sums p0, p0,
            // p0, p1, p2, because the two samples before the start repeat the edge pixel.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + Math.min(Math.max(i, 0), len - 1) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window one step: the sample at i-radius leaves and the one at
                // i+radius+1 enters, both clamped to the line. The sums stay equal to the next
                // pixel's window without re-adding every sample.
                int pOut = in[start + Math.max(i - radius, 0) * step];
                int pIn = in[start + Math.min(i + radius + 1, len - 1) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
