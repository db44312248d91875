/*
 * Starts the whole app as a user would and saves two screenshots. Unless the properties are
 * already set, it starts a parking server on a free local port and points the app at it, and it
 * fixes the location. It then grants the permissions and opens the launcher screen, and then the
 * screen that the launcher screen starts. Last, it clicks the near tab and waits until the parking
 * cards show.
 */
package com.welnolin.smartpark;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.welnolin.smartpark.activity.MainFragmentActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import parkingserver.ParkingServer;

/**
 * The start (README): the parking server on this machine and the location fix, then the app from
 * its launcher intent; screenshots of the main screen and of the near page go into target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppRun {

    @Test
    public void start() throws IOException {
        // An existing property is kept, so a run can be aimed at another server from the command
        // line.
        if (System.getProperty("smartpark.server") == null) {
            // Port 0 lets the system choose a free port, which is then read back from the bound
            // address.
            int port = ParkingServer.start(0).getAddress().getPort();
            System.setProperty("smartpark.server", "http://127.0.0.1:" + port);
        }
        if (System.getProperty("location.fix") == null) {
            System.setProperty("location.fix", "22.5420,114.0590");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.welnolin.smartpark"));
        Intent[] next = new Intent[1];
        // The launcher screen's next intent may come later, so the main looper runs until one is
        // recorded; the array lets the lambda hand that intent out.
        idleUntil(() -> (next[0] = nextStarted()) != null);
        MainFragmentActivity main = open(next[0]);
        screenshot(main, "target/main-screen.png");
        main.findViewById(R.id.tv_near).performClick();
        View cards = main.findViewById(R.id.layout_ll_vpager);
        idleUntil(() -> cards.getVisibility() == View.VISIBLE);
        screenshot(main, "target/near-page.png");
    }

    private static void screenshot(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The qualifiers give a 360 by 640 dp screen at xhdpi, which is twice as many pixels on
        // each side.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
