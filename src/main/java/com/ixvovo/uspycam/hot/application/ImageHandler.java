/*
 * Carries a loaded drawable from a worker thread to the thread that created this handler, and
 * there passes it with its URL to the callback.
 */
package com.ixvovo.uspycam.hot.application;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
    final ImageCallback callback;

    final String url;

    final ImageLoader loader;

    ImageHandler(ImageLoader loader, ImageCallback callback, String url) {
        this.loader = loader;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void handleMessage(Message message) {
        callback.onImageLoaded((Drawable) message.obj, url);
    }
}
