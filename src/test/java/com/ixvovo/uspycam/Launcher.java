package com.ixvovo.uspycam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import hotapps.HotAppsServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// The start (not a test; mvn test leaves it out): does the host's part, brings each launcher screen of the
// manifest up to resumed and writes a screenshot of it under target/screens, printing its path.
// Run it with: mvn -q test -Dtest=Launcher
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        // Started first so screens that fetch the list at start find the server behind the proxy.
        HotAppsServer server = Host.hotApps();
        // Three profiles, qualities 0 to 2.
        Host.backCamera(new int[] {176, 144}, new int[] {640, 480}, new int[] {1280, 720});
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        for (ResolveInfo launcher : app.getPackageManager().queryIntentActivities(main, 0)) {
            // Each launcher entry of the manifest names its activity class.
            Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, new Intent(main).setClass(app, screen)).setup().get();
            View root = activity.getWindow().getDecorView();
            // SurfaceViews get their surfaces before the loop idles, so camera previews can start
            // before the shot.
            createSurfaces(root);
            shadowOf(Looper.getMainLooper()).idle();
            // Native graphics mode gives real pixels to draw into this bitmap.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File png = new File(screens, screen.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless; the quality value 100 is ignored for it.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(activity.getTitle() + ": " + png.getAbsolutePath());
        }
        server.stop();
    }

    /**
     * Depth first over the whole tree, so previews nested in layouts get surfaces too.
     */
    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            Host.surfaceCreated((SurfaceView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
