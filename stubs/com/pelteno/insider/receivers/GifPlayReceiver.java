// Stand-in for the Insider SDK's GIF "play" button receiver, written from this app's calls; not the
// vendor's SDK. Restarts GifPlayService with the notification's extras so the GIF plays again.
package com.pelteno.insider.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelteno.insider.Insider;
import com.pelteno.insider.services.GifPlayService;

public class GifPlayReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Intent service = new Intent(context, GifPlayService.class);
            if (intent != null && intent.getExtras() != null) {
                service.putExtras(intent.getExtras());
            }
            context.startService(service);
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
        }
    }
}
