/*
 * Keeps decoded bitmaps in one process-wide LruCache sized to an eighth of the VM's maximum heap,
 * with a part size of a third of that budget for callers that bound decoding. Each static method
 * reaches the single instance created by CacheHolder. Every put also records its key in a list so
 * clearCache can recycle and remove entries by key before emptying the cache.
 */
package com.cyrorio.image.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 内存缓存类
 */
public final class BitmapCache {
    /**
     * Part size is cacheSize divided by this; with an 8 MiB cache the part size is 2796202 bytes.
     */
    private int sizeDivisor = 3;

    private LruCache<String, Bitmap> memoryCache;
    private int cacheSize;
    private int partSize;
    private int memoryFraction = 8;
    /**
     * A key is appended on every put, so the same key can appear more than once; clearCache
     * tolerates this because later lookups of an already removed key return null.
     */
    private List<String> keys = new ArrayList<String>();

    private BitmapCache() {
        // Example: a maxMemory of 67108864 bytes gives cacheSize 8388608 and partSize 2796202;
        // sizes are counted in bytes by BitmapLruCache.sizeOf.
        cacheSize = (int) (Runtime.getRuntime().maxMemory() / memoryFraction);
        partSize = cacheSize / sizeDivisor;

        memoryCache = new BitmapLruCache(this, cacheSize);
    }

    /**
     * The ignored byte gives CacheHolder a package-visible way in while the no-argument
     * constructor stays private.
     */
    BitmapCache(byte ignored) {
        this();
    }

    public static Bitmap getBitmap(final String key) {
        return CacheHolder.instance.memoryCache.get(key);
    }

    public static void clearCache() {
        BitmapCache c = CacheHolder.instance;
        // Holding the cache's own lock keeps the key walk and removals together as one step
        // against other synchronized users of the cache.
        synchronized (c.memoryCache) {
            for (int i = 0; i < c.keys.size(); i++) {
                String key = c.keys.get(i);
                Bitmap m = c.memoryCache.get(key);
                if (m != null)
                    m.recycle();
                c.memoryCache.remove(key);
            }
            c.keys.clear();
        }

        // Empties whatever is still held, including entries whose keys were not in the list.
        c.memoryCache.evictAll();
        System.gc();
    }


    /**
     * Stores under the key as given, while putByUrl stores under hashKey(url), so a lookup must
     * use the same form the entry was put with.
     */
    public static void putBitmap(final String key, final Bitmap target) {
        CacheHolder.instance.putInternal(key, target);
    }

    public static int getPartSize() {
        return CacheHolder.instance.partSize;
    }

    /**
     * Null maps to an empty string; otherwise the decimal string of hashCode, e.g. "a" becomes
     * "97", which is also the disk cache file name.
     */
    public static String hashKey(String key) {
        if (key == null)
            return "";
        return String.valueOf(key.hashCode());
    }

    public static void putByUrl(String url, Bitmap target) {
        CacheHolder.instance.putInternal(hashKey(url), target);
    }

    private void putInternal(final String hashed, final Bitmap target) {
        memoryCache.put(hashed, target);
        keys.add(hashed);
    }

}
