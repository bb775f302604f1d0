/*
 * Holds the data for the details row: fabric lines, size notes, shipping, return interval,
 * installment plans and which payment card and tab are selected. It has no constructor of its own,
 * so an instance starts from its field defaults and is filled afterwards through setters or the
 * public fields. It always reports view type DETAILS (6). Three String fields start as empty
 * strings, while every other object reference starts as null until it is set.
 */
package com.norrivex.adapter.model;

import com.norrivex.model.InstallmentBank;
import com.norrivex.model.PermittedReturnInterval;
import com.norrivex.model.ProductAndModelSize;
import com.norrivex.model.ShippingCountry;

import java.util.ArrayList;

public class ProductDetailDetails extends ProductDetailBase {

    /**
     * Typed as ArrayList rather than List, like installments, so the setters accept only ArrayList
     * instances. The getters return the stored list itself, not a copy.
     */
    public ArrayList<String> fabricInfo;
    public String customSizeInfo;
    public String editorsNote;
    /**
     * Starts as an empty string rather than null, as do includedProducts and excludedProducts, so
     * these three can be read before any setter runs.
     */
    public String cargoShipmentDuration = "";
    public ShippingCountry shippingCountry;
    public ArrayList<InstallmentBank> installments;
    /**
     * Defaults to 0. Nothing here checks it against the size of installments, so any int passed to
     * the setter is stored as is.
     */
    public int selectedPaymentCardPosition = 0;
    public ProductAndModelSize productSize;
    public ProductAndModelSize modelSize;
    public PermittedReturnInterval permittedReturnInterval;

    public String includedProducts = "";
    public String excludedProducts = "";

    /**
     * Starts at 0 and changes only through setSelectedTab or direct assignment, with no range
     * enforced.
     */
    public int selectedTab = 0;

    public String getCargoShipmentDuration() {
        return cargoShipmentDuration;
    }

    public String getCustomSizeInfo() {
        return customSizeInfo;
    }

    public String getEditorsNote() {
        return editorsNote;
    }

    public String getExcludedProducts() {
        return excludedProducts;
    }

    public ArrayList<String> getFabricInfo() {
        return fabricInfo;
    }

    public String getIncludedProducts() {
        return includedProducts;
    }

    public ArrayList<InstallmentBank> getInstallments() {
        return installments;
    }

    public ProductAndModelSize getModelSize() {
        return modelSize;
    }

    public PermittedReturnInterval getPermittedReturnInterval() {
        return permittedReturnInterval;
    }

    public ProductAndModelSize getProductSize() {
        return productSize;
    }

    public int getSelectedPaymentCardPosition() {
        return selectedPaymentCardPosition;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public ShippingCountry getShippingCountry() {
        return shippingCountry;
    }

    public void setCargoShipmentDuration(String cargoShipmentDuration) {
        this.cargoShipmentDuration = cargoShipmentDuration;
    }

    public void setCustomSizeInfo(String customSizeInfo) {
        this.customSizeInfo = customSizeInfo;
    }

    public void setEditorsNote(String editorsNote) {
        this.editorsNote = editorsNote;
    }

    public void setExcludedProducts(String excludedProducts) {
        this.excludedProducts = excludedProducts;
    }

    public void setFabricInfo(ArrayList<String> fabricInfo) {
        this.fabricInfo = fabricInfo;
    }

    public void setIncludedProducts(String includedProducts) {
        this.includedProducts = includedProducts;
    }

    public void setInstallments(ArrayList<InstallmentBank> installments) {
        this.installments = installments;
    }

    public void setModelSize(ProductAndModelSize modelSize) {
        this.modelSize = modelSize;
    }

    public void setPermittedReturnInterval(PermittedReturnInterval permittedReturnInterval) {
        this.permittedReturnInterval = permittedReturnInterval;
    }

    public void setProductSize(ProductAndModelSize productSize) {
        this.productSize = productSize;
    }

    public void setSelectedPaymentCardPosition(int selectedPaymentCardPosition) {
        this.selectedPaymentCardPosition = selectedPaymentCardPosition;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public void setShippingCountry(ShippingCountry shippingCountry) {
        this.shippingCountry = shippingCountry;
    }

    @Override
    public int getViewType() {
        return DETAILS;
    }
}
