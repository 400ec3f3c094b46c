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

/**
 * Downloads the file at updateService.serverAddress into UpdateService.DOWNLOAD_DIR and reports
 * percent progress through mHandler as message 1. On any failure it clears isDownloading, deletes
 * the partial file and shows a retry toast.
 */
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
                    // The extension is the text after the last '.', lowercased, so ".../Ucam.APK"
                    // gives "apk".
                    String ext = this.updateService.serverAddress.substring(this.updateService.serverAddress.lastIndexOf(".") + 1, this.updateService.serverAddress.length()).toLowerCase();
                    
                    File dir = new File(UpdateService.DOWNLOAD_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    int COUNT = 0;
                    FileOutputStream fos;
                    String filePath;
                    try {
                        String name = this.updateService.serverAddress.substring(this.updateService.serverAddress.lastIndexOf("/") + 1, this.updateService.serverAddress.lastIndexOf("."));
                        // DOWNLOAD_DIR is joined without a separator, so it must end with one.
                        filePath = UpdateService.DOWNLOAD_DIR + name + "." + ext;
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
                    try {
                        while ((read = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, read);
                            COUNT += read;
                            
                            // Report progress at most once per second, below 100 until the whole file is in
                            if (System.currentTimeMillis() - currentTime > 1000L && COUNT != length) {
                                Message msg = this.updateService.mHandler.obtainMessage();
                                msg.what = 1;
                                currentTime = System.currentTimeMillis();
                                // The multiply is done in long because COUNT * 100 overflows int
                                // past about 21 MB. For example, 512 of 2048 bytes gives 25. An
                                // unknown length (-1) reports 0.
                                msg.arg1 = length > 0 ? (int) (COUNT * 100L / length) : 0;
                                this.updateService.mHandler.sendMessage(msg);
                            }
                        }
                    } finally {
                        fos.close();
                        try {
                            is.close();
                        } catch (Exception e) {
                        }
                    }
                    // Done once all that the server said it would send is in (it may not say)
                    if (length >= 0 && COUNT != length) {
                        throw new RuntimeException("download cut short");
                    }
                    Message msg = this.updateService.mHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = 100;
                    this.updateService.mHandler.sendMessage(msg);
                } else {
                    throw new RuntimeException("stream is null");
                }
            } else {
                // Nothing was opened for a bad address, so only the flag needs resetting.
                UpdateService.isDownloading = false;
                this.updateService.mHandler.post(() -> Toast.makeText(this.updateService.mContext, R.string.download_invalid_address, Toast.LENGTH_SHORT).show());
            }
        } catch (Exception e) {
            UpdateService.isDownloading = false;
            Log.e("UpdateService", "Download Ucam error " + e.getMessage());
            if (this.updateService.apkFile != null) {
                this.updateService.apkFile.delete();
            }
            // The toast is posted to mHandler because this code runs off the handler's thread.
            this.updateService.mHandler.post(() -> Toast.makeText(this.updateService.mContext, R.string.error_retry_later, Toast.LENGTH_SHORT).show());
        }
    }
}
