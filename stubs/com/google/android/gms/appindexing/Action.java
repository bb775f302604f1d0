// Stand-in for Google Play app indexing's Action (not the vendor's library).
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private final String type;
    private final String name;
    private final Uri url;
    private final Uri appUri;

    private Action(String type, String name, Uri url, Uri appUri) {
        this.type = type;
        this.name = name;
        this.url = url;
        this.appUri = appUri;
    }

    public static Action newAction(String type, String name, Uri url, Uri appUri) {
        return new Action(type, name, url, appUri);
    }
}
