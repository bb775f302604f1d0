/*
 * A sign-up screen that lets the user register with either a phone number or an email address plus
 * a password. The user must also accept a policy checkbox. Tab taps go through showLoginTab, which
 * sets the shared loginSignupWith mode and rebuilds the inputs list used by validate. A submit
 * button or the password field's done action runs onSubmitClicked, then validate, then
 * submitSignup. submitSignup sends the remote signup request. Its callback either stores the
 * returned OAuth token and notifies the listener, or spreads the server's errors over alerts and
 * field messages.
 */
package com.norrivex.loginsignup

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
import com.norrivex.rest.model.OauthToken
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.services.models.DisplayErrorAction
import com.norrivex.services.models.DisplayErrorPropertyPath
import com.norrivex.services.models.User
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.AnalyticsUtil
import com.norrivex.util.Utils
import com.norrivex.util.telnenix.TelnenixUtil
import com.norrivex.util.extensions.expandViewHitArea

class SignupFragment : BaseLoginSignupFragment(), View.OnClickListener {

    // TAB
    lateinit var phoneEmailTabLayout: LinearLayout
    lateinit var phoneTabLayout: LinearLayout
    lateinit var emailTabLayout: LinearLayout

    // VIEWS
    lateinit var phone: MDNSTextInput
    lateinit var email: MDNSTextInput
    lateinit var password: MDNSTextInput
    lateinit var acceptPolicyCheckbox: CheckBox
    lateinit var acceptPolicyLayout: LinearLayout
    lateinit var acceptPolicyText: TextView
    lateinit var signup: MDNSButton
    lateinit var gotoLogin: TextView
    lateinit var snackBarLayout: View
    lateinit var withFacebook: MDNSButton
    lateinit var connectWithLayout: LinearLayout

    var inputs: ArrayList<MDNSTextInput> = ArrayList()

    /**
     * Reads the starting mode from the arguments written by newInstance. A stored name that
     * matches no LoginSignupWith constant makes valueOf throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginSignupType = LoginSignupType.SIGNUP
        if (arguments != null) {
            arguments?.getString("loginSignupWith")?.let { loginSignupWith = LoginSignupWith.valueOf(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_signup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // TAB
        phoneEmailTabLayout = view.findViewById(R.id.phoneEmailTabLayout)
        phoneTabLayout = view.findViewById(R.id.phoneTabLayout)
        emailTabLayout = view.findViewById(R.id.emailTabLayout)
        phoneTabLayout.setOnClickListener(this)
        emailTabLayout.setOnClickListener(this)

        // VIEWS
        email = view.findViewById(R.id.email)
        phone = view.findViewById(R.id.phone)
        password = view.findViewById(R.id.password)
        acceptPolicyCheckbox = view.findViewById(R.id.acceptPolicyCheckbox)
        acceptPolicyLayout = view.findViewById(R.id.acceptPolicyLayout)
        acceptPolicyText = view.findViewById(R.id.acceptPolicyText)
        signup = view.findViewById(R.id.signup)
        signup.setOnClickListener(this)
        acceptPolicyCheckbox.expandViewHitArea()

        // InputField categories
        email.setCategory(Category.SIGNUP)
        phone.setCategory(Category.SIGNUP)
        password.setCategory(Category.SIGNUP)

        gotoLogin = view.findViewById(R.id.gotoLogin)
        gotoLogin.setOnClickListener(this)
        gotoLogin.paintFlags = gotoLogin.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // The phone input only receives the host activity when the fragment is attached. Otherwise
        // the field is left unset.
        activity?.let {
            phone.fragmentActivity = it
        }

        snackBarLayout = view.findViewById(R.id.snackBarLayout)

        withFacebook = view.findViewById(R.id.withFacebook)
        withFacebook.setOnClickListener(this)

        connectWithLayout = view.findViewById(R.id.connectWithLayout)
        // The legacy Facebook connect row is shown only when the remote config flag is on. The
        // button's listener is still registered while the row is hidden.
        connectWithLayout.visibility =
            if (RemoteConfig.isLegacyConnectFacebookEnabled) View.VISIBLE else View.GONE

        setupViews()
    }

    /**
     * Must run after all views are bound in onViewCreated, because it touches every input and ends
     * by applying the current mode through showLoginTab.
     */
    fun setupViews() {

        preFill(email)
        watchText(email)
        preFill(phone)
        watchText(phone)

        password.setMDNSTextInputListener(object : MDNSTextInput.MDNSTextInputListener {
            override fun onActionDone() {
                onSubmitClicked()
            }

            override fun onActionNext() {}
        })

        // Starts pre-checked only when the session country says so. With no country, it starts
        // unchecked.
        acceptPolicyCheckbox.isChecked = Session.country?.isTermOfUse ?: false
        prepareAcceptPolicyText(acceptPolicyText, R.color.black)
        // Any change of the checkbox, in either direction, clears the red policy highlight that
        // validate may have set.
        acceptPolicyCheckbox.setOnCheckedChangeListener { _, _ ->
            showPolicyError(false)
        }
        showLoginTab(loginSignupWith)
    }

