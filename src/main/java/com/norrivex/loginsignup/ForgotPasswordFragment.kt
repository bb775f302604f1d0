/*
 * Drives the forgot-password screen, where the user asks for a password reset by email or by
 * phone. onViewCreated binds the views, restores the last used method from SharedSingleton and
 * calls switchLoginType. It also wires the keyboard Done action and the continue button to submit.
 * submit checks only the visible input. With the phone-verification flag on, a phone number goes
 * to the phone verification screen, with a reCAPTCHA token when that flag is also on. Otherwise
 * submit sends createResetPassword through RemoteProcedureProxy. On success the form is swapped
 * for a result layout, whose button opens a mail or SMS app for the chosen method.
 */
package com.norrivex.loginsignup

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope

import com.norrivex.R
import com.norrivex.component.MDNSButton
import com.norrivex.component.MDNSTextInput
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.services.models.Country
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.SharedSingleton
import com.norrivex.singletons.recaptcha.MNRecaptchaAction
import com.norrivex.singletons.recaptcha.RecaptchaService
import com.norrivex.util.AppSignatureHelper
import com.norrivex.util.Utils

import kotlinx.coroutines.launch

/**
 * Acts as the click listener for the continue button, both tabs and the open-app button, and
 * routes each by view id in onClick.
 */
class ForgotPasswordFragment : BaseLoginSignupFragment(), View.OnClickListener {

    companion object {
        /**
         * Optional message shown as an error snackbar when the view is built; a null message
         * leaves the arguments key null, so no snackbar appears.
         */
        @JvmStatic
        fun newInstance(errorMessage: String? = null): ForgotPasswordFragment = ForgotPasswordFragment().apply {
            arguments = bundleOf("errorMessage" to errorMessage)
        }
    }

    /*
    |--------------------------------------------------------------------------
    | Variables
    |--------------------------------------------------------------------------
    */
    private var errorMessage: String? = null

    /**
     * Fixed screen name handed to the base fragment.
     */
    override val screenName: String
        get() = "/Forgot Password"

    /**
     * Current reset method. It picks which input is checked, whether a mail address is sent, the
     * success text and which app openSelectedApp launches, so it must be set through
     * switchLoginType to keep the UI in step.
     */
    override var loginSignupWith: LoginSignupWith = LoginSignupWith.EMAIL

    /*
       |--------------------------------------------------------------------------
       | Views
       |--------------------------------------------------------------------------
    */
    private lateinit var forgotPasswordDescription: TextView
    /**
     * The form and the result layout are shown one at a time: the form on view creation, the
     * result only after a successful request.
     */
    private lateinit var forgotPasswordLayout: LinearLayout
    private lateinit var forgotPasswordResultLayout: LinearLayout

    private lateinit var successfulMessage: TextView
    private lateinit var successfulDetailMessage: TextView

    private lateinit var emailTextInput: MDNSTextInput
    private lateinit var phoneTextInput: MDNSTextInput

    private lateinit var snackBarCoordinatorLayout: View
    private lateinit var continueButton: MDNSButton

    /**
     * These tab views are nullable and only touched through safe calls, so a layout without them
     * still works.
     */
    private var phoneEmailTabLayout: LinearLayout? = null
    private var emailTabLayout: LinearLayout? = null
    private var phoneTabLayout: LinearLayout? = null

    private lateinit var openAppButton: MDNSButton

