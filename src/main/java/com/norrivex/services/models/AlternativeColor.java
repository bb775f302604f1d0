/*
 * Represents an alternative color of a product, parsed by hand from an org.json object and also
 * annotated with Gson field names and exclusion flags. The constructor copies the scalar fields
 * and builds the colors and images lists in reverse array order. jsonToList maps an array of such
 * objects. The getters return the stored lists themselves, so changes made through them affect
 * this object.
 */
package com.norrivex.services.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlternativeColor {

    @SerializedName("origin_id")
    private long originId;

    private String name;
    private String deeplink;
    @Expose(deserialize = false, serialize = false)
    private String pic;
    private String detailedImage;
    private double price;


    @Expose(deserialize = false, serialize = false)
    @SerializedName("pic_folder")
    private String picFolder;
    @Expose(deserialize = false, serialize = false)
    @SerializedName("cat_id")
    private long catId;
    @Expose(deserialize = false, serialize = false)
    private ArrayList<String> colors;
    @Expose(deserialize = false, serialize = false)
    private ArrayList<String> images;

    public AlternativeColor(@NonNull JSONObject obj) {
        originId = obj.optLong("origin_id");
        name = obj.optString("name");
        deeplink = obj.optString("deeplink");
        pic = obj.optString("pic");
        detailedImage = obj.optString("detailedImage");
        // optDouble yields NaN, not 0, when "price" is missing or not numeric, so code that
        // compares or formats the price should expect NaN.
        price = obj.optDouble("price");
        picFolder = obj.optString("picFolder");
        catId = obj.optLong("catId");

        colors = new ArrayList<>();
        JSONArray colorsArray = obj.optJSONArray("colors");
        // Example: colors ["red","blue","green"] is stored as [green, blue, red]. A non-string
        // element is stored through toString, so 5 becomes "5".
        if (colorsArray != null && colorsArray.length() > 0) {
            // Add elements in reverse order
            for (int i = colorsArray.length() - 1; i >= 0; i--) {
                try {
                    String color = colorsArray.get(i).toString();
                    colors.add(color);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        images = new ArrayList<>();
        JSONArray imagesArray = obj.optJSONArray("images");
        // Images are reversed the same way as colors: the last image in the JSON array becomes
        // index 0.
        if (imagesArray != null && imagesArray.length() > 0) {
            // Add elements in reverse order
            for (int i = imagesArray.length() - 1; i >= 0; i--) {
                try {
                    String image = imagesArray.get(i).toString();
                    images.add(image);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null array gives null, while an empty array gives an empty list. Entries that are not
     * objects are dropped.
     */
    @Nullable
    public static List<AlternativeColor> jsonToList(@Nullable JSONArray json) {
        if (json == null) {
            return null;
        }

        List<AlternativeColor> list = new ArrayList<>();
        int length = json.length();
        if (length > 0) {
            for (int ii = 0; ii < length; ii++) {
                JSONObject obj = json.optJSONObject(ii);
                if (obj != null) {
                    list.add(new AlternativeColor(obj));
                }
            }
        }

        return list;
    }

    public long getCatId() {
        return catId;
    }

    /**
     * Returns the internal list, not a copy. Both lists are non-null after JSON construction, but
     * the setters accept null.
     */
    public ArrayList<String> getColors() {
        return colors;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getDetailedImage() {
        return detailedImage;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public long getOriginId() {
        return originId;
    }

    public String getPic() {
        return pic;
    }

    public String getPicFolder() {
        return picFolder;
    }

    public double getPrice() {
        return price;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public void setColors(ArrayList<String> colors) {
        this.colors = colors;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDetailedImage(String detailedImage) {
        this.detailedImage = detailedImage;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginId(long originId) {
        this.originId = originId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPicFolder(String picFolder) {
        this.picFolder = picFolder;
    }

    public void setPrice(double price) {
        this.price = price;
    }

}
