/*
 * Acts as the singleton manager for image loading. It keeps a map from url to weakly held load
 * tasks, a list of weakly held futures, and the callback tasks use to drop their url when they
 * finish. cacheBitmap stores a bitmap under the raw url, unlike loaded images, which are stored
 * under the hashed url.
 */
package com.cyrorio.image.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

/**
 * @Description 图片加载管理器
 */
public final class ImageLoader {
   private boolean initialized;
   private static ImageLoader instance;
   /**
    * Entries are removed through removeCallback when a task finishes; the HashMap itself has no
    * locking.
    */
   HashMap<String, WeakReference<ImageLoadTask>> urlTasks;
   UrlRemovedListener removeCallback;
   private List<WeakReference<Future<?>>> futures;

   private ImageLoader() {
      this.initialized = false;
      // The callback exists before the maps; RemoveCallbackImpl checks urlTasks for null, so an
      // early call does not fail.
      this.removeCallback = new RemoveCallbackImpl(this);

      // initialized was just set to false, so the maps are always created for a new instance.
      if (!this.initialized) {
         this.initialized = true;

         this.futures = new ArrayList<WeakReference<Future<?>>>();
         this.urlTasks = new HashMap<String, WeakReference<ImageLoadTask>>();
      }
   }

   /**
    * Synchronized, so concurrent first calls create only one instance.
    */
   public static synchronized ImageLoader getInstance() {
      if (instance == null)
         instance = new ImageLoader();
      return instance;
   }

   public static void cacheBitmap(final String url, final Bitmap b) {
      // An empty or null url or a null bitmap is ignored silently.
      if (!TextUtils.isEmpty(url) && b != null) {
         BitmapCache.putBitmap(url, b);
      }
   }
}
