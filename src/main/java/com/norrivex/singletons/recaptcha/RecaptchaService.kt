/*
 * Holds one shared reCAPTCHA client that initialize must create before execute can request tokens.
 * The client is built from the site key read from RemoteConfig. Execute then asks that client for
 * a token for a chosen action and reports the outcome through caller-supplied callbacks.
 */
package com.norrivex.singletons.recaptcha

import android.app.Application
import android.util.Log

import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaClient
import com.norrivex.singletons.RemoteConfig

object RecaptchaService {
    private lateinit var recaptchaClient: RecaptchaClient
    private const val TAG = "RecaptchaService"

    suspend fun initialize(application: Application) {
        val recaptchaClientResult =
            Recaptcha.getClient(application, RemoteConfig.forgotPasswordRecaptchaSiteKey)
        if (recaptchaClientResult.isSuccess)
            recaptchaClient = recaptchaClientResult.getOrThrow()
        recaptchaClientResult.exceptionOrNull()?.let {
            Log.e(TAG, "message: ${it.message} cause: ${it.cause}")
        }
    }

    suspend fun execute(
        mnRecaptchaAction: MNRecaptchaAction,
        onSuccess: (token: String) -> Unit,
        onError: () -> Unit
    ) {
        val tokenExecutionResult = try {
            recaptchaClient.execute(mnRecaptchaAction.recaptchaAction)
        } catch (e: Exception) {
            onError()
            return
        }
        try {
            // A failed token Result is only logged, with no callback. onError fires only when
            // execute or onSuccess itself throws.
            if (tokenExecutionResult.isSuccess)
                onSuccess(tokenExecutionResult.getOrThrow())
            tokenExecutionResult.exceptionOrNull()?.let {
                Log.e(TAG, "message: ${it.message} cause: ${it.cause}")
            }
        } catch (e: Exception) {
            onError()
            return
        }
    }
}
