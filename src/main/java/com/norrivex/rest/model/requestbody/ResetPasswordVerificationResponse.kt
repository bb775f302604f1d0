/*
 * Maps the verification reply's new-password form token and customer id.
 */
package com.norrivex.rest.model.requestbody

import com.google.gson.annotations.SerializedName

/**
 * Defaulted parameters let keys absent from the JSON stay empty strings.
 */
data class ResetPasswordVerificationResponse(
    @SerializedName("new_password_form_token")
    val verificationToken: String? = "",
    @SerializedName("customer_id")
    val customerId: String? = ""
)
