/*
 * Collects a first and last name, three contact-consent choices and policy acceptance for a signup
 * whose email or phone number was entered on an earlier screen, then sends them as a remote signup
 * request. newInstance stores the signup method and prefilled value both in fields and in the
 * arguments bundle, and onCreate reads them back from the bundle. onViewCreated binds the views
 * and shows the prefilled contact. A proceed tap runs validate, then performSignupRequest, whose
 * callback lands in handleSignupResult to save the token and notify the listener, or to show
 * alerts.
 */
package com.norrivex.loginsignup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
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
import com.norrivex.singletons.Session
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.AnalyticsUtil
import com.norrivex.util.Utils
import com.norrivex.util.ValidationUtil
import com.norrivex.util.telnenix.TelnenixUtil
import com.norrivex.util.extensions.expandViewHitArea

import java.util.ArrayList

/**
 * Acts as its own click listener for the proceed and edit buttons, telling them apart by view id
 * in onClick.
 */
class CheckoutSignupFragment : BaseLoginSignupFragment(), View.OnClickListener {

    private lateinit var proceed: MDNSButton
    private lateinit var acceptPolicyText: TextView
    private lateinit var snackBarCoordinatorLayout: View

    private lateinit var nameField: MDNSTextInput
    private lateinit var surnameField: MDNSTextInput
    private lateinit var signupImage: ImageView
    private lateinit var signupTitle: TextView
    private lateinit var signupDetail: TextView
    private lateinit var editButton: TextView

    private lateinit var smsCheckBox: CheckBox
    private lateinit var phoneCheckBox: CheckBox
    private lateinit var mailCheckBox: CheckBox
    private lateinit var acceptPolicyCheckbox: CheckBox

    private var prefilledEmail: String = ""
    private var prefilledPhone: String = ""
    private var phoneCountryCode: String = ""

    private var signupWith: LoginSignupWith? = null

    companion object {
        /**
         * prefilledInfo must be non-null, and phoneCountry must also be non-null for any method
         * other than EMAIL; otherwise the !! operators below throw NullPointerException.
         */
        @JvmStatic
        fun newInstance(loginSignupWith: LoginSignupWith, prefilledInfo: String? = null, phoneCountry: String? = null): CheckoutSignupFragment {
            return CheckoutSignupFragment().also {
                it.signupWith = loginSignupWith
                // The bundle mirrors the fields set here, so onCreate can restore the same values
                // when the framework recreates the fragment without calling newInstance.
                it.arguments = Bundle().apply {
                    putString("signupWith", loginSignupWith.name)
                    putString("prefilledInfo", prefilledInfo)
                    putString("phoneCountry", phoneCountry)
                }

                if (loginSignupWith == LoginSignupWith.EMAIL) {
                    // For EMAIL the phone and country fields stay empty strings, and for phone the
                    // email stays empty; performSignupRequest sends all three either way.
                    it.prefilledEmail = prefilledInfo!!
                } else {
                    it.prefilledPhone = prefilledInfo!!
                    it.phoneCountryCode = phoneCountry!!
                }
            }
        }
    }

    private fun enableView(view: View) {
        view.isEnabled = true
    }

    override val screenName = "/Signup-Checkout"

