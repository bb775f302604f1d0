/*
 * Describes one payment option with its prices, display texts and a flag for whether to show it.
 * It is built from JSON and passed between Android components as a Parcelable. The JSON
 * constructor supplies defaults for absent keys, while the Parcel path copies fields exactly as
 * writeToParcel wrote them. Every field has a setter, so callers can adjust parsed values
 * afterwards.
 */
package com.norrivex.services.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class PaymentItem implements Parcelable {

    public static final Creator<PaymentItem> CREATOR = new Creator<PaymentItem>() {
        @Override
        public PaymentItem createFromParcel(Parcel in) {
            return new PaymentItem(in);
        }

        @Override
        public PaymentItem[] newArray(int size) {
            return new PaymentItem[size];
        }
    };
    private boolean show;

    /**
     * totalPrice, totalPaymentPrice and codPrice are stored as given; no code here derives one
     * from another.
     */
    private double totalPrice;
    private double totalPaymentPrice;
    /**
     * Both constructors replace the -1 and empty-string start values. JSON parsing falls back to 0
     * and "US", and the Parcel constructor reads whatever was written.
     */
    private double totalRoundedPaymentPrice = -1;
    private String totalRoundedPaymentPriceCurrency = "";
    private double codPrice;

    private int adyenId;

    private String iconUrl;

    private String title;
    private String type;
    private String description;
    private String popupUrl;

    /**
     * Numeric keys fall back to 0 when absent, and optDouble also converts numeric strings, so
     * "12.5" becomes 12.5. Example: {"title":"Card"} gives show false, every price 0, adyenId 0,
     * currency "US" and empty strings for the other texts.
     */
    public PaymentItem(@NonNull JSONObject jsonObject) {
        show = jsonObject.optBoolean("show");
        totalPrice = jsonObject.optDouble("totalPrice", 0);
        totalPaymentPrice = jsonObject.optDouble("totalPaymentPrice", 0);
        totalRoundedPaymentPrice = jsonObject.optDouble("totalRoundedPaymentPrice", 0);
        // Only this field has a non-empty fallback; when the key is absent the currency reads
        // "US".
        totalRoundedPaymentPriceCurrency = jsonObject.optString("totalRoundedPaymentPriceCurrency",
                "US");
        codPrice = jsonObject.optDouble("codPrice", 0);
        adyenId = jsonObject.optInt("adyenId", 0);
        iconUrl = jsonObject.optString("iconUrl");
        title = jsonObject.optString("title");
        type = jsonObject.optString("type");
        description = jsonObject.optString("description");
        popupUrl = jsonObject.optString("popupUrl");
    }

    /**
     * Reads fields in the same order and types as writeToParcel: a byte for show, three doubles,
     * the currency string, a double, an int, then five strings. Any change must be mirrored there.
     */
    public PaymentItem(Parcel in) {
        show = in.readByte() != 0;
        totalPrice = in.readDouble();
        totalPaymentPrice = in.readDouble();
        totalRoundedPaymentPrice = in.readDouble();
        totalRoundedPaymentPriceCurrency = in.readString();
        codPrice = in.readDouble();
        adyenId = in.readInt();
        iconUrl = in.readString();
        title = in.readString();
        type = in.readString();
        description = in.readString();
        popupUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAdyenId() {
        return adyenId;
    }

    public double getCodPrice() {
        return codPrice;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPopupUrl() {
        return popupUrl;
    }

    public String getTitle() {
        return title;
    }

    public double getTotalPaymentPrice() {
        return totalPaymentPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getTotalRoundedPaymentPrice() {
        return totalRoundedPaymentPrice;
    }

    public String getTotalRoundedPaymentPriceCurrency() {
        return totalRoundedPaymentPriceCurrency;
    }

    public String getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }

    public void setAdyenId(int adyenId) {
        this.adyenId = adyenId;
    }

    public void setCodPrice(double codPrice) {
        this.codPrice = codPrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPopupUrl(String popupUrl) {
        this.popupUrl = popupUrl;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalPaymentPrice(double totalPaymentPrice) {
        this.totalPaymentPrice = totalPaymentPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalRoundedPaymentPrice(double totalRoundedPaymentPrice) {
        this.totalRoundedPaymentPrice = totalRoundedPaymentPrice;
    }

    public void setTotalRoundedPaymentPriceCurrency(String totalRoundedPaymentPriceCurrency) {
        this.totalRoundedPaymentPriceCurrency = totalRoundedPaymentPriceCurrency;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // show travels as one byte, 1 for true and 0 for false, and is read back with != 0.
        parcel.writeByte(show ? (byte) 1 : (byte) 0);
        parcel.writeDouble(totalPrice);
        parcel.writeDouble(totalPaymentPrice);
        parcel.writeDouble(totalRoundedPaymentPrice);
        parcel.writeString(totalRoundedPaymentPriceCurrency);
        parcel.writeDouble(codPrice);
        parcel.writeInt(adyenId);
        parcel.writeString(iconUrl);
        parcel.writeString(title);
        parcel.writeString(type);
        parcel.writeString(description);
        parcel.writeString(popupUrl);
    }

}
