/*
 * Runs the password step of a checkout login for an email address or a phone number that was
 * entered earlier. newInstance stores that identifier both in the fields and in the arguments
 * bundle, onCreate restores it, and onViewCreated binds the views and shows it. A tap on proceed
 * validates the password and sends the login through RemoteProcedureProxy. The companion's
 * handleLoginResult then saves the token and notifies the listener, or shows the returned errors,
 * or falls back to a generic alert. The companion functions take the fragment as a parameter and
 * work on its fields and views.
 */
package com.norrivex.loginsignup

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norrivex.R
import com.norrivex.component.Category
import com.norrivex.component.MDNSButton
import com.norrivex.component.MDNSTextInput
import com.norrivex.rest.model.OauthToken
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.services.models.DisplayError
import com.norrivex.services.models.DisplayErrorAction
import com.norrivex.services.models.DisplayErrorPropertyPath
import com.norrivex.services.models.User
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.AnalyticsUtil
import com.norrivex.util.Utils
import com.norrivex.util.telnenix.TelnenixUtil

class CheckoutLoginFragment : BaseLoginSignupFragment(), View.OnClickListener {

    /**
     * Set by newInstance and restored from the arguments in onCreate; the login request and
     * result handling force-unwrap it.
     */
    var loginWith: LoginSignupWith? = null

    lateinit var loginImage: ImageView
    lateinit var loginTitle: TextView
    lateinit var loginDetail: TextView
    lateinit var editButton: TextView
    lateinit var loginPasswordTitle: TextView
    lateinit var password: MDNSTextInput
    lateinit var forgotPassword: TextView
    lateinit var proceed: MDNSButton

    /**
     * Only the email field or the phone pair is filled, depending on loginWith, and the others
     * stay empty; performLogin passes all three to the login call.
     */
    var emailAddress = ""
    var phoneNumber = ""
    var phoneCountry = ""

    override val screenName: String
        get() = "/Login-Checkout"

