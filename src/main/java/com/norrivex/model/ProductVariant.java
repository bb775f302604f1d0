/*
 * Pairs a variant's id, option name and value with the full product it points to. Gson can build
 * it through the annotated field names, or the constructor builds it by hand from a JSONObject.
 */
package com.norrivex.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class ProductVariant {
    @SerializedName("id")
    private long variantId;
    @SerializedName("option")
    private String variantOption;
    @SerializedName("value")
    private String variantValue;
    @Expose(deserialize = false, serialize = false)
    private boolean inStock;
    private Product product;

    public ProductVariant() {
    }

    public ProductVariant(@NonNull JSONObject object) {
        this.variantId = object.optLong("id");
        this.variantOption = object.optString("option");
        this.variantValue = object.optString("value");

        // The nested product is optional, so getProduct returns null without a product object.
        // Parsing it runs the whole Product constructor, related-product lists included.
        JSONObject productJsonObject = object.optJSONObject("product");
        if (productJsonObject != null) {
            this.product = new Product(productJsonObject);
        }
    }

    public Product getProduct() {
        return product;
    }

    public long getVariantId() {
        return variantId;
    }

    public String getVariantOption() {
        return variantOption;
    }

    public String getVariantValue() {
        return variantValue;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setVariantId(long variantId) {
        this.variantId = variantId;
    }

    public void setVariantOption(String variantOption) {
        this.variantOption = variantOption;
    }

    public void setVariantValue(String variantValue) {
        this.variantValue = variantValue;
    }
}
