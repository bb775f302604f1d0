// Stand-in for the Insider SDK's notification trampoline activity, written from this app's calls;
// not the vendor's SDK. It opens the app's launcher activity with the notification's extras.
package com.pelteno.insider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class InsiderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launch != null) {
                if (getIntent() != null && getIntent().getExtras() != null) {
                    launch.putExtras(getIntent().getExtras());
                }
                startActivity(launch);
            }
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
        }
        finish();
    }
}