    companion object {
        /**
         * Handles the result in three tiers: a returned user with a listener present, then server
         * display errors, then a generic error alert. It always dismisses the progress dialog that
         * performLogin opened.
         */
        private fun handleLoginResult(
            fragment: CheckoutLoginFragment,
            webViewUrl: String?,
            user: User?,
            displayErrors: ArrayList<DisplayError>?,
            throwable: Throwable?,
            responseCode: Int,
            correlationId: String?
        ) {
            fragment.dismissProgressDialog()

            // At first this marks whether the user has already been shown a response; it is
            // reassigned later to mean login success for analytics.
            var responseHandled = false

            user?.let {
                // Save oauth token
                val oauthToken = user.oauthToken
                // The token is stored as JSON under "OauthToken" before the listener check, so it
                // is saved even when no listener exists.
                SharedSingleton.putString("OauthToken", SharedSingleton.gson.toJson(oauthToken, OauthToken::class.java))

                // Counts as handled only when a listener received the result
                fragment.listener?.let { listener ->
                    listener.onSuccessfulLoginOrSignup(LoginSignupType.LOGIN, fragment.loginWith!!, true)

                    responseHandled = true
                }
            }

            // This is reached on failure, and also when a user came back but no listener was
            // attached.
            if (!responseHandled) {

                if (displayErrors != null && displayErrors.size != 0) {
                    for (error in displayErrors) {

                        // Errors with no property path become dialogs, PASSWORD errors go on the
                        // password field, and other paths are skipped, but any non-empty list
                        // still counts as handled.
                        if (error.propertyPath == DisplayErrorPropertyPath.NONE) {

                            var action: DisplayErrorAction? = null

                            if (error.hasActions) {
                                // Only the first action of an error is used.
                                action = error.actions[0]
                            }

                            val positiveText = action?.text ?: fragment.getString(R.string.ok)

                            // With action text such as "Reset", the dialog shows that text plus a
                            // "try again" button. With no action text it shows only "OK".
                            val neutralText = if (action?.text != null) {
                                fragment.getString(R.string.try_again)
                            } else {
                                null
                            }

                            Utils.showAlert(
                                fragment.context,
                                error.title, error.message,
                                positiveText,
                                neutralText
                            ) {
                                // Passes the chosen action, which may be null, so
                                // handleErrorAction can open forgot-password when the action asks
                                // for it.
                                handleErrorAction(action, fragment)
                            }
                        } else {
                            when (error.propertyPath) {
                                DisplayErrorPropertyPath.PASSWORD -> {
                                    fragment.password.setError(error.message)
                                }
                                else -> {}
                            }
                        }
                    }

                    responseHandled = true
                }

                if (!responseHandled) {

                    // Generic fallback, used when there was neither a handled success nor any
                    // display error.
                    var errorMessage = fragment.getString(R.string.error_unknown)

                    // For example, correlationId "x7" adds a second line "ID:AND-x7" when the
                    // remote flag is on.
                    if (RemoteConfig.isCorrelationIdEnabled() && correlationId != "") {
                        errorMessage += "\nID:AND-" + correlationId
                    }

                    Utils.showAlert(
                        fragment.context, fragment.getString(R.string.error),
                        errorMessage, fragment.getString(R.string.ok),
                        null, null
                    )
                }
            }

            // From here on, analytics run only for a returned user, whether or not a listener
            // received it.
            responseHandled = user != null

            if (responseHandled) {
                // "-1" stands in when the user has no id.
                val userId = user?.id?.toString() ?: "-1"
                // Any login mode other than EMAIL is reported as "phone".
                val method = if (fragment.loginWith == LoginSignupWith.EMAIL) {
                    "email"
                } else {
                    "phone"
                }
                AnalyticsUtil.login(method, userId, responseHandled, responseCode)

                AnalyticsUtil.dornetraUserLogin(user)
                TelnenixUtil.userLogin(userId)
            }
        }

        private fun handleErrorAction(
            action: DisplayErrorAction?,
            fragment: CheckoutLoginFragment
        ) {
            if (action == null)
                return

            // Only the "forgot_password_button" action type does anything. It stores the base
            // class's loginSignupWith as the last try before opening forgot-password.
            if (action.type == "forgot_password_button") {
                SharedSingleton.putString(
                    "TmpUserLoginLastTry",
                    fragment.loginSignupWith.toString()
                )
                fragment.listener?.openForgotPassword()
            }
        }

        /**
         * Opens the progress dialog that handleLoginResult closes. context!! and loginWith!!
         * require an attached fragment that was built through newInstance or restored in onCreate.
         */
        private fun performLogin(
            fragment: CheckoutLoginFragment,
            callback: RemoteProcedureProxy.RPPCallbackWithDisplayErrors<User>
        ) {
            fragment.showProgressDialog()

            RemoteProcedureProxy.getInstance().login(
                fragment.context!!,
                fragment.requestTag,
                fragment.loginWith!!,
                fragment.phoneCountry,
                fragment.phoneNumber,
                fragment.emailAddress,
                fragment.password.text, callback
            )

        }

        /**
         * Used by onClick's delayed callback to re-enable a tapped view.
         */
        private fun enableView(view: View) {
            view.isEnabled = true
        }

        /**
         * prefilledInfo must be non-null, and phoneCountry too for non-email logins, or the !!
         * operators throw. The values are also written to arguments so that onCreate can rebuild
         * them after the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(
            loginSignupWith: LoginSignupWith,
            prefilledInfo: String? = null,
            phoneCountry: String? = null
        ): CheckoutLoginFragment {

            val instance = CheckoutLoginFragment()
            instance.loginWith = loginSignupWith

            if (loginSignupWith == LoginSignupWith.EMAIL) {
                instance.emailAddress = prefilledInfo!!
            } else {
                instance.phoneNumber = prefilledInfo!!
                instance.phoneCountry = phoneCountry!!
            }
            instance.arguments = Bundle().apply {
                putString("loginWith", loginSignupWith.name)
                putString("emailAddress", instance.emailAddress)
                putString("phoneNumber", instance.phoneNumber)
                putString("phoneCountry", instance.phoneCountry)
            }

            return instance
        }
    }

    /**
     * Wraps handleLoginResult in the proxy callback and hands performLogin to makeRequest together
     * with the current context.
     */
    fun sendLoginRequest() {

        val fragment = this

        val callback =
            RemoteProcedureProxy.RPPCallbackWithDisplayErrors<User> { webViewUrl, user, displayErrors, throwable, responseCode, correlationId ->
                handleLoginResult(
                    fragment,
                    webViewUrl,
                    user,
                    displayErrors,
                    throwable,
                    responseCode,
                    correlationId
                )
            }

        RemoteProcedureProxy.makeRequest(context) {
            performLogin(fragment, callback)
        }
    }

    fun submitLogin() {

        // The phone country code is stored before validation, so it is saved even when the
        // password fails validation.
        if (loginSignupWith == LoginSignupWith.PHONE) {
            SharedSingleton.putString("TmpUserLoginCredentialPhoneCountryCode", phoneCountry)
        }

        // No request is sent while the password field reports itself invalid.
        if (validate())
            sendLoginRequest()
    }

    override fun onClick(view: View?) {

        // The tapped view stays disabled for 600 ms, so repeated taps in that window do not fire
        // again.
        view?.isEnabled = false

        when (view?.id) {
            R.id.login_proceed -> submitLogin()
            R.id.edit_login -> listener?.goBack()
            R.id.login_forgotPassword -> {
                // Records the current login mode before handing off to the forgot-password screen.
                SharedSingleton.putString("TmpUserLoginLastTry", loginWith.toString())
                listener?.openForgotPassword()
            }
        }

        view?.postDelayed({
            enableView(view)
        }, 600)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            loginWith = args.getString("loginWith")?.let { LoginSignupWith.valueOf(it) }
            emailAddress = args.getString("emailAddress") ?: ""
            phoneNumber = args.getString("phoneNumber") ?: ""
            phoneCountry = args.getString("phoneCountry") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_checkout_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // find child views
        loginImage = view.findViewById(R.id.login_image)
        loginTitle = view.findViewById(R.id.login_title)
        loginDetail = view.findViewById(R.id.login_detail)
        editButton = view.findViewById(R.id.edit_login)
        loginPasswordTitle = view.findViewById(R.id.login_password_title)
        password = view.findViewById(R.id.login_password)
        forgotPassword = view.findViewById(R.id.login_forgotPassword)
        proceed = view.findViewById(R.id.login_proceed)

        // set click listeners
        proceed.setOnClickListener(this)
        this.forgotPassword.setOnClickListener(this)
        this.editButton.setOnClickListener(this)

        this.password.setCategory(Category.LOGIN)

        this.forgotPassword.paintFlags =
            this.forgotPassword.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Every mode other than EMAIL is shown with the phone title, number and icon.
        if (loginWith == LoginSignupWith.EMAIL) {

            loginTitle.text = getString(R.string.email)
            loginDetail.text = emailAddress
            loginImage.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    R.drawable.login_mail_icon
                )
            )
        } else {

            loginTitle.text = getString(R.string.phone_text)
            loginDetail.text = phoneNumber
            loginImage.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    R.drawable.login_phone_icon
                )
            )
        }
    }

    override fun setToolbar() {
        listener?.setToolBar(getString(R.string.logIn))
    }

    fun validate(): Boolean {

        // Clears any earlier error, including one set from a server PASSWORD error, before
        // validating again.
        this@CheckoutLoginFragment.password.setError(null)

        // The result is whatever the field reports when checked for a service call.
        val passwordValid =
            this.password.validate(forServiceCall = true)

        return passwordValid
    }
}
