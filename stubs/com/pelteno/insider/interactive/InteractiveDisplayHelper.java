// Stand-in for the Insider SDK's interactive push layout helper, written from this app's calls; not
// the vendor's SDK. The stand-in has no custom layouts: the notification keeps the plain title and
// message it was built with, and is shown when the push carries a title or a message.
package com.pelteno.insider.interactive;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

public class InteractiveDisplayHelper {

    public static boolean applyTypeTwoLayout(Context context, Notification notification, Intent intent, int smallIcon) {
        return hasText(intent);
    }

    public static boolean applyDefaultLayout(Context context, Notification notification, Intent intent, int smallIcon) {
        return hasText(intent);
    }

    private static boolean hasText(Intent intent) {
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        return (title != null && !title.isEmpty()) || (message != null && !message.isEmpty());
    }
}
