// Stand-in for the Storyly SDK's analytics event names, written from this app's calls; not the
// vendor's SDK.
package com.fentavio.storyly.analytics;

public enum AnalyticsEvent {
    LinkShared
}
