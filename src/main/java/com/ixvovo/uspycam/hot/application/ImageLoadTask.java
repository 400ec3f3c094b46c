/*
 * Loads one image on a pool thread, stores it in the loader's memory cache behind a soft reference
 * and posts it to the handler. A null drawable is cached too, which makes loadImage try again. Any
 * exception is printed and nothing is posted.
 */
package com.ixvovo.uspycam.hot.application;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class ImageLoadTask implements Runnable {
    final String url;

    final Handler handler;

    final ImageLoader loader;

    ImageLoadTask(ImageLoader loader, String url, Handler handler) {
        this.loader = loader;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Drawable drawable = ImageLoader.loadDrawable(url);
            loader.cache.put(url, new SoftReference<Drawable>(drawable));
            Message message = handler.obtainMessage(0, drawable);
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
