/*
 * Makes skip keep going until n bytes are skipped. When the wrapped stream skips nothing, one byte
 * is read to force progress, and the loop stops at end of stream.
 */
package com.cyrorio.image.cache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SkippingInputStream extends FilterInputStream {
    public SkippingInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public final long skip(long n) throws IOException {
        long skipped;
        long step = 0L;
        // Example: with n = 10, in.skip returns 4, then 0 (one byte read, step 1), then 5, giving
        // 10; fewer than n are returned only at end of stream.
        for (skipped = 0L; skipped < n; skipped += step) {
            step = in.skip(n - skipped);
            if (step == 0L) {
                // read() goes through FilterInputStream to the wrapped stream, and -1 means the
                // stream is exhausted.
                if (read() < 0) {
                    break;
                }
                step = 1L;
            }
        }

        return skipped;
    }
}