    /**
     * Switches between the phone and email modes and resets the form for that mode. Any other
     * value falls through to PHONE by recursion. After that nested call returns, the reset below
     * runs again with the same result.
     */
    fun showLoginTab(type: LoginSignupWith) {
        loginSignupWith = type
        val leftSelectedDrawable = R.drawable.ic_tabbed_left_selected

        when (type) {
            LoginSignupWith.PHONE -> {
                // The selected-half drawable is mirrored for right-to-left layouts. Phone normally
                // uses the left-selected shape but gets the right-selected one under RTL, and
                // email does the opposite.
                phoneEmailTabLayout.background = ContextCompat.getDrawable(
                    requireContext(),
                    if (Utils.isRTL()) R.drawable.ic_tabbed_right_selected else leftSelectedDrawable
                )
                phoneTabLayout.alpha = 1f
                emailTabLayout.alpha = 0.5f
                phone.visibility = View.VISIBLE
                email.visibility = View.GONE
            }
            LoginSignupWith.EMAIL -> {
                phoneEmailTabLayout.background = ContextCompat.getDrawable(
                    requireContext(),
                    if (!Utils.isRTL()) R.drawable.ic_tabbed_right_selected else leftSelectedDrawable
                )
                phoneTabLayout.alpha = 0.5f
                emailTabLayout.alpha = 1f
                phone.visibility = View.GONE
                email.visibility = View.VISIBLE
            }
            else -> {
                showLoginTab(LoginSignupWith.PHONE)
            }
        }

        email.setError(null)
        phone.setError(null)
        password.setError(null)
        // The password is cleared on every tab switch, so it never carries over between modes.
        password.setText("")

        // Only the visible identifier field and the password go into inputs. validate therefore
        // never checks the hidden field.
        inputs = ArrayList()

        when (loginSignupWith) {
            LoginSignupWith.PHONE -> inputs.add(phone)
            LoginSignupWith.EMAIL -> inputs.add(email)
            else -> {}
        }

        inputs.add(password)
    }

    /**
     * highlight checkbox & text on appropriate circumstances
     */
    fun showPolicyError(error: Boolean) {
        prepareAcceptPolicyText(acceptPolicyText, if (error) R.color.input_error_red else R.color.black)
        acceptPolicyCheckbox.background = ContextCompat.getDrawable(
            requireContext(),
            if (error) R.drawable.checkbox_new_error else R.drawable.checkbox_new
        )
    }

    /**
     * Validates every input without stopping at the first failure, so each invalid field shows its
     * own error. The policy check comes afterwards: an unchecked box returns false with a snackbar
     * even when all fields are valid.
     */
    fun validate(): Boolean {
        var isInputsValid = true
        inputs.forEach {
            it.setError(null)
            if (!it.validate(forServiceCall = true)) {
                isInputsValid = false
            }
        }

        if (!acceptPolicyCheckbox.isChecked) {
            Utils.showSnackBar(context, snackBarLayout, getString(R.string.error_accept_policy_new), R.color.input_error_red, false, false)
            showPolicyError(true)
            return false
        }

        return isInputsValid
    }

    /**
     * In phone mode, the country code is saved to shared storage before validation runs. It is
     * therefore stored even when submission is then blocked.
     */
    fun onSubmitClicked() {
        if (loginSignupWith == LoginSignupWith.PHONE) {
            SharedSingleton.putString(
                "TmpUserLoginCredentialPhoneCountryCode",
                phone.countryCode
            )
        }
        if (!validate()) {
            return
        }
        submitSignup()
    }

    override fun setToolbar() {
        listener?.setToolBar(getString(R.string.signUp))
    }

