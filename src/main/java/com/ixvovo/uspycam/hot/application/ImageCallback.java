/*
 * Receives an icon once it has loaded, together with the URL it came from.
 */
package com.ixvovo.uspycam.hot.application;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    public void onImageLoaded(Drawable imageDrawable, String imageUrl);
}
