/*
 * Brackets a screen view for Google App Indexing: onStart connects the client then starts a VIEW
 * action, onStop ends an identical action then disconnects. Both build the action from the same
 * arguments and an android-app Uri ending in destUriPath, so callers must pass matching values to
 * each.
 */
package com.norrivex.util;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

public class UtilAppIndexing {

    @SuppressWarnings("unused")
    public static void onStart ( GoogleApiClient client, @NonNull String packageName, @Nullable Uri startUri, @NonNull String destUriPath ) {
        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                packageName,
                startUri,
                Uri.parse("android-app://com.norrivex/norrivex_google/" + destUriPath)
        );
        AppIndex.AppIndexApi.start(client, viewAction );
    }
    public static void onStop ( GoogleApiClient client, String packageName, Uri startUri, String destUriPath ) {
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                packageName,
                startUri,
                Uri.parse("android-app://com.norrivex/norrivex_google/" + destUriPath)
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        // Disconnect follows end, the reverse of onStart's connect-then-start order.
        client.disconnect();
    }
}
