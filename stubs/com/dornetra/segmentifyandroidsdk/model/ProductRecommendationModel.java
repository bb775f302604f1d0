// Stand-in for the Dornetra (Segmentify) SDK's recommended product, written from this app's calls;
// not the vendor's SDK. Filled by DornetraManager from the recommendation source's JSON.
package com.dornetra.segmentifyandroidsdk.model;

import java.util.ArrayList;
import java.util.Map;

public class ProductRecommendationModel {

    private String productId;
    private String name;
    private String brand;
    private String image;
    private String currency;
    private Double price;
    private Double oldPrice;
    private ArrayList<String> categories;
    private ArrayList<String> colors;
    private Map<String, Object> params;

    public ProductRecommendationModel(String productId, String name, String brand, String image, String currency,
                                      Double price, Double oldPrice, ArrayList<String> categories,
                                      ArrayList<String> colors, Map<String, Object> params) {
        this.productId = productId;
        this.name = name;
        this.brand = brand;
        this.image = image;
        this.currency = currency;
        this.price = price;
        this.oldPrice = oldPrice;
        this.categories = categories;
        this.colors = colors;
        this.params = params;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getImage() {
        return image;
    }

    public String getCurrency() {
        return currency;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(Double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public ArrayList<String> getColors() {
        return colors;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
