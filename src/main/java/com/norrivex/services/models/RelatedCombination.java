/*
 * Read-only view of a related combination built from one JSON object. It flattens the nested
 * "brand" and "category" objects into id and name fields. Several fields come from keys with other
 * names: oldPrice from "priceAlt", thumbnail from "combinationThumbnail" and image from
 * "combinationImage".
 */
package com.norrivex.services.models;

import org.json.JSONObject;

public class RelatedCombination {

    private long id;
    private String name;
    private double price;
    private double oldPrice;
    private String thumbnail;
    private String image;
    private boolean inStock;
    private int brandId;
    private String brandName;
    private int categoryId;
    private String categoryName;

    /**
     * Precondition: obj must contain "brand" and "category" as objects, because the result of
     * optJSONObject is used without a check. Missing prices become NaN, and a missing inStock
     * becomes false.
     */
    public RelatedCombination(JSONObject obj) {
        id = obj.optLong("id");
        name = obj.optString("name");
        price = obj.optDouble("price");
        oldPrice = obj.optDouble("priceAlt");
        thumbnail = obj.optString("combinationThumbnail");
        image = obj.optString("combinationImage");
        inStock = obj.optBoolean("inStock");
        brandId = obj.optJSONObject("brand").optInt("id");
        brandName = obj.optJSONObject("brand").optString("name");
        categoryId = obj.optJSONObject("category").optInt("id");
        categoryName = obj.optJSONObject("category").optString("name");
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getId() {
        return id;
    }

    /**
     * Example: an id of 1024 returns "1024".
     */
    public String getIdString() {
        return String.valueOf(id);
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public double getPrice() {
        return price;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean inStock() {
        return inStock;
    }

}
