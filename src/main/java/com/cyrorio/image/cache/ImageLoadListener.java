/*
 * Has no methods; delivery tasks iterate lists of it without calling anything.
 */
package com.cyrorio.image.cache;

public interface ImageLoadListener {
}
