/*
 * Drives the login screen, which takes either a phone number or an email address plus a password,
 * checks them, sends them to the login service and handles the reply. onViewCreated binds the
 * views and, through initInputs, calls selectTab, which sets the current mode and rebuilds
 * activeInputs. A button tap or the keyboard done action runs attemptLogin, then validate, then
 * submitLogin, whose callback stores the token and customer id or shows the errors from the
 * server. Test accounts skip validation and log in straight away with credentials read from
 * SharedSingleton. The mode (loginSignupWith) and loginSignupType are assigned here and read back
 * when the fragment calls the listener.
 */
package com.norrivex.loginsignup

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norrivex.R
import com.norrivex.component.Category
import com.norrivex.component.MDNSButton
import com.norrivex.component.MDNSTextInput
import com.norrivex.rest.model.OauthToken
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.services.models.DisplayErrorAction
import com.norrivex.services.models.DisplayErrorPropertyPath
import com.norrivex.services.models.User
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.AnalyticsUtil
import com.norrivex.util.Log
import com.norrivex.util.Utils
import com.norrivex.util.telnenix.TelnenixUtil

/**
 * Every bound view is lateinit, so touching one before onViewCreated has assigned it throws
 * UninitializedPropertyAccessException.
 */
class LoginFragment : BaseLoginSignupFragment(), View.OnClickListener {

    lateinit var emailInput: MDNSTextInput
    lateinit var phoneInput: MDNSTextInput
    lateinit var passwordInput: MDNSTextInput

    lateinit var forgotPasswordText: TextView
    lateinit var loginButton: MDNSButton
    lateinit var gotoSignupText: TextView
    lateinit var facebookButton: MDNSButton
    lateinit var connectWithLayout: LinearLayout

    /**
     * Holds the fields validate checks. selectTab replaces it with the current mode's identifier
     * input plus the password input, so it is empty until the first selectTab.
     */
    private var activeInputs: ArrayList<MDNSTextInput> = arrayListOf()

    /**
     * Both flags come from the arguments in onCreate. fromResetPassword shows the password-changed
     * banner and isTestAccount turns on the automatic login.
     */
    private var fromResetPassword: Boolean = false
    private var isTestAccount: Boolean = false

    lateinit var passwordChangeSuccessText: TextView
    lateinit var phoneEmailTabLayout: LinearLayout
    lateinit var phoneTabLayout: LinearLayout
    lateinit var emailTabLayout: LinearLayout

    /**
     * Not called on the test-account path, so pre-filling, text watching and the password done
     * listener are only set up for normal logins.
     */
    fun initInputs() {

        preFill(emailInput)
        watchText(emailInput)

        preFill(phoneInput)
        watchText(phoneInput)

        // Pressing the keyboard done key in the password field goes through the same attemptLogin
        // path as the login button.
        passwordInput.setMDNSTextInputListener(
            object : MDNSTextInput.MDNSTextInputListener {
                override fun onActionDone() {
                    attemptLogin()
                }

                override fun onActionNext() {}
            }
        )

        // Must run last, after the inputs are set up, because selectTab clears errors and the
        // password and builds activeInputs.
        selectTab(loginSignupWith)
    }

