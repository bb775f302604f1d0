// Stand-in for reCAPTCHA Enterprise's Recaptcha entry point (not the vendor's library).
// No verification service is reached: a client is handed out for any non-blank site key.
package com.google.android.recaptcha

import android.app.Application

object Recaptcha {

    suspend fun getClient(application: Application, siteKey: String): Result<RecaptchaClient> {
        if (siteKey.isBlank()) {
            return Result.failure(IllegalArgumentException("reCAPTCHA site key is empty"))
        }
        return Result.success(RecaptchaClient(siteKey))
    }
}