    /*
    |--------------------------------------------------------------------------
    | Fragment lifecycle
    |--------------------------------------------------------------------------
    */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read in onCreate, so the value survives view re-creation and the snackbar shows again
        // each time the view is rebuilt.
        arguments?.let {
            errorMessage = it.getString("errorMessage")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_forgot_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phoneEmailTabLayout = view.findViewById(R.id.phoneEmailTabLayout)
        phoneEmailTabLayout?.setOnClickListener(this)

        forgotPasswordDescription = view.findViewById(R.id.forgotPasswordDescription)
        forgotPasswordLayout = view.findViewById(R.id.forgotPasswordLayout)
        emailTextInput = view.findViewById(R.id.email)
        phoneTextInput = view.findViewById(R.id.phone)
        emailTabLayout = view.findViewById(R.id.emailTabLayout)
        emailTabLayout?.setOnClickListener(this)
        phoneTabLayout = view.findViewById(R.id.phoneTabLayout)
        phoneTabLayout?.setOnClickListener(this)

        // The phone input receives the hosting activity only while the fragment is attached.
        activity?.let {
            phoneTextInput.fragmentActivity = it
        }

        snackBarCoordinatorLayout = view.findViewById(R.id.snackBarCoordinatorLayout)

        continueButton = view.findViewById(R.id.continueWith)
        continueButton.textView?.setText(R.string.send_reset_link)
        continueButton.setOnClickListener(this)

        forgotPasswordResultLayout = view.findViewById(R.id.forgotPasswordResult)
        // Every new view starts on the form, even if a previous view had reached the result
        // layout.
        forgotPasswordResultLayout.visibility = View.GONE
        forgotPasswordLayout.visibility = View.VISIBLE

        successfulMessage = view.findViewById(R.id.successfulMessage)
        successfulDetailMessage = view.findViewById(R.id.successfulDetailMessage)
        openAppButton = view.findViewById(R.id.openAppButton)
        openAppButton.setOnClickListener(this)

        if (errorMessage != null) {
            Utils.showSnackBar(
                context,
                snackBarCoordinatorLayout,
                errorMessage,
                R.color.input_error_red,
                false,
                false
            )
        }

        // Restores the method saved after the last successful reset. A stored value that maps to
        // NONE falls back to EMAIL below.
        loginSignupWith = LoginSignupWith.fromString(SharedSingleton.getString("TmpUserLoginLastTry"))

        if (loginSignupWith == LoginSignupWith.NONE) {
            loginSignupWith = LoginSignupWith.EMAIL
        }

        // The Done key calls submit directly, without the button-disabling step that onClick
        // performs.
        val submitOnDoneListener = object : MDNSTextInput.MDNSTextInputListener {
            override fun onActionNext() {}

            override fun onActionDone() {
                submit()
            }
        }

        // Both inputs are prefilled and watched, whichever tab is shown, so switching tabs keeps
        // what was typed.
        preFill(emailTextInput)
        watchText(emailTextInput)
        emailTextInput.setMDNSTextInputListener(submitOnDoneListener)

        preFill(phoneTextInput)
        watchText(phoneTextInput)
        phoneTextInput.setMDNSTextInputListener(submitOnDoneListener)

        // Applies visibility, tab alpha, tab background and button texts for the restored method;
        // calling it before the views above are bound would fail on the lateinit fields.
        switchLoginType(loginSignupWith)
    }

    /*
    |--------------------------------------------------------------------------
    | Listener methods
    |--------------------------------------------------------------------------
    */
    override fun onClick(view: View?) {
        // Ids not listed here, including the tab container, are ignored.
        when (view?.id) {
            R.id.continueWith -> {
                // Disabled at once so repeated taps cannot send a second request; submit turns it
                // back on once the input is refused, the request ends or the next screen opens.
                view?.isEnabled = false
                submit()
            }

            R.id.emailTabLayout -> {
                switchLoginType(LoginSignupWith.EMAIL)
            }

            R.id.phoneTabLayout -> {
                switchLoginType(LoginSignupWith.PHONE)
            }

            R.id.openAppButton -> {
                openSelectedApp()
            }
        }
    }

    /*
    |--------------------------------------------------------------------------
    | Auxiliar Methods
    |--------------------------------------------------------------------------
    */

