package com.ixvovo.uspycam.hot.application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class AppListLoadThread extends Thread {
    final HotAppController controller;

    AppListLoadThread(HotAppController controller) {
        this.controller = controller;
    }

    // Fetches the app list into the cache file; what 0 on success, 1 on failure.
    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(controller.listUrl).openConnection();
            // Bounds only connecting, to five seconds; no read timeout is set here.
            conn.setConnectTimeout(5000);
            // The whole list is held in memory first, so a failed download never truncates the
            // cache file.
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            try (InputStream is = conn.getInputStream()) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    list.write(buffer, 0, read);
                }
            }
            File cacheFile = new File(controller.cachePath);
            cacheFile.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(cacheFile)) {
                list.writeTo(fos);
            }
            controller.mHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            controller.mHandler.sendEmptyMessage(1);
        }
    }
}
