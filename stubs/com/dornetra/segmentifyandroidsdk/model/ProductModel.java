// Stand-in for the Dornetra (Segmentify) SDK's product event data, written from this app's calls;
// not the vendor's SDK.
package com.dornetra.segmentifyandroidsdk.model;

import java.util.ArrayList;

public class ProductModel extends DornetraObject {

    private String productId;
    private String title;
    private String url;
    private String image;
    private String category;
    private ArrayList<String> categories;
    private ArrayList<String> colors;
    private Boolean inStock;
    private Boolean noUpdate;
    private Double price;
    private Double oldPrice;
    private Double quantity;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public void setColors(ArrayList<String> colors) {
        this.colors = colors;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public void setNoUpdate(boolean noUpdate) {
        this.noUpdate = noUpdate;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setOldPrice(Double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }
}
