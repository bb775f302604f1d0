/*
 * Parses one page of combination results: optional page info, a list of combinations and
 * pagination counts. The constructor accepts "combinations" either as an array or as a single
 * object, and wraps a single object in a one-element list. Each entry goes to the nested
 * Combinations parser. Page info is passed to CombinationListPageInfo when present. Absent
 * sections leave pageInfo null and the counts at 0.
 */
package com.norrivex.services.models;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CombinationsList {

    /**
     * Null when the response has no "pageInfo" object.
     */
    private CombinationListPageInfo pageInfo;
    private List<Combinations> combinations;
    private int pageCount;
    private int resultCount;

    public CombinationsList(@NonNull JSONObject obj) {
        JSONObject combinationPageInfo = obj.optJSONObject("pageInfo");
        if (combinationPageInfo != null) {
            pageInfo = new CombinationListPageInfo(combinationPageInfo);
        }

        // Non-null after construction, so callers can iterate without a null check unless
        // setCombinations replaces the list.
        combinations = new ArrayList<>();
        JSONArray combinationsArray = obj.optJSONArray("combinations");
        // optJSONArray returns null both when the key is missing and when it holds an object, so
        // the else branch covers the single-object form. Array entries that are not objects are
        // skipped.
        if (combinationsArray != null) {
            int combinationCount = combinationsArray.length();
            for (int i = 0; i < combinationCount; i++) {
                JSONObject combinationObj = combinationsArray.optJSONObject(i);
                if (combinationObj != null) {
                    combinations.add(new Combinations(combinationObj));
                }
            }
        } else {
            // Example: {"combinations": {"id": 7}} yields a list with one Combinations whose id is
            // 7.
            JSONObject combinationObj = obj.optJSONObject("combinations");
            if (combinationObj != null) {
                combinations.add(new Combinations(combinationObj));
            }
        }

        JSONObject paginationObj = obj.optJSONObject("pagination");
        if (paginationObj != null) {
            // Counts are read only from the nested "pagination" object. Either count stays 0 if
            // its key is missing there.
            pageCount = paginationObj.optInt("pageCount");
            resultCount = paginationObj.optInt("resultCount");

        }

    }

    public List<Combinations> getCombinations() {
        return combinations;
    }

    public int getPageCount() {
        return pageCount;
    }

    public CombinationListPageInfo getPageInfo() {
        return pageInfo;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setCombinations(List<Combinations> combinations) {
        this.combinations = combinations;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageInfo(CombinationListPageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }


    /**
     * Parses one combination entry. likeCount comes from a nested "instagram" object and stays 0
     * when that object is absent. Other missing numeric fields also default to 0.
     */
    public static class Combinations {
        private int id;
        private int customerId;
        private int likeCount;
        private String name;
        private String image;
        private String imageMobile;


        public Combinations(@NonNull JSONObject obj) {
            id = obj.optInt("id");
            customerId = obj.optInt("customerId");
            name = obj.optString("name");
            image = obj.optString("image");
            imageMobile = obj.optString("imageMobile");

            JSONObject instagramObj = obj.optJSONObject("instagram");
            if (instagramObj != null) {
                likeCount = instagramObj.optInt("likeCount");
            }
        }

        public int getCustomerId() {
            return customerId;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getImageMobile() {
            return imageMobile;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public String getName() {
            return name;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImageMobile(String imageMobile) {
            this.imageMobile = imageMobile;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
