/*
 * Checks at activity creation that the application context exists. If it does not, it shows a
 * non-cancelable error dialog whose OK button finishes the activity, and returns false so the
 * caller can stop its setup.
 */
package com.norrivex.helper;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrivex.Norrivex;
import com.norrivex.R;

public class ActivityHelper {
  private final Activity activity;

  public ActivityHelper(final Activity activity) {
    this.activity = activity;
  }

  /**
   * Call this in 'onCreate' of the activity
   */
  public boolean onCreate() {
    FirebaseCrashlytics.getInstance()
        .log("E/ActivityHelper: " + String.format("%s", activity.getLocalClassName()));
    if (Norrivex.getAppContext() == null) {
      new AlertDialog.Builder(activity).setTitle(R.string.error)
          .setMessage(R.string.not_connect)
          .setCancelable(false)
          .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              getActivity().finish();
            }
          })
          .show();

      return false;
    } else {
      // The context is present, so no dialog is shown.
      return true;
    }
  }

  Activity getActivity() {
    return activity;
  }
}