    /**
     * Submits the given user's credentials.
     */
    private fun submit() {

        activity?.also(Utils::hideKeyboard)

        // Only the input of the current method is validated; any method other than EMAIL or PHONE
        // counts as valid.
        val isInputValid = when (loginSignupWith) {
            LoginSignupWith.EMAIL -> emailTextInput.validate()
            LoginSignupWith.PHONE -> phoneTextInput.validate()
            else -> true
        }
        // A refused input only turns the button back on; neither branch below runs, because both
        // require isInputValid.
        if (!isInputValid) continueButton.isEnabled = true

        // When the phone-verification flag is on, a phone reset skips the server request here and
        // opens the verification screen instead.
        if (RemoteConfig.isPhoneVerificationFeatureActive() && isInputValid && loginSignupWith == LoginSignupWith.PHONE) {
            if(RemoteConfig.isForgotPasswordRecaptchaEnabled()) {
                // The reCAPTCHA call runs in the fragment's lifecycle scope, so it is cancelled if
                // the view owner is destroyed.
                lifecycleScope.launch {
                    val successBlock: (String) -> Unit = { token ->
                        openPhoneVerification(token)
                        continueButton.isEnabled = true
                    }
                    val errorBlock: () -> Unit = {
                        Utils.showAlert(
                            this@ForgotPasswordFragment.context,
                            getString(R.string.error),
                            getString(R.string.error_unknown),
                            getString(R.string.ok),
                            null,
                            null
                        )
                        continueButton.isEnabled = true
                    }
                    // Exactly one of the two blocks is expected to run: the success block passes
                    // the token on, the error block shows a generic alert; both re-enable the
                    // button.
                    RecaptchaService.execute(MNRecaptchaAction.ForgotPasswordSMS, successBlock, errorBlock)
                }
            } else {
                // Without reCAPTCHA the verification screen receives a null token.
                openPhoneVerification(null)
                continueButton.isEnabled = true
            }
        } else if (isInputValid) {
            // If the fragment is detached no request is made, and the button stays disabled.
            val context: Context = context ?: return

            // The reset request is only built inside onConnected, once the proxy reports a
            // connection.
            RemoteProcedureProxy.makeRequest(
                context,
                object : RemoteProcedureProxy.ConnectionStatusCheck {

                    override fun onConnected() {
                        // The context is read again, because the fragment may have been detached
                        // while the connection check ran.
                        val context: Context = this@ForgotPasswordFragment.context ?: return

                        // For phone the address is sent empty. The country code and number are
                        // always sent, even on the email tab; the server is expected to pick the
                        // filled field.
                        val mailAddress =
                            if (loginSignupWith == LoginSignupWith.EMAIL) emailTextInput.text else ""

                        val mobileCountryCode = phoneTextInput.countryCode

                        val mobileNumber = phoneTextInput.text

                        // Of the callback values, only the response flag, the error list and the
                        // correlation id are used.
                        RemoteProcedureProxy.getInstance().createResetPassword(
                            context,
                            requestTag,
                            mailAddress,
                            mobileCountryCode,
                            mobileNumber
                        ) { _, response, errorList, _, _, correlationId ->

                            response?.also { isSuccess ->
                                continueButton.isEnabled = true

                                // A non-null false response turns the button back on but shows no
                                // message and keeps the form visible.
                                if (isSuccess == true) {
                                    // Saving the method here makes the next visit open on the same
                                    // tab, via the read in onViewCreated.
                                    SharedSingleton.putString(
                                        "TmpUserLoginLastTry",
                                        loginSignupWith.toString()
                                    )

                                    when (loginSignupWith) {
                                        LoginSignupWith.PHONE -> {
                                            // Builds the number shown to the user from the
                                            // country's phone value and the typed digits. For
                                            // example, a country value of "34" and input
                                            // "600111222" gives "+34600111222".
                                            val phone = "+" + Country.getCountryByCountryCode(
                                                phoneTextInput.countryCode
                                            ).phone + phoneTextInput.text
                                            // The localized template receives the number through
                                            // String.format and is then parsed as HTML, so it can
                                            // carry markup.
                                            successfulDetailMessage.text = Utils.fromHtml(
                                                String.format(
                                                    getString(R.string.reset_password_success_phone),
                                                    phone
                                                )
                                            )
                                        }

                                        LoginSignupWith.EMAIL -> {
                                            successfulDetailMessage.text = Utils.fromHtml(
                                                String.format(
                                                    getString(R.string.reset_password_success_mail),
                                                    emailTextInput.text
                                                )
                                            )
                                        }

                                        else -> {
                                        }
                                    }

                                    // The result layout replaces the form.
                                    forgotPasswordResultLayout.visibility = View.VISIBLE
                                    forgotPasswordLayout.visibility = View.GONE
                                }

                            } ?: run {
                                // A null response means the request failed. The alerts below come
                                // from the server's error list or, if that list is empty, from a
                                // generic message.
                                continueButton.isEnabled = true
                                if (!errorList.isNullOrEmpty()) {
                                    // One alert is shown per error, each with an OK button and an
                                    // empty callback.
                                    for (error in errorList) {
                                        Utils.showAlert(
                                            this@ForgotPasswordFragment.context,
                                            error.title,
                                            error.message,
                                            getString(R.string.ok), null
                                        ) {

                                        }
                                    }
                                } else {
                                    // With correlation ids enabled and an id such as "abc", the
                                    // text becomes the unknown-error message plus a new line and
                                    // "ID:AND-abc"; an empty id adds nothing.
                                    var errorMessage = getString(R.string.error_unknown)
                                    errorMessage =
                                        if (RemoteConfig.isCorrelationIdEnabled() && correlationId != "") {
                                            errorMessage + "\nID:AND-" + correlationId
                                        } else
                                            errorMessage
                                    Utils.showAlert(
                                        this@ForgotPasswordFragment.context,
                                        getString(R.string.error),
                                        errorMessage,
                                        getString(R.string.ok), null, null
                                    )
                                }
                            }
                        }
                    }
                })
        }
    }

