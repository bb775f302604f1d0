// Stand-in for the TikTok Business SDK's TTViewContentEvent (not the vendor's library).
package com.tiktok.appevents.contents;

public class TTViewContentEvent extends TTContentsEvent {

    private TTViewContentEvent(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends TTContentsEvent.Builder {
        Builder() {
            super("ViewContent");
        }

        @Override
        public TTContentsEvent build() {
            return new TTViewContentEvent(this);
        }
    }
}
