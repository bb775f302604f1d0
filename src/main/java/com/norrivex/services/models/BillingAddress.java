/*
 * Models a billing address with tax details, reading it from a server JSON object and writing it
 * back as JSON text. Scalar fields are plain strings, while city and country are nested objects
 * built through BaseData and Country only when the JSON holds an object under those keys. toJson
 * omits null string fields and adds city and country only when they are set, so an instance from
 * the empty constructor serializes to {}.
 */
package com.norrivex.services.models;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingAddress {

    private String zip;
    private String taxNumber;
    private String address;
    private String firm;
    private String state;
    private String taxOffice;

    private BaseData city;
    private Country country;

    public BillingAddress() {

    }

    /**
     * Absent string keys become empty text. For city and country, has() together with the null
     * check on optJSONObject leaves the field null when the key is absent or holds a non-object
     * value such as a string or JSON null.
     */
    public BillingAddress(@NonNull JSONObject jsonObject) {
        zip = jsonObject.optString("zip");
        taxNumber = jsonObject.optString("taxNumber");
        address = jsonObject.optString("address");
        firm = jsonObject.optString("firm");
        state = jsonObject.optString("state");
        taxOffice = jsonObject.optString("taxOffice");

        if (jsonObject.has("city")) {
            JSONObject cityJsonObject = jsonObject.optJSONObject("city");
            if (cityJsonObject != null) city = new BaseData(cityJsonObject);
        }

        if (jsonObject.has("country")) {
            JSONObject countryJsonObject = jsonObject.optJSONObject("country");
            if (countryJsonObject != null) country = new Country(countryJsonObject);
        }
    }

    public String getAddress() {
        return address;
    }

    public BaseData getCity() {
        return city;
    }

    public Country getCountry() {
        return country;
    }

    public String getFirm() {
        return firm;
    }

    public String getState() {
        return state;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public String getTaxOffice() {
        return taxOffice;
    }

    public String getZip() {
        return zip;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(BaseData city) {
        this.city = city;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setFirm(String firm) {
        this.firm = firm;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public void setTaxOffice(String taxOffice) {
        this.taxOffice = taxOffice;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject()
                .putOpt("zip", zip)
                .putOpt("taxNumber", taxNumber)
                .putOpt("address", address)
                .putOpt("firm", firm)
                .putOpt("state", state)
                .putOpt("taxOffice", taxOffice);

        // city is written as the String returned by BaseData.toJson, so it appears as quoted JSON
        // text rather than a nested object; a JSONException from BaseData.toJson reaches the
        // caller.
        if (city != null) jsonObject.put("city", city.toJson());
        if (country != null) jsonObject.put("country", country.toJson());

        return jsonObject.toString();
    }
}
