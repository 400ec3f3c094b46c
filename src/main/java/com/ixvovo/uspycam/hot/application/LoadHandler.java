/*
 * Reacts to the outcome of a list load on the controller's thread. It closes the progress dialog
 * and then fills the list from the cached file, and code 1 first shows a retry-later toast.
 */
package com.ixvovo.uspycam.hot.application;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixvovo.uspycam.R;

class LoadHandler extends Handler {

    final HotAppController controller;
    LoadHandler(HotAppController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if ( (!controller.mActivity.isFinishing()) && controller.progressDialog != null && controller.progressDialog.isShowing()) {
            controller.progressDialog.dismiss();
            // Clearing the field makes the next showProgress create a fresh dialog.
            controller.progressDialog = null;
        }
        switch(msg.what) {
            case 0:
                controller.loadAppList(controller.cachePath);
                break;
            case 1:
                Toast.makeText(controller.mContext, R.string.error_retry_later, Toast.LENGTH_LONG).show();
                controller.loadAppList(controller.cachePath);
                break;
            // Other codes only close the dialog.
            default:
                break;
        }
    }

}
