/*
 * Opens the clicked app's download URL in whatever activity handles it, then reports the download.
 * The report is sent only if startActivity returned, and any exception, such as no activity for
 * the URL, is printed and shown as a toast.
 */
package com.ixvovo.uspycam.hot.application;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixvovo.uspycam.R;

class TabItemClickListener implements AdapterView.OnItemClickListener {
    final AppTabFragment fragment;
    TabItemClickListener(AppTabFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView parent, View view,
            int position, long id) {
        try {
            Uri uri = Uri.parse(fragment.controller.adapter.getItem(position).getDownloadUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            fragment.controller.mContext.startActivity(intent);
            fragment.controller.reportDownload(fragment.controller.adapter.getItem(position).getId());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(fragment.controller.mContext, R.string.open_download_failed, Toast.LENGTH_LONG).show();
        }
    }
}
