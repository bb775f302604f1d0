// Stand-in for the Telnenix push SDK's entry point, written from this app's calls; not the vendor's
// SDK. A received push is turned into a Message and broadcast inside the app with action
// NotificationReceiver.ACTION, where the app's NotificationReceiver subclass shows it. Tokens are
// not registered anywhere.
package com.telnenix.sdk;

import android.content.Context;
import android.content.Intent;

import com.telnenix.sdk.domain.push.model.Message;
import com.telnenix.sdk.push.NotificationReceiver;
import com.telnenix.sdk.util.ContextHolder;

import java.util.Map;

public class Telnenix {

    public static final Telnenix INSTANCE = new Telnenix();

    public void onMessageReceived(Map<String, String> data) {
        Context context = ContextHolder.getContext();
        if (context == null || data == null) {
            return;
        }
        Intent intent = new Intent(NotificationReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(NotificationReceiver.EXTRA_MESSAGE, Message.fromData(data));
        context.sendBroadcast(intent);
    }

    public void onNewToken(String token) {
    }
}
