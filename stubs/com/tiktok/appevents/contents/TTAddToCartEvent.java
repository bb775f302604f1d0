// Stand-in for the TikTok Business SDK's TTAddToCartEvent (not the vendor's library).
package com.tiktok.appevents.contents;

public class TTAddToCartEvent extends TTContentsEvent {

    private TTAddToCartEvent(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends TTContentsEvent.Builder {
        Builder() {
            super("AddToCart");
        }

        @Override
        public TTContentsEvent build() {
            return new TTAddToCartEvent(this);
        }
    }
}
