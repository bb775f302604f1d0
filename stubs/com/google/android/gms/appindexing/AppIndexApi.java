// Stand-in for Google Play app indexing's AppIndexApi (not the vendor's library).
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public interface AppIndexApi {

    void start(GoogleApiClient client, Action action);

    void end(GoogleApiClient client, Action action);
}
