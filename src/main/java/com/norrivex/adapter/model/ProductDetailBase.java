/*
 * Defines the common supertype for the rows of a product detail screen and a nested holder for the
 * product's general information. Each subclass reports which of eight fixed row kinds it is
 * through getViewType, so code that handles a mixed list of rows can switch on that one value.
 * BaseProductInfo is not a row. It is a standalone mutable bundle of product fields, filled in one
 * go through its constructor and later changed through setters or its public fields.
 */
package com.norrivex.adapter.model;

import com.norrivex.model.CampaignVariables;
import com.norrivex.services.models.ProductOverlay;
import com.norrivex.services.models.banners.StaticBanner;

import java.util.List;

public abstract class ProductDetailBase {

    /**
     * Row kinds numbered 1 to 8 with no gaps. Each subclass in this package returns exactly one of
     * them, except the related-products row, which returns 7 or 8 depending on its own type field.
     */
    public static final int IMAGES = 1;
    public static final int PRODUCT_NAME = 2;
    public static final int REVIEWS = 3;
    public static final int COLORS = 4;
    public static final int SIZES = 5;
    public static final int DETAILS = 6;
    public static final int SHOP_THE_LOOK = 7;
    public static final int SIMILAR_PRODUCTS = 8;

    /**
     * The subclasses here return a constant rather than a computed value. The related-products row
     * is the exception: its answer follows its type field, so changing that field changes the
     * reported kind.
     */
    public abstract int getViewType();

    /**
     * Static nested class, so it can be built without any ProductDetailBase instance, and it has
     * no view type of its own.
     */
    public static class BaseProductInfo {

        public long productId;

        public String brandName;

        public String productName;

        public String slug;

        public boolean favorite;
        /**
         * This false default, the one on supplierProduct and the -1 on selectedVariantId are
         * always overwritten, because the only constructor assigns all three.
         */
        public boolean hasOnlyStandardSize = false;

        public String categoryId;

        public long selectedVariantId = -1;

        public int stockCount;

        public String estimatedDeliveryTime;

        public StaticBanner reviveBanner;

        public boolean supplierProduct = false;

        public String supplierBadgeTooltipText;

        public String webUrl;

        /**
         * Not a constructor parameter, so it stays 0 until setLookingPeopleCount is called or the
         * field is assigned.
         */
        public int lookingPeopleCount = 0;

        public CampaignVariables campaignVariables;

        public List<ProductOverlay> productOverlays;

        public boolean paymentTabVisible;

        /**
         * Stores each of the seventeen arguments as given, with no null checks and no copies, so
         * the overlay list and other objects stay shared with the caller. Adjacent parameters
         * often share a type, such as webUrl, slug and categoryId. Swapping two of them still
         * compiles, so callers must follow this exact order.
         */
        public BaseProductInfo(long productId, String brandName, String productName, boolean favorite,
                               boolean hasOnlyStandardSize, long selectedVariantId, int stockCount,
                               boolean supplierProduct, String supplierBadgeTooltipText,
                               String estimatedDeliveryTime, StaticBanner reviveBanner,
                               List<ProductOverlay> productOverlays, CampaignVariables campaignVariables,
                               String webUrl, String slug, String categoryId, boolean paymentTabVisible) {

            this.productId = productId;
            this.brandName = brandName;
            this.productName = productName;
            this.favorite = favorite;
            this.hasOnlyStandardSize = hasOnlyStandardSize;
            this.selectedVariantId = selectedVariantId;
            this.stockCount = stockCount;
            this.supplierProduct = supplierProduct;
            this.supplierBadgeTooltipText = supplierBadgeTooltipText;
            this.estimatedDeliveryTime = estimatedDeliveryTime;
            this.reviveBanner = reviveBanner;
            this.productOverlays = productOverlays;
            this.campaignVariables = campaignVariables;
            this.webUrl = webUrl;
            this.slug = slug;
            this.categoryId = categoryId;
            this.paymentTabVisible = paymentTabVisible;
        }

        public String getBrandName() {
            return brandName;
        }

        public CampaignVariables getCampaignVariables() {
            return campaignVariables;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getEstimatedDeliveryTime() {
            return estimatedDeliveryTime;
        }

        public int getLookingPeopleCount() {
            return lookingPeopleCount;
        }

        public long getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public List<ProductOverlay> getProductOverlays() {
            return productOverlays;
        }

        public StaticBanner getReviveBanner() {
            return reviveBanner;
        }

        public long getSelectedVariantId() {
            return selectedVariantId;
        }

        public String getSlug() {
            return slug;
        }

        public int getStockCount() {
            return stockCount;
        }

        public String getSupplierBadgeTooltipText() {
            return supplierBadgeTooltipText;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public boolean hasOnlyStandardSize() {
            return hasOnlyStandardSize;
        }

        public boolean isFavorite() {
            return favorite;
        }

        /**
         * Returns paymentTabVisible even though the method name is spelled differently from the
         * field.
         */
        public boolean isPayment_tab_visible() {
            return paymentTabVisible;
        }

        public boolean isSupplierProduct() {
            return supplierProduct;
        }

        /**
         * Setters exist for most fields but not for slug, categoryId, campaignVariables or
         * paymentTabVisible. Those change only by direct assignment to the public field.
         */
        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setEstimatedDeliveryTime(String estimatedDeliveryTime) {
            this.estimatedDeliveryTime = estimatedDeliveryTime;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public void setHasOnlyStandardSize(boolean hasOnlyStandardSize) {
            this.hasOnlyStandardSize = hasOnlyStandardSize;
        }

        public void setLookingPeopleCount(int lookingPeopleCount) {
            this.lookingPeopleCount = lookingPeopleCount;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductOverlays(List<ProductOverlay> productOverlays) {
            this.productOverlays = productOverlays;
        }

        public void setReviveBanner(StaticBanner reviveBanner) {
            this.reviveBanner = reviveBanner;
        }

        public void setSelectedVariantId(long selectedVariantId) {
            this.selectedVariantId = selectedVariantId;
        }

        public void setStockCount(int stockCount) {
            this.stockCount = stockCount;
        }

        public void setSupplierBadgeTooltipText(String supplierBadgeTooltipText) {
            this.supplierBadgeTooltipText = supplierBadgeTooltipText;
        }

        public void setSupplierProduct(boolean supplierProduct) {
            this.supplierProduct = supplierProduct;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }
}
