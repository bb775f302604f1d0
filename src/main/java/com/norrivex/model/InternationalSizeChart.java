/*
 * Parses a size-chart JSON object into a label and a list of per-country size sets, each holding
 * sizes with a variant id, a value and a stock state. The constructor walks every top-level key.
 * chartLabel sets the label, and object values become CountrySize entries, which in turn build
 * SizeItem entries from their sizes array. A country marked as default is moved to the front of
 * the list.
 */
package com.norrivex.model;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class InternationalSizeChart {

    private String chartLabel;
    private ArrayList<CountrySize> keys;

    public InternationalSizeChart(JSONObject intSizeChart, boolean forCart) {
        // With null input both fields stay null, so getKeys then returns null rather than an empty
        // list.
        if (intSizeChart == null) return;


        keys = new ArrayList<>();

        Iterator keyIterator = intSizeChart.keys();
        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();

            if (key.equals("chartLabel")) {
                chartLabel = intSizeChart.optString(key);
                continue;
            }


            JSONObject item = intSizeChart.optJSONObject(key);
            // Apart from chartLabel, keys whose values are not JSON objects are ignored.
            if (item == null) continue;

            CountrySize localSize = new CountrySize(item);

            // Each default entry is inserted at index 0, so if two are marked default, the one
            // iterated later ends up first.
            if (localSize.isDefault()) {
                keys.add(0, localSize);
            } else {
                keys.add(localSize);
            }
        }
    }


    public String getChartLabel() {
        return chartLabel;
    }

    public ArrayList<CountrySize> getKeys() {
        return keys;
    }




    public void setChartLabel(String chartLabel) {
        this.chartLabel = chartLabel;
    }

    public void setKeys(ArrayList<CountrySize> keys) {
        this.keys = keys;
    }

    /**
     * Declared as an inner class, so each instance is tied to an enclosing InternationalSizeChart,
     * as when it is created during that chart's parsing.
     */
    public class SizeItem {
        private long variantId;
        private String value;
        private boolean inStock;

        public SizeItem(JSONObject jsonObject) {
            variantId = jsonObject.optLong("variantId");
            value = jsonObject.optString("value");
            inStock = jsonObject.optBoolean("inStock");

        }

        public String getValue() {
            return value;
        }

        public long getVariantId() {
            return variantId;
        }

        public boolean isInStock() {
            return inStock;
        }

        public void setInStock(boolean inStock) {
            this.inStock = inStock;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setVariantId(long variantId) {
            this.variantId = variantId;
        }
    }

    public class CountrySize {

        private String title;
        private ArrayList<SizeItem> sizes;
        private boolean isDefault = false;

        public CountrySize(JSONObject jsonObject) {
            title = jsonObject.optString("title");
            // A missing isDefault key reads as false.
            isDefault = jsonObject.optBoolean("isDefault");

            JSONArray json = jsonObject.optJSONArray("sizes");

            sizes = new ArrayList<>();
            // A missing sizes array leaves an empty, non-null list, and non-object elements are
            // skipped.
            if (json == null) return;

            for (int j = 0; j < json.length(); j++) {
                JSONObject item = json.optJSONObject(j);
                if (item == null) continue;

                sizes.add(new SizeItem(item));
            }
        }

        public ArrayList<SizeItem> getSizes() {
            return sizes;
        }

        public String getTitle() {
            return title;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        public void setSizes(ArrayList<SizeItem> sizes) {
            this.sizes = sizes;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
