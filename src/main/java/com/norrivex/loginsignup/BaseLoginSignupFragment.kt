/*
 * Shared base for login and signup screens: it requires the host to implement
 * BaseLoginSignupFragmentListener, holds that listener from attach to detach, and announces itself
 * through onNewFragment when created. Email and phone inputs are pre-filled from temporary
 * credentials in SharedSingleton and kept in sync with them, so text typed on one screen can
 * reappear when another screen pre-fills. The policy text turns links that carry a numeric id into
 * spans that fetch the contract page remotely, then open it in StaticActivity or show an error
 * alert.
 */
package com.norrivex.loginsignup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.norrivex.R
import com.norrivex.activity.StaticActivity
import com.norrivex.component.MDNSTextInput
import com.norrivex.component.Type
import com.norrivex.fragment.NewBaseFragment
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.services.models.Country
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.Utils

abstract class BaseLoginSignupFragment : NewBaseFragment() {

    var listener: BaseLoginSignupFragmentListener? = null
    /**
     * These values are read in onCreate, so subclasses must set them, or override loginSignupWith,
     * before the fragment is created for onNewFragment to receive the right pair.
     */
    var loginSignupType = LoginSignupType.NONE
    open var loginSignupWith = LoginSignupWith.NONE

    interface BaseLoginSignupFragmentListener : LoginSignupListener {
        fun onNewFragment(loginOrSignup: LoginSignupType, via: LoginSignupWith)
        fun onSuccessfulLoginOrSignup(loginOrSignup: LoginSignupType, with: LoginSignupWith, closeActivity: Boolean = true, isSimpleSignup: Boolean = false)
        fun openResetPasswordFragment(resetPasswordToken: String)
        fun setToolBar(title: String, backButtonClose: Boolean = false, show: Boolean = true)
        fun goBack()
        fun onPageClose()
        fun openForgotPassword()
        fun openPhoneVerificationFragment(bundle: Bundle)
        fun openLoginSignup(loginOrSignup: LoginSignupType, loginSignupWith: LoginSignupWith, preFilledInfo: String? = null, preFilledCountryCode: String? = null, fromCheckoutFirstTime: Boolean = false, fromResetPassword: Boolean = false)
        fun openContactPreferences(fromFacebookSignup: Boolean = false)
        fun openNameSurnameUpdate()
        fun doAfterLogIn()
    }

    /**
     * Returns the stored value for EMAIL or PHONE only; every other type yields null, as does a
     * missing key.
     */
    fun getSavedCredential(type: LoginSignupWith) = when (type) {
        LoginSignupWith.EMAIL -> SharedSingleton.getString("TmpUserLoginCredentialEmail", null)
        LoginSignupWith.PHONE -> SharedSingleton.getString("TmpUserLoginCredentialPhone", null)
        else -> null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach, so later listener calls can assume the host implements the
        // interface.
        if (context is BaseLoginSignupFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement BaseLoginSignupFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listener?.onNewFragment(loginSignupType, loginSignupWith)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    fun prepareAcceptPolicyText(acceptPolicyText: TextView, textColorRes: Int, linkColorRes: Int = textColorRes) {
        acceptPolicyText.text = null

        val htmlText = Utils.fromHtml(getString(R.string.accept_policy_new))
        val s = SpannableStringBuilder(htmlText)
        val urls = s.getSpans(0, s.length, URLSpan::class.java)

        for (span in urls) {
            val start = s.getSpanStart(span)
            val end = s.getSpanEnd(span)
            val flags = s.getSpanFlags(span)

            val url = span.url
            var contractId: Long = -1

            try {
                // All non-digits are stripped, so a link like page/contract-42 gives 42; a URL
                // with no digits, or more digits than a Long holds, makes toLong throw, which
                // leaves -1 and keeps the original URLSpan.
                contractId = url.replace(Regex("[^0-9]"), "").toLong()
            } catch (t: Throwable) {
            }

            if (contractId != -1L) {
                val clickable = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        // Disabling the view for 400 ms keeps a double tap from firing two page
                        // requests.
                        view.isEnabled = false
                        openContractPage(contractId)
                        view.postDelayed({ view.isEnabled = true }, 400)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // super.updateDrawState runs last and paints the span in ds.linkColor with
                        // an underline, so the link shows linkColorRes, which equals textColorRes
                        // unless a separate colour is passed.
                        ds.color = ContextCompat.getColor(context!!, textColorRes)
                        ds.linkColor = ContextCompat.getColor(context!!, linkColorRes)
                        super.updateDrawState(ds)
                    }
                }

                // The span is replaced at the same start, end and flags, so only the click
                // behaviour changes, not the covered text.
                s.removeSpan(span)
                s.setSpan(clickable, start, end, flags)
            }
        }

        acceptPolicyText.linksClickable = true
        acceptPolicyText.movementMethod = LinkMovementMethod.getInstance()
        acceptPolicyText.typeface = ResourcesCompat.getFont(context!!, R.font.hanken_sans_regular)
        acceptPolicyText.setTextColor(ContextCompat.getColor(context!!, textColorRes))
        // A zero highlight colour stops the tapped link from flashing a selection background.
        acceptPolicyText.highlightColor = 0
        acceptPolicyText.text = s
    }

