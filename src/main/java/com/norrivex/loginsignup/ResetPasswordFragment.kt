/*
 * Lets the user type a new password twice and submit it with a reset key, then returns them to the
 * login screen on success. newInstance puts the reset key and login type into the arguments,
 * onCreate reads them back, onViewCreated binds the two inputs and the button, and onClick
 * validates the input before calling performPasswordReset. That function sends the request one of
 * two ways: RestClient when the login type is PHONE and the remote phone-verification flag is on,
 * otherwise RemoteProcedureProxy. Both ways close the progress dialog and show failures as alerts,
 * using either the server's display errors or a generic message.
 */
package com.norrivex.loginsignup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norrivex.R
import com.norrivex.component.MDNSButton
import com.norrivex.component.MDNSTextInput
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.singletons.RemoteConfig
import com.norrivex.util.Utils

/**
 * Bundle key for the reset key passed to newInstance, read back in onCreate.
 */
private const val FORGOT_PASSWORD_RESET_KEY = "reset_key"
/**
 * Bundle key for the selected login type, written by newInstance and read back in onCreate.
 */
private const val LOGIN_SIGNUP_WITH_KEY = "login_signup_with"
/**
 * Put in front of the correlation id or service code in the generic error alert, so a code "abc"
 * appears on a new line as "ID:AND-abc".
 */
private const val SERVICE_CODE_ERROR = "ID:AND-"

class ResetPasswordFragment : BaseLoginSignupFragment(), View.OnClickListener {

    /**
     * Null until onCreate reads the arguments. If it is missing, the RestClient route sends an
     * empty string and the proxy route passes null.
     */
    private var resetKey: String? = null
    /**
     * Decides which route performPasswordReset takes. The EMAIL default applies only when neither
     * newInstance nor the arguments set it.
     */
    override var loginSignupWith: LoginSignupWith = LoginSignupWith.EMAIL

    /**
     * These lateinit fields are assigned in onViewCreated, so onClick and performPasswordReset
     * must not run before the view exists.
     */
    private lateinit var newPasswordTextInput: MDNSTextInput
    private lateinit var confirmPasswordTextInput: MDNSTextInput
    private lateinit var changePasswordButton: MDNSButton

    override val screenName: String
        get() = "/Reset Password"

