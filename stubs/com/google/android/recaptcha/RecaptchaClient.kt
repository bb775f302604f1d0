// Stand-in for reCAPTCHA Enterprise's RecaptchaClient (not the vendor's library).
// execute answers with a local token made of the action name and a running count.
package com.google.android.recaptcha

class RecaptchaClient(val siteKey: String) {

    private var executions = 0

    suspend fun execute(action: RecaptchaAction): Result<String> {
        executions++
        return Result.success("stand-in-" + action.action + "-" + executions)
    }
}
