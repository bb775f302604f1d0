// Stand-in for the Insider SDK's in-app action callback, written from this app's calls; not the
// vendor's SDK.
package com.pelteno.insider.inapps;

public interface InAppActionHandler {

    void handleAction(int source, int action, String value);
}
