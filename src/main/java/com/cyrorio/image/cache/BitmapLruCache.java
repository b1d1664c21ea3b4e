/*
 * Sizes cache entries in bytes so the LruCache limit is a byte budget, and recycles a bitmap
 * whenever its entry leaves the cache through eviction, removal or replacement.
 */
package com.cyrorio.image.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {
    final BitmapCache cache;

    BitmapLruCache(BitmapCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }

    @Override
    protected final Bitmap create(String key) {
        // LruCache's default create returns null, so a miss stays a miss and nothing is built on
        // demand.
        return super.create(key);
    }

    @Override
    protected final void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // Recycling here means a bitmap removed from the cache must no longer be drawn by anyone
        // still holding it.
        if (oldValue != null)
            oldValue.recycle();
    }

    @Override
    protected final int sizeOf(String key, Bitmap value) {
        // Example: a 100×100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40000 bytes.
        return value.getRowBytes() * value.getHeight();
    }
}
