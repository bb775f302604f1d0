/*
 * Signup screen where the user picks a phone or email tab, enters that value and a password, and
 * submits them through RemoteProcedureProxy. newInstance writes the starting mode and any
 * prefilled values into the arguments bundle, and onCreate reads them back. onViewCreated binds
 * the views, then prefillFields fills the inputs and calls switchTab, which rebuilds the inputs
 * list that validate checks. A tap on the signup button or the password Done action goes through
 * attemptSignup, validate, submitRequest and sendSignupRequest. handleSignupResult then either
 * stores the token and finishes through completeSignup or enrollEmail, or shows the server errors.
 */
package com.norrivex.loginsignup

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.norrivex.R
import com.norrivex.component.Category
import com.norrivex.component.MDNSButton
import com.norrivex.component.MDNSTextInput
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.OauthToken
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.services.models.Country
import com.norrivex.services.models.DisplayError
import com.norrivex.services.models.DisplayErrorAction
import com.norrivex.services.models.DisplayErrorPropertyPath
import com.norrivex.services.models.User
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.AnalyticsUtil
import com.norrivex.util.Utils
import com.norrivex.util.telnenix.TelnenixUtil
import com.norrivex.util.extensions.expandViewHitArea

import java.util.ArrayList

/**
 * The lateinit view fields are bound in onViewCreated, so any method that touches them must not
 * run before that point.
 */
class SimpleSignupFragment : BaseLoginSignupFragment(), View.OnClickListener {
    internal lateinit var contactAndLoyaltyCheckbox: CheckBox
    internal lateinit var contactAndLoyaltyText: TextView
    internal lateinit var acceptPolicyText: TextView
    internal lateinit var signupButton: MDNSButton
    internal lateinit var snackBarLayout: View
    private lateinit var gotoLoginText: TextView
    private lateinit var withFacebookButton: MDNSButton
    private lateinit var connectWithLayout: LinearLayout

    /**
     * These stay null unless newInstance received fromCheckout = true; a null value makes
     * prefillFields call preFill for that input instead.
     */
    private var prefilledEmail: String? = null
    private var prefilledPhone: String? = null
    private var prefilledCountry: Country? = null
    private lateinit var phoneEmailTabLayout: LinearLayout
    private lateinit var phoneTabLayout: LinearLayout
    private lateinit var emailTabLayout: LinearLayout

    private lateinit var emailInput: MDNSTextInput
    private lateinit var phoneInput: MDNSTextInput
    private lateinit var passwordInput: MDNSTextInput

    /**
     * Holds the active tab's input followed by passwordInput, and is replaced on every switchTab
     * call; it stays empty until the first switchTab, so validate would return true before then.
     */
    private var inputs: ArrayList<MDNSTextInput> = ArrayList()