    fun submitLogin() {
        RemoteProcedureProxy.makeRequest(context) {
            val callback: RemoteProcedureProxy.RPPCallbackWithDisplayErrors<User> =
                RemoteProcedureProxy.RPPCallbackWithDisplayErrors { webViewUrl, user, displayErrors, error, responseCode, correlationId ->
                    dismissProgressDialog()

                    // Counts as logged in only when a user came back and a listener took the
                    // success call. If the user is present but there is no listener, the token is
                    // still stored but the error branch below runs.
                    val loggedIn = when {
                        user != null -> {
                            val oauthToken = user!!.oauthToken
                            SharedSingleton.putString(
                                "OauthToken",
                                SharedSingleton.gson.toJson(oauthToken, OauthToken::class.java)
                            )
                            SharedSingleton.putString("customerId", user.id.toString())
                            // The let block returns true, and the elvis gives false when listener
                            // is null.
                            listener?.let {
                                it.onSuccessfulLoginOrSignup(loginSignupType, loginSignupWith, true)
                                true
                            }
                                ?: false
                        }
                        else -> false
                    }

                    if (!loggedIn) {
                        // With no server errors, a generic alert is shown. When correlation ids
                        // are switched on and the id is, for example, "42", the message ends with
                        // a new line and "ID:AND-42".
                        if (displayErrors.isNullOrEmpty()) {
                            var message = getString(R.string.error_unknown)
                            if (RemoteConfig.isCorrelationIdEnabled() && correlationId != "")
                                message += "\nID:AND-" + correlationId
                            Utils.showAlert(context, getString(R.string.error), message, getString(R.string.ok), null, null)
                        } else {
                            // Each error is handled on its own, so several NONE errors produce
                            // several alerts, and field errors can appear on more than one input
                            // at once.
                            for (error in displayErrors) {
                                when (error.propertyPath) {
                                    DisplayErrorPropertyPath.NONE -> {
                                        // Only the first action of a general error is used, and
                                        // any others are ignored.
                                        var action: DisplayErrorAction? = null
                                        if (error.hasActions) {
                                            action = error.actions[0]
                                        }
                                        val actionText: String = action?.text ?: getString(R.string.ok)
                                        // A second "try again" button is offered only when the
                                        // action has its own text. Otherwise there is just one OK
                                        // button.
                                        val tryAgainText =
                                            if (action?.text == null) null else getString(R.string.try_again)
                                        Utils.showAlert(
                                            context,
                                            error.title,
                                            error.message,
                                            actionText,
                                            tryAgainText,
                                        ) {
                                            // Only two action types do anything. Any other type,
                                            // or no action at all, just closes the alert.
                                            action?.let {
                                                when (it.type) {
                                                    "sign_up_button" -> listener?.openLoginSignup(LoginSignupType.SIGNUP, loginSignupWith)
                                                    "forgot_password_button" -> {
                                                        // Records the current mode so that the
                                                        // forgot-password screen can tell which kind of
                                                        // identifier was last tried.
                                                        SharedSingleton.putString("TmpUserLoginLastTry", loginSignupWith.toString())
                                                        listener?.openForgotPassword()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Errors with a property path are shown on the matching input
                                    // instead of an alert. Paths not listed here are dropped.
                                    DisplayErrorPropertyPath.EMAIL -> emailInput.setError(error.message)
                                    DisplayErrorPropertyPath.PHONE -> phoneInput.setError(error.message)
                                    DisplayErrorPropertyPath.PASSWORD -> passwordInput.setError(error.message)
                                    else -> {}
                                }
                            }
                        }
                    }

                    // Analytics run whenever a user came back, even if loggedIn was false because
                    // there was no listener.
                    if (user != null) {
                        val userId = user.id.toString()
                        AnalyticsUtil.login(
                            if (loginSignupWith == LoginSignupWith.EMAIL) "email" else "phone",
                            userId, true, responseCode
                        )
                        AnalyticsUtil.dornetraUserLogin(user)
                        TelnenixUtil.userLogin(userId)
                    }
                }

            // Test accounts log in with the stored credentials
            if (isTestAccount) {
                val autoMail = SharedSingleton.getString("autoMail", "")!!
                val autoPass = SharedSingleton.getString("autoPass", "")!!
                Log.e("LOGIN_MAIL--> $autoMail")
                // This overwrites the fields after selectTab cleared the password, so the
                // test-account order (select the tab, then log in) keeps these values.
                emailInput.setText(autoMail.trim())
                passwordInput.setText(autoPass)
            }

            // The dialog is shown right before the call and is dismissed at the start of the
            // callback.
            showProgressDialog()

            // Only the current mode's fields are sent, and the others go as empty strings. For
            // PHONE this sends the country code, the phone text, "" for the email, and the
            // password.
            RemoteProcedureProxy.getInstance().login(
                context!!,
                requestTag,
                loginSignupWith,
                when (loginSignupWith) {
                    LoginSignupWith.PHONE -> phoneInput.countryCode
                    else -> ""
                },
                when (loginSignupWith) {
                    LoginSignupWith.PHONE -> phoneInput.text
                    else -> ""
                },
                when (loginSignupWith) {
                    LoginSignupWith.EMAIL -> emailInput.text
                    else -> ""
                },
                passwordInput.text,
                callback
            )
        }
    }

    fun selectTab(type: LoginSignupWith) {

        // Set before the branch. An unknown type goes to the else branch, which calls this again
        // with PHONE and so overwrites the value.
        loginSignupWith = type

        // This holds the selected-left drawable. Under RTL the two tabs swap
        // sides, so each branch picks the other drawable.
        val selectedLeftDrawableId = R.drawable.ic_tabbed_left_selected
        when (type) {
            LoginSignupWith.PHONE -> {
                phoneEmailTabLayout.background = ContextCompat.getDrawable(
                    context!!, if (Utils.isRTL()) R.drawable.ic_tabbed_right_selected else selectedLeftDrawableId
                )
                phoneTabLayout.alpha = 1f
                emailTabLayout.alpha = 0.5f

                phoneInput.visibility = View.VISIBLE
                emailInput.visibility = View.GONE
            }
            LoginSignupWith.EMAIL -> {
                phoneEmailTabLayout.background = ContextCompat.getDrawable(
                    context!!,
                    if (!Utils.isRTL()) R.drawable.ic_tabbed_right_selected else selectedLeftDrawableId
                )
                phoneTabLayout.alpha = 0.5f
                emailTabLayout.alpha = 1f

                phoneInput.visibility = View.GONE
                emailInput.visibility = View.VISIBLE
            }
            else -> selectTab(LoginSignupWith.PHONE)
        }

        // Changing tabs removes errors left on the old mode's fields and empties the password, so
        // a password is never carried from one mode to the other.
        emailInput.setError(null)
        phoneInput.setError(null)
        passwordInput.setError(null)

        passwordInput.setText("")

        // A fresh list is used rather than clearing the old one, and it always ends with the
        // password input.
        activeInputs = arrayListOf()

        when (loginSignupWith) {
            LoginSignupWith.PHONE -> activeInputs.add(phoneInput)
            LoginSignupWith.EMAIL -> activeInputs.add(emailInput)
            else -> {}
        }

        activeInputs.add(passwordInput)
    }

    fun attemptLogin() {

        // The country code is saved before validation, so it is stored even when validation then
        // stops the login.
        if (loginSignupWith == LoginSignupWith.PHONE) {
            SharedSingleton.putString("TmpUserLoginCredentialPhoneCountryCode", phoneInput.countryCode)
        }

        // Test accounts skip validation because submitLogin fills their fields itself.
        if (!isTestAccount && !validate()) {
            return
        }

        submitLogin()
    }

    override val screenName: String
        get() = "/Login"

    override fun onClick(v: View?) {

        // The tapped view is turned off and turned back on after 800 ms, so a quick second tap
        // cannot open a screen twice or send two logins.
        v?.isEnabled = false

        when (v?.id) {
            R.id.phoneTabLayout -> selectTab(LoginSignupWith.PHONE)
            R.id.emailTabLayout -> selectTab(LoginSignupWith.EMAIL)
            R.id.login -> attemptLogin()
            R.id.withFacebook -> listener?.onFacebookLoginClicked()
            R.id.forgotPassword -> {
                SharedSingleton.putString(
                    "TmpUserLoginLastTry",
                    loginSignupWith.toString()
                )
                listener?.openForgotPassword()
            }
            R.id.gotoSignup -> listener?.openLoginSignup(LoginSignupType.SIGNUP, loginSignupWith)
        }

        v?.postDelayed({ v.isEnabled = true }, 800L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loginSignupType = LoginSignupType.LOGIN

        arguments?.also {
            fromResetPassword = it.getBoolean("fromResetPassword")
            isTestAccount = it.getBoolean("isTestAccount")
            // valueOf throws IllegalArgumentException if the stored name matches no constant. A
            // missing key leaves the value that newInstance set.
            it.getString("loginSignupWith")?.let { name -> loginSignupWith = LoginSignupWith.valueOf(name) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        passwordChangeSuccessText = view.findViewById(R.id.passwordChangeSuccessText)

        phoneEmailTabLayout = view.findViewById(R.id.phoneEmailTabLayout)
        phoneTabLayout = view.findViewById(R.id.phoneTabLayout)
        phoneTabLayout.setOnClickListener(this)
        emailTabLayout = view.findViewById(R.id.emailTabLayout)
        emailTabLayout.setOnClickListener(this)

        emailInput = view.findViewById(R.id.email)
        phoneInput = view.findViewById(R.id.phone)
        passwordInput = view.findViewById(R.id.password)
        forgotPasswordText = view.findViewById(R.id.forgotPassword)
        loginButton = view.findViewById(R.id.login)
        loginButton.setOnClickListener(this)
        gotoSignupText = view.findViewById(R.id.gotoSignup)

        // The underline flag is OR-ed in so that the paint flags already set on the text are kept.
        forgotPasswordText.paintFlags = forgotPasswordText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        forgotPasswordText.setOnClickListener(this)
        gotoSignupText.setOnClickListener(this)
        gotoSignupText.paintFlags = gotoSignupText.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        val category = Category.LOGIN

        emailInput.setCategory(category)
        phoneInput.setCategory(category)
        passwordInput.setCategory(category)

        activity?.also {
            phoneInput.fragmentActivity = it
        }

        passwordChangeSuccessText.visibility = when {
            fromResetPassword -> View.VISIBLE
            else -> View.GONE
        }

        facebookButton = view.findViewById(R.id.withFacebook)
        facebookButton.setOnClickListener(this)

        connectWithLayout = view.findViewById(R.id.connectWithLayout)
        // The Facebook option is shown only when remote config turns it on. The button's listener
        // is attached either way.
        connectWithLayout.visibility = if (RemoteConfig.isLegacyConnectFacebookEnabled) View.VISIBLE else View.GONE

        // Test accounts go to email mode and log in at once, without the input setup done by
        // initInputs.
        if (isTestAccount) {
            selectTab(LoginSignupWith.EMAIL)
            attemptLogin()
        } else {
            initInputs()
        }
    }

    override fun setToolbar() {
        listener?.setToolBar(getString(R.string.logIn), fromResetPassword)
    }

    fun validate(): Boolean {
        var valid = true

        // Every input is checked instead of stopping at the first failure, so all invalid fields
        // show their errors together. If activeInputs is empty, the result is true.
        for (input in activeInputs) {
            input.setError(null)
            if (!input.validate(forServiceCall = true)) {
                valid = false
            }
        }

        return valid
    }

    companion object {

        @JvmStatic
        fun newInstance(
            phoneOrEmail: LoginSignupWith,
            fromResetPassword: Boolean = false,
            isTestAccount: Boolean = false
        ): LoginFragment {

            val instance = LoginFragment()

            val args = Bundle()
            args.putBoolean("fromResetPassword", fromResetPassword)
            args.putBoolean("isTestAccount", isTestAccount)
            // The mode is stored in the arguments too, so a recreated fragment restores it in onCreate.
            args.putString("loginSignupWith", phoneOrEmail.name)
            instance.arguments = args

            // Also set directly, so the mode is correct before onCreate reads the arguments back.
            instance.loginSignupWith = phoneOrEmail

            return instance
        }
    }
}
