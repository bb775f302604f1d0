/*
 * Parses a tree of menu entries from org.json objects and writes it back out. The constructor
 * reads one entry's scalar fields and recurses into its "items" array, so a nested JSON menu
 * becomes a MenuItem tree of any depth. jsonToList does the same for a top-level array.
 * Serialization runs the other way: toJsonObject writes the fields and rebuilds "items" by calling
 * toJsonList on the children, which in turn calls toJsonObject on each child.
 */
package com.norrivex.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuItem {

    private long id;
    private String name; // name TR
    private String nameEn; // name EN
    private String dataUrl;
    private String link;
    private String type;

    /**
     * Non-null after JSON construction, and empty when "items" is missing. setChildren can replace
     * it with any list, including null.
     */
    private List<MenuItem> children;

    public MenuItem(@NonNull JSONObject obj) {
        id = obj.optLong("id");
        name = obj.optString("name");
        nameEn = obj.optString("nameEn");

        dataUrl = obj.optString("dataUrl");
        link = obj.optString("link");

        type = obj.optString("type");

        // children
        children = new ArrayList<>();
        // optJSONArray gives null when "items" is absent or is not an array, which leaves children
        // empty. Entries that are not objects are skipped, so [{...}, 5] yields one child.
        JSONArray jsonChildren = obj.optJSONArray("items");
        if (jsonChildren != null) {
            for (int ii = 0; ii < jsonChildren.length(); ii++) {
                JSONObject jsonChild = jsonChildren.optJSONObject(ii);
                if (jsonChild != null) {
                    children.add(new MenuItem(jsonChild));
                }
            }
        }
    }

    @Nullable
    public static List<MenuItem> jsonToList(@Nullable JSONArray json) {
        List<MenuItem> list = new ArrayList<>();
        // A null array is treated as length zero, so the result is an empty list rather than null.
        int length = (json == null) ? 0 : json.length();
        for (int ii = 0; ii < length; ii++) {
            JSONObject obj = json.optJSONObject(ii);
            if (obj != null) {
                list.add(new MenuItem(obj));
            }
        }
        return list;
    }

    /**
     * Writes the list as a JSON array string. A null list gives "[]" and null entries are skipped.
     * An entry whose conversion throws JSONException is left out, and the rest are still written.
     */
    public static String toJsonList(@Nullable List<MenuItem> tList) {
        JSONArray jsonList = new JSONArray();
        if (tList != null) {
            for (MenuItem model : tList) {
                if (model != null) {
                    try {
                        jsonList.put(model.toJsonObject());
                    } catch (JSONException e) {
                    }
                }
            }
        }

        return jsonList.toString();
    }

    private JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        // putOpt stores only non-null values, so a field set to null through a setter is omitted.
        // Children are serialized to a string and parsed back into a JSONArray, which is why this
        // method can throw JSONException. A null children list still yields an empty "items"
        // array.
        json.putOpt("id", id)
                .putOpt("name", name)
                .putOpt("nameEn", nameEn)

                .putOpt("dataUrl", dataUrl)

                .putOpt("type", type)

                .putOpt("items", new JSONArray(toJsonList(children)));

        return json;
    }

    public List<MenuItem> getChildren() {
        return children;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public long getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getType() {
        return type;
    }

    public void setChildren(List<MenuItem> children) {
        this.children = children;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The output is recursive and includes every descendant through nested "items" arrays.
     */
    public String toJson() throws JSONException {
        return toJsonObject().toString();
    }

}
