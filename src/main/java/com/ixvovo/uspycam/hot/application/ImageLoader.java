/*
 * Supplies list icons from a memory cache of soft references, from image files under the thumbnail
 * directory, or from the network. loadImage answers at once from memory, or else queues an
 * ImageLoadTask on a pool of three threads. The task calls loadDrawable, which reads the disk file
 * named after the URL's hash or downloads it first, then caches the result and posts it back
 * through an ImageHandler.
 */
package com.ixvovo.uspycam.hot.application;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().toString() + 
                    "/UCam/.thumbnails/";

    /**
     * Maps each URL to a SoftReference of its drawable, so the system may reclaim icons when
     * memory runs low; the map is synchronized because the loader threads write to it.
     */
    Map cache = Collections.synchronizedMap(new HashMap());

    private ExecutorService executor;

    /**
     * Static and synchronized on the class, so at most one load runs at a time even with three
     * pool threads. Remote URLs go through the disk cache, and any other string is read as a local
     * file path.
     */
    public static synchronized Drawable loadDrawable(String imageUrl)
            throws IOException {
        Drawable drawable = null;
        if (imageUrl != null) {
            if (imageUrl.startsWith("http://") || imageUrl.startsWith("www.")) {
                String cacheName = cacheFileName(imageUrl);
                if (new File(cacheName).exists()) {
                    drawable = Drawable.createFromPath(cacheName);
                } else {
                    drawable = downloadImage(imageUrl, cacheName);
                }
            } else {
                drawable = Drawable.createFromPath(imageUrl);
            }
        }
        return drawable;
    }

    private static String cacheFileName(String imageUrl) {
        String cacheName;
        if (imageUrl != null && imageUrl.trim().length() != 0) {
            // The name comes from the URL's hash code, which may be negative, giving a name such
            // as c-1234.u; two URLs with the same hash share one file.
            cacheName = "c" + imageUrl.hashCode() + ".u";
        } else {
            cacheName = CACHE_DIR + "c.u";
        }
        return CACHE_DIR + cacheName;
    }

    private static Drawable downloadImage(String imageUrl, String cacheFileName)
            throws IOException {
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            if (cacheFileName == null || cacheFileName.trim().length() == 0) {
                cacheFileName = cacheFileName(imageUrl);
            }
            // Creates the thumbnail directory on first use so that the output stream can open its
            // file.
            if (!new File(CACHE_DIR).exists()) {
                new File(CACHE_DIR).mkdirs();
            }
            URL url = new URL(imageUrl.startsWith("www.") ? "http://" + imageUrl : imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);

            // On any status other than 200 nothing is written, and the result is whatever can be
            // decoded from the cache path.
            if (connection.getResponseCode() != 200) {
                return Drawable.createFromPath(cacheFileName);
            }
            input = connection.getInputStream();
            output = new FileOutputStream(cacheFileName);
            // Copies the body to the cache file in 1 KB pieces until read returns -1 at the end of
            // the stream, then decodes the finished file.
            byte buffer[] = new byte[1024];
            while (true) {
                int byteCount = input.read(buffer);
                if (byteCount == -1)
                    break;

                output.write(buffer, 0, byteCount);
            }
            output.flush();
            return Drawable.createFromPath(cacheFileName);
        } catch (IOException e) { // a file cut off midway is no icon: fetch it again next time
            new File(cacheFileName).delete();
            throw e;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Throwable t) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable t) {
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                }
            }
        }
    }

    public Drawable loadImage(String imageUrl, ImageCallback callback) {
        if (cache == null) {
            cache = Collections.synchronizedMap(new HashMap());
        }
        // An entry whose reference was cleared, or that holds null, falls through to a fresh load.
        if (cache.containsKey(imageUrl)) {
            SoftReference softReference = (SoftReference) cache.get(imageUrl);
            Drawable drawable = null;
            if (softReference != null) {
                drawable = (Drawable) softReference.get();
            }
            if (drawable != null) {
                return drawable;
            }
        }

        // Built here on the calling thread so that the callback later runs on that thread.
        final Handler handler = new ImageHandler(this, callback, imageUrl);

        if (executor == null) {
            synchronized (this) {
                executor = Executors.newFixedThreadPool(3);
            }
        }
        executor.execute(new ImageLoadTask(this, imageUrl, handler));

        return null;
    }

}
