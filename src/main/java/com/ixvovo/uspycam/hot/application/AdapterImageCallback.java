/*
 * Bridges finished icon loads back to the list: when any image arrives, the whole adapter is told
 * to redraw, and getView then finds the icon in memory.
 */
package com.ixvovo.uspycam.hot.application;

import android.graphics.drawable.Drawable;

class AdapterImageCallback implements ImageCallback {
    final AppListAdapter adapter;

    AdapterImageCallback(AppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
        adapter.notifyDataSetChanged();
    }
}
