/*
 * Loads one image for url, trying the disk cache before the network. A disk hit is decoded from a
 * file named by BitmapCache.hashKey(url). On a miss the image is downloaded, through the system
 * default proxy when one is set. Large responses are streamed to that file and then decoded from
 * disk, while small ones are decoded in memory, delivered, and then re-encoded as JPEG to the
 * file. Every outcome passes through finish, which drops the url from ImageLoader, before a
 * delivery task is posted to the main thread; url and listeners must be set before run.
 */
package com.cyrorio.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Proxy;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalvelio.sportwatch.dialog.StoragePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

final class ImageLoadTask implements Runnable {
    private String cacheDir = StoragePaths.bitmapCacheDir;
    /**
     * Fetched from the ImageLoader singleton when the task is built; it removes this task's url
     * from ImageLoader.urlTasks.
     */
    private UrlRemovedListener callback = ImageLoader.getInstance().removeCallback;
    /**
     * Bound to the main looper, so delivery and retry tasks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean finished;
    String url;
    List<ImageLoadListener> listeners;

    /**
     * Runs on the loading thread, before the result is posted, so the url is released even if
     * delivery never happens.
     */
    private void finish() {
        finished = true;
        if (callback != null)
            callback.onUrlRemoved(url);
    }

    private void onBitmapLoaded(Bitmap bitmap) {
        finish();
        // Stored under the hashed url, so a memory lookup needs BitmapCache.hashKey(url).
        BitmapCache.putByUrl(url, bitmap);
        handler.post(new BitmapDeliveryTask(this, bitmap));
    }

    private void onError(String error) {
        finish();
        handler.post(new ErrorDeliveryTask(this, error));
    }

    /**
     * Returns true when a bitmap was delivered or a retry was scheduled; it returns false when
     * there is no file or decoding fails, and also after reporting a null url or an unmounted
     * card.
     */
    public final boolean loadFromDisk(final String url) {
        if (url != null && !"".equals(url)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File cacheFile = new File(cacheDir, BitmapCache.hashKey(url));
                if (cacheFile.exists()) {
                    Bitmap c = null;
                    try {
                        c = BitmapDecoder.decodeFile(cacheFile.getAbsolutePath(), BitmapCache.getPartSize());
                    }
                    catch (Exception e) {
                        // An unreadable file is deleted so the next attempt downloads it again;
                        // the method then returns false.
                        cacheFile.delete();
                        e.printStackTrace();
                    }
                    catch (OutOfMemoryError err) {
                        // On running out of memory it frees the memory cache and retries the disk
                        // decode on the main thread after 100 ms, returning true so run does not
                        // download.
                        BitmapCache.clearCache();
                        handler.postDelayed(new RetryTask(this), 100L);
                        err.printStackTrace();
                        return true;
                    }

                    if (c != null) {
                        onBitmapLoaded(c);
                        return true;
                    }
                }
            } else {
                onError("sdcard not mounted");
            }
        } else {
            onError("url is null");
        }

        return false;
    }

    @Override
    public final void run() {
        // An empty url does nothing at all, not even an error callback; a successful disk load
        // ends the task here.
        if ((!TextUtils.isEmpty(url)) && !loadFromDisk(url)) {
            FileOutputStream cachePutStream = null;
            BufferedOutputStream cacheFileOutput = null;
            try {
                String proxyHost = Proxy.getDefaultHost();
                int proxyPort = Proxy.getDefaultPort();
                URLConnection httpcon;
                // android.net.Proxy reports a null host or port -1 when no proxy is configured.
                if (proxyHost != null && proxyPort != -1){
                    java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
                    httpcon = new URL(url).openConnection(proxy);
                }else{
                    httpcon = new URL(url).openConnection();
                }

                // 15 s to connect and 10 s between reads; a timeout surfaces as an exception
                // caught at the outer level.
                httpcon.setConnectTimeout(15000);
                httpcon.setReadTimeout(10000);
                final File file = new File(cacheDir, BitmapCache.hashKey(url));
                // 还没有该目录
                if (!file.getParentFile().exists())
                    file.getParentFile().mkdirs();

                // Any stale file is removed so the new download replaces it completely.
                if (file.exists())
                    file.delete();
                
                BufferedInputStream urlInputStream = null;
                // Example: with a part size of 2796202, a 2000000-byte response exceeds 1048576
                // and goes to disk; an unknown length of -1 takes the in-memory branch.
                if (httpcon.getContentLength() > 1024 * 1024 ||
                        httpcon.getContentLength() > BitmapCache.getPartSize()) {
                    // 大图先写入文件，再从文件解码
                    try {
                        urlInputStream = new BufferedInputStream(new SkippingInputStream((InputStream) httpcon.getContent()), 8192);
                        cachePutStream = new FileOutputStream(file);
                        cacheFileOutput = new BufferedOutputStream(cachePutStream, 8192);

                        // Copies in 8 KiB chunks until the network stream reports end of stream.
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = urlInputStream.read(buf)) != -1)
                            cacheFileOutput.write(buf, 0, len);

                        cacheFileOutput.flush();
                        cachePutStream.close();

                    } catch (final Exception e) {
                        // A partial file is not kept, so the decode below finds nothing
                        file.delete();
                        onError(e.getLocalizedMessage());
                        e.printStackTrace();
                    } finally {
                        if (cacheFileOutput != null)
                            cacheFileOutput.close();

                        if (urlInputStream != null)
                            urlInputStream.close();
                    }

                    // Decodes and delivers from the file just written; after a failed download the
                    // file is gone, so this returns false and does nothing more.
                    loadFromDisk(url);
                } else {
                    Bitmap c = null;
                    try {
                        // The bitmap is delivered before it is written to disk, so the disk write
                        // does not delay the callback.
                        c = BitmapFactory.decodeStream(new SkippingInputStream((InputStream) httpcon.getContent()));
                        onBitmapLoaded(c);

                        cachePutStream = new FileOutputStream(file);
                        cacheFileOutput = new BufferedOutputStream(cachePutStream, 8192);
                        // Saved as JPEG at quality 100 regardless of the source format, so any
                        // transparency is not kept in the disk copy.
                        c.compress(Bitmap.CompressFormat.JPEG, 100, cacheFileOutput);
                    } catch  (Exception e) {
                        onError(e.getLocalizedMessage());
                        e.printStackTrace();
                    } catch (OutOfMemoryError err) {
                        onError(err.getLocalizedMessage());
                        err.printStackTrace();
                        // Reported first, then the memory cache is cleared to release heap.
                        BitmapCache.clearCache();
                    } finally {
                        // Closing the buffered stream also closes the FileOutputStream beneath it.
                        if (cacheFileOutput != null)
                            cacheFileOutput.close();
                    }
                }
            } catch (Exception e) {
                onError(e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
    }
}
