/*
 * Drives the Home dashboard's bell button from start to end. Each test opens MainActivity, skips
 * the countdown, waits for the ten cards, then sets alarm slots through the bell's dialog. It then
 * checks three things that must agree: the alarm row in DatabaseUtility, the schedule held by
 * AlarmManager, and the bell icon on the card.
 */
package com.quanobex.worldcup2018;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.quanobex.worldcup2018.activity.MainActivity;
import com.quanobex.worldcup2018.database.DatabaseUtility;
import com.quanobex.worldcup2018.object.AlarmMatch;
import com.quanobex.worldcup2018.utility.SharedPreferencesUtility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The bell of a match not started, on Home (dashboard: 4, 10, 5, 6, 11, 12, 13, ...). */
public class AlarmsTest extends AppTestBase {
    private static final int SPAIN_MOROCCO = 5, URUGUAY_PORTUGAL = 6; // matches 12 and 13
    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseUtility db = new DatabaseUtility(app);
    private ShadowAlarmManager alarms;
    private RecyclerView home;

    @Before
    public void openHome() {
        // Clearing the cached preferences instance makes this test's activity build it afresh
        // rather than reuse one from an earlier test.
        SharedPreferencesUtility.instance = null;
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // btnSkip exists only once the countdown screen is shown, and tapping it leads on to the
        // dashboard.
        waitFor("countdown", () -> activity.findViewById(R.id.btnSkip) != null);
        activity.findViewById(R.id.btnSkip).performClick();
        // The assignment inside the condition keeps the list for the helpers; card positions 5 and
        // 6 depend on there being 10 items.
        waitFor("dashboard", () -> (home = activity.findViewById(R.id.rcvHome)) != null
                && home.getAdapter().getItemCount() == 10);
    }

    /**
     * Scrolls first because a RecyclerView has views only for laid-out positions;
     * findViewByPosition stays null until layout runs, hence the wait.
     */
    private View card(int position) {
        home.scrollToPosition(position);
        waitFor("card " + position, () -> home.getLayoutManager().findViewByPosition(position) != null);
        return home.getLayoutManager().findViewByPosition(position);
    }

    private int bellIcon(int position) {
        // The drawable's source resource tells which icon shows: ic_bell with no alarms,
        // ic_bell_ring_black_24dp once some are set.
        return shadowOf(((ImageButton) card(position).findViewById(R.id.btnBellMatch)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the card's bell: the dialog's four boxes (on time, 30, 60, 120 min before) show `shown`,
     * e.g. "1100"; sets them to `slots` and saves.
     */
    private void setAlarms(int position, String shown, String slots) {
        card(position).findViewById(R.id.btnBellMatch).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int[] boxes = {R.id.cbAlarmOnTime, R.id.cbAlarm30Min, R.id.cbAlarm60Min, R.id.cbAlarm120Min};
        for (int i = 0; i < 4; i++) {
            CheckBox box = dialog.findViewById(boxes[i]);
            // Each box is checked against `shown` before it is changed, so a mismatch means the
            // dialog did not reload the saved slots.
            assertEquals(shown.charAt(i) == '1', box.isChecked());
            box.setChecked(slots.charAt(i) == '1');
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close keeps the following card lookups and assertions after
        // the save.
        waitFor("dialog closed", () -> !dialog.isShowing());
    }

    private long kickOffMillis(String matchId) {
        // The stored time is in seconds, and multiplying by 1000 gives milliseconds, the unit of
        // triggerAtTime; for example, 1529000000 s becomes 1529000000000 ms.
        return Long.parseLong(db.getAlarmMatchById(matchId).get(0).getTime()) * 1000;
    }

    private static String title(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The alarm's PendingIntent carries the match title in the "title" extra, which tells
        // which match an alarm belongs to.
        return shadowOf(alarm.operation).getSavedIntent().getStringExtra("title");
    }

    @Test
    public void bellSetsStoresRingsAndClearsAlarms() {
        assertEquals(R.mipmap.ic_bell, bellIcon(SPAIN_MOROCCO));
        setAlarms(SPAIN_MOROCCO, "0000", "1100");
        AlarmMatch row = db.getAlarmMatchById("12").get(0);
        assertTrue(row.isOnTime() && row.isBefore30Min() && !row.isBefore60Min() && !row.isBefore120Min());
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        // Slots "1100" give two alarms: kick-off minus 30 × 60 × 1000 = 1,800,000 ms, listed
        // first, and kick-off itself.
        assertEquals(2, set.size());
        assertEquals(kickOffMillis("12") - 30 * 60 * 1000, set.get(0).triggerAtTime);
        assertEquals(kickOffMillis("12"), set.get(1).triggerAtTime);
        assertEquals(R.mipmap.ic_bell_ring_black_24dp, bellIcon(SPAIN_MOROCCO));

        // the 30-minute alarm goes off: a notification
        alarms.fireAlarm(set.get(0));
        ShadowNotificationManager bar = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Firing the 30-minute alarm must post exactly one notification whose title is the match's
        // title.
        waitFor("notification", () -> bar.size() == 1);
        assertEquals("Spain - Morocco", shadowOf(bar.getAllNotifications().get(0)).getContentTitle().toString());

        // unchecking all deletes the row and cancels the alarms
        setAlarms(SPAIN_MOROCCO, "1100", "0000");
        // Unchecking every box removes the match's row entirely rather than storing four false
        // slots, and it unschedules both alarms.
        assertFalse(db.checkAlarmSetted("12"));
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(R.mipmap.ic_bell, bellIcon(SPAIN_MOROCCO));
    }

    @Test
    public void twoMatchesKeepTheirOwnAlarmSlots() {
        setAlarms(SPAIN_MOROCCO, "0000", "0100");
        setAlarms(URUGUAY_PORTUGAL, "0000", "1000");
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        // Match 12 has only its 30-minute slot and match 13 only its on-time slot, and the titles
        // tell the two alarms apart.
        assertEquals(2, set.size());
        assertEquals("Spain - Morocco", title(set.get(0)));
        assertEquals("Uruguay - Portugal", title(set.get(1)));

        // cancelling match 13's alarm leaves match 12's
        setAlarms(URUGUAY_PORTUGAL, "1000", "0000");
        set = alarms.getScheduledAlarms();
        // Only match 13's alarm goes, so cancelling acts per match rather than clearing every
        // alarm.
        assertEquals(1, set.size());
        assertEquals("Spain - Morocco", title(set.get(0)));
    }
}
