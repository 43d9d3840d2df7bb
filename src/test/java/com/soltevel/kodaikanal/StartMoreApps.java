/*
 * Runs as a single JUnit test so Robolectric can host the app. It resolves the launcher activity
 * from the package manager, applies optional spinner positions and a tap given as system
 * properties, then prints the visible cards and renders the decor view to a PNG. It borrows
 * select, view and visibleCards from MoreAppsTest, so slots and spinners are found by resource
 * name.
 */
package com.soltevel.kodaikanal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric is the Android host. Opens the package's launcher activity as a phone's
 * launcher does, chooses -Dcategory and -Dclass, taps card -Dtap, prints the visible cards and
 * writes the screen to target/more_apps.png. Run: mvn -q test -Dtest=StartMoreApps
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMoreApps {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent names the activity class only as a string, so the class is loaded by
        // reflection; asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcherActivity =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherActivity, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each property is optional, and an absent one leaves that spinner at its default
        // position.
        choose(activity, "category", "sCategory");
        choose(activity, "class", "sClass");
        String tap = System.getProperty("tap");
        if (tap != null) {
            // tap is a slot number, so -Dtap=2 clicks lApp2, and the data of the intent it starts
            // is printed.
            MoreAppsTest.view(activity, "lApp" + tap).performClick();
            System.out.println("Opened " + shadowOf(activity).getNextStartedActivity().getDataString());
        }
        for (String card : MoreAppsTest.visibleCards(activity)) {
            System.out.println(card);
        }
        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes drawing real, so the bitmap, sized to the decor view's
        // laid-out width and height, holds the rendered screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/more_apps.png")) {
            // PNG is lossless, so the quality value 100 is ignored. The path is relative to the
            // working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/more_apps.png");
    }

    private static void choose(Activity activity, String property, String spinnerId) {
        String position = System.getProperty(property);
        if (position != null) {
            // Integer.parseInt throws NumberFormatException for a non-numeric value, which fails
            // the run.
            MoreAppsTest.select((Spinner) MoreAppsTest.view(activity, spinnerId), Integer.parseInt(position));
        }
    }
}
