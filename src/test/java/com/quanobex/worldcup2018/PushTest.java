/*
 * Robolectric test of GcmListenerService. An intent carrying from, message and matchId extras is
 * delivered through startCommand, and the notification manager's shadow must then hold exactly one
 * notification with the message as its text. Firing that notification's content intent must start
 * MatchDetailActivity, which shows match 12's teams. Back from there must start MainActivity.
 */
package com.quanobex.worldcup2018;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quanobex.worldcup2018.activity.MainActivity;
import com.quanobex.worldcup2018.activity.MatchDetailActivity;
import com.quanobex.worldcup2018.gcm.GcmListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A GCM message becomes a notification that opens the match. */
public class PushTest extends AppTestBase {

    @Test
    public void pushPostsANotificationThatOpensTheMatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, GcmListenerService.class)
                .putExtra("from", "123456").putExtra("message", "Kick-off soon").putExtra("matchId", "12");
        // create() then startCommand with flags 0 and start id 1 hands the intent to the service
        // as a delivered start would.
        Robolectric.buildService(GcmListenerService.class, push).create().startCommand(0, 1);

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Kick-off soon", shadowOf(posted.get(0)).getContentText().toString());

        // tapping it opens Match detail of match 12
        posted.get(0).contentIntent.send();
        // send() fires the PendingIntent; Robolectric records the resulting activity start on the
        // application's shadow, not on an activity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), opened.getComponent().getClassName());
        MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class, opened).setup().get();
        TextView team1 = detail.findViewById(R.id.txtTeam1Detail), team2 = detail.findViewById(R.id.txtTeam2Detail);
        waitFor("match 12", () -> "Spain".equals(team1.getText().toString()));
        assertEquals("Morocco", team2.getText().toString());
        // the app was not running: leaving goes on to the start
        detail.onBackPressed();
        // No MainActivity existed in this test, so leaving the detail screen must start one.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
