/*
 * Wraps one Product for a product slider row; it reads no JSON, so creativeText keeps its empty
 * default.
 */
package com.norrivex.services.models.banners;

import com.norrivex.model.Product;

public class SliderProductsBanner extends TBaseBanner implements BannerType {

    private Product product;

    public SliderProductsBanner(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }

    @Override
    public int getAdapterType() {
        return BannerType.SLIDER_PRODUCTS_BANNER;
    }
}
