/*
 * Defines the fixed set of reCAPTCHA actions, each wrapping one custom action name.
 */
package com.norrivex.singletons.recaptcha

import com.google.android.recaptcha.RecaptchaAction

sealed class MNRecaptchaAction(val recaptchaAction: RecaptchaAction) {
    object ForgotPasswordSMS : MNRecaptchaAction(RecaptchaAction.custom("send_forgot_password_sms"))
}
