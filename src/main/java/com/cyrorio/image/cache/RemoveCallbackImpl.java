/*
 * Removes a finished task's url from the loader's task map and ignores a null map, a null url or
 * an absent key.
 */
package com.cyrorio.image.cache;

final class RemoveCallbackImpl implements UrlRemovedListener {
    final ImageLoader manager;

    RemoveCallbackImpl(final ImageLoader manager) {
        this.manager = manager;
    }

    @Override
    public final void onUrlRemoved(final String url) {
        if (manager.urlTasks != null && url != null && manager.urlTasks.containsKey(url))
            manager.urlTasks.remove(url);
    }
}
