/*
 * Holds a state (id, name, code and owning country id) read from JSON, and parses a JSON array
 * string into a list of them.
 */
package com.norrivex.services.models;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class State extends BaseData {

    private long id;
    private String name;
    private String code;
    private long countryId;

    /**
     * optLong and optString give 0 and "" for missing keys, so a State built from JSON never has a
     * null name or code.
     */
    public State(@NonNull final JSONObject stateJsonObject) {
        this.id = stateJsonObject.optLong("id");
        this.name = stateJsonObject.optString("name");
        this.code = stateJsonObject.optString("code");
        this.countryId = stateJsonObject.optLong("countryId");
    }

    public State() {

    }

    /**
     * Malformed text makes the JSONArray constructor throw JSONException. An empty array returns
     * null, while an array whose entries are all non-objects returns an empty list.
     */
    public static List<State> fromJsonToStateList(final String stateListJsonString)
            throws JSONException {
        final JSONArray jsonArray = new JSONArray(stateListJsonString);
        final int stateCount = jsonArray.length();
        if (stateCount == 0) return null;

        final List<State> stateList = new ArrayList<State>();
        for (int i = 0; i < stateCount; i++) {
            final JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                stateList.add(new State(jsonObject));
            }
        }

        return stateList;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

    public long getCountryId() {
        return this.countryId;
    }
}
