/*
 * Turns a received broadcast into a system notification whose title and text come from the
 * intent's "title" and "message" extras, with the default notification sound, a vibration and the
 * launcher icon. Every notification is posted under id 0, so a new one replaces any earlier one
 * still showing.
 */
package com.quanobex.worldcup2018.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quanobex.worldcup2018.R;

public class AlarmReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");

        Log.d("ALARM", message);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(title);
        // Android reads the pattern as a delay and then an on time, so this waits one second and
        // then vibrates for one second.
        mBuilder.setVibrate(new long[] {1000, 1000});
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setSound(soundUri);
        mBuilder.setContentText(message);
        // Tapping the notification dismisses it.
        mBuilder.setAutoCancel(true);

        notificationManager.notify(0, mBuilder.build());
    }

}
