// Stand-in for the TikTok Business SDK's TTContentParams (not the vendor's library).
package com.tiktok.appevents.contents;

public class TTContentParams {

    private String contentId;
    private String contentName;
    private String brand;
    private String contentCategory;
    private int quantity;
    private float price;

    private TTContentParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final TTContentParams params = new TTContentParams();

        public Builder setContentId(String contentId) {
            params.contentId = contentId;
            return this;
        }

        public Builder setContentName(String contentName) {
            params.contentName = contentName;
            return this;
        }

        public Builder setBrand(String brand) {
            params.brand = brand;
            return this;
        }

        public Builder setContentCategory(String contentCategory) {
            params.contentCategory = contentCategory;
            return this;
        }

        public Builder setQuantity(int quantity) {
            params.quantity = quantity;
            return this;
        }

        public Builder setPrice(float price) {
            params.price = price;
            return this;
        }

        public TTContentParams build() {
            return params;
        }
    }
}
