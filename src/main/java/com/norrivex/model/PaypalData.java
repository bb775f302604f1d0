/*
 * Holds a payment identifier and an order code as plain strings, both null until set.
 */
package com.norrivex.model;

public class PaypalData {
    private String paymentId;
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
}