    /**
     * Picks the app by the current method; other methods do nothing.
     */
    private fun openSelectedApp() {
        when (loginSignupWith) {
            LoginSignupWith.EMAIL -> openEmailApp()
            LoginSignupWith.PHONE -> openSmsApp()
            else -> {
            }
        }
    }

    /**
     * Tries two fixed mail-app packages in order and launches the first one installed; if neither
     * is installed, nothing happens.
     */
    private fun openEmailApp() {
        context?.let { context ->
            if (context.packageManager.isPackageInstalled("com.google.android.gm")) {
                launchAppPackage(context, "com.google.android.gm")
            } else if (context.packageManager.isPackageInstalled("com.microsoft.office.outlook")) {
                launchAppPackage(context, "com.microsoft.office.outlook")
            }
        }
    }

    /**
     * The default SMS app's package is read from the secure settings key. Its launch intent is
     * resolved to an activity, and that activity's package is launched; if any step yields null,
     * nothing happens.
     */
    private fun openSmsApp() {
        context?.also { context ->
            val defaultSmsPackageName = Settings.Secure.getString(
                context.contentResolver,
                "sms_default_application"
            )

            val myPackageManager = context.applicationContext.packageManager
            myPackageManager?.let { pm ->
                val smsIntent: Intent? = pm.getLaunchIntentForPackage(defaultSmsPackageName)
                if (smsIntent != null) {
                    val info: ResolveInfo? = pm.resolveActivity(smsIntent, 0)
                    info?.let {
                        val activityInfo = it.activityInfo
                        activityInfo?.let {
                            val packageName = it.packageName
                            packageName?.let { pkg -> this.launchAppPackage(context, pkg) }
                        }
                    }
                }
            }

        }
    }

    /**
     * Counts as installed whenever getPackageInfo returns without throwing NameNotFoundException;
     * the returned info itself is discarded.
     */
    private fun android.content.pm.PackageManager.isPackageInstalled(packageName: String): Boolean = try {
        this?.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }


