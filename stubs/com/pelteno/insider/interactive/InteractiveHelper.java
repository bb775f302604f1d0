// Stand-in for the Insider SDK's interactive push helpers, written from this app's calls; not the
// vendor's SDK.
package com.pelteno.insider.interactive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelteno.insider.InsiderUtils;

import java.io.File;

public class InteractiveHelper {

    /** Deletes everything inside dir, recursing into sub-directories; dir itself stays. */
    public static void deleteDirectoryContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirectoryContents(file);
            }
            file.delete();
        }
    }

    /** The app's insider_notification_icon drawable, or its launcher icon when it has none. */
    public static int getSmallIcon(Context context) {
        int icon = InsiderUtils.getResourceId(context, "insider_notification_icon");
        return icon != 0 ? icon : context.getApplicationInfo().icon;
    }

    /** Broadcast to DeleteInteractiveReceiver carrying the campaign id, for the delete intent. */
    public static PendingIntent createDeleteIntent(Context context, String campId) {
        Intent intent = new Intent(context, DeleteInteractiveReceiver.class);
        intent.putExtra("camp_id", campId);
        int requestCode = campId != null ? campId.hashCode() : 0;
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
