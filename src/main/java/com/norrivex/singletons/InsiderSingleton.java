/*
 * Collects app, device, session and user profile values and pushes them to the Insider SDK and to
 * SalesforceProvider, reporting each missing value as a Firebase event. initAttributes is the main
 * path: it assigns session, sends the app version, device id, login state, language and currency,
 * calls setUserAttributes for the profile, then sends zones and shipping country before committing
 * the provider and flushing the shared attributes map to Insider. Some values go straight to
 * Insider through typed setters, while the rest collect in attributes and are sent in one
 * setCustomAttributes call. session is assigned only in initAttributes, so logEmpty, logEmptyEvent
 * and setUserAttributes need it to have run first. checkPushRecieved separately keeps a timestamp
 * in SharedSingleton.
 */
package com.norrivex.singletons;

import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.norrivex.Norrivex;
import com.norrivex.services.models.BaseData;
import com.norrivex.services.models.ShippingAddress;
import com.norrivex.services.models.User;
import com.norrivex.singletons.SalesforceProvider.AttributionType;
import com.norrivex.singletons.SalesforceProvider.SalesAttr;
import com.norrivex.util.AnalyticsUtil;
import com.norrivex.util.Log;
import com.norrivex.util.Utils;
import com.norrivex.util.extensions.CommonExtensionKt;
import com.pelteno.insider.Insider;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

public class InsiderSingleton {

    /**
     * SharedSingleton key for the push timestamp kept by checkPushRecieved.
     */
    public static final String PUSH_RECEIVED_TIME = "push_recieved_time";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final long PUSH_RECIEVED_DAY = 86400000;
    private static String SDK_ID_RELEASE = "YOUR_INSIDER_SDK_ID_RELEASE";
    private static String SDK_ID_DEBUG = "YOUR_INSIDER_SDK_ID_DEBUG";
    public static InsiderSingleton instance;
    public Session session;
    /**
     * Attributes gathered for Insider's setCustomAttributes; entries are only added or overwritten
     * in this class, so a value from an earlier call stays until it is replaced.
     */
    public HashMap<String, Object> attributes = new HashMap<>();
    public SalesforceProvider provider = SalesforceProvider.INSTANCE;

    /**
     * Creates the shared instance lazily; the second null check inside the lock stops two threads
     * that both passed the first check from each constructing one.
     */
    public static InsiderSingleton getInstance() {
        if (instance == null) {
            synchronized (InsiderSingleton.class) {
                if (instance == null) {
                    instance = new InsiderSingleton();
                }
            }
        }
        return instance;
    }

    public static String getSdkId() {
        // Chooses the debug or release ID according to Utils.isDebug().
        return Utils.isDebug() ? SDK_ID_DEBUG : SDK_ID_RELEASE;
    }

