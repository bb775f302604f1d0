/*
 * Pairs old and new password strings; neither may be null.
 */
package com.norrivex.rest.model.requestbody

data class ResetPasswordBody(
        val oldPassword: String,
        val newPassword: String
)
