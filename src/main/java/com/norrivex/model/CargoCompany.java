/*
 * Builds cargo company records from JSON. jsonToList turns an array into CargoCompany objects,
 * each filled from its own fields by the JSON constructor and then given a CargoCompanyItem built
 * from its nested cargoCompany object through setCargoCompany. The JSON constructor alone never
 * sets the nested item, so an object made with it directly has a null getCargoCompany until the
 * setter runs. Every field has a setter except isCodAvailable, which only the JSON constructor
 * sets.
 */
package com.norrivex.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CargoCompany {
    private int id;
    private CargoCompanyItem cargoCompany;
    private boolean isActive;
    private boolean isCargoFreeAvailable;
    private boolean isCodAvailable;
    /**
     * Leaves every field at its default: id 0, no item, all flags false.
     */
    public CargoCompany() {
    }
    /**
     * isCodAvailable is not a parameter here and stays false.
     */
    public CargoCompany(int id, CargoCompanyItem cargoCompany, boolean isActive, boolean isCargoFreeAvailable) {
        this.id = id;
        this.cargoCompany = cargoCompany;
        this.isActive = isActive;
        this.isCargoFreeAvailable = isCargoFreeAvailable;
    }
    /**
     * Missing keys give 0 or false.
     */
    public CargoCompany(@NonNull JSONObject jsonObject) {
        this.id = jsonObject.optInt("id");
        this.isCargoFreeAvailable = jsonObject.optBoolean("isCargoFreeAvailable");
        this.isActive = jsonObject.optBoolean("isActive");
        this.isCodAvailable = jsonObject.optBoolean("isCodAvailable");
    }
    @Nullable
    public static List<CargoCompany> jsonToList(@Nullable JSONArray jsonArrayCargoCompany) {
        // A null array returns null, while an empty array returns an empty list.
        if (jsonArrayCargoCompany == null)
            return null;
        List<CargoCompany> cargoCompanies = new ArrayList<>();
        int size = jsonArrayCargoCompany.length();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Non-object elements are skipped, but every object element adds one entry, which
                // stays null unless it holds a cargoCompany object; e.g. [{"id":1}] yields a
                // one-element list containing null.
                JSONObject jsonObject = jsonArrayCargoCompany.optJSONObject(i);
                CargoCompany cargoCompany = null;
                if (jsonObject != null) {
                    if (jsonObject.has("cargoCompany")) {
                        JSONObject jsonObjCargoCompanyItem = jsonObject.optJSONObject("cargoCompany");
                        if (jsonObjCargoCompanyItem != null) {
                            CargoCompanyItem cargoCompanyItem = new CargoCompanyItem(jsonObjCargoCompanyItem);
                            cargoCompany = new CargoCompany(jsonObject);
                            cargoCompany.setCargoCompany(cargoCompanyItem);
                        }
                    }
                    cargoCompanies.add(cargoCompany);
                }
            }
        }
        return cargoCompanies;
    }
    public CargoCompanyItem getCargoCompany() {
        return cargoCompany;
    }
    public int getId() {
        return id;
    }
    public boolean isActive() {
        return isActive;
    }
    public boolean isCargoFreeAvailable() {
        return isCargoFreeAvailable;
    }
    public boolean isCodAvailable() {
        return isCodAvailable;
    }
    public void setActive(boolean active) {
        isActive = active;
    }
    public void setCargoCompany(CargoCompanyItem cargoCompany) {
        this.cargoCompany = cargoCompany;
    }
    public void setCargoFreeAvailable(boolean cargoFreeAvailable) {
        isCargoFreeAvailable = cargoFreeAvailable;
    }
    public void setId(int id) {
        this.id = id;
    }
    /**
     * Static nested, so it can be built without an enclosing CargoCompany; it holds the carrier
     * data that jsonToList attaches.
     */
    public static class CargoCompanyItem {
        private int id;
        private int code;
        private double price;
        private String currency;
        private String name;
        private String description;
        public CargoCompanyItem(int id, int code, double price, String currency, String name, String description) {
            this.id = id;
            this.code = code;
            this.price = price;
            this.currency = currency;
            this.name = name;
            this.description = description;
        }
        /**
         * Missing id and code become 0 and missing strings become empty; a missing price stays
         * NaN, since getPrice does no conversion.
         */
        public CargoCompanyItem(@NonNull JSONObject jsonObject) {
            this.id = jsonObject.optInt("id");
            this.code = jsonObject.optInt("code");
            this.price = jsonObject.optDouble("price");
            this.currency = jsonObject.optString("currency");
            this.name = jsonObject.optString("name");
            this.description = jsonObject.optString("description");
        }
        public int getCode() {
            return code;
        }
        public String getCurrency() {
            return currency;
        }
        public String getDescription() {
            return description;
        }
        public int getId() {
            return id;
        }
        public String getName() {
            return name;
        }
        public double getPrice() {
            return price;
        }
        public void setCode(int code) {
            this.code = code;
        }
        public void setCurrency(String currency) {
            this.currency = currency;
        }
        public void setDescription(String description) {
            this.description = description;
        }
        public void setId(int id) {
            this.id = id;
        }
        public void setName(String name) {
            this.name = name;
        }
        /**
         * Takes a float that is widened to the double field, so values needing double precision
         * cannot be set through it.
         */
        public void setPrice(float price) {
            this.price = price;
        }
    }
}
