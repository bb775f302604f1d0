/*
 * Runs the checkout sign-in step. The user picks the email or phone tab, enters a value and taps
 * continue, and the server is asked whether that user has a record. The answer makes the listener
 * open login or signup, while errors appear as alerts or on the matching field.
 * selectedLoginSignupWith is the shared state: newInstance seeds it, onCreate restores it from the
 * arguments, selectTab changes it, and validation and the request read it. The lateinit views are
 * bound in onViewCreated, so selectTab and the click handlers must not run before then.
 */
package com.norrivex.loginsignup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norrivex.R
import com.norrivex.component.MDNSButton
import com.norrivex.component.MDNSTextInput
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.services.models.DisplayErrorPropertyPath
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.Utils

/**
 * Implements LoginSignupListener only to pass the Facebook click on to the host's listener.
 */
class CheckoutLoginSignUpFragment : BaseLoginSignupFragment(), View.OnClickListener, LoginSignupListener {

    /**
     * Bound in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var continueWith: MDNSButton
    private lateinit var connectWithLayout: LinearLayout
    private lateinit var withFacebookButton: MDNSButton
    private lateinit var emailTextInput: MDNSTextInput
    private lateinit var phoneTextInput: MDNSTextInput
    /**
     * The tab layouts are nullable and always used with ?., so a layout without them leaves the
     * tab styling undone rather than crashing.
     */
    private var phoneEmailTabLayout: LinearLayout? = null
    private var phoneTabLayout: LinearLayout? = null
    private var emailTabLayout: LinearLayout? = null
    /**
     * Stays EMAIL unless newInstance sets it (restored from the arguments in onCreate), and
     * onViewCreated opens this tab.
     */
    private var selectedLoginSignupWith = LoginSignupWith.EMAIL

    override val screenName: String
        get() = "/Sign Up&Login-Checkout"

    // region OnClickListener
    override fun onClick(view: View?) {
        // A null view, or an id that no branch lists, falls through and does nothing.
        when (view?.id) {
            R.id.continueWith ->
                validateAndContinue()
            R.id.withFacebook ->
                listener?.onFacebookLoginClicked()
            R.id.emailTabLayout ->
                selectTab(LoginSignupWith.EMAIL)
            R.id.phoneTabLayout ->
                selectTab(LoginSignupWith.PHONE)
        }
    }
    // endregion

    // region Facebook Login
    override fun onFacebookLoginClicked() {
        // Does nothing when no listener is attached.
        listener?.onFacebookLoginClicked()
    }
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments outlive recreation, so the tab from newInstance is applied again. A tab
        // the user picked later is not written back to the arguments. valueOf throws
        // IllegalArgumentException for a name that is not a LoginSignupWith constant.
        arguments?.getString("loginSignupWith")?.let {
            loginSignupWith = LoginSignupWith.valueOf(it)
            selectedLoginSignupWith = loginSignupWith
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_checkout_login_sign_up, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with (view) {
            findViewById<TextView>(R.id.orText)?.typeface = font.avenirNextRegular

            phoneEmailTabLayout = findViewById(R.id.phoneEmailTabLayout)
            phoneEmailTabLayout?.setOnClickListener(this@CheckoutLoginSignUpFragment)

            emailTextInput = findViewById(R.id.email)
            phoneTextInput = findViewById(R.id.phone)
            // The phone input gets the activity only while the fragment is attached.
            activity?.let { phoneTextInput.fragmentActivity = it }

            continueWith = findViewById(R.id.continueWith)
            continueWith.setOnClickListener(this@CheckoutLoginSignUpFragment)

            phoneTabLayout = findViewById(R.id.phoneTabLayout)
            phoneTabLayout?.setOnClickListener(this@CheckoutLoginSignUpFragment)

            emailTabLayout = findViewById(R.id.emailTabLayout)
            emailTabLayout?.setOnClickListener(this@CheckoutLoginSignUpFragment)

            // Must come after emailTextInput, phoneTextInput and continueWith are bound above,
            // because selectTab writes to all three.
            selectTab(selectedLoginSignupWith)

            // Both inputs are prefilled and watched, including the one the selected tab hides, so
            // switching tabs shows text that is already filled in.
            preFill(emailTextInput)
            watchText(emailTextInput)

            preFill(phoneTextInput)
            watchText(phoneTextInput)

            withFacebookButton = findViewById(R.id.withFacebook)
            withFacebookButton.setOnClickListener(this@CheckoutLoginSignUpFragment)

            connectWithLayout = findViewById(R.id.connectWithLayout)
            // The Facebook block is shown only when the remote config flag is on. Otherwise it is
            // GONE and takes no space.
            connectWithLayout.visibility = if (RemoteConfig.isLegacyConnectFacebookEnabled) View.VISIBLE else View.GONE
        }
    }

