/*
 * Deletes the stored GIF for a notification when a broadcast carries a "notification_id" extra.
 * InsiderUtils.deleteGif runs on a new thread so onReceive does not block. Errors on that thread
 * go to Insider.Instance.putException, while errors in onReceive itself are dropped silently.
 */
package com.pelteno.insider.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelteno.insider.Insider;
import com.pelteno.insider.InsiderUtils;

public class DeleteGifReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            Log.e("Insider", "DeleteGifReceiver called");
            if (intent != null && intent.hasExtra("notification_id")) {
                final int notificationId = intent.getIntExtra("notification_id", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            InsiderUtils.deleteGif(context, notificationId);
                        } catch (Exception exception) {
                            Insider.Instance.putException(exception);
                        }
                    }
                }).start();
            }
        } catch (Exception ignored) {
        }
    }
}
