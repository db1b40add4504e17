/*
 * Runs the app end to end off a device and reports what its main screen shows. main starts
 * LottoStandIn, switches Robolectric to native graphics when CAN_DRAW allows, runs the nested Run
 * class through JUnitCore, prints any failure traces and turns the result into the exit status.
 * Run follows the app's own hand-off: the intent IntroActivity starts is the one MainActivity is
 * built from.
 */
package kr.ds.mylotto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import kr.ds.standin.LottoStandIn;

/**
 * The README's start command (not a surefire test: its name matches no test pattern). Starts the
 * stand-in server, then the app from IntroActivity under Robolectric, goes on to MainActivity and
 * prints what the screen shows; saves it as target/screen.png.
 */
public class Launch {
    /** Robolectric's native graphics, which can draw the screen, ship for x86_64 and Macs only. */
    static final boolean CAN_DRAW = System.getProperty("os.arch").matches("amd64|x86_64")
            || System.getProperty("os.name").startsWith("Mac");

    /**
     * Nested so that main can hand it to JUnitCore under Robolectric's runner, while the outer
     * class stays a plain entry point.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void launch() throws Exception {
            Activity intro = Robolectric.setupActivity(IntroActivity.class);
            Intent next = AppTestSupport.waitForStartedActivity(intro);
            // Building MainActivity from the intent the intro started, not a bare one, carries
            // over whatever the intro put in it.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            View content = main.findViewById(R.id.content_frame);
            // Printing before the list has child views would report an empty screen, so the test
            // polls until at least one row exists.
            AppTestSupport.waitFor(() -> ((ListView) main.findViewById(R.id.listview)).getChildCount() > 0);

            System.out.println("Toolbar title: " + main.getSupportActionBar().getTitle());
            ListView menu = main.findViewById(R.id.listView_menu);
            System.out.print("Menu:");
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                // Each menu row is inflated afresh with a null convertView only to read its texts,
                // so rows need not be laid out on screen.
                System.out.print(" [" + AppTestSupport.texts(menu.getAdapter().getView(i, null, menu)).trim() + "]");
            }
            System.out.println();
            System.out.println("Screen: " + AppTestSupport.texts(content));
            System.out.println("Toast: " + AppTestSupport.latestToast());

            // Without native graphics, drawing the decor view gives no real pixels, so the run
            // ends after the text output.
            if (!CAN_DRAW) {
                System.out.println("No PNG: Robolectric can't draw on this machine");
                return;
            }
            View root = main.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour for the
            // PNG.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // A relative path: the file goes into target under the working directory, which must
            // already exist.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/screen.png");
        }
    }

    public static void main(String[] args) throws Exception {
        LottoStandIn.start();
        if (CAN_DRAW) {
            // Set before runClasses so that Robolectric sees the mode when it starts the test.
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Exit status 0 only when Run passed; System.exit ends the JVM even if threads are still
        // running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
