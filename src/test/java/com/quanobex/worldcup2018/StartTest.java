/*
 * Robolectric tests of what MainActivity does on start. It lays out its toolbar, drawer and
 * container, saves the team list and opening time, and obtains a GCM registration id that it sends
 * in a deviceRegister request, found by scanning messages logged under the HttpGet tag. Sending
 * depends on READ_PHONE_STATE: with it the id goes out at once; without it the app asks, then
 * sends once the permission is granted and on the next start. The countdown screen
 * (ComingFragment) is checked for ticking, for ending its Timer thread on Skip, and for giving way
 * to Home when the opening time is 0 or passes in the background.
 */
package com.quanobex.worldcup2018;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quanobex.worldcup2018.activity.MainActivity;
import com.quanobex.worldcup2018.fragments.ComingFragment;
import com.quanobex.worldcup2018.fragments.HomeFragment;
import com.quanobex.worldcup2018.utility.SharedPreferencesUtility;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends ScreenTestBase {

    /** Toolbar, drawer, container; teams and opening time saved; the push id stored and sent. */
    @Test
    public void startSavesTeamsAndOpeningTimeAndRegistersDevice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start();
        assertTrue(main.findViewById(R.id.toolbar) instanceof Toolbar);
        assertTrue(main.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertNotNull(main.findViewById(R.id.container));
        assertNotNull(main.getSupportActionBar());

        SharedPreferencesUtility prefs = SharedPreferencesUtility.getInstance(main);
        waitFor("team list", prefs::isSavedListTeam);
        waitFor("first screen", () -> shown() != null);
        assertEquals(8, prefs.getListTeam().size());
        assertEquals("Russia", prefs.getListTeam().get(0).getName());
        // The expected opening time is the backend's own settingApp answer, asked directly, so the
        // test ties to no fixed value.
        long opening = backend("settingApp").getJSONObject("data").getLong("openingTime");
        assertEquals(opening, prefs.getOpeningCeremonyTime());

        // The registration id is read from the preferences file named exactly "share_prefences",
        // with key regId.
        SharedPreferences gcm = main.getSharedPreferences("share_prefences", Context.MODE_PRIVATE);
        waitFor("registration id", () -> !gcm.getString("regId", "").isEmpty());
        String regId = gcm.getString("regId", "");
        // The id must be the sender_id string, a colon, then 36 characters of hex digits and
        // dashes; the id itself is the failure message.
        assertTrue(regId, regId.matches(main.getString(R.string.sender_id) + ":[0-9a-f-]{36}"));
        // the request the app sent with it, and the stand-in's answer to that same request
        waitFor("deviceRegister sent", () -> sentRegistration() != null);
        assertEquals(regId, Uri.parse(sentRegistration()).getQueryParameter("gcm_id"));
        // The logged request is replayed directly, and the answer must report SUCCESS and echo the
        // same id.
        JSONObject answer = backend(sentRegistration());
        assertEquals("SUCCESS", answer.getString("status"));
        assertEquals(regId, answer.getJSONObject("data").getString("gcm_id"));
    }

    /** The deviceRegister request the app has sent (its own request log), or null. */
    private static String sentRegistration() {
        String sent = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HttpGet")) {
            // Keeps the last matching entry and cuts the log text before "http", leaving a URL
            // that backend() can request as is.
            if (item.msg.contains("/deviceRegister?")) sent = item.msg.substring(item.msg.indexOf("http"));
        }
        return sent;
    }

    /**
     * Rule: without READ_PHONE_STATE the new id is kept, not sent, and the permission asked; granting
     * it at the prompt sends it, and so does each later start.
     */
    @Test
    public void registrationWithoutPermissionIsSentOnceGrantedAndOnNextStart() {
        start();
        SharedPreferences gcm = main.getSharedPreferences("share_prefences", Context.MODE_PRIVATE);
        waitFor("registration id", () -> !gcm.getString("regId", "").isEmpty());
        // null means no deviceRegister request has been logged yet, so the id was kept without
        // being sent.
        assertNull(sentRegistration());
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, asked);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The shadow grants the permission first; then the result callback is called with a
        // granted result, as after the prompt.
        main.onRequestPermissionsResult(1001, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor("id sent once granted", () -> sentRegistration() != null);
        assertEquals(gcm.getString("regId", ""), Uri.parse(sentRegistration()).getQueryParameter("gcm_id"));

        // Clearing the log means the next match can come only from the new start, which must
        // resend the kept id.
        ShadowLog.clear();
        start();
        waitFor("kept id sent", () -> sentRegistration() != null);
        assertEquals(gcm.getString("regId", ""), Uri.parse(sentRegistration()).getQueryParameter("gcm_id"));
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" followed by a number, so this collects
            // the live timer threads.
            if (thread.getName().startsWith("Timer-") && thread.isAlive()) timers.add(thread);
        }
        return timers;
    }

    /** The countdown ticks; Skip shows Home and ends the countdown's timer, and a new start shows Home too. */
    @Test
    public void countdownTicksAndSkipKeepsItAway() {
        Set<Thread> before = timerThreads();
        start();
        View coming = waitShown(ComingFragment.class).getView();
        Set<Thread> countdown = timerThreads();
        // The difference keeps only timer threads started by this launch, and exactly one must
        // remain.
        countdown.removeAll(before);
        assertEquals(1, countdown.size());
        TextView secs = coming.findViewById(R.id.tvSecs);
        String first = secs.getText().toString();
        waitFor("seconds ticking", () -> !secs.getText().toString().equals(first));
        String second = secs.getText().toString();
        waitFor("seconds ticking on", () -> !secs.getText().toString().equals(second));
        String days = text(coming, R.id.tvDays);
        // Only 00 or 01 is accepted for days; hours and minutes just need two digits.
        assertTrue(days, days.equals("00") || days.equals("01"));
        assertTrue(text(coming, R.id.tvHours).matches("\\d\\d"));
        assertTrue(text(coming, R.id.tvMins).matches("\\d\\d"));

        coming.findViewById(R.id.btnSkip).performClick();
        waitShown(HomeFragment.class);
        // The single new timer thread must end, so Skip stops the countdown rather than leaving it
        // running.
        waitFor("countdown's timer ended", () -> !countdown.iterator().next().isAlive());
        // A second start in the same test must show Home at once rather than the countdown.
        start();
        waitFor("first screen", () -> shown() != null);
        assertTrue(shown() instanceof HomeFragment);
    }

    /**
     * Rule: an opening time of 0 (no answer) falls back to one long past, and the countdown gives way to Home; so does
     * a countdown that ends while the app is in the background.
     */
    @Test
    public void countdownAtZeroShowsHome() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitShown(ComingFragment.class);
        SharedPreferencesUtility.getInstance(main).setOpeningCeremonyTime(0);
        // recreate builds a new activity from the same controller, so the start reads the changed
        // opening time of 0.
        main = controller.recreate().get();
        waitShown(HomeFragment.class);

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ComingFragment coming = waitShown(ComingFragment.class);
        // pause then stop sends the activity to the background. The private openingCeremonyMillis
        // is then set to now by reflection, so the countdown ends there and Home must show without
        // any resume.
        controller.pause().stop();
        Field opening = ComingFragment.class.getDeclaredField("openingCeremonyMillis");
        opening.setAccessible(true);
        opening.set(coming, System.currentTimeMillis());
        waitFor("Home", () -> shown() instanceof HomeFragment);
    }
}
