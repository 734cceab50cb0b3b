/*
 * Drives MainActivity under Robolectric on a 360x640 dp xhdpi screen and polls with AppTestBase's
 * waitFor until the container holds a fragment whose view shows text. It then prints that screen's
 * visible texts and draws the whole window into a PNG. When the shown views include btnSkip, it
 * clicks it, waits until Home's list has rows, and captures again. The texts helper is used both
 * as a wait condition and for the printout.
 */
package com.quanobex.worldcup2018;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanobex.worldcup2018.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host would: MainActivity on the backend stand-in (started by
 * AppTestBase), then prints the texts of the first screen and saves target/first-screen.png; from
 * the countdown it also taps Skip and does the same for Home (target/home.png).
 * Not a test: the default test run leaves it out; the README runs it with -Dtest=AppLauncher.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        // setup() runs the whole create, start and resume sequence, so MainActivity's onCreate has
        // already sent its team, settings and push requests.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Backend: " + System.getProperty("worldcup.backend"));
        // The container stays empty until MainActivity gets its settings answer, because
        // showFirstScreen runs only from that callback.
        waitFor("the first screen", () -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null
                && activity.getSupportFragmentManager().findFragmentById(R.id.container).getView() != null);
        // A fragment view can exist before its data does, so this also waits for at least one
        // shown, non-empty TextView under the container.
        waitFor("its data", () -> !texts(activity.findViewById(R.id.container)).trim().isEmpty());
        show(activity, "first-screen");
        // This is null when the current view tree has no btnSkip; in that case only the first
        // screen is saved.
        View skip = activity.findViewById(R.id.btnSkip);
        if (skip != null) {
            skip.performClick();
            // A child count above zero means the dashboard answer arrived and bound at least one
            // row.
            waitFor("Home's matches", () -> activity.findViewById(R.id.rcvHome) != null
                    && ((ViewGroup) activity.findViewById(R.id.rcvHome)).getChildCount() > 0);
            show(activity, "home");
        }
    }

    private static void show(MainActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: "
                + activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName());
        System.out.println(texts(root));
        // The size is the decor view's laid-out size. At 360x640 dp with xhdpi (density 2) that is
        // 720 x 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // With NATIVE graphics mode this draws real pixels rather than a blank bitmap.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream throws
        // FileNotFoundException if the target directory does not exist.
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Walks depth-first and emits one line per TextView that is shown and non-empty. Buttons are
     * TextViews, so their labels are included. Example: a layout holding TextViews "A", "" and a
     * hidden "B" yields "A\n".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return view.isShown() && text.length() > 0 ? text + "\n" : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
