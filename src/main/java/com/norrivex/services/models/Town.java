/*
 * Holds a town read from JSON. It takes its name from countyName and its city id and city name
 * from a nested city object. It also parses a JSON array string into a list of towns.
 */
package com.norrivex.services.models;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Town extends BaseData {

    private final String CITY_KEY = "city";
    private long id;
    private String name;
    private long cityId;
    private String city;

    public Town(@NonNull final JSONObject townJsonObject) {
        this.id = townJsonObject.optLong("id");
        this.name = townJsonObject.optString("countyName");
        // getJSONObject throws when city is missing or not an object. The catch only prints the
        // trace, so id and name stay set while cityId stays 0 and city stays null.
        try {
            final JSONObject cityObject = townJsonObject.getJSONObject(CITY_KEY);
            this.cityId = cityObject.optLong("id");
            this.city = cityObject.optString("name");
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    public Town() {
    }

    /**
     * Same contract as State.fromJsonToStateList: malformed text throws, an empty array yields
     * null, and non-object entries are skipped.
     */
    public static List<Town> fromJsonToTownList(final String townListJsonString)
            throws JSONException {
        final JSONArray jsonArray = new JSONArray(townListJsonString);
        final int townCount = jsonArray.length();
        if (townCount == 0) return null;

        final List<Town> townList = new ArrayList<Town>();
        for (int i = 0; i < townCount; i++) {
            final JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                final Town town = new Town(jsonObject);
                townList.add(town);
            }
        }

        return townList;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public long getCityId() {
        return this.cityId;
    }

    public String getCityName() {
        return this.city;
    }
}
