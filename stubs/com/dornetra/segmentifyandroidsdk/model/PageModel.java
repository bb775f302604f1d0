// Stand-in for the Dornetra (Segmentify) SDK's page view event, written from this app's calls; not
// the vendor's SDK.
package com.dornetra.segmentifyandroidsdk.model;

public class PageModel extends DornetraObject {

    private String category;
    private String subCategory;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }
}
