/*
 * Holds a shipping address parsed from a JSON object, including nested city and country objects,
 * and writes it back out as a JSON string. The constructor reads each scalar key with a default
 * ("" or 0). It builds BaseData and Country only when the matching key holds a JSON object. toJson
 * writes the scalar fields and then appends whichever nested objects are non-null.
 */
package com.norrivex.services.models;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingAddress {

    private String address;
    private int cardRecordCount;
    private BaseData city;
    private Country country;
    private String mobileCountryCode;
    private String mobilePhone;
    private String name;
    private String state;
    private String stateEn;
    private String zip;

    public ShippingAddress(@NonNull final JSONObject shippingAddressJsonObject) {
        this.address = shippingAddressJsonObject.optString("address");
        // The has check plus the null test on optJSONObject mean that a missing key, a JSON null
        // or a non-object value such as a plain string all leave city null instead of failing.
        if (shippingAddressJsonObject.has("city")) {
            final JSONObject cityObject = shippingAddressJsonObject.optJSONObject("city");
            if (cityObject != null) {
                city = new BaseData(cityObject);
            }
        }

        // Country follows the same rule as city: only an object value becomes a Country.
        if (shippingAddressJsonObject.has("country")) {
            final JSONObject countryObject = shippingAddressJsonObject.optJSONObject("country");
            if (countryObject != null) {
                country = new Country(countryObject);
            }
        }

        this.zip = shippingAddressJsonObject.optString("zip");
        this.mobilePhone = shippingAddressJsonObject.optString("mobilePhone");
        this.mobileCountryCode = shippingAddressJsonObject.optString("mobileCountryCode");
        // optInt gives 0 when the key is missing or not numeric, so the count always has a value.
        this.cardRecordCount = shippingAddressJsonObject.optInt("cardRecordCount");
        this.state = shippingAddressJsonObject.optString("state");
        this.stateEn = shippingAddressJsonObject.optString("stateEn");
        this.name = shippingAddressJsonObject.optString("name");
    }

    /**
     * Scalar strings go through putOpt and are skipped when null. cardRecordCount uses put, so it
     * is always written, as 0 if nothing was read. city and country are stored as whatever their
     * own toJson returns and are omitted when null.
     */
    public String toJson() throws JSONException {
        final JSONObject jsonObject = new JSONObject()
                .putOpt("address", address)
                .putOpt("zip", zip)
                .putOpt("mobileCountryCode", mobileCountryCode)
                .putOpt("mobilePhone", mobilePhone)
                .put("cardRecordCount", cardRecordCount)
                .putOpt("state", state)
                .putOpt("stateEn", stateEn)
                .putOpt("name", name);
        if (city != null) {
            jsonObject.put("city", city.toJson());
        }
        if (country != null) {
            jsonObject.put("country", country.toJson());
        }

        // The result is a string. User.toJson places it as a string value, so the address appears
        // as encoded JSON text inside the user JSON rather than as a nested object.
        return jsonObject.toString();
    }

    public BaseData getCity() {
        return city;
    }

    public void setCity(final BaseData city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(final Country country) {
        this.country = country;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(final String zip) {
        this.zip = zip;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(final String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getMobileCountryCode() {
        return mobileCountryCode;
    }

    public void setMobileCountryCode(final String mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    public int getCardRecordCount() {
        return cardRecordCount;
    }

    public void setCardRecordCount(final int cardRecordCount) {
        this.cardRecordCount = cardRecordCount;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public String getStateEn() {
        return stateEn;
    }

    public void setStateEn(final String stateEn) {
        this.stateEn = stateEn;
    }
}
