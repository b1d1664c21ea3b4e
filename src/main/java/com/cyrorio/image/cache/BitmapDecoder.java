package com.cyrorio.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files scaled down to fit a memory budget.
 */
final class BitmapDecoder {

    /**
     * Decodes path with the smallest power-of-two inSampleSize whose ARGB_8888 result, width *
     * height * 4 bytes, fits maxBytes. For example, a 2000x1500 file with 2.7 MB allowed: sample
     * size 2 still needs 3 MB (1000x750), so 4 is used (500x375, 750 KB). Returns null when the
     * file cannot be decoded.
     */
    static Bitmap decodeFile(String path, int maxBytes) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0)
            return null;

        // Sides are rounded up, as a decoder may keep the partial last block. Stops at 1x1 even
        // if that is still over budget.
        int sampleSize = 1;
        while ((long) ((width + sampleSize - 1) / sampleSize) * ((height + sampleSize - 1) / sampleSize) * 4 > maxBytes
                && (sampleSize < width || sampleSize < height))
            sampleSize *= 2;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }
}
