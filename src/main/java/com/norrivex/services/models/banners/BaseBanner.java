/*
 * Holds the fields of one banner read from a JSON object, together with that object and a logged
 * flag that callers set. The JSON constructor fills every field except aspectRatio with optLong or
 * optString, so absent keys become 0 or an empty string instead of throwing. Subclasses such as
 * StaticBanner only add their adapter type.
 */
package com.norrivex.services.models.banners;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public abstract class BaseBanner extends TBaseBanner implements BannerType {

    private long id;
    private String itemName;
    private String imageUrl;
    private String link;
    private String type;

    private String dataUrl;
    private String clickUrl;
    private String logUrl;
    private String target;
    /**
     * Boxed, but the JSON constructor always sets it through optLong, so it is null only on
     * instances built with the no-argument constructor.
     */
    private Long bannerTimeStamp;
    private long productId;
    private long combinationId;
    /**
     * Not read from JSON; it stays 0 until setAspectRatio is called.
     */
    private float aspectRatio;

    /**
     * The very object passed to the constructor, returned as is by getJson, so changes made
     * through it show here too; null with the no-argument constructor.
     */
    private final JSONObject source;
    /**
     * Starts false and changes only through setLogged.
     */
    private boolean logged;

    public BaseBanner(@NonNull JSONObject json) {
        // The parent reads creativeText from the same object; HomePage may overwrite it
        // afterwards.
        super(json);
        id = json.optLong("id");
        itemName = json.optString("itemName");
        imageUrl = json.optString("imageUrl");
        link = json.optString("link");
        type = json.optString("type");

        dataUrl = json.optString("dataUrl");
        clickUrl = json.optString("clickUrl");
        logUrl = json.optString("logUrl");
        target = json.optString("target");
        bannerTimeStamp = json.optLong("bannerTimeStamp");
        productId = json.optLong("productId");
        combinationId = json.optLong("combinationId");

        source = json;
    }

    /**
     * Unlike the JSON constructor, this leaves every String field null rather than empty,
     * bannerTimeStamp null and getJson returning null.
     */
    public BaseBanner() {
        source = null;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public Long getBannerTimeStamp() {
        return bannerTimeStamp;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public long getCombinationId() {
        return combinationId;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public JSONObject getJson() {
        return source;
    }

    public String getLink() {
        return link;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public long getProductId() {
        return productId;
    }

    public String getTarget() {
        return target;
    }

    public String getType() {
        return type;
    }

    public boolean isLogged() {
        return logged;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setBannerTimeStamp(Long bannerTimeStamp) {
        this.bannerTimeStamp = bannerTimeStamp;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCombinationId(long combinationId) {
        this.combinationId = combinationId;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public void setLogged(boolean logged) {
        this.logged = logged;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setType(String type) {
        this.type = type;
    }
}
