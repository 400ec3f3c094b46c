/*
 * Tells the list server, on a background thread, that an app's download was opened. The response
 * is read only to complete the request and is then discarded, and any failure is just printed.
 */
package com.ixvovo.uspycam.hot.application;

import java.net.HttpURLConnection;
import java.net.URL;

class DownloadReporter implements Runnable {
    private final String appId;
    final HotAppController controller;
    DownloadReporter(HotAppController controller, String appId) {
        this.controller = controller;
        this.appId = appId;
    }
    @Override
    public void run() {
        try {
            URL dlUrl = new URL("http://www.hotapps.example/api/hot-apps.php?action=download&id=" + this.appId);
            HttpURLConnection conn = (HttpURLConnection)dlUrl.openConnection();
            conn.setDoInput(true);
            // Waits at most five seconds to connect.
            conn.setConnectTimeout(5000);
            conn.getResponseCode();
            conn.getInputStream().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
