/*
 * Holds a user profile parsed from a JSON object and written back out as a JSON string. The
 * constructor copies scalar keys and URL-encodes tokenInfo into cacheValue. It builds the nested
 * gender, billing address, shipping address and OauthToken objects, and reads the consent flags
 * from either booleans or integers. Before parsing the birthday, it switches the process-wide
 * default time zone to UTC and records the earlier zone in SharedSingleton. That switch also
 * affects date formatters created later elsewhere, such as Shipment's. toJson writes a subset of
 * the fields, with consent flags as 1 or 0.
 */
package com.norrivex.services.models;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.norrivex.member.LoginType;
import com.norrivex.rest.model.OauthToken;
import com.norrivex.singletons.SharedSingleton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

    private SimpleDateFormat dateFormat;
    private Date birthday;
    private String birthdayStr;
    /**
     * URL-encoded form of the tokenInfo key, set by the constructor or by setCacheValue; toJson
     * does not write it.
     */
    private String cacheValue;
    private String email;
    private String emailCleaned;
    private long id;
    private String firstName;
    private String lastName;
    private String dataUrl;
    private BaseData gender;
    private String homePhone;
    private String key;
    private String mobilePhone;
    private String mobileCountryCode;
    private String cookieHash;
    private LoginType registerType;
    private boolean isNewFacebookCustomer;
    private boolean isNewInstagramCustomer;
    private boolean perSms;
    private boolean perEmail;
    private boolean perTelSale;
    private boolean isSavedAddress;
    private String instagramUserId;
    private String facebookUserId;
    private String appleUserId;
    private BillingAddress billingAddress;
    private ShippingAddress shippingAddress;
    private String perSmsDate;
    private String perEmailDate;
    private String perTelSaleDate;
    private String ctype;
    private OauthToken oauthToken;

    private boolean isSavedCreditCard;
    /**
     * Set false by the JSON constructor and otherwise changed only through setFromCache. Because
     * it is transient, it is left out of serialized copies, which read it as false.
     */
    private transient boolean fromCache = false;

    public User() {
    }

    /**
     * String keys read through optString become "" when missing, and longs and booleans become 0
     * and false. Nested objects stay null unless their key holds a JSON object.
     */
    public User(@NonNull final JSONObject userJsonObject) {
        this.fromCache = false;
        this.id = userJsonObject.optLong("id");
        this.firstName = userJsonObject.optString("firstName");
        this.lastName = userJsonObject.optString("lastName");
        this.dataUrl = userJsonObject.optString("jsonUrl");
        this.mobilePhone = userJsonObject.optString("mobilePhone");
        this.mobileCountryCode = userJsonObject.optString("mobileCountryCode");
        this.email = userJsonObject.optString("email");
        this.emailCleaned = userJsonObject.optString("emailCleaned");
        this.homePhone = userJsonObject.optString("homePhone");
        this.key = userJsonObject.optString("key");
        // URLEncoder uses form encoding, so "a b=c" is stored as "a+b%3Dc". A missing tokenInfo
        // encodes as the empty string. UTF-8 is a charset every Java runtime must support, so the
        // catch is not reached in practice.
        String tokenInfo = userJsonObject.optString("tokenInfo");
        try {
            this.cacheValue = URLEncoder.encode(tokenInfo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final JSONObject genderObject = userJsonObject.optJSONObject("gender");
        if (genderObject != null) {
            this.gender = new BaseData(genderObject);
        }

        // Each address object, like gender above, is built only when its key holds a JSON object;
        // any other value leaves the field null.
        if (userJsonObject.has("billingAddress")) {
            final JSONObject billingAddressObject =
                    userJsonObject.optJSONObject("billingAddress");
            if (billingAddressObject != null) {
                this.billingAddress = new BillingAddress(billingAddressObject);
            }
        }

        if (userJsonObject.has("shippingAddress")) {
            final JSONObject shippingAddressObject =
                    userJsonObject.optJSONObject("shippingAddress");
            if (shippingAddressObject != null) {
                this.shippingAddress = new ShippingAddress(shippingAddressObject);
            }
        }

        this.cookieHash = userJsonObject.optString("cookieHash");
        // The raw birthday text is kept in birthdayStr even when parsing below fails.
        this.birthdayStr = userJsonObject.optString("birthday");
        try {
            // The zone is stored when the stored value is empty or the current default is not UTC.
            // Trace: with default Asia/Tokyo and nothing stored, Asia/Tokyo is saved and the
            // default becomes UTC. For the next User, the default is UTC and Asia/Tokyo is stored,
            // so the condition is false and the saved zone is kept.
            String storedTimeZone = SharedSingleton.INSTANCE.getString("timezone", "");
            if (storedTimeZone == null
                    || storedTimeZone.equals("")
                    || !TimeZone.getDefault().getID().equals("UTC")) {
                // Remember the device time zone before switching the default to UTC.
                SharedSingleton.INSTANCE.putString("timezone", TimeZone.getDefault().getID());
            }
            // setDefault changes the zone for the whole process. The birthday formatter built
            // next, and any SimpleDateFormat created later, therefore use UTC. Parsing and
            // formatting a date-only birthday in the same UTC zone gives back the same calendar
            // day whatever the device zone is.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));

            // An empty birthday, or one that does not start with yyyy-MM-dd, throws ParseException
            // and leaves birthday null; toJson then omits the key.
            birthday = getDateFormat().parse(userJsonObject.optString("birthday"));
        } catch (final ParseException ignore) {
        }

        // Whatever convertFromString returns is kept. A null here is replaced with
        // LoginType.DEFAULT only when getRegisterType is later called.
        this.registerType = LoginType.convertFromString(userJsonObject.optString("registerType"));
        this.isNewFacebookCustomer = userJsonObject.optBoolean("isNewFacebookCustomer");
        this.isNewInstagramCustomer = userJsonObject.optBoolean("isNewInstagramCustomer");
        this.facebookUserId = userJsonObject.optString("facebookUserId");
        this.instagramUserId = userJsonObject.optString("instagramUserId");
        this.appleUserId = userJsonObject.optString("appleUserId");
        this.ctype = userJsonObject.optString("ctype");
        // The JSON keys are isSaveAddress and isSaveCreditCard. toJson writes neither flag back.
        this.isSavedAddress = userJsonObject.optBoolean("isSaveAddress");
        this.isSavedCreditCard = userJsonObject.optBoolean("isSaveCreditCard");

        // Consent flags arrive either as JSON booleans or as integers. An Integer counts as true
        // only when it equals 1, so 0 or 2 give false. A value of any other type, such as the
        // string "1" or the decimal 1.0, matches neither branch and leaves the flag false, as does
        // a missing key.
        final Object perSmsValue = userJsonObject.opt("perSms");
        if (perSmsValue instanceof Boolean) {
            this.perSms = userJsonObject.optBoolean("perSms");
        } else if (perSmsValue instanceof Integer) {
            this.perSms = userJsonObject.optInt("perSms", 0) == 1;
        }

        final Object perEmailValue = userJsonObject.opt("perEmail");
        if (perEmailValue instanceof Boolean) {
            this.perEmail = userJsonObject.optBoolean("perEmail");
        } else if (perEmailValue instanceof Integer) {
            this.perEmail = userJsonObject.optInt("perEmail", 0) == 1;
        }

        final Object perTelSaleValue = userJsonObject.opt("perTelSale");
        if (perTelSaleValue instanceof Boolean) {
            this.perTelSale = userJsonObject.optBoolean("perTelSale");
        } else if (perTelSaleValue instanceof Integer) {
            this.perTelSale = (userJsonObject.optInt("perTelSale", 0) == 1);
        }

        // The token object is turned back into a string and mapped onto OauthToken by the shared
        // Gson instance. A missing or non-object value leaves oauthToken null. toJson does not
        // write it.
        if (userJsonObject.has("oauthToken")) {
            final JSONObject oauthTokenObject =
                    userJsonObject.optJSONObject("oauthToken");
            if (oauthTokenObject != null) {
                oauthToken =
                        SharedSingleton.INSTANCE.getGson().fromJson(oauthTokenObject.toString(), OauthToken.class);
            }
        }
    }

    /**
     * The birthday text is built first. A null birthday or a formatting failure leaves dateStr
     * null, and putOpt then drops the birthday key.
     */
    public String toJson() throws JSONException {

        String dateStr = null;
        if (birthday != null) {
            try {
                dateStr = getDateFormat().format(birthday);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Consent flags are written as 1 or 0, which the constructor's Integer branch reads back
        // as the same booleans. birthdayStr, cacheValue, oauthToken, isNewInstagramCustomer,
        // facebookUserId, instagramUserId, appleUserId and the two saved flags are not included.
        final JSONObject jsonObject =
                new JSONObject()
                        .putOpt("id", id)
                        .putOpt("firstName", firstName)
                        .putOpt("lastName", lastName)
                        .putOpt("dataUrl", dataUrl)
                        .putOpt("mobilePhone", mobilePhone)
                        .putOpt("mobileCountryCode", mobileCountryCode)
                        .putOpt("email", email)
                        .putOpt("emailCleaned", emailCleaned)
                        .putOpt("homePhone", homePhone)
                        .putOpt("birthday", dateStr)
                        .putOpt("key", key)
                        .putOpt("cookieHash", cookieHash)
                        .putOpt("perSms", perSms ? 1 : 0)
                        .putOpt("perEmail", perEmail ? 1 : 0)
                        .putOpt("perTelSale", perTelSale ? 1 : 0)
                        .putOpt("isNewFacebookCustomer", isNewFacebookCustomer)
                        .putOpt("ctype", ctype);

        // The field is tested directly rather than through getRegisterType. A user whose register
        // type is null therefore gets no registerType key, not the DEFAULT value.
        if (registerType != null) {
            jsonObject.put("registerType", registerType.getValue());
        }
        // Nested values are whatever each object's toJson returns. For shippingAddress that is a
        // string, so it is stored as JSON text within this object.
        if (gender != null) {
            jsonObject.put("gender", gender.toJson());
        }
        if (billingAddress != null) {
            jsonObject.put("billingAddress", billingAddress.toJson());
        }
        if (shippingAddress != null) {
            jsonObject.put("shippingAddress", shippingAddress.toJson());
        }
        return jsonObject.toString();
    }

    public String getCacheValue() {
        return cacheValue;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(final Date birthday) {
        this.birthday = birthday;
    }

    public String getBirthdayStr() {
        return birthdayStr;
    }

    public void setBirthdayStr(final String birthdayStr) {
        this.birthdayStr = birthdayStr;
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(final BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(final ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getCookieHash() {
        return cookieHash;
    }

    public void setCookieHash(final String cookieHash) {
        this.cookieHash = cookieHash;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public boolean isPerSms() {
        return perSms;
    }

    public void setPerSms(final boolean perSms) {
        this.perSms = perSms;
    }

    public boolean isPerEmail() {
        return perEmail;
    }

    public void setPerEmail(final boolean perEmail) {
        this.perEmail = perEmail;
    }

    public boolean isPerTelSale() {
        return perTelSale;
    }

    public void setPerTelSale(final boolean perTelSale) {
        this.perTelSale = perTelSale;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    /**
     * Calling this getter also stores LoginType.DEFAULT in the field when it is null, so a later
     * toJson includes registerType.
     */
    public LoginType getRegisterType() {
        if (registerType == null) {
            setRegisterType(LoginType.DEFAULT);
        }

        return registerType;
    }

    public void setRegisterType(LoginType registerType) {
        this.registerType = registerType;
    }

    public BaseData getGender() {
        return gender;
    }

    public void setGender(final BaseData gender) {
        this.gender = gender;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(final String homePhone) {
        this.homePhone = homePhone;
    }

    public String getKey() {
        return key;
    }

    public void setKey(final String key) {
        this.key = key;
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

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(final String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public boolean isNewFacebookCustomer() {
        return isNewFacebookCustomer;
    }

    public void setIsNewFacebookCustomer(final boolean isNewFacebookCustomer) {
        this.isNewFacebookCustomer = isNewFacebookCustomer;
    }

    public boolean isNewInstagramCustomer() {
        return isNewInstagramCustomer;
    }

    public void setIsNewInstagramCustomer(final boolean isNewInstagramCustomer) {
        this.isNewInstagramCustomer = isNewInstagramCustomer;
    }

    public String getFacebookUserId() {
        return facebookUserId;
    }

    public void setFacebookUserId(final String facebookUserId) {
        this.facebookUserId = facebookUserId;
    }

    public String getInstagramUserId() {
        return instagramUserId;
    }

    public void setInstagramUserId(final String instagramUserId) {
        this.instagramUserId = instagramUserId;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(final String ctype) {
        this.ctype = ctype;
    }

    /**
     * The primitive flag is boxed, so the result is never null.
     */
    public Boolean getIsSavedAddress() {
        return isSavedAddress;
    }

    public Boolean getIsSavedCreditCard() {
        return isSavedCreditCard;
    }

    /**
     * Creates the formatter lazily, checking twice around a lock on the User class object. The
     * formatter keeps the default zone that is in force when it is built. When first built inside
     * the JSON constructor, that zone is UTC. A User made with the no-argument constructor builds
     * it under whatever default is current at its first toJson call.
     */
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat getDateFormat() {
        if (dateFormat == null) {
            synchronized (User.class) {
                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                }
            }
        }

        return dateFormat;
    }

    public void setCacheValue(String cacheValue) {
        this.cacheValue = cacheValue;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public String getEmailCleaned() {
        return emailCleaned;
    }

    public void setEmailCleaned(String emailCleaned) {
        this.emailCleaned = emailCleaned;
    }

    public OauthToken getOauthToken() {
        return oauthToken;
    }

    public String getAppleUserId() {
        return appleUserId;
    }
}
