package com.norrivex.util;

/**
 * Names of the app-private files that cache server data, and the sort directions used in sort
 * keys such as "price:asc".
 */
public class Constant {

    public static final String userLocalFileName = "user.json";
    public static final String cartLocalFileName = "cart.json";

    public static String getCountryLocalFileName() {
        return "countries.json";
    }

    public static String getCityLocalFileName(long countryId) {
        return "cities_" + countryId + ".json";
    }

    public static String getStateLocalFileName(long countryId) {
        return "states_" + countryId + ".json";
    }

    public static String getTownLocalFileName(long cityId) {
        return "towns_" + cityId + ".json";
    }

    public static class SORT {
        public static final String ASC = "asc";
        public static final String DESC = "desc";
    }
}
