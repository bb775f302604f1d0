/*
 * Integer codes that tell a display adapter how to render a row; each banner model and each holder
 * reports one of them through getAdapterType.
 */
package com.norrivex.services.models.banners;

public interface BannerType {
    int MENU_ITEM = 2;
    int STATIC_BANNER = 5;
    int SLIDER_BANNER = 6;
    int SLIDER_CATEGORY_BANNER = 8;
    int RECOMMENDED_PRODUCTS = 9;
    int SHIPMENT_BANNER = 10;
    int SOCIAL_ICONS_BANNER = 11;
    int STATIC_PAGES_BANNER = 12;
    int SLIDER_RELATED_COMBINE_BANNER = 13;
    int SLIDER_PRODUCTS_BANNER = 14;
    int STORY_VIEW = 15;

    int getAdapterType();
}
