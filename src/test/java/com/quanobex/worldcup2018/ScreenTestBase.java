/*
 * Shared base for the MainActivity screen tests. It keeps the started activity in main and finds
 * the fragment in the container, so waits can check both its class and that it is resumed. Before
 * each test, SharedPreferencesUtility.instance is cleared so a cached preferences object from an
 * earlier test is not reused.
 */
package com.quanobex.worldcup2018;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanobex.worldcup2018.activity.MainActivity;
import com.quanobex.worldcup2018.fragments.ComingFragment;
import com.quanobex.worldcup2018.fragments.HomeFragment;
import com.quanobex.worldcup2018.utility.SharedPreferencesUtility;

import org.json.JSONObject;
import org.junit.Before;

import java.net.URL;
import java.util.Scanner;

/** Drives MainActivity as a person would: start, skip, drawer rows, taps. */
abstract class ScreenTestBase extends AppTestBase {
    MainActivity main;

    @Before
    public void freshPreferences() {
        SharedPreferencesUtility.instance = null;
    }

    MainActivity start() {
        return main = startMain();
    }

    Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    <T extends Fragment> T waitShown(Class<T> screen) {
        // Requires isResumed as well as the class, so a fragment that is only just added does not
        // count. Callers then use getView right away.
        waitFor(screen.getSimpleName(), () -> screen.isInstance(shown()) && shown().isResumed());
        return screen.cast(shown());
    }

    /** Start, then Skip on the countdown. */
    HomeFragment startHome() {
        start();
        waitShown(ComingFragment.class).getView().findViewById(R.id.btnSkip).performClick();
        return waitShown(HomeFragment.class);
    }

    static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // Waits for at least one laid-out child, since rows appear only after the data loads and
        // callers go on to use getChildAt(0).
        waitFor("rows", () -> rv.getChildCount() > 0);
        return rv;
    }

    /** An answer of the backend stand-in, asked directly. */
    static JSONObject backend(String methodAndQuery) throws Exception {
        // A full URL, such as one taken from the app's request log, is used as is; otherwise the
        // path and query are appended to the worldcup.backend system property.
        String url = methodAndQuery.startsWith("http") ? methodAndQuery
                : System.getProperty("worldcup.backend") + methodAndQuery;
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response body as one token.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
