package com.ixvovo.uspycam;

import android.os.Message;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class DownloadThread extends Thread {
    final UpdateService updateService;

    DownloadThread(UpdateService service) {
        super();
        this.updateService = service;
    }
    
    public void run() {
        try {
            if (URLUtil.isNetworkUrl(this.updateService.serverAddress)) {
                URL url = new URL(this.updateService.serverAddress);
                URLConnection conn = url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                if (is != null) {
                    String ext = this.updateService.serverAddress.substring(this.updateService.serverAddress.lastIndexOf(".") + 1, this.updateService.serverAddress.length()).toLowerCase();
                    String name = this.updateService.serverAddress.substring(this.updateService.serverAddress.lastIndexOf("/") + 1, this.updateService.serverAddress.lastIndexOf("."));
                    
                    File dir = new File(UpdateService.DOWNLOAD_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    int COUNT = 0;
                    FileOutputStream fos;
                    String filePath = UpdateService.DOWNLOAD_DIR + name + "." + ext;
                    try {
                        this.updateService.apkFile = new File(filePath);
                        fos = new FileOutputStream(this.updateService.apkFile);
                    } catch (Exception e) {
                        // Fall back to the part after the last '=' as the file name
                        filePath = UpdateService.DOWNLOAD_DIR + this.updateService.serverAddress.substring(this.updateService.serverAddress.lastIndexOf("=") + 1, this.updateService.serverAddress.length());
                        this.updateService.apkFile = new File(filePath);
                        fos = new FileOutputStream(this.updateService.apkFile);
                    }
                    
                    byte[] buffer = new byte[128];
                    long startTime = System.currentTimeMillis(); 
                    long currentTime = startTime;
                    
                    int read;
                    while ((read = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, read);
                        COUNT += read;
                        
                        Message msg = this.updateService.mHandler.obtainMessage();
                        msg.what = 1;
                        // Report progress at most once per second
                        if (System.currentTimeMillis() - currentTime > 1000L) {
                            currentTime = System.currentTimeMillis();
                            msg.arg1 = (COUNT * 100) / length;
                            this.updateService.mHandler.sendMessage(msg);
                        } else if (COUNT == length) {
                            fos.close();
                            msg.arg1 = 100;
                            this.updateService.mHandler.sendMessage(msg);
                        }
                    }
                    try {
                        is.close();
                    } catch (Exception e2) {
                    }
                } else {
                    throw new RuntimeException("stream is null");
                }
            } else {
                UpdateService.isDownloading = false;
                this.updateService.mHandler.post(() -> Toast.makeText(this.updateService.mContext, 2131230802, 0).show());
            }
        } catch (Exception e3) {
            UpdateService.isDownloading = false;
            Log.e("UpdateService", "Download Ucam error " + e3.getMessage());
        }
    }
}