    fun submitSignup() {

        // Runs once per signup response. The progress dialog is dismissed first, whatever the
        // outcome.
        val callback = RemoteProcedureProxy.RPPCallbackWithDisplayErrors<User> { webViewUrl, result, errors, error, statusCode, correlationId ->
            dismissProgressDialog()
            result?.let {
                // The token is serialized with the shared Gson instance and saved under
                // "OauthToken" before the listener is told the signup succeeded.
                val oauthToken = it.oauthToken
                SharedSingleton.putString(
                    "OauthToken",
                    SharedSingleton.gson.toJson(oauthToken, OauthToken::class.java)
                )
                listener?.onSuccessfulLoginOrSignup(loginSignupType, loginSignupWith, false)
                listener?.openContactPreferences()
            } ?: run {
                if (errors != null && errors.isNotEmpty()) {
                    for (error in errors) {
                        // Errors not tied to a field become alerts, using the first action when
                        // the error has any. With an action that has text, the alert shows that
                        // text plus a "try again" button. Without one, it shows a plain OK and no
                        // second button.
                        if (error.propertyPath === DisplayErrorPropertyPath.NONE) {
                            val action =
                                if (error.hasActions) error.actions.get(0) else null
                            val okButtonText = action?.text ?: getString(R.string.ok)
                            val tryAgainButtonText = if (action?.text == null) null else getString(
                                R.string.try_again
                            )
                            Utils.showAlert(
                                context,
                                error.title,
                                error.message,
                                okButtonText,
                                tryAgainButtonText
                            ) {
                                onErrorActionClicked(
                                    action
                                )
                            }
                        } else {
                            // Field-bound errors are shown under the matching input. Paths other
                            // than email, phone and password are ignored.
                            when (error.propertyPath) {
                                DisplayErrorPropertyPath.EMAIL -> {
                                    email.setError(error.message)
                                }
                                DisplayErrorPropertyPath.PHONE -> {
                                    phone.setError(error.message)
                                }
                                DisplayErrorPropertyPath.PASSWORD -> {
                                    password.setError(error.message)
                                }
                                else -> {}
                            }
                        }
                    }
                } else {
                    // Used when there is neither a result nor any display errors. For example,
                    // with the flag on and correlation ID "abc", the message becomes the
                    // unknown-error text followed by a newline and "ID:AND-abc".
                    var errorMessage = getString(R.string.error_unknown)
                    if (RemoteConfig.isCorrelationIdEnabled() && correlationId != "") {
                        errorMessage += "\nID:AND-$correlationId"
                    }
                    Utils.showAlert(context, getString(R.string.error), errorMessage, getString(R.string.ok), null, null)
                }
            }

            // Analytics and the Telnenix login run only on success, after the listeners have been
            // notified.
            if (result != null) {
                // The numeric user ID is turned into a string and sent both to analytics and to
                // the Telnenix login.
                val userId = result.id.toString()
                AnalyticsUtil.signUp(
                    loginSignupWith,
                    userId,
                    true,
                    statusCode
                )
                AnalyticsUtil.dornetraUserRegister(result)
                TelnenixUtil.userLogin(userId)
            }
        }

        // The request values are read inside the block given to makeRequest. The field for the
        // unused mode stays an empty string. For example, in email mode the country code and phone
        // number are sent as "".
        RemoteProcedureProxy.makeRequest(context) {
            var loginPhoneNumber = ""
            var countryCode = ""
            var loginEmail = ""
            if (loginSignupWith == LoginSignupWith.PHONE) {
                loginPhoneNumber = phone.text
                countryCode = phone.countryCode
            } else if (loginSignupWith == LoginSignupWith.EMAIL) {
                loginEmail = email.text
            }

            // The progress dialog is shown here and closed only inside the callback.
            showProgressDialog()
            RemoteProcedureProxy.getInstance().signup(
                context!!, requestTag, loginSignupWith,
                countryCode, loginPhoneNumber, loginEmail, password.text, false,
                false, false, false, null, null, callback
            )
        }
    }

    /**
     * Handles the button tapped on an error alert. A null action, or a type other than the two
     * handled here, does nothing.
     */
    private fun onErrorActionClicked(action: DisplayErrorAction?) {
        if (action == null) return

        when (action.type) {
            "sign_in_button" -> {
                listener?.goBack()
            }
            "forgot_password_button" -> {
                // Saves the current mode under "TmpUserLoginLastTry" before opening the
                // forgot-password flow.
                SharedSingleton.putString(
                    "TmpUserLoginLastTry",
                    loginSignupWith.toString()
                )
                listener?.openForgotPassword()
            }
        }
    }

    override val screenName: String
        get() = "/Signup"

    /**
     * Handles every tap registered in onViewCreated. The tapped view is disabled first, and then
     * re-enabled 600 ms later by postDelayed. This happens for any view ID, including IDs with no
     * matching branch.
     */
    override fun onClick(view: View?) {
        // prevent double click
        view?.isEnabled = false

        view?.let {
            when (it.id) {
                R.id.phoneTabLayout -> showLoginTab(LoginSignupWith.PHONE)
                R.id.emailTabLayout -> showLoginTab(LoginSignupWith.EMAIL)
                R.id.signup -> onSubmitClicked()
                R.id.gotoLogin -> listener?.goBack()
                R.id.withFacebook -> listener?.onFacebookLoginClicked()
            }
        }

        view?.postDelayed({ view.isEnabled = true }, 600L)
    }

    companion object {
        @JvmStatic
        fun newInstance(phoneOrEmail: LoginSignupWith): SignupFragment {
            val fragment = SignupFragment()
            val args = Bundle()
            // The mode is stored in the arguments too, so a recreated fragment restores it in onCreate.
            args.putString("loginSignupWith", phoneOrEmail.name)
            fragment.arguments = args
            fragment.loginSignupWith = phoneOrEmail
            return fragment
        }
    }
}
