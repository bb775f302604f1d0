// Stand-in for the TikTok Business SDK's TikTokBusinessSdk (not the vendor's library).
// Tracking is a no-op: events are accepted and nothing is sent.
package com.tiktok;

import android.content.Context;

import com.tiktok.appevents.contents.TTContentsEvent;

public class TikTokBusinessSdk {

    private static TTConfig config;
    private static boolean tracking;

    public static void initializeSdk(TTConfig ttConfig) {
        config = ttConfig;
    }

    public static void startTrack() {
        tracking = config != null;
    }

    /**
     * Empty body, so every event is dropped here, whereas the real TikTok Business SDK queues
     * tracked events and sends them to TikTok.
     */
    public static void trackTTEvent(TTContentsEvent event) {
    }

    public static class TTConfig {
        private final Context context;
        private String appId;
        private String ttAppId;
        private boolean debug;

        public TTConfig(Context context) {
            this.context = context;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public TTConfig openDebugMode() {
            this.debug = true;
            return this;
        }
    }
}
