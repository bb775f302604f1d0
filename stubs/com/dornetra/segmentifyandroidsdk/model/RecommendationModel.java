// Stand-in for the Dornetra (Segmentify) SDK's recommendation block, written from this app's calls;
// not the vendor's SDK. Filled by DornetraManager from the recommendation source's JSON.
package com.dornetra.segmentifyandroidsdk.model;

import java.util.ArrayList;

public class RecommendationModel {

    private String instanceId;
    private String actionId;
    private ArrayList<ProductRecommendationModel> products;

    public RecommendationModel(String instanceId, String actionId, ArrayList<ProductRecommendationModel> products) {
        this.instanceId = instanceId;
        this.actionId = actionId;
        this.products = products;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getActionId() {
        return actionId;
    }

    public ArrayList<ProductRecommendationModel> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductRecommendationModel> products) {
        this.products = products;
    }
}
