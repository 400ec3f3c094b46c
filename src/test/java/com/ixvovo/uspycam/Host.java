package com.ixvovo.uspycam;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixvovo.uspycam.util.Compatible;

import hotapps.HotAppsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

// The host's part: the device's back camera (mounted at 90 degrees) with the camcorder profiles it offers,
// the window system's surfaces, the hot-apps server's replacement behind the proxy setting, the main loop.
public final class Host {
    public static void backCamera(int[]... sizes) {
        // Both singletons are cleared so each test gets a fresh holder; sizes entry i becomes the
        // profile for quality i.
        ReflectionHelpers.setStaticField(CameraHolder.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Compatible.class, "instance", null);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        for (int quality = 0; quality < sizes.length; quality++) {
            ShadowCamcorderProfile.addProfile(0, quality, profile(quality, sizes[quality][0], sizes[quality][1]));
        }
    }

    public static CamcorderProfile profile(int quality, int width, int height) {
        // Video bit rate is width times height times 8, e.g. 640 by 480 gives 2457600; the record
        // test expects MPEG_4 output from these profiles.
        return ShadowCamcorderProfile.createProfile(0, quality, 2, 2, width * height * 8, 30, width, height, 3, 96000, 44100, 1);
    }

    // The window system's part: the view's surface is created and sized.
    public static void surfaceCreated(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Each callback gets created, then changed to the view's laid-out size, in that order.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
        }
    }

    public static HotAppsServer hotApps() throws IOException {
        // Port 0 lets the system pick a free port, which proxyTo then points the app at.
        HotAppsServer server = new HotAppsServer(new File("stubs/server/hotapps"), 0);
        proxyTo(server.port());
        return server;
    }

    // The JVM's proxy setting: the app's http:// addresses go to this port on 127.0.0.1.
    public static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    // A server behind the proxy setting that answers one request with the given response, then hangs up.
    public static void answerOnce(String response) throws IOException {
        // Loopback only, with a backlog of 1: a single client is expected.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        proxyTo(socket.getLocalPort());
        new Thread(() -> {
            try (ServerSocket s = socket; Socket client = s.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
                // The request is read up to its blank line before the answer, so the client has
                // finished sending.
                while (!request.readLine().isEmpty()) {
                }
                client.getOutputStream().write(response.getBytes(StandardCharsets.ISO_8859_1));
            } catch (IOException e) {
                // Thrown on the server thread, so it does not fail the test by itself.
                throw new UncheckedIOException(e);
            }
        }).start();
    }

    // Runs the main loop until the condition holds, for ten seconds at the most.
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make the ten seconds; the loop idles between checks so posted work
        // lands.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }
}
