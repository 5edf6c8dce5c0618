/*
 * Points the remote database at a file under target and prints that file. Resolves the launcher
 * activity through the package manager and builds it, then runs the main looper for about a
 * second. Finally draws the window's decor view into a PNG and prints the database file, the
 * stored preferences and the image path.
 */
package com.Obrodor.lovely.hd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README), not one of the tests: on Robolectric's emulated device, with Google
 * Play services present and the remote database kept in target/remote-database.json, it starts the
 * launcher activity as Android would and writes a PNG of its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        File database = new File("target/remote-database.json");
        // Set before the activity is built, so the launch reads and writes this file.
        System.setProperty("firebase.database.file", database.getPath());
        System.out.println("Remote database before launch: "
                + (database.exists() ? new String(Files.readAllBytes(database.toPath())) : "empty"));
        // Sends the app's log calls to the console.
        ShadowLog.stream = System.out;

        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, as the system would resolve it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Fifty rounds of idling plus 20 ms sleeps, about one second, let work finished on other
        // threads post its results to the main looper.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view has been measured and laid out by setup(), so its width and height are
        // non-zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reads the file unconditionally, so it throws if the launch wrote no database.
        System.out.println("Remote database after launch: " + new String(Files.readAllBytes(database.toPath())));
        System.out.println("Settings the app holds: " + context.getSharedPreferences(
                context.getString(R.string.positions), 0).getAll());
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
