/*
 * Runs the sign-in screen. It shows login, signup, password reset and related fragments, and after
 * a successful sign-in it loads the user's data and then closes or moves on. onCreate picks the
 * first fragment from the intent extras, or from a server check of a reset code. The fragments
 * call back through the listener methods. A successful login from a fragment or from Facebook runs
 * one chain of calls: basket, upload of favourites saved while logged out, favourites count, order
 * summary, then doAfterLogIn. The flags read from the intent (pageType, the login-required and
 * loyalty flags) and fromBasketLogin decide whether the chain closes the activity and where it
 * goes next.
 */
package com.norrivex.loginsignup

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.facebook.AccessToken
import com.norrivex.R
import com.norrivex.activity.BaseCartActivity
import com.norrivex.activity.FlutterMyNorrivexActivity
import com.norrivex.activity.LOGIN_REQUIRED_RESULT_CODE
import com.norrivex.activity.NewBaseActivity
import com.norrivex.helper.FacebookHelper
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.OauthToken
import com.norrivex.rest.model.OrderHistorySummary
import com.norrivex.services.RemoteProcedureProxy.ConnectionStatusCheck
import com.norrivex.services.RemoteProcedureProxy.getInstance
import com.norrivex.services.RemoteProcedureProxy.makeRequest
import com.norrivex.services.models.User
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.AnalyticsUtil
import com.norrivex.util.Utils
import com.norrivex.util.telnenix.TelnenixUtil

/**
 * Acts as the listener for every hosted fragment, receives Facebook login results, and handles
 * clicks on the toolbar back button.
 */
