package com.ixvovo.uspycam.hot.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvovo.uspycam.Host;
import com.ixvovo.uspycam.R;

import hotapps.HotAppsServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HotAppActivityTest {
    private HotAppsServer server;
    private HotAppActivity activity;
    private ListView list;
    private AppListAdapter adapter;

    @Before
    public void start() throws Exception {
        // The server comes first, behind the proxy, before the screen can ask for the list.
        server = Host.hotApps();
        activity = Robolectric.buildActivity(HotAppActivity.class).setup().get();
        list = activity.findViewById(R.id.tab_gallery_list);
        adapter = (AppListAdapter) list.getAdapter();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void showHotApps() {
        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        // Switching away and back makes the change to tab 1 fire even if it was already current.
        tabs.setCurrentTab(0);
        tabs.setCurrentTab(1);
    }

    @Test
    public void secondTabShowsTheListAndKeepsItForLater() throws Exception {
        showHotApps();
        // A dialog shows while the list loads and closes once it arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Host.waitFor(() -> adapter.getCount() == 2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Quick Notes", adapter.getItem(0).getDisplayName());
        assertEquals("Jot things down & find them fast.", adapter.getItem(0).getDescription());
        assertEquals("Name the stars above you.", adapter.getItem(1).getDescription());
        // the server sent this app's own entry too; the list leaves it out
        File cache = new File(Environment.getExternalStorageDirectory(), "UCam/download/app_list_5.xml");
        assertTrue(new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("<package_name>com.ixvovo.uspycam</package_name>"));

        View row = adapter.getView(0, null, list);
        assertEquals("Quick Notes", ((TextView) row.findViewById(R.id.hotapp_item_title)).getText());
        // Icons load off the main thread, so the row shows one only after waiting.
        assertTrue(Host.waitFor(() -> ((ImageView) adapter.getView(0, null, list).findViewById(R.id.hotapp_item_icon)).getDrawable() != null));

        // With the server gone and the adapter emptied, the new load fails with a retry toast, yet
        // two entries are shown again.
        server.stop();
        adapter.clearApps();
        showHotApps();
        assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(activity.getString(R.string.error_retry_later), ShadowToast.getTextOfLatestToast());
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void screenComesBackAfterItsProcessIsGone() throws Exception {
        Bundle saved = new Bundle();
        // State saved from one screen is handed to a new one, as after the process was killed.
        Robolectric.buildActivity(HotAppActivity.class).setup().saveInstanceState(saved);
        activity = Robolectric.buildActivity(HotAppActivity.class).setup(saved).get();
        adapter = (AppListAdapter) ((ListView) activity.findViewById(R.id.tab_gallery_list)).getAdapter();
        showHotApps();
        assertTrue(Host.waitFor(() -> adapter.getCount() == 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a real decoder, which refuses the cut-off file
    public void iconCutOffMidwayIsFetchedAgain() throws Exception {
        String icon = "http://www.hotapps.example/icons/sky.png?v=2";
        // Declares a 0x40-byte chunk but sends only a PNG signature's start before hanging up.
        Host.answerOnce("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n40\r\n\u0089PNG");
        try {
            ImageLoader.loadDrawable(icon);
            fail();
        } catch (IOException expected) {
        }
        // Back to the full server: the same address now loads, so the cut-off attempt left nothing
        // behind.
        Host.proxyTo(server.port());
        assertNotNull(ImageLoader.loadDrawable(icon));
    }

    @Test
    public void rowClickOpensTheDownloadAndReportsIt() throws Exception {
        showHotApps();
        assertTrue(Host.waitFor(() -> adapter.getCount() == 2));
        list.performItemClick(adapter.getView(0, null, list), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.hotapps.example/apps/notes.apk", opened.getDataString());
        // The click also reports the download, which the server counts under 101.
        assertTrue(Host.waitFor(() -> server.downloads("101") == 1));

        // With checkActivities on, starting an activity nothing handles throws, so the second
        // row's open fails.
        shadowOf(activity.getApplication()).checkActivities(true); // nothing here opens a web address
        list.performItemClick(adapter.getView(1, null, list), 1, 1);
        assertEquals(activity.getString(R.string.open_download_failed), ShadowToast.getTextOfLatestToast());
        // A failed open reports no download.
        assertEquals(0, server.downloads("102"));
    }
}
