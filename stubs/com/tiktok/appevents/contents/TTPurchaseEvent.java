// Stand-in for the TikTok Business SDK's TTPurchaseEvent (not the vendor's library).
package com.tiktok.appevents.contents;

public class TTPurchaseEvent extends TTContentsEvent {

    private TTPurchaseEvent(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends TTContentsEvent.Builder {
        Builder() {
            super("Purchase");
        }

        @Override
        public TTContentsEvent build() {
            return new TTPurchaseEvent(this);
        }
    }
}
