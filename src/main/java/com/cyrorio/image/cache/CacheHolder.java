/*
 * Holds the single BitmapCache, built once during class initialization, which the JVM runs only
 * once.
 */
package com.cyrorio.image.cache;

final class CacheHolder {
    static BitmapCache instance;

    static {
        instance = new BitmapCache((byte) 0);
    }
}
