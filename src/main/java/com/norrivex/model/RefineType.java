/*
 * Turns the filter section of a response into an ordered list of filter groups, each with a label,
 * a key and its options. extractFilters looks up five fixed keys in the response's "filters"
 * object. It calls analyseFilter for each key, and analyseFilter uses extractOptions to build
 * RefineOption values from that key's array. Labels come from string resources, so a Context is
 * required. Without a Context or a response the list is empty. Groups are Parcelable and write
 * their options as a typed list of RefineOption.
 */
package com.norrivex.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrivex.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefineType implements Parcelable {

    private String name;
    private String type;
    private List<RefineOption> options;

    public RefineType(String name, String type, List<RefineOption> options) {
        this.name = name;
        this.type = type;
        this.options = options;
    }

    /**
     * Returns null only when the key is absent. If the key is present but its value is not an
     * array, optJSONArray yields null and the result is a group with no options.
     */
    @Nullable
    public static RefineType analyseFilter(@NonNull JSONObject filters, String type, String name) {
        if (filters.has(type)) {
            // Add type
            JSONArray objectFilter = filters.optJSONArray(type);
            List<RefineOption> options = extractOptions(objectFilter);
            return new RefineType(name, type, options);
        }
        return null;
    }

    @NonNull
    public static List<RefineType> extractFilters(@Nullable Context context, @Nullable JSONObject respJson) {
        List<RefineType> refineFilters = new ArrayList<>();

        // Returning here, before the response is read, keeps getString from being called without a
        // Context. The returned list is still non-null.
        if (context == null) {
            return refineFilters;
        }

        // Extract filter types
        if (respJson != null) {

            // Defaults to false when "filterExtras" or its "changeSizeText" flag is missing. It
            // changes only the label of the size group.
            boolean changeNumberText = false;
            JSONObject jsonFilterExtras = respJson.optJSONObject("filterExtras");
            if (jsonFilterExtras != null) {
                changeNumberText = jsonFilterExtras.optBoolean("changeSizeText");
            }

            JSONObject jsonFilter = respJson.optJSONObject("filters");
            if (jsonFilter != null) {

                // The order of the adds fixes the order of the groups: category, brand, size,
                // color, pattern. Keys outside this set are ignored even if they appear in
                // "filters".
                RefineType categoryFilter = analyseFilter(jsonFilter, "category", context.getString(R.string.filter_category));
                if (categoryFilter != null) {
                    refineFilters.add(categoryFilter);
                }

                RefineType brandFilter = analyseFilter(jsonFilter, "brand", context.getString(R.string.filter_brand));
                if (brandFilter != null) {
                    refineFilters.add(brandFilter);
                }

                // Example: with changeSizeText true the "size" group is labelled with
                // R.string.filter_number; otherwise it uses R.string.filter_size.
                RefineType sizeFilter = analyseFilter(jsonFilter, "size", context.getString(changeNumberText ? R.string.filter_number : R.string.filter_size));
                if (sizeFilter != null) {
                    refineFilters.add(sizeFilter);
                }

                RefineType colorFilter = analyseFilter(jsonFilter, "color", context.getString(R.string.filter_color));
                if (colorFilter != null) {
                    refineFilters.add(colorFilter);
                }

                RefineType patternFilter = analyseFilter(jsonFilter, "pattern", context.getString(R.string.filter_pattern));
                if (patternFilter != null) {
                    refineFilters.add(patternFilter);
                }
            }
        }

        return refineFilters;
    }

    @NonNull
    private static List<RefineOption> extractOptions(@Nullable JSONArray jsonOptions) {
        List<RefineOption> options = new ArrayList<>();
        if (jsonOptions != null) {
            int optionCount = jsonOptions.length();
            for (int i = 0; i < optionCount; i++) {
                // Non-object entries are skipped, so an array of three entries where one is a
                // string gives two options.
                JSONObject jsonOption = jsonOptions.optJSONObject(i);
                if (jsonOption != null) {
                    options.add(new RefineOption(jsonOption));
                }
            }
        }
        return options;
    }

    public String getName() {
        return name;
    }

    public List<RefineOption> getOptions() {
        return options;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptions(List<RefineOption> options) {
        this.options = options;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        // writeTypedList calls RefineOption.writeToParcel for each element. The Parcel constructor
        // must read name, type, then options in this same order.
        dest.writeTypedList(options);
    }

    public RefineType(Parcel in) {
        name = in.readString();
        type = in.readString();
        // Rebuilds each element through RefineOption.CREATOR into a new ArrayList.
        options = in.createTypedArrayList(RefineOption.CREATOR);
    }

    public static final Creator<RefineType> CREATOR = new Creator<RefineType>() {
        @Override
        public RefineType createFromParcel(Parcel in) {
            return new RefineType(in);
        }

        @Override
        public RefineType[] newArray(int size) {
            return new RefineType[size];
        }
    };

}
