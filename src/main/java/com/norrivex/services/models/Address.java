/*
 * Models a postal address with contact, delivery and tax fields and moves it between three forms:
 * a server JSON object, a Parcel for passing between Android components, and JSON text. The JSON
 * constructor and toJsonObject use the same key names, and jsonToList and toJsonList apply them to
 * whole arrays, skipping entries they cannot convert. The Parcel constructor and writeToParcel
 * must read and write the fields in exactly the same order and types, since a Parcel carries no
 * field names. Instances are mutable through setters and carry no synchronization.
 */
package com.norrivex.services.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Address implements Parcelable {

    /**
     * Android uses this creator to rebuild instances on the receiving side of a Parcel; it
     * delegates to the Parcel constructor and sizes arrays for bulk reads.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
    private long id;
    private long customerId;
    private String addressTitle;
    private long countryId;
    private long cityId;
    private String countryName;
    private String city;
    private String state;
    private String stateCode;
    private String street;
    private String houseNumber;
    private String address;
    private String zip;
    private String deliveryPerson;
    private String mobilePhone;
    private String mobilePhoneCountryCode;
    private boolean isBillingAddress;
    private boolean isDefault;
    private String countryCode;
    private boolean isValidAddress;
    private String accessCode;
    private String cpfCode;
    private String deliveryPersonName;
    private String deliveryPersonSurname;
    private String giftNote;
    private String taxTitle;
    private String taxOffice;
    private String taxNo;

    /**
     * Leaves every string null, the four ids 0 and the three flags false; toJsonObject then omits
     * the null strings, so a fresh instance serializes to just those seven numeric and boolean
     * keys.
     */
    public Address() {

    }

    /**
     * Reads each key with an opt method, so no key is required: absent strings become empty text,
     * absent numbers 0 and absent flags false. The id fields are read with optInt and widened into
     * their long fields.
     */
    public Address(@NonNull JSONObject object) {
        id = object.optInt("id");
        customerId = object.optInt("customerId");
        addressTitle = object.optString("addressTitle");
        countryId = object.optInt("countryId");
        cityId = object.optInt("cityId");
        countryName = object.optString("countryName");
        city = object.optString("city");
        state = object.optString("state");
        stateCode = object.optString("stateCode");
        street = object.optString("street");
        houseNumber = object.optString("houseNumber");
        address = object.optString("address");
        zip = object.optString("zip");
        deliveryPerson = object.optString("deliveryPerson");
        mobilePhone = object.optString("mobilePhone");
        mobilePhoneCountryCode = object.optString("mobilePhoneCountryCode");
        isBillingAddress = object.optBoolean("isBillingAddress");
        // isDefault is read as a boolean or a number. True or any nonzero value gives true, and a
        // missing key gives false.
        isDefault = object.optBoolean("isDefault") || object.optInt("isDefault", 0) != 0;
        countryCode = object.optString("countryCode");
        isValidAddress = object.optBoolean("isValidAddress");
        accessCode = object.optString("accessCode");
        cpfCode = object.optString("cpfCode");
        deliveryPersonName = object.optString("deliveryPersonName");
        deliveryPersonSurname = object.optString("deliveryPersonSurname");
        giftNote = object.optString("giftNote");
        taxTitle = object.optString("taxTitle");
        taxOffice = object.optString("taxOffice");
        taxNo = object.optString("taxNo");
    }

    /**
     * Reads in the exact sequence writeToParcel writes, with longs, strings and single-byte flags
     * at matching positions, and any byte other than 0 reads as true. Adding, moving or removing a
     * field on one side only shifts every later read onto the wrong value.
     */
    public Address(Parcel in) {
        id = in.readLong();
        customerId = in.readLong();
        addressTitle = in.readString();
        countryId = in.readLong();
        cityId = in.readLong();
        countryName = in.readString();
        city = in.readString();
        state = in.readString();
        stateCode = in.readString();
        street = in.readString();
        houseNumber = in.readString();
        address = in.readString();
        zip = in.readString();
        deliveryPerson = in.readString();
        mobilePhone = in.readString();
        mobilePhoneCountryCode = in.readString();
        isBillingAddress = in.readByte() != (byte) 0;
        isDefault = in.readByte() != (byte) 0;
        countryCode = in.readString();
        isValidAddress = in.readByte() != (byte) 0;
        accessCode = in.readString();
        cpfCode = in.readString();
        deliveryPersonName = in.readString();
        deliveryPersonSurname = in.readString();
        giftNote = in.readString();
        taxTitle = in.readString();
        taxOffice = in.readString();
        taxNo = in.readString();
    }

    /**
     * Returns null only for a null array; an empty array, or one whose entries are all
     * non-objects, gives an empty list. Entries that are not JSON objects, such as numbers or JSON
     * null, are skipped, so the list can be shorter than the array: [{...}, 5, {...}] yields two
     * addresses.
     */
    @Nullable
    public static List<Address> jsonToList(@Nullable JSONArray addresses) {
        if (addresses == null) return null;

        List<Address> addressList = new ArrayList<>();
        int length = addresses.length();

        // The length check only guards the loop; an empty array still returns the new empty list.
        if (length > 0) {
            for (int i = 0; i < length; ++i) {
                JSONObject addressJson = addresses.optJSONObject(i);

                if (addressJson == null) continue;

                Address address = new Address(addressJson);
                addressList.add(address);
            }
        }

        return addressList;
    }

    /**
     * Returns empty text, not [], for a null list, while an empty list gives []. Null items and
     * items whose conversion throws JSONException are dropped without notice, so the output can
     * hold fewer entries than the list.
     */
    public static String toJsonList(@Nullable List<Address> addressList) {
        if (addressList == null) return "";

        JSONArray jsonArray = new JSONArray();

        for (Address item : addressList) {
            if (item == null) continue;

            try {
                jsonArray.put(item.toJsonObject());
            } catch (JSONException e) {
                continue;
            }
        }

        return jsonArray.toString();
    }

    /**
     * putOpt skips null values, so null string fields are left out rather than written as JSON
     * null, while numeric and boolean fields are always present. The keys match those the JSON
     * constructor reads, so this output can be fed back into that constructor.
     */
    private JSONObject toJsonObject() throws JSONException {
        return new JSONObject()
                .putOpt("id", id)
                .putOpt("customerId", customerId)
                .putOpt("addressTitle", addressTitle)
                .putOpt("countryId", countryId)
                .putOpt("cityId", cityId)
                .putOpt("countryName", countryName)
                .putOpt("city", city)
                .putOpt("state", state)
                .putOpt("stateCode", stateCode)
                .putOpt("street", street)
                .putOpt("houseNumber", houseNumber)
                .putOpt("address", address)
                .putOpt("zip", zip)
                .putOpt("deliveryPerson", deliveryPerson)
                .putOpt("mobilePhoneCountryCode", mobilePhoneCountryCode)
                .putOpt("mobilePhone", mobilePhone)
                .putOpt("isBillingAddress", isBillingAddress)
                .putOpt("isDefault", isDefault)
                .putOpt("countryCode", countryCode)
                .putOpt("isValidAddress", isValidAddress)
                .putOpt("accessCode", accessCode)
                .putOpt("cpfCode", cpfCode)
                .putOpt("deliveryPersonName", deliveryPersonName)
                .putOpt("deliveryPersonSurname", deliveryPersonSurname)
                .putOpt("giftNote", giftNote)
                .putOpt("taxTitle", taxTitle)
                .putOpt("taxOffice", taxOffice)
                .putOpt("taxNo", taxNo);
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public String getCity() {
        return city;
    }

    public long getCityId() {
        return cityId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public long getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCpfCode() {
        return cpfCode;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getDeliveryPerson() {
        return deliveryPerson;
    }

    public String getDeliveryPersonName() {
        return deliveryPersonName;
    }

    public String getDeliveryPersonSurname() {
        return deliveryPersonSurname;
    }

    public String getGiftNote() {
        return giftNote;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public long getId() {
        return id;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getMobilePhoneCountryCode() {
        return mobilePhoneCountryCode;
    }

    public String getState() {
        return state;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getStreet() {
        return street;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public String getTaxOffice() {
        return taxOffice;
    }

    public String getTaxTitle() {
        return taxTitle;
    }

    public String getZip() {
        return zip;
    }

    public boolean isBillingAddress() {
        return isBillingAddress;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isValidAddress() {
        return isValidAddress;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCpfCode(String cpfCode) {
        this.cpfCode = cpfCode;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setDeliveryPerson(String deliveryPerson) {
        this.deliveryPerson = deliveryPerson;
    }

    public void setDeliveryPersonName(String deliveryPersonName) {
        this.deliveryPersonName = deliveryPersonName;
    }

    public void setDeliveryPersonSurname(String deliveryPersonSurname) {
        this.deliveryPersonSurname = deliveryPersonSurname;
    }


    public void setGiftNote(String giftNote) {
        this.giftNote = giftNote;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsBillingAddress(boolean isBillingAddress) {
        this.isBillingAddress = isBillingAddress;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsValidAddress(boolean isValidAddress) {
        this.isValidAddress = isValidAddress;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setMobilePhoneCountryCode(String mobilePhoneCountryCode) {
        this.mobilePhoneCountryCode = mobilePhoneCountryCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public void setTaxOffice(String taxOffice) {
        this.taxOffice = taxOffice;
    }

    public void setTaxTitle(String taxTitle) {
        this.taxTitle = taxTitle;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * Single-address form of toJsonList; here a JSONException reaches the caller instead of the
     * entry being skipped.
     */
    public String toJson() throws JSONException {
        return toJsonObject().toString();
    }

    /**
     * Must mirror Address(Parcel) field for field; booleans go out as one byte, 1 or 0, which the
     * Parcel constructor turns back with != 0, and writeString accepts null strings. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeLong(customerId);
        parcel.writeString(addressTitle);
        parcel.writeLong(countryId);
        parcel.writeLong(cityId);
        parcel.writeString(countryName);
        parcel.writeString(city);
        parcel.writeString(state);
        parcel.writeString(stateCode);
        parcel.writeString(street);
        parcel.writeString(houseNumber);
        parcel.writeString(address);
        parcel.writeString(zip);
        parcel.writeString(deliveryPerson);
        parcel.writeString(mobilePhone);
        parcel.writeString(mobilePhoneCountryCode);
        parcel.writeByte((byte) (isBillingAddress ? 1 : 0));
        parcel.writeByte((byte) (isDefault ? 1 : 0));
        parcel.writeString(countryCode);
        parcel.writeByte((byte) (isValidAddress ? 1 : 0));
        parcel.writeString(accessCode);
        parcel.writeString(cpfCode);
        parcel.writeString(deliveryPersonName);
        parcel.writeString(deliveryPersonSurname);
        parcel.writeString(giftNote);
        parcel.writeString(taxTitle);
        parcel.writeString(taxOffice);
        parcel.writeString(taxNo);
    }
}
