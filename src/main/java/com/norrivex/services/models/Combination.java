package com.norrivex.services.models;

import androidx.annotation.NonNull;

import com.norrivex.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One combination with its image and products. products is never null; entries of the "products"
 * array that are not objects are skipped.
 */
public class Combination {

    private String name;
    private String img;
    private List<Product> products;

    public Combination(@NonNull JSONObject obj) {
        name = obj.optString("name");
        img = obj.optString("image");

        products = new ArrayList<>();
        JSONArray productsArray = obj.optJSONArray("products");
        if (productsArray != null) {
            for (int i = 0; i < productsArray.length(); i++) {
                JSONObject productObj = productsArray.optJSONObject(i);
                if (productObj != null) {
                    products.add(new Product(productObj));
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public List<Product> getProducts() {
        return products;
    }
}
