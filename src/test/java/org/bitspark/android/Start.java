/*
 * Launches Spark against a local AppServer and lets the main looper run for three simulated
 * seconds. It then prints every visible text and saves the screen as a PNG before tearing the
 * activity down. startServer runs once before the test and passes the server's base on through the
 * spark.server property; native graphics mode lets drawing the decor view fill the bitmap with
 * real pixels.
 */
package org.bitspark.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class Start {

    @BeforeClass
    public static void startServer() throws Exception {
        // A spark.server value given already, such as one passed on the command line, is kept, and
        // no server is started.
        if (System.getProperty("spark.server") == null) {
            System.setProperty("spark.server", AppServer.start(0).base);
        }
    }

    @Test
    public void start() throws Exception {
        ActivityController<Spark> controller = Robolectric.buildActivity(Spark.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View root = controller.get().getWindow().getDecorView();
        printTexts(root);
        // The size comes from the decor view's layout done during setup(); a zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        controller.pause().stop().destroy();
    }

    static void printTexts(View view) {
        // A view that is not shown or is fully clipped returns before its children are visited, so
        // a whole hidden subtree prints nothing.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
