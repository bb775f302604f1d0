// Stand-in for the Insider SDK's request source tag, written from this app's calls; not the
// vendor's SDK.
package com.pelteno.insider.config;

public enum ConfigSource {
    GEOFENCE_NOTIFY,
    WIZARD
}
