// Stand-in for the TikTok Business SDK's TTContentsEvent (not the vendor's library).
// Holds an event name with its currency, value and contents.
package com.tiktok.appevents.contents;

public class TTContentsEvent {

    private final String eventName;
    private final TTContentsEventConstants.Currency currency;
    private final double value;
    private final TTContentParams[] contents;

    protected TTContentsEvent(Builder builder) {
        this.eventName = builder.eventName;
        this.currency = builder.currency;
        this.value = builder.value;
        this.contents = builder.contents;
    }

    public static class Builder {
        private final String eventName;
        private TTContentsEventConstants.Currency currency;
        private double value;
        private TTContentParams[] contents = new TTContentParams[0];

        protected Builder(String eventName) {
            this.eventName = eventName;
        }

        public Builder setCurrency(TTContentsEventConstants.Currency currency) {
            this.currency = currency;
            return this;
        }

        public Builder setValue(double value) {
            this.value = value;
            return this;
        }

        public Builder setContents(TTContentParams... contents) {
            this.contents = contents;
            return this;
        }

        public TTContentsEvent build() {
            return new TTContentsEvent(this);
        }
    }
}