    override fun setToolbar() {
        // Uses the continue-shopping string as the toolbar title.
        listener?.setToolBar(getString(R.string.continue_shopping))
    }

    /**
     * Ask the API whether the user has a record and open login or signup accordingly
     */
    private fun requestUserHasRecord() {
        // prefilledInfo comes from the active tab and is passed on to the next screen. The email
        // is blanked for the phone tab, but the country code and phone text are always sent.
        val prefilledInfo = if (selectedLoginSignupWith == LoginSignupWith.EMAIL) emailTextInput.text else phoneTextInput.text
        val email = if (selectedLoginSignupWith == LoginSignupWith.EMAIL) emailTextInput.text else ""

        RemoteProcedureProxy.makeRequest(context) {

            // The dialog opens before the call and is dismissed first thing in the callback, on
            // every outcome.
            showProgressDialog()
            // context!! throws if the fragment has been detached when this block runs.
            RemoteProcedureProxy.getInstance().userHasRecord(context!!, requestTag, email, phoneTextInput.countryCode, phoneTextInput.text) { _, hasRecord, errors, _, _, correlationID ->
                        dismissProgressDialog()

                        with(hasRecord) {
                            // A non-null hasRecord means success: true opens LOGIN and false opens
                            // SIGNUP. The chosen tab is saved under "TmpUserLoginLastTry" before
                            // the hand-off.
                            this?.let {
                                SharedSingleton.putString("TmpUserLoginLastTry", selectedLoginSignupWith.toString())

                                listener?.openLoginSignup(if (it) LoginSignupType.LOGIN else LoginSignupType.SIGNUP, selectedLoginSignupWith, prefilledInfo, phoneTextInput.countryCode, true)
                            } ?: run {
                                // A null result with no errors shows a generic alert. If
                                // correlation IDs are enabled and one came back, it is appended on
                                // a new line, for example "…\nID:AND-abc123".
                                if (errors == null || errors.isEmpty()) {
                                    var errorMessage = getString(R.string.error_unknown)
                                    errorMessage = if (RemoteConfig.isCorrelationIdEnabled() && correlationID != "") "$errorMessage\n" + "ID:AND-" + correlationID else errorMessage

                                    Utils.showAlert(
                                            context,
                                            getString(R.string.error),
                                            errorMessage,
                                            getString(R.string.ok), null, null
                                    )
                                } else {
                                    // Each error is handled on its own. NONE errors become alerts,
                                    // so two of them show two alerts. EMAIL and PHONE errors go
                                    // inline on their field, and other paths are ignored.
                                    for (displayError in errors) {
                                        if (displayError.propertyPath == DisplayErrorPropertyPath.NONE) {
                                            // Only the first action is used. Its text replaces OK
                                            // and adds a try-again dismiss button. With no action
                                            // the alert has OK alone.
                                            val action = if (displayError.hasActions) displayError.actions[0] else null

                                            val actionText = action?.text
                                            val confirmText = actionText ?: getString(R.string.ok)
                                            val dismissText = if (actionText != null) getString(R.string.try_again) else null

                                            Utils.showAlert(
                                                    context,
                                                    displayError.title,
                                                    displayError.message,
                                                    confirmText,
                                                    dismissText, null
                                            )
                                        } else {
                                            when (displayError.propertyPath) {
                                                DisplayErrorPropertyPath.EMAIL -> emailTextInput.setError(displayError.message)
                                                DisplayErrorPropertyPath.PHONE -> phoneTextInput.setError(displayError.message)
                                                else -> {
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
        }
    }

    /**
     * check validation of text inputs
     */
    private fun validateAndContinue() {
        // Only the selected tab's input is validated. For any other enum value isValidate stays
        // true, so the request still goes out.
        var isValidate = true
        when (selectedLoginSignupWith) {
            LoginSignupWith.PHONE -> isValidate = phoneTextInput.validate(forServiceCall = true)
            LoginSignupWith.EMAIL -> isValidate = emailTextInput.validate(forServiceCall = true)
            else -> {}
        }
        if (isValidate) requestUserHasRecord()
    }

    /**
     * Change UI, text inputs and continue button according to the tab
     * @param type with which parameter want to login/signup
     */
    private fun selectTab(type: LoginSignupWith) {
        // Hides the keyboard and clears errors on both fields, so a server error from one tab does
        // not stay visible after a switch.
        activity?.let { Utils.hideKeyboard(it) }

        emailTextInput.setError(null)
        phoneTextInput.setError(null)
        // Set before the UI changes, so later validation and requests read the new tab.
        selectedLoginSignupWith = type
        when(type){
            LoginSignupWith.EMAIL -> {
                emailTabLayout?.alpha = 1f
                phoneTabLayout?.alpha = 0.5f

                phoneTextInput.visibility = View.GONE
                emailTextInput.visibility = View.VISIBLE
                // The selected-half drawable is mirrored for right-to-left layouts. With email
                // selected, the right half is highlighted in left-to-right and the left half in
                // right-to-left.
                phoneEmailTabLayout?.background = ContextCompat.getDrawable(context!!,
                        if (Utils.isRTL()) R.drawable.ic_tabbed_left_selected else R.drawable.ic_tabbed_right_selected)
                // The button label follows the tab, here the email wording.
                continueWith.textView?.text = getString(R.string.cont_with_mail)
            }
            LoginSignupWith.PHONE -> {
                // Mirrors the email branch: the phone input is shown, the left half is highlighted
                // in left-to-right layouts, and the phone tab is fully opaque.
                phoneTextInput.visibility = View.VISIBLE
                emailTextInput.visibility = View.GONE
                phoneEmailTabLayout?.background = ContextCompat.getDrawable(context!!,
                        if (Utils.isRTL()) R.drawable.ic_tabbed_right_selected else R.drawable.ic_tabbed_left_selected)
                continueWith.textView?.text = getString(R.string.cont_with_phone)

                emailTabLayout?.alpha = 0.5f
                phoneTabLayout?.alpha = 1f
            }
            else -> {}
        }
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment CheckoutLoginSignUpFragment.
         */
        @JvmStatic
        fun newInstance(selectedTypeLSType: LoginSignupWith): CheckoutLoginSignUpFragment {
            // Sets the fields on the new instance and also stores the tab name in the arguments.
            // Only that name is kept in the bundle and read back in onCreate. loginSignupType
            // CUSTOMER_EXISTS is set on this instance alone.
            return CheckoutLoginSignUpFragment().apply {
                loginSignupType = LoginSignupType.CUSTOMER_EXISTS
                loginSignupWith = selectedTypeLSType
                selectedLoginSignupWith = selectedTypeLSType
                arguments = Bundle().apply { putString("loginSignupWith", selectedTypeLSType.name) }
            }
        }
    }
}
