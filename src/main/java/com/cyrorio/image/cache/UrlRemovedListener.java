/*
 * Implemented by RemoveCallbackImpl; ImageLoadTask.finish calls it with the task's url on both
 * success and failure.
 */
package com.cyrorio.image.cache;

/**
 * @Description 当一次操作完成，需要将url从集合中删除时的回调接口
 */
public interface UrlRemovedListener {
   void onUrlRemoved(String url);
}
