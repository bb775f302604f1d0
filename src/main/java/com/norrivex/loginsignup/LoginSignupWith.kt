/*
 * Names the authentication method that was used and maps each one to a lowercase analytics label,
 * with NONE as the fallback value.
 */
package com.norrivex.loginsignup

/**
 * Represents which method application used to authentication
 */
enum class LoginSignupWith {

    NONE,

    PHONE,

    EMAIL,

    FACEBOOK;

    /**
     * NONE maps to uppercase "NONE", which is the same value getAnalytics returns for null.
     */
    val analytics: String
        get() = when (this) {
            PHONE -> "phone"
            EMAIL -> "email"
            FACEBOOK -> "facebook"
            else -> "NONE"
        }

    companion object {
        /**
         * Matching is exact and case-sensitive, so null or text such as "phone" gives NONE.
         */
        fun fromString(string: String?): LoginSignupWith {
            return if (string != null) {
                try {
                    valueOf(string)
                } catch (exception: IllegalArgumentException) {
                    NONE
                }
            } else NONE
        }

        fun getAnalytics(by: LoginSignupWith?): String {
            return by?.analytics ?: "NONE"
        }
    }
}
