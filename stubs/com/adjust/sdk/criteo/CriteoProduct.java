// Stand-in for Adjust's Criteo plugin CriteoProduct (not the vendor's library).
package com.adjust.sdk.criteo;

public class CriteoProduct {

    public float price;
    public int quantity;
    public String productID;

    public CriteoProduct(float price, int quantity, String productID) {
        this.price = price;
        this.quantity = quantity;
        this.productID = productID;
    }
}
