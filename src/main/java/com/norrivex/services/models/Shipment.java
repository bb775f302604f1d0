/*
 * Holds one shipment record for an order, with carrier tracking details, built from a server JSON
 * object and written back out as a JSON string. The constructor copies each key with optString and
 * parses the two timestamp strings through getDateFormat, leaving a Date field null when parsing
 * fails. toJsonObject reverses this with the same formatter. jsonToList turns a JSONArray into
 * Shipment objects, and getCargoLink and getSecureCargoLink derive the link to open from the two
 * stored link fields.
 */
package com.norrivex.services.models;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrivex.model.Order;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shipment {

    /**
     * Built lazily by getDateFormat and kept per instance. Because it is transient, it is left out
     * of serialized copies, which rebuild it on first use.
     */
    private transient SimpleDateFormat dateFormat;

    private String id;
    private String orderInvoice;
    private String orderTotal;
    private String orderStatus;
    private Date orderDate;
    private String cargoFirm;
    private String cargoTrackNo;
    private String cargoDescription;
    private String cargoStatus;
    private Date cargoDateUpdated;
    private String cargoUnitId;
    private String cargoUnitName;
    private String cargoUnitPhone;
    private String cargoLink;
    private String secondTrackingLink;

    /**
     * Keys read through optString(name) become "" when absent. cargoLink and secondTrackingLink
     * use a null fallback instead, so that getCargoLink can tell a missing link from a present
     * one.
     */
    public Shipment(@NonNull final JSONObject shipmentJsonObject) {
        this.id = shipmentJsonObject.optString("id");
        this.orderInvoice = shipmentJsonObject.optString("orderInvoice");
        this.orderTotal = shipmentJsonObject.optString("orderTotal");
        this.orderStatus = shipmentJsonObject.optString("orderStatus");

        // An absent orderDate reaches parse as "", which throws ParseException. The catch leaves
        // orderDate null, and toJsonObject then omits the key.
        try {
            this.orderDate = getDateFormat().parse(shipmentJsonObject.optString("orderDate"));
        } catch (final ParseException ignored) {
        }

        this.cargoFirm = shipmentJsonObject.optString("cargoFirm");
        this.cargoTrackNo = shipmentJsonObject.optString("cargoTrackNo");
        this.cargoDescription = shipmentJsonObject.optString("cargoDescription");
        this.cargoStatus = shipmentJsonObject.optString("cargoStatus");

        // Handled like orderDate: text that does not begin with the yyyy-MM-dd HH:mm:ss layout
        // leaves cargoDateUpdated null.
        try {
            this.cargoDateUpdated =
                    getDateFormat().parse(shipmentJsonObject.optString("cargoDateUpdated"));
        } catch (final ParseException ignored) {
        }

        this.cargoUnitId = shipmentJsonObject.optString("cargoUnitId");
        this.cargoUnitName = shipmentJsonObject.optString("cargoUnitName");
        this.cargoUnitPhone = shipmentJsonObject.optString("cargoUnitPhone");
        this.cargoLink = shipmentJsonObject.optString("cargoLink", null);
        this.secondTrackingLink = shipmentJsonObject.optString("secondTrackingLink", null);
    }

    public String toJson() throws JSONException {
        return toJsonObject().toString();
    }

    /**
     * Returns null only for a null array. An empty array gives an empty list rather than null,
     * unlike the State and Town list helpers. Entries that are not JSON objects are skipped, so a
     * three-element array holding two objects and one string yields a list of two.
     */
    @Nullable
    public static List<Shipment> jsonToList(@Nullable final JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        final List<Shipment> shipmentList = new ArrayList<>();
        final int shipmentCount = jsonArray.length();
        if (shipmentCount > 0) {
            for (int i = 0; i < shipmentCount; i++) {
                final JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    shipmentList.add(new Shipment(jsonObject));
                }
            }
        }

        return shipmentList;
    }

    /**
     * putOpt drops entries whose value is null, so null dates and null links produce no key, while
     * empty strings from the constructor are written as "". Dates are formatted with the pattern
     * used to parse them, so a parsed timestamp is written back in the same layout.
     */
    private JSONObject toJsonObject() throws JSONException {
        return new JSONObject()
                .putOpt("id", id)
                .putOpt("orderInvoice", orderInvoice)
                .putOpt("orderTotal", orderTotal)
                .putOpt("orderStatus", orderStatus)
                .putOpt("orderDate", orderDate == null ? null : getDateFormat().format(orderDate))
                .putOpt("cargoFirm", cargoFirm)
                .putOpt("cargoTrackNo", cargoTrackNo)
                .putOpt("cargoDescription", cargoDescription)
                .putOpt("cargoStatus", cargoStatus)
                .putOpt("cargoDateUpdated",
                        cargoDateUpdated == null ? null : getDateFormat().format(cargoDateUpdated))
                .putOpt("cargoUnitId", cargoUnitId)
                .putOpt("cargoUnitName", cargoUnitName)
                .putOpt("cargoUnitPhone", cargoUnitPhone)
                .putOpt("cargoUnitPhone", cargoUnitPhone)
                .putOpt("secondTrackingLink", secondTrackingLink)
                .putOpt("cargoLink", cargoLink);
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getOrderInvoice() {
        return orderInvoice;
    }

    public void setOrderInvoice(final String orderInvoice) {
        this.orderInvoice = orderInvoice;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(final String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(final String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(final Date orderDate) {
        this.orderDate = orderDate;
    }

    public String getCargoFirm() {
        return cargoFirm;
    }

    public void setCargoFirm(final String cargoFirm) {
        this.cargoFirm = cargoFirm;
    }

    public String getCargoTrackNo() {
        return cargoTrackNo;
    }

    public void setCargoTrackNo(final String cargoTrackNo) {
        this.cargoTrackNo = cargoTrackNo;
    }

    public String getCargoDescription() {
        return cargoDescription;
    }

    public void setCargoDescription(final String cargoDescription) {
        this.cargoDescription = cargoDescription;
    }

    public String getCargoStatus() {
        return cargoStatus;
    }

    public void setCargoStatus(final String cargoStatus) {
        this.cargoStatus = cargoStatus;
    }

    public Date getCargoDateUpdated() {
        return cargoDateUpdated;
    }

    public void setCargoDateUpdated(final Date cargoDateUpdated) {
        this.cargoDateUpdated = cargoDateUpdated;
    }

    public String getCargoUnitId() {
        return cargoUnitId;
    }

    public void setCargoUnitId(final String cargoUnitId) {
        this.cargoUnitId = cargoUnitId;
    }

    public String getCargoUnitName() {
        return cargoUnitName;
    }

    public void setCargoUnitName(final String cargoUnitName) {
        this.cargoUnitName = cargoUnitName;
    }

    public String getCargoUnitPhone() {
        return cargoUnitPhone;
    }

    public void setCargoUnitPhone(final String cargoUnitPhone) {
        this.cargoUnitPhone = cargoUnitPhone;
    }

    /**
     * Falls back to secondTrackingLink only when cargoLink is null; an empty cargoLink string is
     * returned as is. If both are null the result is null.
     */
    public String getCargoLink() {
        return cargoLink == null ? secondTrackingLink : cargoLink;
    }

    public void setCargoLink(final String cargoLink) {
        this.cargoLink = cargoLink;
    }

    /**
     * Every occurrence of "http:" becomes "https:". A link that already begins with "https:" is
     * unchanged, because it contains no "http:" substring. getCargoLink is called for both the
     * null check and the replacement, so the fallback rule applies to each.
     */
    public String getSecureCargoLink() {
        return getCargoLink() == null ? null : getCargoLink().replace("http:", "https:");
    }

    /**
     * Creates the formatter lazily, checking twice around a lock on the Order class object. The
     * formatter takes the JVM default time zone at the moment it is built. A Shipment whose
     * formatter is built after User's constructor has switched the default to UTC therefore reads
     * and writes timestamps in UTC.
     */
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat getDateFormat() {
        if (dateFormat == null) {
            synchronized (Order.class) {
                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }
            }
        }
        return dateFormat;
    }
}
