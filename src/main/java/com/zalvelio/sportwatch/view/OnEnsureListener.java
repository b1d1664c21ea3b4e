/*
 * Single no-argument callback; implementers react in onEnsure.
 */
package com.zalvelio.sportwatch.view;

public interface OnEnsureListener {
    void onEnsure();
}