    public final void initAttributes() {
        // Must come first: logEmpty and setUserAttributes below read session.
        session = Session.INSTANCE;
        String appVersion = "2.7.32";
        provider.setAttributes(new SalesAttr(AttributionType.APP_VERSION, appVersion));

        String android_id = "";
        try {
            // A NullPointerException here, for example from a null app context, is swallowed and
            // leaves android_id empty, so the appuuid empty event is logged instead.
            android_id = Settings.Secure.getString(Norrivex.getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (NullPointerException e) {
        }
        if (hasText(android_id)) {
            attributes.put("appuuid", android_id);
            provider.setAttributes(new SalesAttr(AttributionType.APP_UU_ID, android_id));
        } else {
            logEmpty("appuuid");
        }

        //Uygulama acilisinda kullanicinin login durumu
        if (session.isLoggedIn()) {
            attributes.put("login_status", true);
        } else {
            attributes.put("login_status", false);
        }
        // The map keeps a Boolean, while the provider gets the filterBool form of the same login
        // state.
        provider.setAttributes(new SalesAttr(AttributionType.LOGIN_STATUS,
                CommonExtensionKt.filterBool(session.isLoggedIn())));

        //Uygulama acilisinda kullanicinin language
        if (hasText(session.getCurrentLanguage())) {
            // Language goes straight to Insider as a string attribute rather than into the
            // attributes map.
            Insider.Instance.setCustomAttributeWithString("language", session.getCurrentLanguage());
            provider.setAttributes(new SalesAttr(AttributionType.LANGUAGE, session.getCurrentLanguage()));
        } else {
            logEmpty("language");
        }

        //Uygulama acilisinda kullanicinin secmis oldugu currency
        if (hasText(session.getDisplayCurrency())) {
            attributes.put("display_currency", session.getDisplayCurrency());
            provider.setAttributes(new SalesAttr(AttributionType.DISPLAY_CURRENCY, session.getDisplayCurrency()));
        } else {
            logEmpty("display_currency");
        }

        //Uygulama acilisinda user tanimliysa kullanicidan gelen attribute lar
        setUserAttributes();

        //Uygulama acilisinda kullanicinin sectigi ulkenin ulke kodu
        String lastShippingCountryCode = Session.INSTANCE.getShippingCountryCode();

        //Uygulama acilisinda kullanicinin gonderecegi primary bolgesi
        String primaryZone = Session.INSTANCE.getPrimaryZone();

        //Uygulama acilisinda kullanicinin gonderecegi optional bolgesi
        String secondaryZone = Session.INSTANCE.getSecondaryZone();

        // Zones, like the shipping country, go straight to Insider; if Insider or the provider
        // throws, the failure is reported as an empty event with a zone key carrying the value,
        // and the remaining steps still run.
        if (hasText(primaryZone)) {
            try {
                Insider.Instance.setCustomAttributeWithString("primary_zone", primaryZone);
                provider.setAttributes(new SalesAttr(AttributionType.PRIMARY_ZONE, primaryZone));
            } catch (Exception e) {
                logEmptyEvent("primary_zone", "zone", primaryZone);
            }
        } else {
            logEmpty("primary_zone");
        }

        if (hasText(secondaryZone)) {
            try {
                Insider.Instance.setCustomAttributeWithString("secondary_zone", secondaryZone);
                provider.setAttributes(new SalesAttr(AttributionType.SECONDARY_ZONE, secondaryZone));
            } catch (Exception e) {
                logEmptyEvent("secondary_zone", "zone", secondaryZone);
            }
        } else {
            logEmpty("secondary_zone");
        }

        if (hasText(lastShippingCountryCode)) {
            Insider.Instance.setCustomAttributeWithString("shipping_country", lastShippingCountryCode);
            provider.setAttributes(new SalesAttr(AttributionType.SHIPPING_COUNTRY, lastShippingCountryCode));
        } else {
            logEmpty("shipping_country");
        }

        // Commits after every setAttributes call of this pass, including those made inside
        // setUserAttributes.
        provider.commit();

        //Attribute listemizi gondermis oluyoruz
        Insider.Instance.setCustomAttributes(attributes);
    }

    /**
     * Updates only name, surname, birth date and gender for the given user and then sends the
     * whole map to Insider; a null user changes nothing. Unlike setUserAttributes, it does not
     * read session.
     */
    public void addUserAttributes(@Nullable User user) {
        if (user == null) {
            return;
        }
        // Names are capitalized for the map but passed to SalesforceProvider as they are.
        attributes.put("name", Utils.capitalizeOrEmptyString(user.getFirstName()));
        attributes.put("surname", Utils.capitalizeOrEmptyString(user.getLastName()));
        attributes.put("date_of_birth", user.getBirthdayStr());
        SalesforceProvider.sendAttributes(
                new SalesAttr(AttributionType.NAME, user.getFirstName()),
                new SalesAttr(AttributionType.SURNAME, user.getLastName())
        );
        if (user.getGender() != null) {
            // Gender index 0 (gender id 1) maps to female, and any other index maps to male.
            String gender = (getGenderIndex(user) == 0) ? "female" : "male";
            attributes.put("gender", gender);
        }
        Insider.Instance.setCustomAttributes(attributes);
    }

    public final int getGenderIndex(User user) {
        // The caller must ensure getGender() is non-null; id 1 gives 0 and id 2 gives 1.
        return (int) user.getGender().getId() - 1;
    }

    public final boolean hasText(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * Stores the current time when no timestamp exists (0); otherwise, if less than a day has
     * passed since the stored time, moves it one day forward. Example: stored T and now T+2h gives
     * stored T+24h, while at T+25h nothing changes.
     */
    public void checkPushRecieved() {
        long lastReceivedTime = SharedSingleton.INSTANCE.getLong(PUSH_RECEIVED_TIME, 0);
        if (lastReceivedTime == 0) {
            SharedSingleton.INSTANCE.putLong(PUSH_RECEIVED_TIME, System.currentTimeMillis());
        } else {
            long timeSpan = System.currentTimeMillis() - lastReceivedTime;
            if (timeSpan < PUSH_RECIEVED_DAY) {
                SharedSingleton.INSTANCE.putLong(PUSH_RECEIVED_TIME, lastReceivedTime + PUSH_RECIEVED_DAY);
            }
        }
    }

    /**
     * Reports a missing attribute with no extra key.
     */
    public final void logEmpty(String attributeName) {
        logEmptyEvent(attributeName, null, null);
    }

    /**
     * Sends a Firebase event named "Insider Empty " plus attributeName. The "idx" key carries the user id,
     * or "1" when there is no user; the extraKey key is added only when extraKey is non-null.
     */
    public final void logEmptyEvent(String attributeName, @Nullable String extraKey, String value) {
        // Reads session, which stays null until initAttributes has run.
        String uid;
        if (session.getUser() != null) {
            uid = String.valueOf(session.getUser().getId());
        } else {
            uid = "1";
        }
        Bundle bundle = new Bundle();
        bundle.putString("idx", uid);
        if (extraKey != null) {
            bundle.putString(extraKey, value);
        }
        AnalyticsUtil.sendCustomFirebaseEvent("Insider Empty " + attributeName, bundle);
    }

    /**
     * Fills attributes and the provider from the session user, logging an empty event for each
     * missing field, and ends by sending attributes to Insider even when there is no user.
     */
    public final void setUserAttributes() {
        User user = Session.INSTANCE.getUser();

        if (user != null) {
            String name = user.getFirstName();
            String surname = user.getLastName();
            String dateOfBirth = user.getBirthdayStr();

            //Kullanicinin tanimlayici jenerik bilgisi
            if (user.getGender() != null) {
                int genderIndex = getGenderIndex(user);
                // Here gender is stored as the index string, e.g. "0" or "1", unlike the
                // female/male text written by addUserAttributes.
                attributes.put("gender", Integer.toString(genderIndex));
                provider.setAttributes(new SalesAttr(AttributionType.GENDER, Integer.toString(genderIndex)));
            } else {
                logEmpty("gender");
            }

            String cType = user.getCtype();
            // The map gets the stored login type or null, while the provider gets it with an
            // empty-string default.
            attributes.put("login_type", SharedSingleton.INSTANCE.getString("loginType", null));
            provider.setAttributes(new SalesAttr(AttributionType.LOGIN_TYPE, SharedSingleton.INSTANCE.getString("loginType", "")));

            //Kullanicinin iletisim bilgileri
            ShippingAddress shippingAddress = user.getShippingAddress();
            BaseData city = null;
            if (shippingAddress != null) {
                city = shippingAddress.getCity();
            }

            // SAVED_ADDRESS is sent whether or not an address exists; the map mirrors it as "1" or
            // "0".
            provider.setAttributes(new SalesAttr(AttributionType.SAVED_ADDRESS,
                    CommonExtensionKt.filterBool(shippingAddress != null)));
            if (shippingAddress != null) {
                attributes.put("saved_adress", "1");

                if (city != null && hasText(city.getName())) {
                    attributes.put("city", city.getName());
                    provider.setAttributes(new SalesAttr(AttributionType.CITY, city.getName()));
                } else {
                    logEmpty("city");
                }
                // saved_credit is "1" only when the card record count is exactly 1, so a count of
                // 0 or 2 gives "0".
                if (user.getShippingAddress().getCardRecordCount() == 1) {
                    attributes.put("saved_credit", "1");
                } else {
                    attributes.put("saved_credit", "0");
                }
                provider.setAttributes(new SalesAttr(AttributionType.SAVED_CREDIT,
                        CommonExtensionKt.filterBool(user.getShippingAddress().getCardRecordCount() == 1)));
            } else {
                attributes.put("saved_credit", "0");
                attributes.put("saved_adress", "0");
                provider.setAttributes(new SalesAttr(AttributionType.SAVED_CREDIT,
                        CommonExtensionKt.filterBool(false)));
            }


            if (hasText(dateOfBirth)) {
                try {
                    // Parses with Utils.getInsiderDate() so Insider receives a Date; on a parse
                    // failure the stack trace is printed, neither Insider nor the provider gets
                    // the birth date, and no empty event is sent.
                    Date validDate = Utils.getInsiderDate().parse(dateOfBirth);
                    Insider.Instance.setCustomAttributeWithDate("date_of_birth", validDate);
                    provider.setAttributes(new SalesAttr(AttributionType.DATE_OF_BIRTH, dateOfBirth));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                logEmpty("date_of_birth");
            }

            if (hasText(name)) {
                attributes.put("name", Utils.capitalizeOrEmptyString(name));
                provider.setAttributes(new SalesAttr(AttributionType.NAME, name));
            } else {
                // An empty first name only writes a debug log, not a Firebase empty event.
                Log.d("name");
            }

            if (hasText(surname)) {
                attributes.put("surname", Utils.capitalizeOrEmptyString(surname));
                provider.setAttributes(new SalesAttr(AttributionType.SURNAME, surname));
            } else {
                logEmpty("surname");
            }


            if (hasText(cType)) {
                attributes.put("ctype", cType);
                provider.setAttributes(new SalesAttr(AttributionType.CTYPE, cType));
            } else {
                logEmpty("ctype");
            }

            if (hasText(Long.toString(Session.INSTANCE.getUser().getId()))) {
                attributes.put("user_id", Long.toString(Session.INSTANCE.getUser().getId()));
                provider.setAttributes(new SalesAttr(AttributionType.USER_ID, Long.toString(Session.INSTANCE.getUser().getId())));
            } else {
                logEmpty("user_id");
            }

            if (hasText(Session.INSTANCE.getUser().getMobilePhone())) {
                attributes.put("phone_num", Session.INSTANCE.getUser().getMobilePhone());
                provider.setAttributes(new SalesAttr(AttributionType.PHONE_NUMBER, Session.INSTANCE.getUser().getMobilePhone()));
            } else {
                logEmpty("phone_num");
            }

            if (hasText(Session.INSTANCE.getUser().getEmail())) {
                attributes.put("email_address", Session.INSTANCE.getUser().getEmail());
                provider.setAttributes(new SalesAttr(AttributionType.EMAIL_ADDRESS,
                        Session.INSTANCE.getUser().getEmail()));
            } else {
                logEmpty("email_address");
            }
            // Opt-in flags go to the map as "1" or "0" and to the provider together in the single
            // setAttributes call below.
            if (Session.INSTANCE.getUser().isPerSms()) {
                attributes.put("sms_optin", "1");
            } else {
                attributes.put("sms_optin", "0");
            }
            if (Session.INSTANCE.getUser().isPerEmail()) {
                attributes.put("email_optin", "1");
            } else {
                attributes.put("email_optin", "0");
            }
            if (Session.INSTANCE.getUser().isPerTelSale()) {
                attributes.put("phone_optin", "1");
            } else {
                attributes.put("phone_optin", "0");
            }
            provider.setAttributes(
                    new SalesAttr(AttributionType.SMS_OPT_IN, CommonExtensionKt.filterBool(Session.INSTANCE.getUser().isPerSms())),
                    new SalesAttr(AttributionType.EMAIL_OPT_IN, CommonExtensionKt.filterBool(Session.INSTANCE.getUser().isPerEmail())),
                    new SalesAttr(AttributionType.PHONE_OPT_IN, CommonExtensionKt.filterBool(Session.INSTANCE.getUser().isPerTelSale())));
        }

        // Sent even when there is no user, so entries already in attributes are sent again.
        Insider.Instance.setCustomAttributes(attributes);
    }

    public void refreshPushUser() {
        // Reruns the full initAttributes pass, so session, user and zone values are read afresh.
        initAttributes();
    }
}