    abstract fun setToolbar()

    fun convertBoolToString(what: Boolean): String = when (what) {
        true -> "Yes"
        false -> "No"
    }

    internal fun preFill(input: MDNSTextInput) = input.run {
        // Only EMAIL and PHONE_WITH_COUNTRY_CODE inputs are filled; a missing saved value leaves
        // the field as it is rather than clearing it.
        when (inputType) {
            Type.EMAIL -> {
                val savedEmail = getSavedCredential(LoginSignupWith.EMAIL)
                if (savedEmail != null) {
                    setText(savedEmail)
                }
            }
            Type.PHONE_WITH_COUNTRY_CODE -> {
                val savedPhone = getSavedCredential(LoginSignupWith.PHONE)
                if (savedPhone != null) {
                    setText(savedPhone)
                }
                val savedCountryCode = SharedSingleton.getString("TmpUserLoginCredentialPhoneCountryCode", null)
                // The country is restored only for a non-empty code that
                // Country.getCountryByCountryCode resolves; otherwise the input keeps its current
                // country.
                if (savedCountryCode != null && savedCountryCode.isNotEmpty()) {
                    val country = Country.getCountryByCountryCode(savedCountryCode)
                    if (country != null) {
                        setCountry(country)
                    }
                }
            }
            else -> { /* no-op */
            }
        }
    }

    internal fun watchText(input: MDNSTextInput) = input.run {
        textInputEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke overwrites the stored credential with the text minus spaces, so a
                // phone typed as 555 123 45 is saved as 55512345, and preFill later restores that
                // compact form.
                SharedSingleton.putString(
                        when (inputType) {
                            Type.EMAIL -> "TmpUserLoginCredentialEmail"
                            Type.PHONE_WITH_COUNTRY_CODE -> "TmpUserLoginCredentialPhone"
                            else -> ""
                        },
                        s.toString().replace(" ", "")
                )

                // The input's current country code is stored on every edit as well, so the saved
                // number and code stay paired even if the country listener never fires.
                if (inputType == Type.PHONE_WITH_COUNTRY_CODE) {
                    SharedSingleton.putString("TmpUserLoginCredentialPhoneCountryCode", countryCode)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Country changes made without any text edit are saved through this listener.
        if (inputType == Type.PHONE_WITH_COUNTRY_CODE) {
            setOnCountryChangedListener(object : MDNSTextInput.OnCountryChangedListener {
                override fun onCountryChanged(newCountryCode: String) {
                    SharedSingleton.putString("TmpUserLoginCredentialPhoneCountryCode", newCountryCode)
                }
            })
        }
    }

    private fun openContractPage(pageId: Long) {
        // The page request is keyed by requestTag, so the base class's onDestroyView cancels it if
        // the view goes away before the reply.
        RemoteProcedureProxy.makeRequest(context) {
            RemoteProcedureProxy.getInstance().getPage(
                    context!!,
                    requestTag,
                    "contract",
                    pageId
            ) { _, page, _, _, correlationId ->
                if (page != null) {
                    // The title, content and id of the fetched page are passed to StaticActivity
                    // as extras.
                    val bundle = Bundle()
                    bundle.putString("title", page.title)
                    bundle.putString("content", page.content)
                    bundle.putInt("contractId", page.id)

                    val intent = Intent(context, StaticActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtras(bundle)
                    startActivity(intent)
                } else {
                    val errorText = getString(R.string.error_unknown)
                    // Append the correlation id to the error text when enabled
                    val message = if (RemoteConfig.isCorrelationIdEnabled() && correlationId != "") {
                        errorText + "\nID:AND-" + correlationId
                    } else {
                        errorText
                    }
                    Utils.showAlert(
                            context,
                            getString(R.string.error),
                            message,
                            getString(R.string.ok),
                            null
                    ) {}
                }
            }
        }
    }
}
