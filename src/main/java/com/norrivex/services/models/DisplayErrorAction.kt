/*
 * Holds one error action and marks it valid when its type names one of the companion's TYPE_
 * constants.
 */
package com.norrivex.services.models

import java.util.Locale
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.memberProperties

class DisplayErrorAction(val type: String, val text: String) {

    companion object {
        const val TYPE_SIGN_IN_BUTTON = "sign_in_button"
        const val TYPE_SIGN_UP_BUTTON = "sign_up_button"
        const val TYPE_FORGOT_PASSWORD_BUTTON = "forgot_password_button"
    }

    var isValid: Boolean = false

    init {
        // Valid when the type matches one of the TYPE_ constants, lowercased without the prefix
        DisplayErrorAction::class.companionObject!!.memberProperties.forEach {
            val propertyName = it.name
            val isConstantField = propertyName.length > 5 && propertyName.substring(0, 5) == "TYPE_"
            if (isConstantField) {
                // Reflection reads property names, not their values: TYPE_SIGN_IN_BUTTON becomes
                // sign_in_button. The English locale keeps device language from altering the
                // lowercasing, and the comparison is case-sensitive.
                val constantValue = propertyName.replace("TYPE_", "").lowercase(Locale("en"))
                if (type == constantValue) {
                    isValid = true
                    return@forEach
                }
            }
        }
    }

}
