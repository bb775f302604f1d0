/*
 * Holds an id and name pair read from a JSON object and converts lists of them to and from JSON
 * array text. Both list methods skip entries they cannot handle, but they treat empty input
 * differently: writing a null list gives empty text, while reading an empty array gives null.
 */
package com.norrivex.services.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseData {

    private long id;
    private String name;

    /**
     * Create BaseData from jsonObject.
     *
     * @param baseData json
     */
    public BaseData(@NonNull JSONObject baseData) {
        id = baseData.optLong("id");
        name = baseData.optString("name");
    }

    public BaseData() {

    }

    /**
     * Parses a list of BaseData instances to Json.
     *
     * @param baseDataList BaseData
     * @return String
     */
    public static String baseDataListToJson(@Nullable List<BaseData> baseDataList) {
        // A null list gives empty text and an empty list gives []; null entries and entries whose
        // conversion fails are left out.
        if (baseDataList == null) return "";

        JSONArray jsonArray = new JSONArray();

        for (BaseData data : baseDataList) {
            if (data == null) continue;

            try {
                jsonArray.put(data.toJsonObject());
            } catch (JSONException e) {
                continue;
            }
        }

        return jsonArray.toString();
    }


    /**
     * Parses Json BaseData array to an ArrayList of BaseData.
     *
     * @param baseDataListStr BaseData array string
     * @return List of BaseData
     */
    @Nullable
    public static List<BaseData> fromJsonToBaseDataList(String baseDataListStr) throws JSONException {
        // Malformed text throws JSONException from the JSONArray constructor. An empty array
        // returns null rather than an empty list, while an array of only non-object entries
        // returns an empty list, so callers must handle both.
        JSONArray baseDataArray = new JSONArray(baseDataListStr);

        int length = baseDataArray.length();
        List<BaseData> baseDataList = null;
        if (length > 0) {
            baseDataList = new ArrayList<>();

            for (int i = 0; i < length; ++i) {
                JSONObject baseDataJsonObj = baseDataArray.optJSONObject(i);

                if (baseDataJsonObj == null) continue;

                BaseData baseData = new BaseData(baseDataJsonObj);
                baseDataList.add(baseData);
            }
        }

        return baseDataList;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The int argument is widened into the long field, so ids beyond int range can only arrive
     * through the JSON constructor, which uses optLong.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toJson() throws JSONException {
        return toJsonObject().toString();
    }

    /**
     * The id is always written, while a null name is omitted by putOpt; package-private so the
     * list serializer can reach it.
     */
    JSONObject toJsonObject() throws JSONException {
        return new JSONObject()
                .put("id", id)
                .putOpt("name", name);
    }
}