    /**
     * The tapped view is disabled before dispatch and re-enabled 600 ms later, so a double tap
     * within that window cannot start a second signup request.
     */
    override fun onClick(view: View?) {
        view?.isEnabled = false
        when (view?.id) {
            R.id.signup_proceed -> validateAndSubmit()
            R.id.edit_signup -> activity?.onBackPressed()
        }

        view?.postDelayed({ enableView(view) }, 600)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle values overwrite the fields set in newInstance. If "signupWith" is absent,
        // signupWith stays null and the else branch treats the signup as phone; an unknown name
        // makes valueOf throw IllegalArgumentException.
        arguments?.let { args ->
            signupWith = args.getString("signupWith")?.let { LoginSignupWith.valueOf(it) }
            if (signupWith == LoginSignupWith.EMAIL) {
                prefilledEmail = args.getString("prefilledInfo") ?: ""
            } else {
                prefilledPhone = args.getString("prefilledInfo") ?: ""
                phoneCountryCode = args.getString("phoneCountry") ?: ""
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_checkout_signup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        proceed = view.findViewById(R.id.signup_proceed)
        signupImage = view.findViewById(R.id.signup_image)
        signupTitle = view.findViewById(R.id.signup_title)
        signupDetail = view.findViewById(R.id.signup_detail)
        editButton = view.findViewById(R.id.edit_signup)

        nameField = view.findViewById(R.id.firstName)
        surnameField = view.findViewById(R.id.lastName)

        acceptPolicyText = view.findViewById(R.id.acceptPolicyText)

        smsCheckBox = view.findViewById(R.id.acceptSms)
        phoneCheckBox = view.findViewById(R.id.acceptPhone)
        mailCheckBox = view.findViewById(R.id.acceptMail)
        acceptPolicyCheckbox = view.findViewById(R.id.acceptPolicy)

        smsCheckBox.expandViewHitArea()
        phoneCheckBox.expandViewHitArea()
        mailCheckBox.expandViewHitArea()
        acceptPolicyCheckbox.expandViewHitArea()

        proceed.setOnClickListener(this)
        editButton.setOnClickListener(this)

        nameField.setCategory(Category.SIGNUP)
        surnameField.setCategory(Category.SIGNUP)

        // The 30-character limit on both name fields applies only while this remote flag is on;
        // otherwise the fields keep their own default.
        if (RemoteConfig.isNameSurnameLimitEnabled) {
            nameField.maxChangeableLength = 30
            surnameField.maxChangeableLength = 30
        }

        // Each name field runs its typed input through ValidationUtil.validateNotHebrewCharacters.
        nameField.characterValidation = { input -> ValidationUtil.validateNotHebrewCharacters(input) }
        surnameField.characterValidation = { input -> ValidationUtil.validateNotHebrewCharacters(input) }

        // The policy box starts checked only when the session country reports isTermOfUse as true;
        // a null country leaves it unchecked.
        acceptPolicyCheckbox.isChecked = Session.country?.isTermOfUse ?: false

        if (signupWith == LoginSignupWith.EMAIL) {
            signupTitle.text = getString(R.string.email)
            signupDetail.text = prefilledEmail
            signupImage.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.login_mail_icon))
        } else {
            signupTitle.text = getString(R.string.phone_text)
            signupDetail.text = prefilledPhone
            signupImage.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.login_phone_icon))
        }

        snackBarCoordinatorLayout = view.findViewById(R.id.snackBarCoordinatorLayout)

        prepareAcceptPolicyText(acceptPolicyText, R.color.black)
        // Any change of the policy box clears the error styling, including unchecking it; validate
        // sets the styling again on the next failed submit.
        acceptPolicyCheckbox.setOnCheckedChangeListener { _, _ -> setPolicyError(false) }
    }

    override fun setToolbar() {
        listener?.setToolBar(getString(R.string.signUp))
    }

    /**
     * The progress dialog shown by performSignupRequest is always dismissed first. On success the
     * token is written as JSON under "OauthToken" before the listener is told. Without display
     * errors a generic alert is shown; with correlation IDs enabled and errorId "abc", the message
     * ends in "\nID:AND-abc". Otherwise one alert appears for each error whose propertyPath is
     * NONE, and errors tied to other paths produce nothing here.
     */
    private fun handleSignupResult(webViewUrl: String?, response: User?, displayErrors: ArrayList<DisplayError>?, failure: Throwable?, responseCode: Int, errorId: String) {
        dismissProgressDialog()

        response?.let {
            val oauthToken: OauthToken = it.oauthToken
            SharedSingleton.putString("OauthToken", SharedSingleton.gson.toJson(oauthToken, OauthToken::class.java))

            listener?.onSuccessfulLoginOrSignup(LoginSignupType.SIGNUP, signupWith!!, true)

        } ?: run {
            if (displayErrors.isNullOrEmpty()) {
                val message = StringBuilder(getString(R.string.error_unknown)).apply {
                    if (RemoteConfig.isCorrelationIdEnabled() && !errorId.isEmpty()) append("\nID:AND-$errorId")
                }.toString()
                Utils.showAlert(context, getString(R.string.error), message, getString(R.string.ok), null, null)
                return@run
            }

            for (error in displayErrors) {
                if (error.propertyPath == DisplayErrorPropertyPath.NONE) {
                    // Only the first action is used. Its text labels the confirm button, and a
                    // "try again" dismiss button appears only when that text is non-null.
                    val action = if (error.hasActions) error.actions[0] else null
                    val confirmText: String = action?.text ?: getString(R.string.ok)
                    val dismissText: String? = if (action?.text != null) getString(R.string.try_again) else null
                    Utils.showAlert(context, error.title, error.message, confirmText, dismissText) { onErrorActionClick(action) }
                }
            }
        }

        // Analytics and the Telnenix login run only on success, after the listener call and the
        // token write.
        response?.let {
            // The same string form of the user id is passed to the signup analytics event and to
            // the Telnenix login.
            val userId = it.id.toString()
            AnalyticsUtil.signUp(signupWith!!, userId, true, responseCode)
            AnalyticsUtil.dornetraUserRegister(it)
            TelnenixUtil.userLogin(userId)
        }
    }

    private fun onErrorActionClick(action: DisplayErrorAction?) {
        // no operation
    }

    /**
     * Shows the progress dialog that handleSignupResult later dismisses. Consent flags and name
     * texts are read from the views at call time, so they reflect the state at the moment of the
     * tap.
     */
    private fun performSignupRequest(callback: RemoteProcedureProxy.RPPCallbackWithDisplayErrors<User>) {
        showProgressDialog()
        RemoteProcedureProxy.getInstance().signup(
                context!!, requestTag, signupWith!!,
                phoneCountryCode, prefilledPhone, prefilledEmail,
                "", true, mailCheckBox.isChecked, phoneCheckBox.isChecked,
                smsCheckBox.isChecked, nameField.text, surnameField.text,
                callback)
    }

    /**
     * Switches the policy text colour and the checkbox background together, between the red error
     * look and the normal look.
     */
    private fun setPolicyError(isError: Boolean) = run {
        prepareAcceptPolicyText(acceptPolicyText, if (isError) R.color.input_error_red else R.color.black)
        acceptPolicyCheckbox.background = ContextCompat.getDrawable(context!!, if (isError) R.drawable.checkbox_new_error else R.drawable.checkbox_new)
    }

    /**
     * Nothing is sent unless validate passes. The callback adapts the proxy's six-argument result
     * to handleSignupResult, and the request itself starts only when makeRequest runs the lambda.
     */
    private fun validateAndSubmit() {
        if (validate()) {
            val signupCallback = RemoteProcedureProxy.RPPCallbackWithDisplayErrors<User> { webViewUrl, response, displayErrors, failure, responseCode, errorId -> handleSignupResult(webViewUrl, response, displayErrors, failure, responseCode, errorId) }
            RemoteProcedureProxy.makeRequest(context) { performSignupRequest(signupCallback) }
        }
    }

    fun validate(): Boolean {
        // Because && short-circuits, the surname field is not validated at all when the first name
        // fails, so it shows no error of its own in that case.
        var passes = nameField.validate(forServiceCall = true) && surnameField.validate(forServiceCall = true)

        // This check runs even when the name checks failed, so one submit can flag the names and
        // the policy together through a snackbar plus the red styling.
        if (!acceptPolicyCheckbox.isChecked) {
            Utils.showSnackBar(context, snackBarCoordinatorLayout, getString(R.string.error_accept_policy_new), R.color.input_error_red, false, false)
            setPolicyError(true)
            passes = false
        }

        return passes
    }
}