    /**
     * Returns false when the package has no launch intent or no activity accepts the start;
     * callers here ignore the result.
     */
    private fun launchAppPackage(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        try {
            val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return false
            // Adds the launcher category so the intent targets the app's launcher entry.
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            context.startActivity(intent)
            return true
        } catch (activityNotFound: ActivityNotFoundException) {
            return false
        }
    }

    // Hash of the app signature, used for SMS verification code retrieval
    private val appSignature: String
        get() = AppSignatureHelper(context).appSignatures[0].toString()

    /**
     * Passes the phone country code, number, app signature hash and reCAPTCHA token, which may be
     * null, to the host through the listener. Without a listener nothing opens, but callers still
     * turn the button back on.
     */
    private fun openPhoneVerification(recaptchaToken: String?) {
        val resetPasswordBundle = bundleOf(
            "countryCode" to phoneTextInput.countryPhoneCode,
            "phoneNumber" to phoneTextInput.text,
            "appHash" to appSignature,
            "recaptchaToken" to recaptchaToken
        )
        listener?.openPhoneVerificationFragment(resetPasswordBundle)
    }

    /**
     * Stores the method first, so later reads in submit and openSelectedApp match what is shown.
     * Both inputs' errors are cleared at the end, for every method.
     */
    private fun switchLoginType(loginSignupWith: LoginSignupWith) {
        this.loginSignupWith = loginSignupWith
        when (loginSignupWith) {
            LoginSignupWith.EMAIL -> {
                // The button text only follows the tab when the phone-verification flag is on;
                // otherwise it keeps the reset-link text set in onViewCreated.
                if(RemoteConfig.isPhoneVerificationFeatureActive()) {
                    continueButton.textView?.setText(R.string.send_reset_link)
                }
                // The selected tab is drawn at full alpha, the other at half.
                emailTabLayout?.alpha = 1f
                phoneTabLayout?.alpha = 0.5f

                phoneTextInput.visibility = View.GONE
                emailTextInput.visibility = View.VISIBLE

                // The selected-tab background is mirrored for right-to-left layouts: email uses
                // the right-selected drawable in left-to-right layouts and the left-selected one
                // in right-to-left layouts.
                context?.let { context ->
                    phoneEmailTabLayout?.background =
                        ContextCompat.getDrawable(
                            context,
                            if (Utils.isRTL()) R.drawable.ic_tabbed_left_selected else R.drawable.ic_tabbed_right_selected
                        )
                }
                openAppButton.textView?.setText(R.string.open_mails)
            }

            // Mirrors the email branch: phone becomes the visible input, with the opposite tab
            // drawables and the messages label on the open-app button.
            LoginSignupWith.PHONE -> {
                if(RemoteConfig.isPhoneVerificationFeatureActive()) {
                    continueButton.textView?.text = getString(R.string.send_verification_code)
                }
                emailTabLayout?.alpha = 0.5f
                phoneTabLayout?.alpha = 1f

                phoneTextInput.visibility = View.VISIBLE
                emailTextInput.visibility = View.GONE

                context?.let { context ->
                    phoneEmailTabLayout?.background =
                        ContextCompat.getDrawable(
                            context,
                            if (Utils.isRTL()) R.drawable.ic_tabbed_right_selected else R.drawable.ic_tabbed_left_selected
                        )
                }
                openAppButton.textView?.setText(R.string.open_messages)
            }

            else -> {
            }
        }

        emailTextInput.setError(null)
        phoneTextInput.setError(null)
    }

    /*
    |--------------------------------------------------------------------------
    | Inherit methods
    |--------------------------------------------------------------------------
    */
    override fun setToolbar() {
        // Sets the toolbar title through the host listener; without a listener nothing changes.
        listener?.setToolBar(getString(R.string.forgot_password), false)
    }

}
