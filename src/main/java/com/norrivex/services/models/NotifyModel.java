/*
 * Represents one notification payload and converts it between JSON objects, JSON array strings and
 * Android Parcels. The JSON constructor and toJsonObject share one per-instance date formatter, so
 * dates round-trip in the same pattern. The Parcel path stores dates as epoch milliseconds
 * instead. The static list helpers wrap these single-object conversions and skip entries that
 * cannot be converted rather than failing the whole list.
 */
package com.norrivex.services.models;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class for parsing notification data payload.
 */
public class NotifyModel implements Parcelable {

    public static final Parcelable.Creator<NotifyModel> CREATOR =
            new Parcelable.Creator<NotifyModel>() {
                public NotifyModel createFromParcel(Parcel source) {
                    return new NotifyModel(source);
                }

                public NotifyModel[] newArray(int size) {
                    return new NotifyModel[size];
                }
            };

    private String title;
    private String description;
    private String type;

    private String dataUrl;
    private String navUrl;
    /**
     * The -1 start value survives only the no-argument constructor; the JSON constructor replaces
     * it with optLong's 0 when id is absent.
     */
    private long id = -1;
    private String code;
    private Date date;
    private boolean deepLink;

    private String slug;

    /**
     * Neither parceled nor written to JSON; a fresh formatter is built on first use after
     * unparceling.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Missing string keys become empty strings, not null, so a JSON round-trip changes nulls. A
     * null title is left out by toJsonObject and comes back here as an empty string.
     */
    public NotifyModel(@NonNull JSONObject jsonObject) {
        title = jsonObject.optString("title");
        description = jsonObject.optString("description");
        type = jsonObject.optString("type");
        dataUrl = jsonObject.optString("dataUrl");
        navUrl = jsonObject.optString("navUrl");
        id = jsonObject.optLong("id");
        code = jsonObject.optString("code");
        // A missing date gives an empty string, which parse rejects, so date ends up null. Text
        // that the formatter's pattern cannot parse also leaves it null.
        try {
            date = getDateFormat().parse(jsonObject.optString("date"));
        } catch (ParseException ignored) {
        }
        deepLink = jsonObject.optBoolean("deepLink");
        slug = jsonObject.optString("slug");
    }

    public NotifyModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a time of -1 marks a missing
     * date.
     */
    public NotifyModel(Parcel parcel) {
        title = parcel.readString();
        description = parcel.readString();
        type = parcel.readString();
        dataUrl = parcel.readString();
        navUrl = parcel.readString();
        id = parcel.readLong();
        code = parcel.readString();
        long time = parcel.readLong();
        date = time == -1 ? null : new Date(time);
        deepLink = parcel.readByte() != 0;
        slug = parcel.readString();
    }

    @Nullable
    public static ArrayList<NotifyModel> fromJsonToList(String jsonArrayStr) {
        try {
            if (!TextUtils.isEmpty(jsonArrayStr)) {
                return fromJsonToList(new JSONArray(jsonArrayStr));
            }
        } catch (JSONException ignored) {
        }

        return null;
    }

    @Nullable
    public static ArrayList<NotifyModel> fromJsonToList(@Nullable JSONArray jsonArray) {

        int arrayLength = jsonArray == null ? 0 : jsonArray.length();
        if (arrayLength > 0) { // if there is array to iterate
            ArrayList<NotifyModel> jsonList = new ArrayList<>();
            for (int i = 0; i < arrayLength; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    NotifyModel notifyModel = new NotifyModel(jsonObject);
                    jsonList.add(notifyModel);
                }
            }
            return jsonList;
        }
        return null;
    }

    /**
     * A null list gives an empty string, while an empty list gives "[]". Null entries and entries
     * whose conversion throws are skipped.
     */
    public static String toJsonList(@Nullable List<NotifyModel> list) {

        if (list == null) {
            return "";
        }

        JSONArray jsonArr = new JSONArray();
        for (NotifyModel ntm : list) {
            if (ntm != null) {
                try {
                    jsonArr.put(ntm.toJsonObject());
                } catch (JSONException ignored) {
                }
            }
        }
        return jsonArr.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCode() {
        return code;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Created lazily once per instance and reused for both parsing and formatting. The pattern
     * carries no time zone, so the device default zone applies.
     */
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat getDateFormat() {

        if (dateFormat == null) {
            synchronized (NotifyModel.class) {
                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }
            }
        }
        return dateFormat;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isDeepLink() {
        return deepLink;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDeepLink(boolean deepLink) {
        this.deepLink = deepLink;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String toJson() throws JSONException {
        return toJsonObject().toString();
    }

    /**
     * putOpt drops null values, so null strings and a null date are left out, while id and
     * deepLink are always written.
     */
    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject()
                .putOpt("title", title)
                .putOpt("description", description)
                .putOpt("type", type)
                .putOpt("dataUrl", dataUrl)
                .putOpt("navUrl", navUrl)
                .putOpt("id", id)
                .putOpt("code", code)
                .putOpt("date", (date == null ? null : getDateFormat().format(date)))
                .putOpt("deepLink", deepLink)
                .putOpt("slug", slug);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(type);
        parcel.writeString(dataUrl);
        parcel.writeString(navUrl);
        parcel.writeLong(id);
        parcel.writeString(code);
        // -1 stands for a null date, and the Parcel constructor turns it back into null.
        parcel.writeLong(date != null ? date.getTime() : -1);
        parcel.writeByte(deepLink ? (byte) 1 : (byte) 0);
        parcel.writeString(slug);
    }
}
