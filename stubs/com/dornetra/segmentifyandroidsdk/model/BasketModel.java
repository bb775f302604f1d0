// Stand-in for the Dornetra (Segmentify) SDK's basket add/remove event, written from this app's
// calls; not the vendor's SDK.
package com.dornetra.segmentifyandroidsdk.model;

public class BasketModel extends DornetraObject {

    private String step;
    private String productId;
    private Double quantity;
    private Double price;

    public void setStep(String step) {
        this.step = step;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
