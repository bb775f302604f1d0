/*
 * Collects profile, login, address and session values, queues them as SalesforceProvider
 * attributes and then commits them. refresh is the full path: it queues app and device values,
 * language and currency, calls sendLoggedInUserAttributes for the signed-in user from Session,
 * queues zone and shipping-country values, and ends with a single commit. addUserAttributes is a
 * shorter path for a given User that queues name, surname, birthday and gender and commits on its
 * own. Most optional strings pass through hasText, so null or empty values are not sent.
 */
package com.norrivex.singletons

import android.provider.Settings
import com.norrivex.Norrivex
import com.norrivex.services.models.BaseData
import com.norrivex.services.models.ShippingAddress
import com.norrivex.services.models.User
import com.norrivex.util.extensions.filterBool

/**
 * Helper for sending user attributes to Salesforce.
 * E.g. user gender/id/name/surname/ ...
 */
object UserAttributes {
    // Gender id shifted to a zero-based code
    fun genderCode(user: User): String {
        // Both callers check gender for null before calling; for example, gender id 2 gives "1".
        return (if (user.gender == null) null else (user.gender.id - 1).toString())!!
    }

    /**
     * Unlike sendLoggedInUserAttributes, this sends name, surname and birthday without a hasText
     * check, and it commits right away instead of leaving the commit to a caller.
     */
    fun addUserAttributes(user: User) {
        SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                SalesforceProvider.AttributionType.NAME, user.firstName))
        SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                SalesforceProvider.AttributionType.SURNAME, user.lastName))
        SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                SalesforceProvider.AttributionType.DATE_OF_BIRTH, user.birthdayStr))

        if (user.gender != null) {
            SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                    SalesforceProvider.AttributionType.GENDER, genderCode(user)))
        }


        // Commits the attributes queued above in this method.
        SalesforceProvider.commit()
    }

    /**
     * Returns false for null or ""; whitespace such as " " has length 1, so it counts as text.
     */
    fun hasText(string: String?): Boolean {
        return string != null && string.length > 0
    }

    /**
     * Only queues attributes and never commits; refresh commits them at its end, so a caller that
     * uses this alone must commit afterwards. Does nothing when Session has no user.
     */
    fun sendLoggedInUserAttributes() {
        val user = Session.user
        if (user != null) {

            if (user.gender != null) {
                SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                        SalesforceProvider.AttributionType.GENDER, genderCode(user)))
            }

            // The login type is read from shared storage under the key "loginType" and is sent
            // only when it is non-empty.
            val loginType = SharedSingleton.getString("loginType")
            if (hasText(loginType)) {
                SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                        SalesforceProvider.AttributionType.LOGIN_TYPE, loginType!!))
            }

            val shippingAddress: ShippingAddress? = user.shippingAddress

            // SAVED_ADDRESS shows only whether a shipping address object exists, not what it
            // contains.
            SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                    SalesforceProvider.AttributionType.SAVED_ADDRESS, filterBool(shippingAddress != null)))

            val city: BaseData? = shippingAddress?.city

            // SAVED_CREDIT is always sent: when an address exists it comes from cardRecordCount (0
            // gives false, 2 gives true), and otherwise it is false.
            if (shippingAddress != null) {
                if (city != null && hasText(city.name)) {
                    SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                            SalesforceProvider.AttributionType.CITY, city.name!!))
                }

                SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                        SalesforceProvider.AttributionType.SAVED_CREDIT, filterBool(shippingAddress.cardRecordCount > 0)))
            } else {
                SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                        SalesforceProvider.AttributionType.SAVED_CREDIT, filterBool(false)))
            }

            // value is reused for each string field in turn, and each field is sent only when
            // hasText holds.
            var value = user.birthdayStr
            if (hasText(value)) {
                SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                        SalesforceProvider.AttributionType.DATE_OF_BIRTH, value))
            }

            value = user.firstName
            if (hasText(value)) {
                SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                        SalesforceProvider.AttributionType.NAME, value))
            }

            value = user.lastName
            if (hasText(value)) {
                SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                        SalesforceProvider.AttributionType.SURNAME, value))
            }

            value = user.ctype
            if (hasText(value)) {
                SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                        SalesforceProvider.AttributionType.CTYPE, value))
            }

            value = user.id.toString()
            if (hasText(value)) {
                SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                        SalesforceProvider.AttributionType.USER_ID, value))
            }

            value = user.mobilePhone
            if (hasText(value)) {
                SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                        SalesforceProvider.AttributionType.PHONE_NUMBER, value))
            }

            value = user.email
            if (hasText(value)) {
                SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                        SalesforceProvider.AttributionType.EMAIL_ADDRESS, value))
            }

            // The three opt-in flags go in a single setAttributes call and are sent whatever their
            // values are.
            SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                    SalesforceProvider.AttributionType.SMS_OPT_IN, filterBool(user.isPerSms)),
                    SalesforceProvider.SalesAttr(
                            SalesforceProvider.AttributionType.EMAIL_OPT_IN, filterBool(user.isPerEmail)),
                    SalesforceProvider.SalesAttr(
                            SalesforceProvider.AttributionType.PHONE_OPT_IN, filterBool(user.isPerTelSale)))
        }
    }

    /**
     * Queues app, device and session values, then the logged-in user's values, and commits
     * everything once at the end.
     */
    fun refresh() {
        val session = Session

        SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                SalesforceProvider.AttributionType.APP_VERSION, "2.7.41"))

        // A null result or any exception from the settings lookup becomes "", which hasText then
        // skips, so APP_UU_ID is left out.
        val android_id = try {
            var result = Settings.Secure.getString(Norrivex.appContext.contentResolver, Settings.Secure.ANDROID_ID)
            if (result == null) {
                result = ""
            }
            result
        } catch (e: Exception) {
            ""
        }

        if (hasText(android_id)) {
            SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                    SalesforceProvider.AttributionType.APP_UU_ID, android_id))
        }

        // Login status is sent for both logged-in and logged-out sessions.
        SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                SalesforceProvider.AttributionType.LOGIN_STATUS, filterBool(session.isLoggedIn())))

        if (hasText(session.currentLanguage)) {
            SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                    SalesforceProvider.AttributionType.LANGUAGE, session.currentLanguage))
        }

        if (hasText(session.displayCurrency)) {
            SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                    SalesforceProvider.AttributionType.DISPLAY_CURRENCY, session.displayCurrency))
        }

        // User attributes are queued here and go out with the commit below; a session with no user
        // adds nothing at this step.
        sendLoggedInUserAttributes()
        val primaryZone: String = session.primaryZone

        if (hasText(primaryZone)) {
            SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                    SalesforceProvider.AttributionType.PRIMARY_ZONE, primaryZone))
        }

        val secondaryZone: String = session.secondaryZone

        if (hasText(secondaryZone)) {
            SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                    SalesforceProvider.AttributionType.SECONDARY_ZONE, secondaryZone))
        }

        val shippingCountryCode: String = session.shippingCountryCode

        if (hasText(shippingCountryCode)) {
            SalesforceProvider.setAttributes(SalesforceProvider.SalesAttr(
                    SalesforceProvider.AttributionType.SHIPPING_COUNTRY, shippingCountryCode))
        }
        // A single commit covers everything queued in this method and in
        // sendLoggedInUserAttributes.
        SalesforceProvider.commit()
    }
}
