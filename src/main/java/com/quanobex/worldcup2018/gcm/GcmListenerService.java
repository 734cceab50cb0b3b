/*
 * Turns each incoming push message into a system notification that opens the details of a match.
 * onMessageReceived reads the message text and the match id from the data bundle and passes them
 * to sendNotification. That method wraps the id in a bundle under "data", sets the shared push
 * flag and posts a notification with sound and vibration.
 */
package com.quanobex.worldcup2018.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.activity.MatchDetailActivity;
import com.quanobex.worldcup2018.config.Global;

public class GcmListenerService extends com.google.android.gms.gcm.GcmListenerService {
private final String TAG = "GCM";
    /**
     * These static counters last for the life of the process. Each message gets a new request code
     * and notification id, so earlier notifications are not replaced and keep their own match id.
     */
    private static int REQUEST_CODE = 0;
    private static int NOTIFICATION_ID = 0;
  public void onMessageReceived(String from, Bundle data) {
    String message = data.getString("message");
    String matchId = data.getString("matchId");
    Log.d(TAG, "From: " + from);
      Log.d(TAG, "Message: " + message);
      Log.d(TAG, "matid: " + matchId);
    // SHOW PUSH ON THE NOTIFICATION BAR
      if (from.startsWith("/topics/")) {
          // message received from some topic.
      } else {
          // normal downstream message.
      }
      sendNotification(message, matchId);
  }

    private void sendNotification(String message, String matchId) {
        Intent intent = new Intent(this, MatchDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("match_id", matchId);
        intent.putExtra("data",  bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Global.IS_PUSH = true;
        // FLAG_ONE_SHOT lets the intent be sent once, and the distinct request code keeps it from
        // matching an earlier PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE, intent, PendingIntent.FLAG_ONE_SHOT);
        REQUEST_CODE++;
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Auto-cancel removes the notification when it is tapped. The vibration pattern waits 1 s,
        // vibrates 1 s and pauses 1 s.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher_tiny)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setVibrate(new long[] {1000L, 1000L, 1000L})
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is incremented before notify, so the first id used is 1.
        NOTIFICATION_ID++;
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

    }

}
