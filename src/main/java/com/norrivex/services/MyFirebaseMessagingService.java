/*
 * Firebase messaging service that hands push messages and new tokens to the Telnenix SDK. Messages
 * that Telnenix accepts are also stored as url-type NotifyModel entries in the notifications list
 * kept in SharedSingleton. Each new token is recorded there, with the previous token kept, and
 * then passed to Adjust.
 */
package com.norrivex.services;

import com.adjust.sdk.Adjust;
import com.telnenix.sdk.Telnenix;
import com.telnenix.sdk.util.ContextHolder;
import com.telnenix.sdk.util.TelnenixUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norrivex.services.models.NotifyModel;
import com.norrivex.singletons.SharedSingleton;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        super.onMessageReceived(message);

        // Only messages the Telnenix SDK recognises are passed to it, and its context holder is set
        // before the call.
        if (TelnenixUtils.INSTANCE.showTelnenixNotification(message.getData())) {
            ContextHolder.INSTANCE.setContext(this.getApplicationContext());
            Telnenix.INSTANCE.onMessageReceived(message.getData());

            // Newest first in the list the notifications screen reads, dated now.
            NotifyModel notifyModel = new NotifyModel(new JSONObject(message.getData()));
            notifyModel.setDescription(message.getData().get("message"));
            notifyModel.setType("url");
            notifyModel.setDataUrl(message.getData().get("url"));
            notifyModel.setDate(new Date());
            // The list is kept as one JSON string under "notifications"; a null result from
            // reading it is replaced by an empty list.
            ArrayList<NotifyModel> notifications = NotifyModel.fromJsonToList(SharedSingleton.INSTANCE.getString("notifications"));
            notifications = notifications == null ? new ArrayList<>() : notifications;
            // Inserting at index 0 keeps the stored list newest first; nothing here caps its
            // length.
            notifications.add(0, notifyModel);
            SharedSingleton.INSTANCE.putString("notifications", NotifyModel.toJsonList(notifications));
        }

    }

    @Override
    public void onNewToken(@NotNull String token)
    {
        super.onNewToken(token);

        // The SDK's context holder is set before Telnenix receives the token, as is done for
        // messages.
        ContextHolder.INSTANCE.setContext(this.getApplicationContext());
        Telnenix.INSTANCE.onNewToken(token);

        SharedSingleton sharedSingleton = SharedSingleton.INSTANCE;

        // The old token is copied before it is overwritten, so PrevFirebaseToken holds the prior
        // value, or an empty string for the first token.
        sharedSingleton.putString("PrevFirebaseToken", sharedSingleton.getString("FirebaseToken", ""));
        sharedSingleton.putString("FirebaseToken", token);

        // Adjust receives the new token only after it has been stored locally.
        Adjust.setPushToken(token, this);
    }

}