    override val screenName: String
        get() = "/Signup"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This type is passed to the listener in handleSignupResult after a successful signup.
        loginSignupType = LoginSignupType.SIGNUP
        // Reads back what newInstance stored, so the same values are available when the fragment
        // is recreated from its arguments; valueOf needs an exact constant name, which newInstance
        // provides by writing phoneOrEmail.name.
        arguments?.let { args ->
            args.getString("loginSignupWith")?.let { loginSignupWith = LoginSignupWith.valueOf(it) }
            prefilledEmail = args.getString("prefilledEmail")
            prefilledPhone = args.getString("prefilledPhone")
            // The country travels in the bundle as its code string and is turned back into a
            // Country here.
            args.getString("prefilledCountry")?.let { prefilledCountry = Country.getCountryByCountryCode(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_signup_simple, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        phoneEmailTabLayout =
            view.findViewById(R.id.phoneEmailTabLayout)
        phoneTabLayout = view.findViewById(R.id.phoneTabLayout)
        emailTabLayout = view.findViewById(R.id.emailTabLayout)

        phoneTabLayout.setOnClickListener(this)
        emailTabLayout.setOnClickListener(this)

        emailInput = view.findViewById(R.id.email)
        phoneInput = view.findViewById(R.id.phone)
        passwordInput = view.findViewById(R.id.password)
        contactAndLoyaltyCheckbox = view.findViewById(R.id.contactAndLoyaltyCheckbox)
        contactAndLoyaltyText = view.findViewById(R.id.contactAndLoyaltyText)
        acceptPolicyText = view.findViewById(R.id.acceptPolicyText)
        signupButton = view.findViewById(R.id.signup)
        signupButton.setOnClickListener(this)
        contactAndLoyaltyCheckbox.expandViewHitArea()
        val category = Category.SIGNUP
        emailInput.setCategory(category)
        phoneInput.setCategory(category)
        passwordInput.setCategory(category)
        gotoLoginText = view.findViewById(R.id.gotoLogin)
        gotoLoginText.setOnClickListener(this)
        // OR-ing in the underline flag keeps the paint flags the text view already has.
        gotoLoginText.setPaintFlags(gotoLoginText.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
        activity?.let { phoneInput.fragmentActivity = it }
        snackBarLayout = view.findViewById(R.id.snackBarLayout)
        withFacebookButton = view.findViewById(R.id.withFacebook)
        withFacebookButton.setOnClickListener(this)
        connectWithLayout = view.findViewById(R.id.connectWithLayout)
        // The legacy Facebook row is shown only when the remote config flag is on; otherwise GONE
        // removes it from the layout entirely.
        connectWithLayout.visibility =
            if (RemoteConfig.isLegacyConnectFacebookEnabled) View.VISIBLE else View.GONE

        // Must run last, because it writes to the inputs bound above and finishes with switchTab,
        // which needs the tab layouts.
        prefillFields()
    }

    override fun onClick(v: View?) {
        // Every clicked view, tabs included, is disabled before its action runs, so a second tap
        // in the next 600 ms is ignored; a null view does nothing.
        v?.setEnabled(false)

        when (v?.id) {
            R.id.phoneTabLayout -> switchTab(LoginSignupWith.PHONE)

            R.id.emailTabLayout -> switchTab(LoginSignupWith.EMAIL)

            R.id.signup -> {
                attemptSignup()
            }

            R.id.gotoLogin -> {
                listener?.goBack()
            }

            R.id.withFacebook -> listener?.onFacebookLoginClicked()
        }

        // Re-enable the clicked view shortly afterwards to block repeated taps
        v?.postDelayed({ enableView(v) }, 600)
    }

    private fun enableView(view: View) {
        view.isEnabled = true
    }

    /**
     * Clears each error and then validates every input without stopping early, so all invalid
     * fields show errors at once. For example, a bad email and a short password both get marked
     * and the result is false.
     */
    fun validate(): Boolean {
        var isValid = true;
        for (input in inputs) {
            input.setError(null)
            if (!input.validate(forServiceCall = true, isSimpleSignup = true)) isValid = false
        }
        return isValid
    }

    /**
     * An empty email is sent as null. The enrollment callback completes the signup with contact
     * permissions set to true and the enrolled flag returned by the call.
     */
    private fun enrollEmail(email: String) {
        var emailVar: String?
        if (email.isEmpty()) {
            emailVar = null
        } else {
            emailVar = email
        }
        RestClient.enrollToNorrivex(emailVar) { enrolled -> completeSignup(true, enrolled) }
    }

    /**
     * An explicit prefilled value takes priority over preFill. The country is applied after the
     * phone text, and the Done action on the password submits directly, without going through
     * onClick's tap delay.
     */
    private fun prefillFields() {
        prefilledPhone?.let {
            phoneInput.setText(it)
        } ?: preFill(phoneInput)
        prefilledEmail?.let {
            emailInput.setText(it)
        } ?: preFill(emailInput)

        prefilledCountry?.let { phoneInput.setCountry(it) }

        watchText(emailInput)
        watchText(phoneInput)

        passwordInput.setMDNSTextInputListener(object : MDNSTextInput.MDNSTextInputListener {
            override fun onActionDone() {
                attemptSignup()
            }

            override fun onActionNext() {
            }
        })

        prepareAcceptPolicyText(acceptPolicyText, R.color.black, R.color.orangef4)

        // Passing the current mode syncs tab visuals and the inputs list; as a side effect, this
        // also clears the password.
        switchTab(loginSignupWith)
    }

    @SuppressLint("ResourceAsColor")
    private fun attemptSignup() {
        // The country code is saved before validation, so it is stored even when validation fails
        // and no request is sent.
        if (loginSignupWith == LoginSignupWith.PHONE) {
            SharedSingleton.putString(
                "TmpUserLoginCredentialPhoneCountryCode",
                phoneInput.countryCode
            )
        }

        if (!validate()) {
            return
        }

        submitRequest()
    }

    override fun setToolbar() {
        listener?.setToolBar(getString(R.string.signUp))
    }

    /**
     * Shows one input and hides the other, dims the inactive tab to half alpha, clears all errors
     * and the password, and rebuilds inputs.
     */
    private fun switchTab(loginSignupWith: LoginSignupWith) {
        this.loginSignupWith = loginSignupWith

        // Only EMAIL gets the email-specific permissions text; every other mode uses the general
        // string.
        contactAndLoyaltyText.setText(getString(if (loginSignupWith == LoginSignupWith.EMAIL) R.string.signup_permissions_email else R.string.signup_permissions))

        // Any mode other than EMAIL or PHONE recurses with PHONE. The inner call sets
        // this.loginSignupWith to PHONE, so when the outer call carries on, it also builds inputs
        // for PHONE.
        when (loginSignupWith) {
            LoginSignupWith.EMAIL -> {
                // The selected background is mirrored for right-to-left layouts: email is the
                // right tab in LTR and the left tab in RTL.
                phoneEmailTabLayout.setBackground(
                    ContextCompat.getDrawable(
                        requireContext(),
                        if (Utils.isRTL()) R.drawable.ic_tabbed_left_selected else R.drawable.ic_tabbed_right_selected
                    )
                )
                phoneTabLayout.setAlpha(0.5f)
                emailTabLayout.setAlpha(1f)
                phoneInput.visibility = View.GONE
                emailInput.visibility = View.VISIBLE
            }
            LoginSignupWith.PHONE -> {
                phoneEmailTabLayout.setBackground(
                    ContextCompat.getDrawable(
                        requireContext(),
                        if (Utils.isRTL()) R.drawable.ic_tabbed_right_selected else R.drawable.ic_tabbed_left_selected
                    )
                )
                phoneTabLayout.setAlpha(1f)
                emailTabLayout.setAlpha(0.5f)
                phoneInput.visibility = View.VISIBLE
                emailInput.visibility = View.GONE
            }
            else -> switchTab(LoginSignupWith.PHONE)
        }

        emailInput.setError(null)
        phoneInput.setError(null)
        passwordInput.setError(null)
        passwordInput.setText("")

        inputs = ArrayList()
        // Reads the field rather than the parameter, so the recursive fallback above still yields
        // the phone input here.
        when (this.loginSignupWith) {
            LoginSignupWith.EMAIL -> inputs.add(emailInput)
            LoginSignupWith.PHONE -> inputs.add(phoneInput)
            else -> {
            }
        }
        // The password is always the last entry, so it is validated after the identifier.
        inputs.add(passwordInput)
    }

    private fun sendSignupRequest(
        countryCode: String,
        phone: String,
        email: String,
        userHasReadPermissions: Boolean,
        callback: RemoteProcedureProxy.RPPCallbackWithDisplayErrors<User>
    ) {
        // The progress dialog is dismissed later, either in handleSignupResult on failure or in
        // completeSignup on success.
        showProgressDialog()
        context?.let {
            // The same checkbox value fills three consecutive boolean slots of the call, along
            // with a literal false and two nulls.
            RemoteProcedureProxy.getInstance().signup(
                it,
                requestTag,
                loginSignupWith,
                countryCode,
                phone,
                email,
                passwordInput.text,
                false,
                userHasReadPermissions,
                userHasReadPermissions,
                userHasReadPermissions,
                null,
                null,
                callback
            )
        }
    }

    private fun submitRequest() {
        // Checkbox state and input texts are captured now; the callback closure keeps these values
        // even if the user edits the form while the request runs.
        val userHasReadPermissions = contactAndLoyaltyCheckbox.isChecked

        val emailText: String
        val phoneText: String
        var countryCodeText = ""
        // The inactive identifier is sent as an empty string, and the country code stays empty
        // unless the mode is PHONE.
        when (loginSignupWith) {
            LoginSignupWith.EMAIL -> {
                emailText = emailInput.text
                phoneText = ""
            }
            LoginSignupWith.PHONE -> {
                emailText = ""
                phoneText = phoneInput.text
                countryCodeText = phoneInput.countryCode
            }
            else -> {
                phoneText = ""
                emailText = ""
            }
        }

        val callback =
            RemoteProcedureProxy.RPPCallbackWithDisplayErrors<User>(
                { _, user, errors, _, responseCode, correlationId ->
                    handleSignupResult(
                        userHasReadPermissions,
                        emailText,
                        user,
                        errors,
                        responseCode,
                        correlationId
                    )
                }
            )

        RemoteProcedureProxy.makeRequest(
            context
        ) {
            sendSignupRequest(
                countryCodeText,
                phoneText,
                emailText,
                userHasReadPermissions,
                callback
            )
        }
    }

    private fun handleSignupResult(
        userHasReadPermissions: Boolean,
        emailText: String,

        user: User?,
        errors: ArrayList<DisplayError>?,
        responseCode: Int,
        correlationId: String
    ) {
        // A non-null user means success. The OAuth token is serialized with the shared Gson
        // instance and stored under "OauthToken" before the listener is told.
        if (user != null) {
            val oauthToken = user.oauthToken
            val gson = SharedSingleton.gson
            val oauthTokenJson = gson.toJson(oauthToken, OauthToken::class.java)
            SharedSingleton.putString("OauthToken", oauthTokenJson)
            listener?.onSuccessfulLoginOrSignup(loginSignupType, loginSignupWith, false)

            // With no permission, signup completes at once with false. With permission, email
            // users are enrolled first and complete asynchronously, while phone users complete at
            // once with true.
            if (!userHasReadPermissions) {
                completeSignup(false)
            } else if (loginSignupWith == LoginSignupWith.EMAIL) {
                enrollEmail(emailText)
            } else {
                completeSignup(true)
            }
            // Analytics and the login tracking call run straight after the branch, without waiting
            // for email enrollment to finish.
            val userIdStr = user.id.toString()
            AnalyticsUtil.signUp(loginSignupWith, userIdStr, true, responseCode)
            AnalyticsUtil.dornetraUserRegister(user)

            TelnenixUtil.userLogin(userIdStr)

        } else {
            // On failure the dialog is dismissed here, because completeSignup is never reached.
            dismissProgressDialog()
            if (errors != null && errors.isNotEmpty()) {
                for (error in errors) {
                    // Errors not tied to a field become alerts using only the first action. An
                    // action with text "X" gives buttons "X" and try_again; no action gives OK and
                    // no negative button, and handleErrorAction(null) then returns at once.
                    if (error.propertyPath == DisplayErrorPropertyPath.NONE) {
                        val action: DisplayErrorAction? =
                            if (error.hasActions) error.actions[0] else null

                        val positive: String = action?.text ?: getString(R.string.ok)
                        val negative =
                            action?.text?.let { getString(R.string.try_again) }

                        Utils.showAlert(
                            context,
                            error.title,
                            error.message,
                            positive,
                            negative
                        ) { handleErrorAction(action) }
                        // Skips the field mapping below, which only applies to errors tied to an
                        // input.
                        continue
                    }
                    // Field errors go under the matching input; if several errors target one
                    // field, the last one wins, and unknown paths are ignored.
                    when (error.propertyPath) {
                        DisplayErrorPropertyPath.EMAIL -> emailInput.setError(error.message)
                        DisplayErrorPropertyPath.PHONE -> phoneInput.setError(error.message)
                        DisplayErrorPropertyPath.PASSWORD -> passwordInput.setError(error.message)
                        else -> {
                        }
                    }
                }
            } else {
                // Used when the server sent no error list. If correlation IDs are enabled and the
                // ID is "abc", the message gets a second line reading "ID:AND-abc".
                val defaultErrorMsg = getString(R.string.error_unknown)
                val errorMsg =
                    if (RemoteConfig.isCorrelationIdEnabled() && correlationId != "") "$defaultErrorMsg\nID:AND-$correlationId" else defaultErrorMsg
                Utils.showAlert(context, getString(R.string.error), errorMsg, getString(R.string.ok), null, null)
            }
        }
    }

    private fun handleErrorAction(action: DisplayErrorAction?) {
        // Only the two known action types do anything; any other type, or no action, leaves the
        // screen as it is.
        if (action == null) return
        val type = action.type
        if (type == "sign_in_button") {
            listener?.goBack()
        } else if (type == "forgot_password_button") {
            // The current mode is stored as text before the forgot-password screen opens.
            SharedSingleton.putString(
                "TmpUserLoginLastTry",
                loginSignupWith.toString()
            )
            listener?.openForgotPassword()
        }
    }

    private fun savePermissions(contactAndLoyaltyPermissions: Boolean, enrolledToMyNorrivex: Boolean) {
    }

    /**
     * Every successful path ends here, both direct and through enrollEmail. The dialog is closed
     * before the listener continues after login.
     */
    private fun completeSignup(contactAndLoyaltyPermissions: Boolean, enrolledToMyNorrivex: Boolean = false) {
        dismissProgressDialog()

        savePermissions(contactAndLoyaltyPermissions, enrolledToMyNorrivex)

        listener?.doAfterLogIn()
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment SimpleSignupFragment.
         */
        @JvmStatic
        fun newInstance(
            phoneOrEmail: LoginSignupWith,
            prefilledInfo: String? = null,
            phoneCountry: String? = null,
            fromCheckout: Boolean = false
        ): SimpleSignupFragment {
            // The mode is always set, but prefilled values only when fromCheckout is true. An
            // email mode fills prefilledEmail; any other mode fills the phone and looks up the
            // country. Everything is then copied into arguments so onCreate can restore it.
            val fragment = SimpleSignupFragment()
            fragment.loginSignupWith = phoneOrEmail
            if (fromCheckout) {
                if (fragment.loginSignupWith == LoginSignupWith.EMAIL) {
                    fragment.prefilledEmail = prefilledInfo
                } else {
                    fragment.prefilledPhone = prefilledInfo
                    fragment.prefilledCountry = Country.getCountryByCountryCode(phoneCountry)
                }
            }
            fragment.arguments = Bundle().apply {
                putString("loginSignupWith", phoneOrEmail.name)
                putString("prefilledEmail", fragment.prefilledEmail)
                putString("prefilledPhone", fragment.prefilledPhone)
                // The country is stored by its code, or null when there is none.
                putString("prefilledCountry", fragment.prefilledCountry?.code)
            }
            return fragment
        }
    }
}
