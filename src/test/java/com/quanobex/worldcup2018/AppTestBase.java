package com.quanobex.worldcup2018;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanobex.worldcup2018.activity.MainActivity;
import com.quanobex.worldcup2018.config.Global;
import com.quanobex.worldcup2018.utility.SharedPreferencesUtility;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs once per JVM on loopback, and the app is
 * pointed at it through the "worldcup.backend" property before any app class reads it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        startBackend();
    }

    static synchronized void startBackend() {
        if (System.getProperty("worldcup.backend") == null) {
            try {
                BackendServer server = BackendServer.start(0,
                        new File(System.getProperty("worldcup.backend.data", "stubs/backend/data.json")));
                System.setProperty("worldcup.backend", server.baseUrl());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void resetGlobals() throws Exception {
        Global.isSkip = false;
        Global.IS_PUSH = false;
        Global.IS_APP_RUNNING = false;
        // Glide keeps one engine per process: a load whose answer went to the last test's main
        // looper never ends, and a later load of the same image would wait on it.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** Runs the main looper (and its clock) until the condition holds, or fails after 15 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the app from its launcher activity, with fresh preferences, and waits for its first screen. */
    protected static MainActivity startMain() {
        SharedPreferencesUtility.instance = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("first screen", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        return main;
    }

    /**
     * Opens the drawer, taps its row `row` and waits for its screen, shown in R.id.container. Taps
     * closer than the double-tap timeout would count as one double tap, so it waits that long first.
     */
    protected static Fragment openDrawerRow(MainActivity main, int row) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
        tapRow((RecyclerView) main.findViewById(R.id.rcvMenu), row);
        waitFor("screen of drawer row " + row, () -> {
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
            return shown != null && ("frag_" + row).equals(shown.getTag()) && shown.getView() != null;
        });
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The view of row `position` of a list, scrolled into sight. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a list's row as a finger does: down and up at its centre. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The end of a pull: the listener the widget calls once its spinner has settled (an animation
     * that ends only in a drawn frame, which Robolectric never draws).
     */
    protected static void pull(SwipeRefreshLayout list) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
