/*
 * Parses a campaign JSON object into prices, discount labels, colors and headline text, and builds
 * a styled headline from them. Only the constructor fills fields, and the getters read them, with
 * the price getters turning missing values into 0. The headline may hold {{name}} placeholders.
 * The constructor stores each one's replacement text and optional font size and weight, and
 * getCampaignText substitutes them and adds size and bold spans. Each discount is shown only when
 * its flag is set and its label is non-empty.
 */
package com.norrivex.model;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CampaignVariables {

    /**
     * Inner keys of each per-placeholder map in values.
     */
    private final String VALUE = "value";
    private final String FONT_SIZE = "fontSize";
    private final String FONT_WEIGHT = "fontWeight";

    /**
     * Used when a color object, or its background or foreground entry, is missing.
     */
    private final String DEFAULT_BACKGROUND_COLOR = "#DE0000";
    private final String DEFAULT_TEXT_COLOR = "#FFFFFF";

    private double firstPrice;
    private double secondPrice;
    private double thirdPrice;
    private double lastPrice;
    private String productDiscountText;
    private String campaignDiscountText;
    private String productDiscountBackgroundColor;
    private String productDiscountForegroundColor;
    private String campaignDiscountBackgroundColor;
    private String campaignDiscountForegroundColor;
    private String textBackgroundColor;
    private String textColor;
    private boolean showProductDiscount;
    private boolean showCampaignDiscount;
    private boolean strikeOutFirstPrice;
    private boolean hideText;
    private String text;
    private String smallText;
    /**
     * Maps each placeholder name to its VALUE, FONT_SIZE and FONT_WEIGHT strings; keys keeps the
     * names in JSON iterator order for the styles pass.
     */
    private HashMap<String, HashMap<String, String>> values;
    private ArrayList<String> keys;
    /**
     * True only when values had at least one entry; while it is false, getCampaignText returns the
     * raw text.
     */
    private boolean hasValues = false;

    public CampaignVariables(@Nullable JSONObject jsonObject) {
        // With no JSON every field keeps its Java default: null strings and maps, 0 prices and
        // false flags.
        if (jsonObject == null)
            return;
        // Absent keys give empty strings from optString and NaN from optDouble.
        text = jsonObject.optString("text");
        smallText = jsonObject.optString("smallText");
        lastPrice = jsonObject.optDouble("lastPrice");
        firstPrice = jsonObject.optDouble("firstPrice");
        secondPrice = jsonObject.optDouble("secondPrice");
        thirdPrice = jsonObject.optDouble("thirdPrice");
        strikeOutFirstPrice = jsonObject.optBoolean("strikeOutFirstPrice");
        productDiscountText = jsonObject.optString("productDiscountText");
        campaignDiscountText = jsonObject.optString("campaignDiscountText");
        showProductDiscount = jsonObject.optBoolean("showProductDiscount");
        showCampaignDiscount = jsonObject.optBoolean("showCampaignDiscount");
        hideText = jsonObject.optBoolean("hideText");
        JSONObject jsonObjTextColors = jsonObject.optJSONObject("textColors");
        if (jsonObjTextColors != null) {
            textBackgroundColor = jsonObjTextColors.optString("background", DEFAULT_BACKGROUND_COLOR);
            textColor = jsonObjTextColors.optString("foreground", DEFAULT_TEXT_COLOR);
        } else {
            textBackgroundColor = DEFAULT_BACKGROUND_COLOR;
            textColor = DEFAULT_TEXT_COLOR;
        }
        JSONObject jsonObjProductDiscountColors = jsonObject.optJSONObject("productDiscountColors");
        if (jsonObjProductDiscountColors != null) {
            productDiscountBackgroundColor = jsonObjProductDiscountColors.optString("background", DEFAULT_BACKGROUND_COLOR);
            productDiscountForegroundColor = jsonObjProductDiscountColors.optString("foreground", DEFAULT_TEXT_COLOR);
        } else {
            productDiscountBackgroundColor = DEFAULT_BACKGROUND_COLOR;
            productDiscountForegroundColor = DEFAULT_TEXT_COLOR;
        }
        JSONObject jsonObjCampaignDiscountColors = jsonObject.optJSONObject("campaignDiscountColors");
        if (jsonObjCampaignDiscountColors != null) {
            campaignDiscountBackgroundColor = jsonObjCampaignDiscountColors.optString("background", DEFAULT_BACKGROUND_COLOR);
            campaignDiscountForegroundColor = jsonObjCampaignDiscountColors.optString("foreground", DEFAULT_TEXT_COLOR);
        } else {
            campaignDiscountBackgroundColor = DEFAULT_BACKGROUND_COLOR;
            campaignDiscountForegroundColor = DEFAULT_TEXT_COLOR;
        }
        try {
            JSONObject jsonObjValues = jsonObject.optJSONObject("values");
            // These are created before the values object is read, so a missing object, whose
            // length() call throws into the catch below, still leaves them empty rather than null.
            values = new HashMap<>();
            keys = new ArrayList<>();
            if (jsonObjValues.length() == 0)
                return;
            Iterator<String> keysIterator = jsonObjValues.keys();
            // Set before styles are read, so a failure there still leaves the placeholders
            // substituted, just unstyled.
            hasValues = true;
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                keys.add(key);
                String value = jsonObjValues.optString(key);
                HashMap<String, String> subValues = new HashMap<>();
                subValues.put(VALUE, value);
                values.put(key, subValues);
            }
            JSONObject jsonObjStyles = jsonObject.optJSONObject("styles");
            if (jsonObjStyles != null) {
                // font_size and font_weight must both be objects keyed by placeholder name. If
                // either is absent, a NullPointerException on the first key ends parsing through
                // the catch. A name missing from them stores an empty string, which is later read
                // as the default size and weight.
                for (int i = 0; i < keys.size(); i++) {
                    String key = keys.get(i);
                    JSONObject jsonObjFontSize = jsonObjStyles.optJSONObject("font_size");
                    JSONObject jsonObjFontWeight = jsonObjStyles.optJSONObject("font_weight");
                    HashMap<String, String> subValues = values.get(key);
                    subValues.put(FONT_SIZE, jsonObjFontSize.optString(key));
                    subValues.put(FONT_WEIGHT, jsonObjFontWeight.optString(key));
                    values.put(key, subValues);
                }
            }
        } catch (Exception e) {
        }
    }

    private String getText() {
        return text;
    }

    public String getCampaignDiscountBackgroundColor() {
        return campaignDiscountBackgroundColor;
    }

    public String getCampaignDiscountForegroundColor() {
        return campaignDiscountForegroundColor;
    }

    public String getCampaignDiscountValue() {
        // When both discounts show, a plus joins the labels, e.g. "10%" becomes "+10%".
        return (hasTwoDiscounts() ? "+" : "") + campaignDiscountText;
    }

    public SpannableString getCampaignText() {
        String text = getText();
        SpannableString spannableString = null;

        if (!hasValues) {
            spannableString = new SpannableString(text == null ? "" : text);
            return spannableString;
        }
        // text and builder receive the same substitutions in the same order, so an index found in
        // text points at the same characters in builder.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        for (Map.Entry<String, HashMap<String, String>> entry : values.entrySet()) {
            try {
                String key = entry.getKey();
                HashMap<String, String> subValues = entry.getValue();

                String replace = "{{" + key + "}}";
                String replaced = "";
                // Spaces become non-breaking spaces so that wrapping cannot split a substituted
                // value.
                replaced = subValues.get(VALUE).replaceAll(" ", "\u00A0");
                text = text.replace(replace, replaced);
                // Each search restarts after the inserted value, so a value containing its own
                // placeholder is not replaced again and the loop ends.
                for (int i = builder.toString().indexOf(replace); i >= 0;
                        i = builder.toString().indexOf(replace, i + replaced.length())) {
                    builder.replace(i, i + replace.length(), replaced);
                }
                // The span covers the first occurrence of the value in the substituted text, which
                // can come before the placeholder's position if the same characters appear
                // earlier.
                int start = text.indexOf(replaced);
                int end = start + replaced.length();
                // The size is a percentage of normal size: "150" gives a 1.5x RelativeSizeSpan,
                // while empty or unparsable strings and values up to 100 add no span.
                int fontSize = 100;
                String fontSizeStr = subValues.get(FONT_SIZE);

                if (fontSizeStr != null) {
                    try {
                        if (!fontSizeStr.isEmpty())
                            fontSize = Integer.parseInt(fontSizeStr);
                        else
                            fontSize = 100;
                    } catch (NumberFormatException ex) {
                        fontSize = 100;
                    }
                }
                if (fontSize > 100) {
                    builder.setSpan(new RelativeSizeSpan(fontSize / 100f), start, end, 0);
                }

                // Only a weight above 400, such as "700", adds a bold span; empty or unparsable
                // strings and values up to 400 leave normal weight.
                int fontWeight = 400;
                String fontWeightStr = subValues.get(FONT_WEIGHT);

                if (fontWeightStr != null) {
                    try {
                        if (!fontWeightStr.isEmpty())
                            fontWeight = Integer.parseInt(fontWeightStr);
                        else
                            fontWeight = 400;
                    } catch (NumberFormatException ex) {
                        fontWeight = 400;
                    }
                }
                if (fontWeight > 400) {
                    builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // Taken after every entry, so the result reflects all entries processed so far.
                spannableString = new SpannableString(builder);
                continue;
            } catch (NullPointerException e) {
                spannableString = new SpannableString(text);
            } catch (ArrayIndexOutOfBoundsException e) {
                spannableString = new SpannableString(text);
                return spannableString;
            } catch (Exception e) {
                spannableString = new SpannableString(text);
                return spannableString;
            }

            break;
        }

        return spannableString;
    }

    public double getFirstPrice() {
        // Missing prices were stored as NaN; this and the other three price getters return 0 for
        // them.
        return (Double.isNaN(firstPrice)) ? 0 : firstPrice;
    }

    public double getLastPrice() {
        return (Double.isNaN(lastPrice)) ? 0 : lastPrice;
    }

    public String getProductDiscountBackgroundColor() {
        return productDiscountBackgroundColor;
    }

    public String getProductDiscountForegroundColor() {
        return productDiscountForegroundColor;
    }

    public String getProductDiscountText() {
        return productDiscountText;
    }

    public double getSecondPrice() {
        return (Double.isNaN(secondPrice)) ? 0 : secondPrice;
    }

    public String getSmallText() {
        return smallText;
    }

    public String getTextBackgroundColor() {
        return textBackgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public double getThirdPrice() {
        return (Double.isNaN(thirdPrice)) ? 0 : thirdPrice;
    }

    public boolean hasAnyDiscountValue() {
        // Both use the gated getters, so a set flag with an empty label counts as no discount.
        return showProductDiscount() || showCampaignDiscount();
    }

    public boolean hasTwoDiscounts() {
        return showProductDiscount() && showCampaignDiscount();
    }

    public boolean isHideText() {
        return hideText;
    }

    public boolean isStrikeOutFirstPrice() {
        return strikeOutFirstPrice;
    }

    public boolean showCampaignDiscount() {
        // The flag is checked first, so with a null JSON the null label is never dereferenced.
        return showCampaignDiscount && !campaignDiscountText.isEmpty();
    }

    public boolean showProductDiscount() {
        return showProductDiscount && !productDiscountText.isEmpty();
    }
}
