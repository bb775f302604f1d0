/*
 * Holds the products for either the shop-the-look row or the similar-products row, chosen by type.
 * Each constructor sets only one of the two lists. getProducts and getViewType both test only for
 * TYPE_SP, so any other type value behaves as shop-the-look.
 */
package com.norrivex.adapter.model;

import com.norrivex.model.Product;

import java.util.ArrayList;

public class ProductDetailRelatedProducts extends ProductDetailBase {

    public static final int TYPE_STL = 1;
    public static final int TYPE_SP = 2;

    public ArrayList<Product> stlProducts;

    public ArrayList<Product> spProducts;

    public int type = -1;

    public ProductDetailRelatedProducts(int type) {
        this.type = type;

        // Type 1 gets the shop-the-look list; every other value, including 2 and -1, gets the
        // similar-products list.
        if (type == TYPE_STL) {
            stlProducts = new ArrayList<>();
        } else {
            spProducts = new ArrayList<>();
        }
    }

    public ProductDetailRelatedProducts(ArrayList<Product> stlProducts, long currentProductId) {
        this.type = TYPE_STL;
        this.stlProducts = new ArrayList<>();

        // Keeps only in-stock products other than the one being shown. For example, three inputs
        // where one has currentProductId and another is out of stock leave one.
        for (int i = 0; i < stlProducts.size(); i++) {
            Product product = stlProducts.get(i);
            if (product.getId() != currentProductId && product.isInStock()) {
                this.stlProducts.add(product);
            }
        }
    }

    public ProductDetailRelatedProducts(ArrayList<Product> spProducts) {
        this.type = TYPE_SP;

        // Null becomes an empty list, while a non-null list is kept as the same object rather than
        // copied.
        if (spProducts == null) {
            this.spProducts = new ArrayList<>();
        } else {
            this.spProducts = spProducts;
        }
    }

    public ArrayList<Product> getProducts() {
        if (type == TYPE_SP) {
            return this.spProducts;
        } else {
            return this.stlProducts;
        }
    }

    public int getType() {
        return type;
    }

    @Override
    public int getViewType() {
        if (type == TYPE_SP) {
            return SIMILAR_PRODUCTS;
        } else {
            return SHOP_THE_LOOK;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

}
