package com.quanobex.worldcup2018;

import android.os.Looper;

import com.quanobex.worldcup2018.config.Global;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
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
    public void resetGlobals() {
        Global.isSkip = false;
        Global.IS_PUSH = false;
        Global.IS_APP_RUNNING = false;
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
}