class LoginSignupActivity : NewBaseActivity(),
    BaseLoginSignupFragment.BaseLoginSignupFragmentListener,
    FacebookHelper.FacebookLoginListener,
    View.OnClickListener {

    /**
     * Holds one of the page constants below or stays empty. onCreate uses it to pick the first
     * fragment, and doAfterLogIn checks it again to decide whether to open the cart.
     */
    private var pageType: String = ""

    // DYNAMIC VARIABLES
    var selectedLoginSignupWith: LoginSignupWith? = null
    /**
     * Created in onCreate. onActivityResult uses it without a check, so onCreate must run first.
     */
    private lateinit var facebookHelper: FacebookHelper
    /**
     * Set to true only when the basket page is the first page. After a new Facebook signup it
     * skips the contact-preferences step.
     */
    private var fromBasketLogin = false
    var currentFragment: BaseLoginSignupFragment? = null
    /**
     * Read only on the normal onCreate path. It forces the activity to close after login and makes
     * onPageClose report LOGIN_REQUIRED_RESULT_CODE.
     */
    private var cameFromLoginRequiredActivity = false
    /**
     * When true, a successful login starts FlutterMyNorrivexActivity with CLEAR_TOP and NEW_TASK
     * flags.
     */
    var cameFromFlutterLoyalty = false
    private var cameFromTestUser = false
    private var loginSignupType: LoginSignupType? = null
    private var resetPasswordCode = ""
    /**
     * Starts as true and becomes false in onResume. The back-stack listener tracks screens only
     * after that, so fragment changes made before the first resume are not tracked.
     */
    private var resumed = true
    /**
     * Set only by setToolBar when the toolbar is shown. When true, both the toolbar back button
     * and the system back button close the whole activity instead of popping a fragment.
     */
    var backButtonClose = false

    companion object {
        const val LOGIN = "login"
        const val SIGNUP = "signup"
        const val INITIAL_RESET_PASSWORD = "resetPassword"
        const val INITIAL_FORGOT_PASSWORD = "forgotPassword"
        /**
         * Opens CheckoutLoginSignUpFragment first, and after login doAfterLogIn opens
         * BaseCartActivity.
         */
        const val INITIAL_LOGIN_SIGNUP_FROM_BASKET = "customerExist"
        const val BUNDLE_KEY_RESET_PASSWORD_CODE = "reset_password_key"
        const val PAGE_TYPE = "pageType"
        const val CAME_FROM_LOGIN_REQUIRED_ACTIVITY = "cameFromLoginRequiredActivity"
        const val CAME_FROM_LOGIN_REQUIRED_FLUTTER_LOYALTY =
            "cameFromLoginRequiredFlutterLoyalty"
        const val IS_CAME_FROM_TEST_USER = "isCameFromTestUser"

        /**
         * Saves the login method that succeeded so that the next visit can preselect it. With
         * PHONE, phone "5550000" and code "90", it saves PHONE, the credential "5550000" and the
         * country code "90", fills the phone temp key and clears the email temp key. An EMAIL
         * login does the reverse.
         */
        fun saveLoginCredentials(
            loginWith: LoginSignupWith,
            email: String = "",
            phone: String = "",
            phoneCountryCode: String = "",
            user: User? = null
        ) {
            SharedSingleton.putString(
                "SuccessfulUserLoginWith",
                loginWith.toString()
            )

            // Only EMAIL and PHONE logins have a credential. Any other method gets an empty
            // string, so the block below is skipped and only the method and the user name are
            // saved.
            val credential = when (loginWith) {
                LoginSignupWith.EMAIL -> email
                LoginSignupWith.PHONE -> phone
                else -> ""
            }

            if (credential.isNotEmpty()) {
                SharedSingleton.putString(
                    "SuccessfulUserLoginCredential",
                    credential
                )

                // Each branch clears the temp key of the other method, so only one temp credential
                // is filled after a login.
                when (loginWith) {
                    LoginSignupWith.EMAIL -> {
                        SharedSingleton.putString("TmpUserLoginCredentialEmail", credential)
                        SharedSingleton.putString("TmpUserLoginCredentialPhone", "")
                    }

                    LoginSignupWith.PHONE -> {
                        SharedSingleton.putString(
                            "SuccessfulUserLoginCountryCode",
                            phoneCountryCode
                        )
                        SharedSingleton.putString("TmpUserLoginCredentialPhone", credential)
                        SharedSingleton.putString(
                            "TmpUserLoginCredentialPhoneCountryCode",
                            phoneCountryCode
                        )
                        SharedSingleton.putString("TmpUserLoginCredentialEmail", "")
                    }

                    else -> {
                        SharedSingleton.putString("TmpUserLoginCredentialEmail", "")
                        SharedSingleton.putString("TmpUserLoginCredentialPhone", "")
                    }
                }
            }

            // Saved only when a user is passed. An empty first name overwrites any earlier saved
            // name with an empty string.
            user?.let {
                SharedSingleton.putString(
                    "SuccessfulUserName",
                    if (it.firstName.isNotEmpty()) user.firstName else ""
                )
            }

            // initialSelectedLoginSignupWithType reads this key first, so writing "NONE" here lets
            // the last successful method drive the next preselection.
            SharedSingleton.putString("TmpUserLoginLastTry", "NONE")
        }
    }

    /* region LIFECYCLE */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login_signup)

        // Waits for a connection and then copies the country's contact opt-in and terms-of-use
        // flags into Session.country.
        requestCountryWhenConnected()

        facebookHelper = FacebookHelper(getActivity(), this)

        // The getter reads shared storage and the session each time it is called, so it is read
        // once here and reused by every factory call below.
        val initialSelectedLoginSignupWithType = initialSelectedLoginSignupWithType

        // Stays empty when the extra is missing, and then the reset-code check is skipped.
        resetPasswordCode = intent.extras?.getString(BUNDLE_KEY_RESET_PASSWORD_CODE).orEmpty()

        intent?.apply {
            getStringExtra(PAGE_TYPE)?.let {
                pageType = it
            }

            cameFromFlutterLoyalty = getBooleanExtra(CAME_FROM_LOGIN_REQUIRED_FLUTTER_LOYALTY, false)
            cameFromTestUser = getBooleanExtra(IS_CAME_FROM_TEST_USER, false)
        }

        if (cameFromTestUser) {
            // Opens the login page directly. Because addFragment is called without showFragment,
            // no back-stack listener is registered on this path.
            addFragment(LoginFragment.newInstance(initialSelectedLoginSignupWithType, false, true))
        } else
            if (resetPasswordCode.isNotEmpty()) {
                // Nothing is shown until the server has checked the reset code. An active code
                // opens the reset page. An inactive code opens the forgot-password page.
                makeRequest(context, object : ConnectionStatusCheck {
                    override fun onConnected() {
                        getInstance().resetPasswordValidation(
                            context!!,
                            requestTag,
                            resetPasswordCode
                        ) { tag, active, errors, error, code, correlationId ->
                            var isDisplaying = false

                            active?.let {
                                // pageType is set here to one of the two reset values, so the when
                                // below picks ResetPasswordFragment or ForgotPasswordFragment.
                                pageType = if (it) INITIAL_RESET_PASSWORD else INITIAL_FORGOT_PASSWORD

                                showFragment(
                                    when (pageType) {
                                        SIGNUP -> {
                                            if (RemoteConfig.isNewSignUpEnabled()) {
                                                SimpleSignupFragment.newInstance(
                                                    initialSelectedLoginSignupWithType
                                                )
                                            } else {
                                                SignupFragment.newInstance(
                                                    initialSelectedLoginSignupWithType
                                                )
                                            }
                                        }
                                        INITIAL_RESET_PASSWORD -> ResetPasswordFragment.newInstance(
                                            resetPasswordCode,
                                            initialSelectedLoginSignupWithType
                                        )
                                        LOGIN -> LoginFragment.newInstance(
                                            initialSelectedLoginSignupWithType
                                        )
                                        INITIAL_FORGOT_PASSWORD -> ForgotPasswordFragment.newInstance(
                                            tag
                                        )
                                        else -> LoginFragment.newInstance(
                                            initialSelectedLoginSignupWithType
                                        )
                                    }
                                )

                                isDisplaying = true
                            }

                            // A null active flag means no fragment was added. Each error from the
                            // server then gets its own alert, and without errors one generic alert
                            // is shown.
                            if (!isDisplaying) {
                                if (errors != null && errors.isNotEmpty()) {
                                    errors.forEach {
                                        Utils.showAlert(
                                            context,
                                            it.title,
                                            it.message,
                                            getString(R.string.ok),
                                            null,
                                            null
                                        )
                                    }
                                } else {
                                    var alertMessage = getString(R.string.error_unknown)
                                    // With correlation IDs enabled and an ID such as "x1", the
                                    // message ends with a new line and "ID:AND-x1".
                                    if (RemoteConfig.isCorrelationIdEnabled() && correlationId != "") {
                                        alertMessage += "\nID:AND-$correlationId"
                                    }
                                    Utils.showAlert(
                                        this@LoginSignupActivity.context,
                                        getString(R.string.error),
                                        alertMessage,
                                        getString(R.string.ok),
                                        null,
                                        null
                                    )
                                }
                            }
                        }
                    }
                })
            } else {
                // The login-required flag is read only here, so it stays false on the reset-code
                // and test-user paths.
                intent?.apply {
                    getStringExtra(PAGE_TYPE)?.let {
                        pageType = it
                    }

                    cameFromLoginRequiredActivity =
                        getBooleanExtra(CAME_FROM_LOGIN_REQUIRED_ACTIVITY, false)
                }

                // pageType is set only from the PAGE_TYPE extra on this path. Without that extra
                // it stays empty and the login page opens.
                showFragment(
                    when (pageType) {
                        SIGNUP -> {
                            if (RemoteConfig.isNewSignUpEnabled()) {
                                SimpleSignupFragment.newInstance(
                                    initialSelectedLoginSignupWithType
                                )
                            } else {
                                SignupFragment.newInstance(
                                    initialSelectedLoginSignupWithType
                                )
                            }
                        }
                        INITIAL_LOGIN_SIGNUP_FROM_BASKET -> {
                            // Set before the fragment is shown, so a Facebook signup started from
                            // this page goes straight to the closing chain.
                            fromBasketLogin = true
                            CheckoutLoginSignUpFragment.newInstance(initialSelectedLoginSignupWithType)
                        }
                        else -> LoginFragment.newInstance(initialSelectedLoginSignupWithType)
                    }
                )
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on so that the Facebook SDK can finish its login, which then reaches
        // completeFacebookLogin.
        facebookHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        resumed = false
        // Runs on every resume. It does nothing until the back-stack listener has set
        // currentFragment.
        trackCurrentScreen()
    }

    /* endregion LIFECYCLE */

    override fun getScreenName(): String {
        // Returns no name of its own. trackCurrentScreen reports the current fragment's screenName
        // instead.
        return ""
    }

    override fun onPageClose() {
        // The result is set only when the login was required by the caller and the session is now
        // logged in. Otherwise the activity finishes with the default result.
        if (cameFromLoginRequiredActivity && Session.isLoggedIn()) {
            // result code reported back to the activity that required the login
            setResult(LOGIN_REQUIRED_RESULT_CODE)
        }
        finish()
    }

    override fun onFacebookLoginClicked() {
        facebookHelper.loginFacebook()
    }

    /**
     * First step of the closing chain. The progress dialog shown here is dismissed in
     * loadFavoritesCount's always callback. Simple signup skips the dialog on both ends.
     */
    private fun loadBasketAndProceed(
        closeActivity: Boolean,
        isSimpleSignup: Boolean = false
    ) {
        if (!isSimpleSignup) {
            showProgressDialog()
        }

        getInstance().loadBasket(context, requestTag) { _, _, error, _, _ ->
            loadBasketAndProceed(error, closeActivity, isSimpleSignup)
        }
    }

    /**
     * Any basket error is passed on unchanged. The local list of favourites saved while logged out
     * is cleared only after a successful upload, so after a failure the list stays in storage.
     */
    private fun loadBasketAndProceed(
        error: Throwable?,
        closeActivity: Boolean,
        isSimpleSignup: Boolean
    ) {
        if (Utils.getListFromShared(
                context,
                Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN
            ) != null
        ) {
            getInstance().sendFavoritedProductsWithoutLogin(
                context!!,
                requestTag
            ) { _, success, error1, _, _ ->
                if (success == true) {
                    Utils.flushListInShared(
                        context,
                        Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN
                    )
                }
                loadFavoritesCount(error, closeActivity, isSimpleSignup)
            }
        } else {
            loadFavoritesCount(error, closeActivity, isSimpleSignup)
        }
    }

    private fun requestCountryWhenConnected() {
        makeRequest(context) { requestCountry() }
    }

    /**
     * Copies the two flags only when Session.country is already set. A null response sets both
     * flags to false. Without a context no request is made and the dialog is dismissed at once.
     */
    private fun requestCountry() {
        showProgressDialog()
        context?.apply {
            getInstance().getCountry(
                this,
                requestTag,
                Session.shippingCountryId
            ) { _, country, _, _, _ ->
                dismissProgressDialog()
                Session.country?.apply {
                    isContactOptIn = country?.isContactOptIn ?: false
                }
                Session.country?.apply {
                    isTermOfUse = country?.isTermOfUse ?: false
                }
            }
        } ?: run {
            dismissProgressDialog()
        }
    }

    /**
     * Last step of the chain. It waits for the favourites count and then asks for the order
     * history summary. Closing depends only on the always callback, because onError does nothing.
     */
    private fun loadFavoritesCount(
        error: Throwable?,
        closeActivity: Boolean,
        isSimpleSignup: Boolean
    ) {
        getInstance().getFavoritesCount(
            context!!,
            requestTag
        ) { _, favorites, error2, _, _ ->
            RestClient.makeRequest(this@LoginSignupActivity).getOrderHistorySummary(object : RestClient.RestCallback<OrderHistorySummary> {
                override fun onSuccess(orderHistorySummary: OrderHistorySummary) {
                    // Only sets the flag to true. A count of 0 leaves any earlier value of
                    // Session.hasOrder unchanged.
                    if (orderHistorySummary.numberOfTransaction > 0) {
                        Session.hasOrder = true
                    }
                }

                override fun always() {
                    if (!isSimpleSignup) {
                        dismissProgressDialog()
                    }

                    AnalyticsUtil.setFirebaseUserProperties()

                    // When false, as after a new Facebook signup, the activity stays open on the
                    // fragment already shown.
                    if (closeActivity) {
                        doAfterLogIn()
                    }
                }

                override fun onError(error: ApiError) {
                }
            })
        }
    }

    private fun showFragment(fragment: BaseLoginSignupFragment) {
        // Each call adds one more listener. The listener assumes that every fragment in
        // R.id.empty_fragment is a BaseLoginSignupFragment. On each back-stack change it updates
        // the toolbar, updates currentFragment and reports the screen.
        supportFragmentManager.addOnBackStackChangedListener {
            (supportFragmentManager.findFragmentById(R.id.empty_fragment) as BaseLoginSignupFragment).setToolbar()
            currentFragment = supportFragmentManager.findFragmentById(R.id.empty_fragment) as BaseLoginSignupFragment

            if (!resumed) {
                trackCurrentScreen()
            }
        }
        addFragment(fragment)
    }

    // FACEBOOK

    override fun completeFacebookLogin(accessToken: AccessToken?) {
        // Waits for a connection before sending the token. A null token sends a null user ID and a
        // null token.
        makeRequest(context) { loginWithFacebookToken(accessToken) }
    }

    private fun loginWithFacebookToken(accessToken: AccessToken?) {
        showProgressDialog()

        // A returned user means the login succeeded. A null user means it failed and leads to the
        // cleanup in the run block.
        getInstance().facebookLogin(
            context!!,
            requestTag,
            accessToken?.userId,
            accessToken?.token
        ) { _, user, error, code, correlationId ->
            user?.let {
                // The OAuth token is saved as JSON before the profile and basket requests are
                // sent.
                val oauthToken = it.oauthToken
                SharedSingleton.putString(
                    "OauthToken",
                    SharedSingleton.gson.toJson(
                        oauthToken,
                        OauthToken::class.java
                    )
                )

                getInstance().getProfile(
                    context!!,
                    requestTag
                ) { _, profile, _, _, _ ->
                    onProfileFetched(
                        profile
                    )
                }

                // New Facebook customers are reported as a signup and all others as a login. Both
                // are reported to the Telnenix login.
                if (user.isNewFacebookCustomer) {
                    AnalyticsUtil.signUp(
                        "facebook",
                        it.id.toString(),
                        true
                    )

                    AnalyticsUtil.dornetraUserRegister(user)

                    TelnenixUtil.userLogin(it.id.toString())
                } else {
                    AnalyticsUtil.login(
                        "facebook",
                        it.id.toString(),
                        true,
                        -2
                    )

                    AnalyticsUtil.dornetraUserLogin(user)

                    TelnenixUtil.userLogin(it.id.toString())
                }

                // The loyalty activity starts at once, while the basket chain below keeps running
                // in this activity.
                if (cameFromFlutterLoyalty) {
                    val intent = Intent(this, FlutterMyNorrivexActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                }

                // A new customer who did not start from the basket sees the contact-preferences
                // page, and the chain leaves the activity open. Every other user goes through the
                // chain and the activity closes.
                if (user.isNewFacebookCustomer && !fromBasketLogin) {
                    openContactPreferences(true)
                    loadBasketAndProceed(false)
                } else {
                    loadBasketAndProceed(true)
                }
            } ?: run {
                // Clears the session user, the Facebook login and the order flag, so a failed
                // login leaves no partial session behind.
                dismissProgressDialog()
                session.user = null
                facebookHelper.logoutFacebook()
                Session.hasOrder = false
                AnalyticsUtil.setFirebaseUserProperties()
                var alertMessage = getString(R.string.error_unknown)
                if (RemoteConfig.isCorrelationIdEnabled() && correlationId != "") {
                    alertMessage += "\nID:AND-$correlationId"
                }
                Utils.showAlertDialog(
                    context,
                    R.string.error,
                    alertMessage,
                    R.string.ok,
                    null
                )
            }
        }
    }

    private fun onProfileFetched(user: User?) {
        // Updates the Firebase user properties only when a profile came back.
        user?.run {
            AnalyticsUtil.setFirebaseUserProperties()
        }
    }
    /* endregion FACEBOOK */

    // FRAGMENTS

    override fun openLoginSignup(
        loginOrSignup: LoginSignupType,
        loginSignupWith: LoginSignupWith,
        preFilledInfo: String?,
        preFilledCountryCode: String?,
        fromCheckoutFirstTime: Boolean,
        fromResetPassword: Boolean
    ) {
        // Only checkout logins started for the first time use the prefilled info and country code.
        // The other branch ignores them.
        if (fromCheckoutFirstTime) {
            addFragment(
                when (loginOrSignup) {
                    LoginSignupType.SIGNUP -> {
                        if (RemoteConfig.isNewSignUpEnabled()) {
                            SimpleSignupFragment.newInstance(
                                loginSignupWith,
                                preFilledInfo,
                                preFilledCountryCode,
                                true
                            )
                        } else {
                            CheckoutSignupFragment.newInstance(
                                loginSignupWith,
                                preFilledInfo,
                                preFilledCountryCode
                            )
                        }
                    }
                    else -> CheckoutLoginFragment.newInstance(
                        loginSignupWith,
                        preFilledInfo,
                        preFilledCountryCode
                    )
                }
            )
        } else {
            addFragment(
                when (loginOrSignup) {
                    LoginSignupType.SIGNUP -> {
                        if (RemoteConfig.isNewSignUpEnabled()) {
                            SimpleSignupFragment.newInstance(loginSignupWith)
                        } else {
                            SignupFragment.newInstance(loginSignupWith)
                        }
                    }
                    // Only LOGIN passes fromResetPassword. Any other type apart from SIGNUP opens
                    // a plain login page.
                    LoginSignupType.LOGIN -> {
                        LoginFragment.newInstance(loginSignupWith, fromResetPassword)
                    }
                    else -> {
                        LoginFragment.newInstance(loginSignupWith)
                    }
                }
            )
        }
    }

    override fun openForgotPassword() {
        addFragment(ForgotPasswordFragment.newInstance())
    }

    override fun openResetPasswordFragment(resetPassWordToken: String) {
        // The reset page opened from here always uses PHONE as the method.
        addFragment(ResetPasswordFragment.newInstance(resetPassWordToken, LoginSignupWith.PHONE))
    }

    override fun openPhoneVerificationFragment(bundle: Bundle) {
        addFragment(PhoneVerificationFragment.newInstance(bundle))
    }

    override fun openNameSurnameUpdate() {
        addFragment(NameSurnameInformationFragment.newInstance())
    }

    override fun openContactPreferences(fromFacebookSignup: Boolean) {
        addFragment(ContactPreferencesFragment.newInstance(fromFacebookSignup))
    }

    // CALLBACKS

    override fun onSuccessfulLoginOrSignup(
        loginOrSignup: LoginSignupType,
        with: LoginSignupWith,
        closeActivity: Boolean,
        isSimpleSignup: Boolean
    ) {
        // Calls with any type other than LOGIN or SIGNUP do nothing.
        if (loginOrSignup == LoginSignupType.LOGIN || loginOrSignup == LoginSignupType.SIGNUP) {
            if (!isSimpleSignup) {
                showProgressDialog()
            }

            // Sent without a callback, so the chain below does not wait for the profile.
            getInstance().getProfile(
                context!!,
                requestTag,
                null
            )

            // LOGIN and SIGNUP send different Adjust event tokens.
            Adjust.trackEvent(AdjustEvent(if (loginOrSignup == LoginSignupType.LOGIN) "ke58s3" else "1qfln7"))
            // Simple signup skips the loyalty start and passes closeActivity as it came.
            if (isSimpleSignup) {
                loadBasketAndProceed(
                    closeActivity,
                    isSimpleSignup
                )
            } else {
                if (cameFromFlutterLoyalty) {
                    val intent = Intent(this, FlutterMyNorrivexActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                }
                // A caller that required the login always closes. For example, with closeActivity
                // false and the login-required flag true, the chain closes the activity and
                // reports the result.
                loadBasketAndProceed(
                    if (cameFromLoginRequiredActivity) true else closeActivity
                )
            }
        }
    }

    /**
     * The basket page opens the cart before closing. For a loyalty caller the loyalty activity
     * starts again, even if a login path already started it. onPageClose then sets the result and
     * finishes.
     */
    override fun doAfterLogIn() {
        if (pageType == INITIAL_LOGIN_SIGNUP_FROM_BASKET) {
            startActivity(Intent(this, BaseCartActivity::class.java))
        } else if (cameFromFlutterLoyalty) {
            val intent = Intent(this, FlutterMyNorrivexActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            overridePendingTransition(0, 0)
        }
        onPageClose()
    }

    override fun setToolBar(title: String, backButtonClose: Boolean,show : Boolean) {
        // Hiding the toolbar keeps the earlier backButtonClose value.
        if (!show) {
            showToolBar(false)
        } else {
            this.backButtonClose = backButtonClose
            setToolBarBackIconAsClose(backButtonClose)
            setToolBarTitle(title, this)
            showToolBar(true)
        }
    }

    /**
     * Hides the keyboard whenever a fragment announces itself, and records the login type and
     * method it uses.
     */
    override fun onNewFragment(loginOrSignup: LoginSignupType, via: LoginSignupWith) {
        activity?.let {
            Utils.hideKeyboard(it)
        }

        loginSignupType = loginOrSignup
        selectedLoginSignupWith = via
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Closes the activity or goes back one step, following the flag last set by
            // setToolBar.
            R.id.toolBarBack -> {
                activity?.let {
                    Utils.hideKeyboard(it)
                }
                if (backButtonClose) {
                    onPageClose()
                } else {
                    onBackPressed()
                }
            }
        }
    }

    override fun onBackPressed() {
        activity?.let {
            Utils.hideKeyboard(it)
        }
        // With one fragment left, popping it would leave an empty container, so the activity
        // closes instead.
        if (fragmentCount == 1 || backButtonClose) {
            onPageClose()
        } else {
            super.onBackPressed()
        }

    }

    override fun goBack() {
        onBackPressed()
    }

    /**
     * Picks the method to preselect in this order: the last try, then the last successful method
     * unless it was Facebook, then the session's primary zone. For example, zone "2" gives EMAIL,
     * "7" gives PHONE, and text that is not a number falls through to PHONE.
     */
    val initialSelectedLoginSignupWithType: LoginSignupWith
        get() {
            var loginSignupWithType =
                LoginSignupWith.fromString(SharedSingleton.getString("TmpUserLoginLastTry"))
            if (loginSignupWithType != LoginSignupWith.NONE) {
                return loginSignupWithType
            }

            loginSignupWithType =
                LoginSignupWith.fromString(SharedSingleton.getString("SuccessfulUserLoginWith"))
            if (loginSignupWithType != LoginSignupWith.NONE && loginSignupWithType != LoginSignupWith.FACEBOOK) {
                return loginSignupWithType
            }

            val primaryZone = session.primaryZone
            try {
                val zone = Integer.parseInt(primaryZone)
                loginSignupWithType = if (zone == 1 || zone == 2 || zone == 3) {
                    LoginSignupWith.EMAIL
                } else {
                    LoginSignupWith.PHONE
                }
                return loginSignupWithType
            } catch (ignored: Exception) {
            }

            return LoginSignupWith.PHONE
        }

    /**
     * Reports the screen name of the current fragment. It does nothing while no fragment has been
     * set by the back-stack listener.
     */
    private fun trackCurrentScreen() {
        currentFragment?.run {
            AnalyticsUtil.setCurrentScreen(this@LoginSignupActivity.activity!!, screenName)
        }
    }
}
