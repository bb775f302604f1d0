/*
 * Deletes a campaign's private interactive push directory when a broadcast carries a "camp_id"
 * extra. The id is read on the receiving thread, and the file work runs on a new thread so
 * onReceive returns at once. Errors on either thread are passed to Insider.Instance.putException.
 */
package com.pelteno.insider.interactive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import com.pelteno.insider.Insider;

import java.io.File;

public class DeleteInteractiveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.e("Insider", "DeleteInteractiveReceiver called");
        if (intent != null) {
            try {
                if (intent.hasExtra("camp_id")) {
                    final String campId = intent.getStringExtra("camp_id");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // getDir builds the folder name from the prefix plus the id, so
                                // camp_id "42" gives "interactive_push-42", and it creates the
                                // directory if it is absent.
                                File dir = new ContextWrapper(context).getDir("interactive_push-" + campId, Context.MODE_PRIVATE);
                                if (dir.isDirectory()) {
                                    // The contents are removed first because File.delete only
                                    // removes an empty directory.
                                    InteractiveHelper.deleteDirectoryContents(dir);
                                    dir.delete();
                                }
                            } catch (Exception exception) {
                                Insider.Instance.putException(exception);
                            }
                        }
                    }).start();
                }
            } catch (Exception exception) {
                Insider.Instance.putException(exception);
            }
        }
    }
}
