package com.ixvovo.uspycam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import hotapps.HotAppsServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    @Before
    public void noDownloadUnderWay() {
        // isDownloading is static, so a test that ends mid-download would leave it true for the
        // next one.
        UpdateService.isDownloading = false;
    }

    private static ServiceController<UpdateService> start(String address) {
        // Start id 1; the second request below uses 2.
        return Robolectric.buildService(UpdateService.class, new Intent().setData(Uri.parse(address))).create().startCommand(0, 1);
    }

    @Test
    public void downloadIsSavedAndOfferedToTheInstaller() throws Exception {
        HotAppsServer server = Host.hotApps();
        ServiceController<UpdateService> controller = start("http://www.hotapps.example/apps/notes.apk");
        UpdateService service = controller.get();
        assertTrue(UpdateService.isDownloading);
        // Sent while the first download runs; no sky.apk may appear, so this second request must
        // be dropped.
        service.onStartCommand(new Intent().setData(Uri.parse("http://www.hotapps.example/apps/sky.apk")), 0, 2);

        assertTrue(Host.waitFor(() -> !UpdateService.isDownloading));
        // Stopped only after the download finished, so the whole file had been served.
        server.stop();
        File apk = new File(UpdateService.DOWNLOAD_DIR + "notes.apk");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/hotapps/files/apps/notes.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
        assertFalse(new File(UpdateService.DOWNLOAD_DIR + "sky.apk").exists());
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The service stops itself once the download is offered to the installer.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void downloadOfUnknownLengthIsSavedWhole() throws Exception {
        // Chunked with no Content-Length: one 5-byte chunk, hello, then the 0 terminator; the body
        // must still be saved whole.
        Host.answerOnce("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n0\r\n\r\n");
        UpdateService service = start("http://www.hotapps.example/apps/hello.apk").get();
        assertTrue(Host.waitFor(() -> !UpdateService.isDownloading));
        assertEquals("hello", new String(Files.readAllBytes(new File(UpdateService.DOWNLOAD_DIR + "hello.apk").toPath()), "UTF-8"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(service).getNextStartedActivity().getAction());
    }

    @Test
    public void addressOffTheNetworkIsRefused() throws Exception {
        // Not an http address, so the service refuses it with a toast instead of downloading.
        start("content://downloads/update.apk");
        assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_invalid_address), ShadowToast.getTextOfLatestToast());
        assertFalse(UpdateService.isDownloading);
    }
}
