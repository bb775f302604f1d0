/*
 * Holds one category, brand or list entry of a category slider row, read with optInt, optString
 * and optLong so missing keys become 0 or an empty string. HomePage sets the module title after
 * construction, and the adapter type is fixed.
 */
package com.norrivex.services.models.banners;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class SliderCategoryBanner extends TBaseBanner {

    private int id;
    private String name;
    private String itemName;
    private String slug;
    private String bannerUrl;
    private String dataUrl;
    /**
     * Always set by the constructor through optLong, so never null here.
     */
    private Long bannerTimeStamp;

    /**
     * Not in the entry's JSON; null until setCategoryModuleTitle is called.
     */
    private String categoryModuleTitle;

    public SliderCategoryBanner(@NonNull JSONObject json) {
        // The parent reads creativeText from this entry; HomePage then replaces it with the
        // module's creativeText.
        super(json);
        // optInt gives 0 when id is absent or not numeric.
        id = json.optInt("id");
        name = json.optString("name");
        itemName = json.optString("itemName");
        slug = json.optString("slug");
        bannerUrl = json.optString("bannerUrl");
        dataUrl = json.optString("dataUrl");
        bannerTimeStamp = json.optLong("bannerTimeStamp");
    }

    public Long getBannerTimeStamp() {
        return bannerTimeStamp;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getCategoryModuleTitle() {
        return categoryModuleTitle;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public int getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setCategoryModuleTitle(String categoryModuleTitle) {
        this.categoryModuleTitle = categoryModuleTitle;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * The class does not itself implement BannerType, so this is not an override; it returns the
     * same code HomePage gives the row holding these banners.
     */
    public int getAdapterType() {
        return BannerType.SLIDER_CATEGORY_BANNER;
    }
}
