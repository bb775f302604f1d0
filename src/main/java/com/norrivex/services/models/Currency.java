/*
 * Holds one currency entry parsed from a JSON object: a default flag plus two optional nested
 * parts, the display format and the descriptive details. The Currency(JSONObject) constructor
 * reads isDefault, then builds a CurrencyFormat and a CurrencyDetails from the nested objects when
 * they are present. Either part stays null otherwise, so callers must null-check both getters.
 * Both nested classes are inner (non-static) classes, so each instance is tied to an enclosing
 * Currency; in this file they are created only by that constructor. No setters exist, so the state
 * is fixed once parsed.
 */
package com.norrivex.services.models;

import java.io.Serializable;

import org.json.JSONObject;

public class Currency implements Serializable {

    public class CurrencyDetails implements Serializable {

        /**
         * The -1 start value never survives parsing, because the constructor always assigns
         * optInt, which yields 0 when the id key is absent.
         */
        private int id = -1;
        private String currency;
        private String description;
        private String descriptionEn;
        private String descriptionTr;
        private String descriptionFr;
        private String descriptionAr;
        private String descriptionDe;
        private String symbol;

        /**
         * Each optString call yields an empty string for a missing key, so the string fields are
         * never null after this constructor runs.
         */
        public CurrencyDetails(JSONObject detailsJson) {
            id = detailsJson.optInt("id");
            currency = detailsJson.optString("currency");
            description = detailsJson.optString("description");
            descriptionEn = detailsJson.optString("descriptionEn");
            descriptionTr = detailsJson.optString("descriptionTr");
            descriptionFr = detailsJson.optString("descriptionFr");
            descriptionAr = detailsJson.optString("descriptionAr");
            descriptionDe = detailsJson.optString("descriptionDe");
            symbol = detailsJson.optString("symbol");
        }

        public String getCurrency() {
            return currency;
        }

        public String getDescription() {
            return description;
        }

        public String getDescriptionAr() {
            return descriptionAr;
        }

        public String getDescriptionDe() {
            return descriptionDe;
        }

        public String getDescriptionEn() {
            return descriptionEn;
        }

        public String getDescriptionFr() {
            return descriptionFr;
        }

        public String getDescriptionTr() {
            return descriptionTr;
        }

        public int getId() {
            return id;
        }

        public String getSymbol() {
            return symbol;
        }
    }

    public class CurrencyFormat implements Serializable {

        private int id;
        private String codePosition;
        private String symbolPosition;
        private String decimalSymbol;
        private String digitGroupingSymbol;
        private int numberOfDigitAfterDecimal;
        private int digitGroupLength;
        private String showingPreference;

        /**
         * Numeric settings fall back to 0 and text settings to an empty string when keys are
         * missing, so a zero numberOfDigitAfterDecimal or digitGroupLength may mean the key was
         * absent rather than chosen.
         */
        public CurrencyFormat(JSONObject formatJson) {
            id = formatJson.optInt("id");
            codePosition = formatJson.optString("codePosition");
            symbolPosition = formatJson.optString("symbolPosition");
            decimalSymbol = formatJson.optString("decimalSymbol");
            digitGroupingSymbol = formatJson.optString("digitGroupingSymbol");
            numberOfDigitAfterDecimal = formatJson.optInt("numberOfDigitAfterDecimal");
            digitGroupLength = formatJson.optInt("digitGroupLength");
            showingPreference = formatJson.optString("showingPreference");
        }

        public String getCodePosition() {
            return codePosition;
        }

        public String getDecimalSymbol() {
            return decimalSymbol;
        }

        public int getDigitGroupLength() {
            return digitGroupLength;
        }

        public String getDigitGroupingSymbol() {
            return digitGroupingSymbol;
        }

        public int getId() {
            return id;
        }

        public int getNumberOfDigitAfterDecimal() {
            return numberOfDigitAfterDecimal;
        }

        public String getShowingPreference() {
            return showingPreference;
        }

        public String getSymbolPosition() {
            return symbolPosition;
        }

    }

    /**
     * JSON key for the default flag, read with a false fallback when absent.
     */
    public static final String KEY_IS_DEFAULT = "isDefault";

    private boolean isDefault;

    private CurrencyFormat currencyFormat;
    private CurrencyDetails currencyDetails;

    /**
     * Empty instance with no format and no details, so both getters return null.
     */
    public Currency() {
        this.isDefault = false;
    }

    /**
     * has() and a null check both guard each nested part. A missing key, or a value that is not a
     * JSON object (optJSONObject returns null), leaves that field null instead of throwing.
     * Example: {"isDefault":true,"currencyFormat":"x"} gives isDefault true, a null format and
     * null details.
     */
    public Currency(JSONObject currencyJson) {

        isDefault = currencyJson.optBoolean(KEY_IS_DEFAULT, false);

        JSONObject nestedJson;
        if (currencyJson.has("currencyFormat")) {
            nestedJson = currencyJson.optJSONObject("currencyFormat");
            if (nestedJson != null) {
                currencyFormat = new CurrencyFormat(nestedJson);
            }
        }
        if (currencyJson.has("currencyDetails")) {
            nestedJson = currencyJson.optJSONObject("currencyDetails");
            if (nestedJson != null) {
                currencyDetails = new CurrencyDetails(nestedJson);
            }
        }
    }

    public CurrencyDetails getCurrencyDetails() {
        return currencyDetails;
    }

    public CurrencyFormat getCurrencyFormat() {
        return currencyFormat;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
