/*
 * Holds the state the hot app screen shares: the list URL and cache file path, the adapter and
 * views, the progress dialog and the message handler. loadAppList parses the cached XML file into
 * the adapter, and showProgress and LoadHandler open and close the dialog around a load.
 * reportDownload posts a click report, and moveIndicator animates the tab indicator icon.
 */
package com.ixvovo.uspycam.hot.application;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixvovo.uspycam.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class HotAppController {
    private String language;
    private String storageDir = Environment.getExternalStorageDirectory().toString();
    String listUrl;
    ProgressDialog progressDialog = null;
    Activity mActivity;
    String cachePath = null;
    /**
     * The handler is created on the constructing thread, so its messages run on that thread,
     * normally the UI thread.
     */
    Handler mHandler = new LoadHandler(this);
    Context mContext;
    
    ListView listView;
    ImageView appIconView;
    AppListAdapter adapter;
    
    private Animation indicatorAnimation;
    public String tabOneTitle, tabTwoTitle;
    private int screenWidth;
    
    public HotAppController(Context context) {
        mContext = context;
        language = Locale.getDefault().getLanguage();
        // The list is requested for group 5 in the device's language, for example lang=en.
        listUrl = "http://www.hotapps.example/api/hot-apps.php?action=applist&group=5&lang=" + language;
        cachePath = storageDir + "/UCam/download/app_list_5.xml";
        adapter = new AppListAdapter(mContext);
        // The context must be an Activity, or this cast throws ClassCastException.
        screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        com.umeng.xp.c.b.re = false;
        tabOneTitle = mContext.getString(R.string.tab_one_title);
        tabTwoTitle = mContext.getString(R.string.tab_two_title);
    }
    
    final void loadAppList(String xmlFile) {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness makes the parser fill in localName, which AppListParser compares
            // tag names against.
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            InputStream is = new FileInputStream(xmlFile);
            AppListParser appParser = new AppListParser();
            try {
                parser.parse(is, appParser);
            } finally {
                is.close();
            }
            ArrayList apps = appParser.getApps();
            // Clearing and adding happen only after a full parse, so a failed parse leaves the
            // shown list as it was.
            adapter.clearApps();
            adapter.addApps(apps);
        } catch (SAXException e) {
        } catch (ParserConfigurationException e) {
        } catch (IOException e) {
        }
    }
    
    public void reportDownload(String appId) {
        new Thread(new DownloadReporter(this, appId)).start();
    }
    
    public void showProgress() {
        // A hidden dialog is reused and a missing one is created, while a dialog already showing
        // is left alone.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        } else if (progressDialog == null) {
            progressDialog = ProgressDialog.show(mContext,
                    "", mContext.getString(R.string.autoreviewover_string));
        }
    }
    public void moveIndicator(int to) {
        if (appIconView != null) {
            // Falls back to 15 pixels while the icon has not been laid out and still reports a
            // width of 0.
            int width = 15;
            if (appIconView.getWidth() != 0) {
                width = appIconView.getWidth();
            }
            if (to == 0) {
                // With a 480-pixel screen and a 15-pixel icon, integer math gives 480/4 - 15/2 =
                // 120 - 7 = 113, the first tab's centre, and index 1 then moves from 113 to 360 -
                // 7 = 353.
                indicatorAnimation = new TranslateAnimation(0,
                        screenWidth / 4 - width / 2, 0, 0);
            } else if (to == 1) {
                indicatorAnimation = new TranslateAnimation(screenWidth / 4
                        - width / 2, 3 * screenWidth / 4 - width / 2, 0, 0);
            } else if (to == 2) {
                indicatorAnimation = new TranslateAnimation(screenWidth * 3 / 4
                        - width / 2, screenWidth / 4 - width / 2, 0, 0);
            }
            indicatorAnimation.setDuration(500);
            // Fill-after keeps the icon at its end position, so the next animation starts where
            // the last one stopped.
            indicatorAnimation.setFillAfter(true);
            appIconView.startAnimation(indicatorAnimation);
        }

    }
}