    companion object {

        @JvmStatic
        fun newInstance(currentResetKey: String, loginSignupWith: LoginSignupWith): ResetPasswordFragment {

            val fragment = ResetPasswordFragment()
            val bundle = Bundle()

            bundle.putString(FORGOT_PASSWORD_RESET_KEY, currentResetKey)
            bundle.putString(LOGIN_SIGNUP_WITH_KEY, loginSignupWith.name)
            // The login type also goes into the arguments bundle, so a fragment recreated by the
            // system restores it in onCreate.
            fragment.loginSignupWith = loginSignupWith
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Both routes send the confirm field as the new password, which onClick has already
         * checked against the new field. Both send the user to the LOGIN screen with the same
         * login type on success.
         */
        private fun performPasswordReset(fragment: ResetPasswordFragment, rightButtonText: String) {
            if (fragment.loginSignupWith == LoginSignupWith.PHONE && RemoteConfig.isPhoneVerificationFeatureActive()) {

                RestClient.makeRequest(fragment.context).resetPassword(
                    fragment.resetKey ?: "",
                    fragment.confirmPasswordTextInput.text,
                    object : RestClient.RestCallback<Boolean> {
                        override fun onSuccess(data: Boolean) {
                            fragment.listener?.openLoginSignup(
                                LoginSignupType.LOGIN, fragment.loginSignupWith, null, null, false, true
                            )
                        }

                        // Closes the progress dialog that onClick opened, whatever the outcome.
                        override fun always() {
                            fragment.dismissProgressDialog()
                        }

                        override fun onError(error: ApiError) {
                            // With no display errors, one generic alert is shown. Otherwise there
                            // is one alert per display error, each using rightButtonText as its
                            // button.
                            if (error.displayErrors.isNullOrEmpty()) {
                                var errorString = fragment.activity?.let { fragment.getString(R.string.error_unknown) }
                                if (RemoteConfig.isCorrelationIdEnabled() &&
                                    !error.error?.correlationId.equals("")
                                ) {
                                    errorString += "\n" + SERVICE_CODE_ERROR + error.error?.correlationId
                                }

                                Utils.showAlert(
                                    fragment.context, fragment.getString(R.string.error),
                                    errorString, fragment.getString(R.string.ok), null, null
                                )
                            } else {
                                error.displayErrors.forEach {
                                    Utils.showAlert(
                                        fragment.context, it.title, it.message, rightButtonText, null,
                                        {
                                            onErrorAcknowledged()
                                        })
                                }
                            }
                        }

                        private fun onErrorAcknowledged() {
                        }
                    })
            } else {
                fragment.showProgressDialog()

                RemoteProcedureProxy.getInstance().userResetPassword(
                    fragment.activity!!, fragment.requestTag,
                    fragment.resetKey, fragment.confirmPasswordTextInput.text
                ) { _, success, displayErrors, _, _, serviceCode ->
                    fragment.dismissProgressDialog()

                    // Any non-null success value, true or false, opens the login screen. Only null
                    // reaches the error alerts.
                    success?.let {
                        fragment.listener?.openLoginSignup(
                            LoginSignupType.LOGIN, fragment.loginSignupWith, null, null, false, true
                        )
                    } ?: run {
                        if (displayErrors.isNullOrEmpty()) {
                            var errorString = fragment.getString(R.string.error_unknown)
                            // The service code is added to the generic message only when the
                            // remote correlation-id flag is on.
                            if (RemoteConfig.isCorrelationIdEnabled() && serviceCode != "") {
                                errorString += "\n" + SERVICE_CODE_ERROR + serviceCode
                            }

                            Utils.showAlert(
                                fragment.context, fragment.getString(R.string.error),
                                errorString, fragment.getString(R.string.ok), null, null
                            )
                        } else {
                            // Each server-provided display error gets its own alert, titled and
                            // worded by the server.
                            displayErrors.forEach {
                                Utils.showAlert(fragment.context, it.title, it.message, rightButtonText, null,
                                    {
                                        onDisplayErrorAcknowledged()
                                    })
                            }
                        }
                    }
                }
            }


        }

        private fun onDisplayErrorAcknowledged() {
        }

        private fun onMissingPasswordAcknowledged() {
        }
    }

    /**
     * Only the reset button is handled. Three checks run in order: is either field empty, does
     * either fail validate, do the fields differ. Only the first failing check shows an alert. For
     * example, two valid entries "abc1" and "abd1" pass the first two checks and get the mismatch
     * alert.
     */
    override fun onClick(view: View?) {

        val rightButtonText = getString(R.string.ok)

        when (view?.id) {
            R.id.resetPasswordButton -> {
                if (newPasswordTextInput.text.isEmpty() || confirmPasswordTextInput.text.isEmpty()) {
                    Utils.showAlert(
                        context, getString(R.string.error),
                        getString(R.string.password_field_missing), rightButtonText, null,
                        {
                            onMissingPasswordAcknowledged()
                        })
                } else if (!newPasswordTextInput.validate() || !confirmPasswordTextInput.validate()) {
                    Utils.showAlert(
                        context, getString(R.string.error),
                        getString(R.string.input_error_password_not_valid), "", rightButtonText, null
                    )
                } else if (!newPasswordTextInput.text.contentEquals(confirmPasswordTextInput.text)) {
                    Utils.showAlert(
                        context, getString(R.string.error),
                        getString(R.string.input_error_passwords_does_not_match), "", rightButtonText, null
                    )
                } else {
                    // The dialog opens before the request is sent. performPasswordReset dismisses
                    // it in the REST callback's always and in the proxy callback.
                    showProgressDialog()

                    // performPasswordReset runs inside the block given to makeRequest, with this
                    // fragment as its first argument.
                    RemoteProcedureProxy.makeRequest(context) {
                        performPasswordReset(this, rightButtonText)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both values come from the arguments that newInstance wrote. valueOf would throw for an
        // unknown name, but newInstance stores the enum's own name, so the value restores cleanly.
        arguments?.let {
            resetKey = it.getString(FORGOT_PASSWORD_RESET_KEY)
            it.getString(LOGIN_SIGNUP_WITH_KEY)?.let { name ->
                loginSignupWith = LoginSignupWith.valueOf(name)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reset_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        newPasswordTextInput = view.findViewById(R.id.new_password)
        confirmPasswordTextInput = view.findViewById(R.id.confirm_password)
        changePasswordButton = view.findViewById(R.id.resetPasswordButton)
        // The fragment is the button's listener, so clicks go through onClick's id switch.
        changePasswordButton.setOnClickListener(this)
    }

    override fun setToolbar() {
        // Sets the toolbar title to the reset-password string through the host listener. Nothing
        // happens when no listener is attached.
        listener?.setToolBar(getString(R.string.reset_password), true)
    }
}
