/*
 * Builds an interactive push notification from a broadcast's extras, then either posts it or
 * cancels it. The base notification takes the title, the message and a delete intent for the
 * campaign. InteractiveDisplayHelper then applies a layout chosen by "interactiveType". Its
 * boolean result decides whether the notification is shown or its id is cancelled. On API 26+ the
 * low-importance "InteractivePush" channel is created before posting.
 */
package com.pelteno.insider.interactive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pelteno.insider.Insider;

public class InteractiveDirectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder notificationBuilder;
            // Builders that take a channel id exist only from API 26, so older versions use the
            // single-argument constructor.
            if (Build.VERSION.SDK_INT >= 26) {
                notificationBuilder = new NotificationCompat.Builder(context, "InteractivePush");
            } else {
                notificationBuilder = new NotificationCompat.Builder(context);
            }

            int smallIcon = InteractiveHelper.getSmallIcon(context);
            notificationBuilder.setSmallIcon(smallIcon)
                    .setContentTitle(intent.getStringExtra("title"))
                    .setContentText(intent.getStringExtra("message"))
                    .setTicker(intent.getStringExtra("message"))
                    .setDeleteIntent(InteractiveHelper.createDeleteIntent(context, intent.getStringExtra("camp_id")))
                    .setAutoCancel(true);

            if (Build.VERSION.SDK_INT >= 26) {
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel notificationChannel = new NotificationChannel("InteractivePush", "InteractivePush", importance);
                notificationBuilder.setChannelId("InteractivePush");
                // This runs on every broadcast; creating a channel whose id already exists does
                // not reset that channel's user settings.
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification notification = notificationBuilder.build();

            boolean showNotification = false;
            // Only type 2 selects the alternate layout. Any other value, including a missing extra
            // that defaults to 0, uses the default layout.
            if (intent.getIntExtra("interactiveType", 0) == 2) {
                showNotification = InteractiveDisplayHelper.applyTypeTwoLayout(context, notification, intent, smallIcon);
            } else {
                showNotification = InteractiveDisplayHelper.applyDefaultLayout(context, notification, intent, smallIcon);
            }

            // A missing id falls back to 0, so all such notifications share one slot and replace
            // each other.
            int notificationId = intent.getIntExtra("notificationId", 0);

            if (showNotification) {
                notificationManager.notify(notificationId, notification);
            } else {
                // When the helper reports nothing to show, any earlier notification under this id
                // is removed rather than posting a partly built one.
                notificationManager.cancel(notificationId);
            }
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
        }
    }
}
