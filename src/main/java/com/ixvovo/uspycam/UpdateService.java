/*
 * Service that downloads an update on a background DownloadThread and reports progress through its
 * Handler. Messages with arg1 below 100 refresh an ongoing progress notification; one with arg1 of
 * 100 or more cancels it and launches the package installer on apkFile. A static flag makes start
 * commands arriving during a download do nothing, and the service stops itself after handing off
 * to the installer.
 */
package com.ixvovo.uspycam;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.File;

// Downloads the file named by the start intent's data into DOWNLOAD_DIR, then offers it to the installer.
public class UpdateService extends Service implements Handler.Callback {
    static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/UCam/download/";
    /**
     * Static, so it holds across service instances; it is cleared only on completion in
     * handleMessage.
     */
    static boolean isDownloading = false;
    String serverAddress;
    /**
     * Read at completion in handleMessage to build the installer intent.
     */
    File apkFile;
    Context mContext;
    Handler mHandler;
    private Notification.Builder mProgress;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mHandler = new Handler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isDownloading) {
            isDownloading = true;
            serverAddress = intent.getDataString();
            mProgress = new Notification.Builder(this)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(getString(R.string.downloading))
                    .setOngoing(true);
            new DownloadThread(this).start();
        }
        // If the process is killed, the system does not restart the service to redeliver a start.
        return START_NOT_STICKY;
    }

    public boolean handleMessage(Message msg) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (msg.arg1 < 100) {
            // arg1 is a percentage: with arg1 = 42 the bar shows 42 of 100, and the same
            // notification id 1 is updated in place.
            manager.notify(1, mProgress.setProgress(100, msg.arg1, false).build());
            return true;
        }
        manager.cancel(1);
        isDownloading = false;
        // ACTION_VIEW with the package-archive MIME type hands the file to the system installer;
        // NEW_TASK is needed to start an activity from a service context.
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
        stopSelf();
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
