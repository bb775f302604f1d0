/*
 * Maps a password-reset reply onto nullable fields through Gson key annotations.
 */
package com.norrivex.rest.model.requestbody

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor; missing keys keep these
 * defaults, while JSON nulls stay null.
 */
data class ResetPasswordRequestResponse(
    @SerializedName("phone_number_verification_form_token")
    val verificationToken: String? = "",
    @SerializedName("customer_id")
    val customerId: String? = "",
    @SerializedName("expiry")
    val expiry: String? = "",
    @SerializedName("remaining_number_of_attempts")
    val remainingAttempts: Int? = -1,
    @SerializedName("next_milestone")
    val nextMilestone: String? = ""
)
