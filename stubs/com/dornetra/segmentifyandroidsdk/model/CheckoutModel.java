// Stand-in for the Dornetra (Segmentify) SDK's basket/purchase event, written from this app's
// calls; not the vendor's SDK.
package com.dornetra.segmentifyandroidsdk.model;

import java.util.ArrayList;

public class CheckoutModel extends DornetraObject {

    private Double totalPrice;
    private ArrayList<ProductModel> productList;
    private String orderNo;

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public ArrayList<ProductModel> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductModel> productList) {
        this.productList = productList;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
