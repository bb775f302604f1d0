/*
 * Runs the phone step of a password reset. It asks the server to send a code to the number given
 * in the arguments and counts down until that code expires. It takes a four-digit code typed into
 * four one-character fields, or read from an SMS through the user-consent flow. The token from the
 * request is kept and sent back with the entered code, and a successful check passes a new token
 * to the listener. When the countdown ends, the fields are cleared and disabled until the user
 * asks to resend, which repeats the request and may first run reCAPTCHA.
 */
package com.norrivex.loginsignup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norrivex.R
import com.norrivex.databinding.FragmentPhoneVerificationLayoutBinding
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.requestbody.ResetPasswordRequestResponse
import com.norrivex.rest.model.requestbody.ResetPasswordVerificationResponse
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.recaptcha.MNRecaptchaAction
import com.norrivex.singletons.recaptcha.RecaptchaService
import com.norrivex.util.CustomTypefaceSpan
import com.norrivex.util.FontsSingleton
import com.norrivex.util.SMSReceiver
import com.norrivex.util.Utils
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Also serves as the click listener for the close and resend views, which setupListeners
 * registers.
 */
class PhoneVerificationFragment : BaseLoginSignupFragment(), View.OnClickListener {


    /**
     * Argument keys read in onCreateView; newInstance sets the caller's bundle as the fragment's
     * arguments, so callers must fill these keys.
     */
    companion object {
        const val COUNTRY_CODE = "countryCode"
        const val PHONE_NUMBER = "phoneNumber"
        const val RECAPTCHA_TOKEN = "recaptchaToken"
        const val APP_HASH = "appHash"
        fun newInstance(bundle: Bundle): PhoneVerificationFragment {
            val fragment = PhoneVerificationFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Shows the toolbar with an empty title.
     */
    override fun setToolbar() {
        listener?.setToolBar("", false, false)
    }
    /**
     * Assigned in onCreateView before the first request is sent, and used by startCountdown to
     * record expiry-parsing failures.
     */
    lateinit var crashlytics:FirebaseCrashlytics
    /**
     * True once the countdown finishes and false again on resend. While it is true, the text
     * watchers skip validation and verification, so clearing the fields at expiry sends nothing.
     */
    private var timerExpired = false
    private lateinit var binding: FragmentPhoneVerificationLayoutBinding
    /**
     * Replaced on each successful request. The previous timer is cancelled at the start of each
     * request and again in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null
    private var smsReceiver: SMSReceiver? = null
    /**
     * Request code that links the consent prompt launched in registerSmsReceiver to its result in
     * onActivityResult.
     */
    private val SMS_CONSENT_REQUEST = 1002
    /**
     * Set by a failed verification and cleared when the first field receives a character; it
     * decides whether the error label is visible.
     */
    private var codeError = false
    /**
     * Country code, number and app hash are copied from the arguments in onCreateView and sent
     * with every reset request.
     */
    private var countryCode: String = ""
    private var phoneNumber: String = ""
    private var appHash: String = ""

    /**
     * Restyles the second to fourth fields; the first field is styled on its own through
     * styleCodeField. The public cursor drawable setter needs Android Q, so older versions tint
     * the cursor through setCursorColor instead.
     */
    private fun applyCursorStyle(
        textColor: Int,
        hintTextColor: Int,
        cursorDrawable: Drawable,
        inputTextLineColor: Int,
    ) {
        binding.verificationCodeET2.setTextColor(textColor)
        binding.verificationCodeET3.setTextColor(textColor)
        binding.verificationCodeET4.setTextColor(textColor)

        binding.verificationCodeET2.setHintTextColor(hintTextColor)
        binding.verificationCodeET3.setHintTextColor(hintTextColor)
        binding.verificationCodeET4.setHintTextColor(hintTextColor)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.verificationCodeET2.textCursorDrawable = cursorDrawable
            binding.verificationCodeET3.textCursorDrawable = cursorDrawable
            binding.verificationCodeET4.textCursorDrawable = cursorDrawable
        } else {
            setCursorColor(binding.verificationCodeET2, inputTextLineColor)
            setCursorColor(binding.verificationCodeET3, inputTextLineColor)
            setCursorColor(binding.verificationCodeET4, inputTextLineColor)
        }

        binding.verificationCodeET2.backgroundTintList = ColorStateList.valueOf(inputTextLineColor)
        binding.verificationCodeET3.backgroundTintList = ColorStateList.valueOf(inputTextLineColor)
        binding.verificationCodeET4.backgroundTintList = ColorStateList.valueOf(inputTextLineColor)
    }

    /**
     * Styles a single field: error mode uses the pink colour resource and pink cursor for text,
     * hint and underline, and normal mode uses black text, the hint colour and the black cursor.
     */
    private fun styleCodeField(
        editText: EditText,
        isError: Boolean
    ) {
        val textColor = if (isError) {
            ContextCompat.getColor(requireContext(), R.color.color_shop_the_look)
        } else {
            ContextCompat.getColor(requireContext(), R.color.black)
        }

        val hintColor = if (isError) {
            ContextCompat.getColor(requireContext(), R.color.color_shop_the_look)
        } else {
            ContextCompat.getColor(requireContext(), R.color.hintTextColor)
        }

        val cursorDrawable = if (isError) {
            ContextCompat.getDrawable(requireContext(), R.drawable.pink_cursor)
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.black_cursor)
        }

        val lineColor = if (isError) {
            ContextCompat.getColor(requireContext(), R.color.color_shop_the_look)
        } else {
            ContextCompat.getColor(requireContext(), R.color.black)
        }

        editText.setTextColor(textColor)
        editText.setHintTextColor(hintColor)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText.textCursorDrawable = cursorDrawable
        } else {
            setCursorColor(editText, lineColor)
        }

        editText.backgroundTintList = ColorStateList.valueOf(lineColor)
    }

    /**
     * Tints every underline, including the first field's: grey when the countdown ends, black on
     * resend.
     */
    private fun setBackgroundTint(color: Int) {
        binding.verificationCodeET1.backgroundTintList = ColorStateList.valueOf(color)
        binding.verificationCodeET2.backgroundTintList = ColorStateList.valueOf(color)
        binding.verificationCodeET3.backgroundTintList = ColorStateList.valueOf(color)
        binding.verificationCodeET4.backgroundTintList = ColorStateList.valueOf(color)
    }

    /**
     * Only called when the countdown ends, to grey out the hints of all four fields.
     */
    private fun setHintColor(color: Int) {
        binding.verificationCodeET1.setHintTextColor(color)
        binding.verificationCodeET2.setHintTextColor(color)
        binding.verificationCodeET3.setHintTextColor(color)
        binding.verificationCodeET4.setHintTextColor(color)
    }

    /**
     * Tints the cursor on versions without a public setter by writing into TextView's private
     * editor fields through reflection.
     */
    @SuppressLint("SoonBlockedPrivateApi", "DiscouragedPrivateApi")
    fun setCursorColor(view: EditText, @ColorInt color: Int) {
        // If any field lookup or write throws, the catch below swallows it and the cursor keeps
        // its current look.
        try {
            val fCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            fCursorDrawableRes.isAccessible = true
            val mCursorDrawableRes = fCursorDrawableRes.getInt(view)
            val fEditor = TextView::class.java.getDeclaredField("mEditor")
            fEditor.isAccessible = true
            val editor = fEditor[view]!!
            val drawableForCursor = ContextCompat.getDrawable(view.context, mCursorDrawableRes)

            // SRC_IN replaces the drawable's colour with the given colour while keeping its shape.
            drawableForCursor?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            // The editor holds cursor drawables in an array; both entries get the same tinted
            // drawable.
            val drawables = arrayOf(drawableForCursor, drawableForCursor)
            val fCursorDrawable = editor.javaClass.getDeclaredField("mCursorDrawable")
            fCursorDrawable.isAccessible = true
            fCursorDrawable[editor] = drawables

        } catch (e: Exception) {

        }
    }

    /**
     * The first field gets no key listener because there is no earlier field to step back to. Each
     * field gets its own watcher that holds that field, so one watcher class can branch on the
     * field's id.
     */
    private fun setupListeners() {
        binding.verificationClose.setOnClickListener(this)
        binding.resendCode.setOnClickListener(this)
        binding.verificationCodeET2.setOnKeyListener(MyKeyListener())
        binding.verificationCodeET3.setOnKeyListener(MyKeyListener())
        binding.verificationCodeET4.setOnKeyListener(MyKeyListener())
        binding.verificationCodeET1.addTextChangedListener(MyEditTextListener(binding.verificationCodeET1))
        binding.verificationCodeET2.addTextChangedListener(MyEditTextListener(binding.verificationCodeET2))
        binding.verificationCodeET3.addTextChangedListener(MyEditTextListener(binding.verificationCodeET3))
        binding.verificationCodeET4.addTextChangedListener(MyEditTextListener(binding.verificationCodeET4))
    }

    /**
     * Starts the SMS user-consent flow. The receiver only accepts broadcasts from senders holding
     * SmsRetriever.SEND_PERMISSION, and the consent prompt's result comes back through
     * onActivityResult.
     */
    private fun registerSmsReceiver() {
        smsReceiver = SMSReceiver()
        // From Android 13 the overload with export flags is used; exported lets the broadcast from
        // another app reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity?.registerReceiver(
                smsReceiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION,
                null,
                Context.RECEIVER_EXPORTED
            )
        } else {
            activity?.registerReceiver(
                smsReceiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION,
                null
            )
        }
        // When a message arrives, the receiver passes its extras here, and the consent intent
        // inside them is launched for a result.
        smsReceiver?.init(object : SMSReceiver.MyOTPReceiverListener {
            override fun onOTPReceived(extras: Bundle) {
                try {
                    startActivityForResult(
                        extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT),
                        SMS_CONSENT_REQUEST
                    )
                } catch (e: ActivityNotFoundException) {
                    // No activity can show the consent prompt; the code is typed by hand instead
                }
            }

            // A timeout is ignored; the user can still type the code.
            override fun onOTPTimeout() {
            }
        })
        // A null sender means a message from any number can trigger the consent prompt.
        SmsRetriever.getClient(requireContext()).startSmsUserConsent(null)
    }

    /**
     * Shows the success text with the full number in bold black. For right-to-left layouts the
     * plus sign moves to the end: country code "+44" and number "7700" give "7700 44+", and
     * otherwise "+44 7700".
     */
    private fun showSentMessage() {

        var actualNumber: String
        if (Utils.isRTL()) {
            actualNumber = "$phoneNumber ${countryCode.replace("+", "")}+"
        } else {
            actualNumber = "$countryCode $phoneNumber"
        }
        val text: String? =
            context?.getString(R.string.send_code_success, actualNumber)
        val foregroundColorSpan =
            ForegroundColorSpan(Color.BLACK)
        val span: Spannable = SpannableString(text)
        // The span covers exactly the number's characters inside the formatted string.
        val start: Int = text?.indexOf(actualNumber) ?: 0
        val end: Int = start + actualNumber.length
        span.setSpan(
            CustomTypefaceSpan(
                FontsSingleton.getInstance(
                    requireContext()
                ).hankenSansBold
            ),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.verificationPhoneInfo.text = span
    }

    /**
     * Puts the screen back into counting mode: hides resend, shows the timer, restores black
     * underlines and re-enables the fields before the new request. timerExpired is reset so that
     * typing triggers verification again.
     */
    private fun resendCode() {
        binding.resendCode.visibility = View.GONE
        binding.verificationTimeLeft.visibility = View.VISIBLE
        binding.verificationTimeLeftText.visibility = View.VISIBLE
        setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.black))
        setCodeFieldsEnabled(true)
        timerExpired = false
      // When reCAPTCHA is enabled, the token from RecaptchaService goes into the request; if it
      // fails, an unknown-error alert appears and no request is sent.
      if (RemoteConfig.isForgotPasswordRecaptchaEnabled()) {
            lifecycleScope.launch {
                RecaptchaService.execute(MNRecaptchaAction.ForgotPasswordSMS,
                    { token -> requestPasswordReset(token)},
                    {
                        Utils.showAlert(context, getString(R.string.error),
                            getString(R.string.error_unknown), getString(R.string.ok), null, null)
                    })
            }
        } else{
            requestPasswordReset(null)
        }
    }

    /**
     * Clearing the fields fires each field's watcher. With the timer running, the change to the
     * fourth field runs validateCodeFields, which restyles the emptied fields in error colours.
     * Focus then returns to the first field for a fresh entry.
     */
    private fun showCodeError() {
        binding.verificationCodeError.visibility = if (codeError) View.VISIBLE else View.GONE
        clearCodeFields()
        binding.verificationCodeET1.requestFocus()
    }

    /**
     * Disabled at expiry, enabled on resend.
     */
    private fun setCodeFieldsEnabled(isEnable: Boolean) {
        binding.verificationCodeET1.isEnabled = isEnable
        binding.verificationCodeET2.isEnabled = isEnable
        binding.verificationCodeET3.isEnabled = isEnable
        binding.verificationCodeET4.isEnabled = isEnable
    }

    /**
     * The keyboard only opens if the view takes focus; otherwise nothing happens.
     */
    private fun showKeyboard(view: View) {
        if (view.requestFocus()) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Takes the first run of four digits in the message: "Code 123456" yields "1234". A message
     * with no four-digit run leaves the fields untouched.
     */
    private fun fillCodeFromMessage(message: String) {
        val pattern: Pattern = Pattern.compile("([0-9]{4})")
        val matcher: Matcher = pattern.matcher(message)
        if (matcher.find()) {
            val code: String? = matcher.group(1)
            if (code != null) {
                // Each setText fires that field's watcher. With the fields empty beforehand, the
                // fourth one completes the code and starts verification while the timer runs.
                binding.verificationCodeET1.setText(code[0].toString())
                binding.verificationCodeET2.setText(code[1].toString())
                binding.verificationCodeET3.setText(code[2].toString())
                binding.verificationCodeET4.setText(code[3].toString())
            }
        }
    }

    /**
     * Runs the countdown from the server's expiry time to now, showing minutes and seconds each
     * second, then locks the fields.
     */
    @SuppressLint("SimpleDateFormat")
    private fun startCountdown(expiry: String?) {
        // Fallback length: a missing or unparsable expiry gives a one-second countdown, so resend
        // is offered almost at once.
        var countTime =1000L
        try {
            // Z expects a numeric offset such as +0000 after the seconds.
            val parseFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            val parse = expiry?.let { parseFormat.parse(it) }
            // A null expiry makes parse null, so this throws and the catch keeps the fallback.
            val expiryMillis = parse!!.time
            val currentTimeMillis = System.currentTimeMillis()
            countTime = expiryMillis - currentTimeMillis
        } catch ( e : Exception) {
            Log.e("Date Parsing Error:", e.localizedMessage ?: e.toString())
            crashlytics.recordException(e)
        }
        countDownTimer = object : CountDownTimer(countTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Formatting the remaining millis in UTC shows them as elapsed time: 95000 ms
                // displays " 01:35".
                binding.verificationTimeLeft.text =
                    SimpleDateFormat(" mm:ss", Locale.ENGLISH)
                        .apply { timeZone = TimeZone.getTimeZone("UTC") }
                        .format(millisUntilFinished)
            }

            // The flag is set before cleanup so that clearing the fields in onCountdownFinished
            // does not start validation or verification.
            override fun onFinish() {
                timerExpired = true
                onCountdownFinished()
            }

        }
        countDownTimer?.start()
    }

    /**
     * Hides the timer and any error, shows resend, greys out and disables the fields, and empties
     * them.
     */
    private fun onCountdownFinished() {
        binding.verificationTimeLeft.visibility = View.GONE
        binding.verificationTimeLeftText.visibility = View.GONE
        binding.verificationCodeError.visibility = View.GONE
        binding.resendCode.visibility = View.VISIBLE
        setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.hintTextColor))
        setCodeFieldsEnabled(false)
        setHintColor(ContextCompat.getColor(requireContext(), R.color.hintTextColor))
        clearCodeFields()
    }

    /**
     * Each clear goes through the fields' text watchers, so the current timerExpired value decides
     * whether validation runs.
     */
    private fun clearCodeFields() {
        binding.verificationCodeET1.text.clear()
        binding.verificationCodeET2.text.clear()
        binding.verificationCodeET3.text.clear()
        binding.verificationCodeET4.text.clear()
    }

    /**
     * Marks each empty field it checks in error style and returns true only if all the checked
     * fields hold text; verifyCode stops when it returns false.
     */
    private fun validateCodeFields(): Boolean {
        if (binding.verificationCodeET1.text.isEmpty()) {
            styleCodeField(binding.verificationCodeET1, true)
        }

        if (binding.verificationCodeET2.text.isEmpty()) {
            styleCodeField(binding.verificationCodeET2, true)
        }

        if (binding.verificationCodeET3.text.isEmpty()) {
            styleCodeField(binding.verificationCodeET3, true)
        }

        return binding.verificationCodeET1.text.isNotEmpty() &&
               binding.verificationCodeET2.text.isNotEmpty() &&
               binding.verificationCodeET3.text.isNotEmpty()
    }


    /**
     * Backspace pressed on an empty field moves focus to the previous field so the user can delete
     * across fields.
     */
    inner class MyKeyListener : View.OnKeyListener {
        override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
            val isDeleteKeyEvent = event != null && event.action == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_DEL

            when (view?.id) {
                R.id.verificationCodeET2 -> {
                    if (isDeleteKeyEvent && binding.verificationCodeET2.text.isEmpty()) {
                        binding.verificationCodeET1.requestFocus()
                    }
                }
                R.id.verificationCodeET3 -> {
                    if (isDeleteKeyEvent && binding.verificationCodeET3.text.isEmpty()) {
                        binding.verificationCodeET2.requestFocus()
                    }
                }
                R.id.verificationCodeET4 -> {
                    if (isDeleteKeyEvent && binding.verificationCodeET4.text.isEmpty()) {
                        binding.verificationCodeET3.requestFocus()
                    }
                }
            }

            // Returning false lets the field still handle the key itself.
            return false

        }

    }

    /**
     * One instance per field. It checks the code on every change while the timer runs, moves focus
     * forward once the field holds a character, and restores normal styling.
     */
    inner class MyEditTextListener(
        var editText: EditText
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // Runs before the focus move below, so the fourth field's change sees all four values.
            if (!timerExpired) {
                onCodeFieldChanged(editText)
            }
            when (editText.id) {
                // A character in the first field starts a new attempt: it clears the error flag,
                // restyles the other fields normally and hides the error label.
                R.id.verificationCodeET1 -> {
                    if (text?.length == 1) {
                        codeError = false
                        binding.verificationCodeET2.requestFocus()
                        styleCodeField(editText, false)
                        val textColor = ContextCompat.getColor(requireContext(), R.color.black)
                        val hintTextColor = ContextCompat.getColor(requireContext(), R.color.hintTextColor)
                        val cursorDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.black_cursor)!!
                        val inputTextLineColor = ContextCompat.getColor(requireContext(), R.color.black)
                        applyCursorStyle(
                            textColor,
                            hintTextColor,
                            cursorDrawable,
                            inputTextLineColor
                        )
                        binding.verificationCodeError.visibility = if (codeError) View.VISIBLE else View.GONE
                    }
                }
                R.id.verificationCodeET2 -> {
                    if (text?.length == 1) {
                        styleCodeField(editText, false)
                        binding.verificationCodeET3.requestFocus()
                    }
                }
                R.id.verificationCodeET3 -> {
                    if (text?.length == 1) {
                        styleCodeField(editText, false)
                        binding.verificationCodeET4.requestFocus()
                    }
                }
                R.id.verificationCodeET4 -> {
                    if (text?.length == 1) {
                        styleCodeField(editText, false)
                    }
                }
            }

        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    /**
     * Called on every change, deletions included. Only a change to the fourth field runs the error
     * styling, and verification starts only when all four fields hold text.
     */
    private fun onCodeFieldChanged(editText: EditText) {
        if (editText.id == binding.verificationCodeET4.id) {
            validateCodeFields()
        }

        if (binding.verificationCodeET1.text.isNotEmpty() &&
            binding.verificationCodeET2.text.isNotEmpty() &&
            binding.verificationCodeET3.text.isNotEmpty() &&
            binding.verificationCodeET4.text.isNotEmpty()
        ) {
            verifyCode()
        }
    }

    /**
     * Receives the consent prompt's result. Only an approved result with data carries the SMS text
     * that the code is parsed from.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SMS_CONSENT_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                // A missing message becomes empty text, which matches nothing, so the fields stay
                // as they are.
                fillCodeFromMessage(message ?: "")
            }
        }
    }

    /**
     * Asks the server to send a code. On success it stores the verification token and starts the
     * countdown from the returned expiry; on failure it shows alerts that close the screen.
     */
    private fun requestPasswordReset(token: String?) {
        // Stops any running countdown so an old timer cannot expire the fields during a resend.
        countDownTimer?.cancel()
        showProgressDialog()
        // The number is sent as country code followed directly by the number: "+44" and "7700"
        // become "+447700".
        RestClient.makeRequest(requireContext()).resetPasswordRequest(
            "$countryCode$phoneNumber", appHash, token,
            object : RestClient.RestCallback<ResetPasswordRequestResponse> {
                override fun onSuccess(data: ResetPasswordRequestResponse) {
                    // A closed screen starts no countdown, whose end needs an attached fragment.
                    if (!isAdded) return
                    verificationToken = data.verificationToken.toString()
                    startCountdown(data.expiry)
                    showKeyboard(binding.verificationCodeET1)
                }

                // Runs on both outcomes, so the progress dialog opened above is always closed.
                override fun always() {
                    dismissProgressDialog()
                }

                // Two error shapes: a single error whose message is mapped to local text, or a
                // list of display errors shown as given. Dismissing any of these alerts returns to
                // the previous screen.
                override fun onError(error: ApiError) {
                    if (error.error != null) {
                        var errorText =
                            mapErrorMessage(error.error?.message ?: "")
                        // When enabled, a non-empty correlation id is added on a new line as
                        // "ID:AND-" followed by the id.
                        if (RemoteConfig.isCorrelationIdEnabled() &&
                            !error.error?.correlationId.equals("")) {
                            errorText = "${errorText}\nID:AND-${error.error?.correlationId}"
                        }
                        Utils.showAlert(
                            context, getString(R.string.error),
                            errorText, getString(R.string.ok), null
                        ) { listener?.goBack() }
                    } else if (error.displayErrors != null && error.displayErrors!!.isNotEmpty()) {
                        // Each display error gets its own alert, and each one sends the user back
                        // when dismissed.
                        for (displayError in error.displayErrors!!) {
                            Utils.showAlert(
                                context, displayError.title, displayError.message,
                                getString(R.string.ok), null
                            ) { listener?.goBack() }
                        }
                    }
                }
            })
    }

    /**
     * Token from the last successful request; verifyCode sends it with the entered code.
     */
    private var verificationToken: String = ""

    /**
     * Pulls a numeric code enclosed in '#' from the server message. Two specific codes have their
     * own strings, and any other code gets the generic text. The code is added in brackets, so
     * "failed #123#" becomes the unknown-error text plus " [123]". A message without such a code
     * gets only the generic text.
     */
    private fun mapErrorMessage(errorMessage: String): String {
        val pattern = Pattern.compile("#(\\d+)#")
        val matcher = pattern.matcher(errorMessage)

        val mappedMessage = if (matcher.find()) {
            val code = matcher.group(1)
            val message = when (code) {
                "513429856" -> getString(R.string.reset_pass_customer_not_found)
                "328398492" -> getString(R.string.reset_pass_too_many_requests)
                else -> getString(R.string.error_unknown)
            }
            "$message [$code]"
        } else {
            getString(R.string.error_unknown)
        }

        return mappedMessage
    }
    /**
     * Checks the fields again, joins the four characters in order, and sends them with the stored
     * verification token.
     */
    private fun verifyCode() {
        if (!validateCodeFields()) return

        val verificationCode = StringBuilder()
            .append(binding.verificationCodeET1.text)
            .append(binding.verificationCodeET2.text)
            .append(binding.verificationCodeET3.text)
            .append(binding.verificationCodeET4.text)

        showProgressDialog()

        RestClient.makeRequest(context).resetPasswordVerifications(
            verificationToken, verificationCode.toString(), object :
                RestClient.RestCallback<ResetPasswordVerificationResponse> {
                // A null or empty token from the server leaves the screen as it is, apart from
                // closing the progress dialog.
                override fun onSuccess(data: ResetPasswordVerificationResponse) {
                    val token = data.verificationToken
                    if (token?.isNotEmpty() == true) {
                        listener?.openResetPasswordFragment(token)
                    }
                }

                override fun always() {
                    dismissProgressDialog()
                }

                // A rejected code sets the error flag, shows the label, empties the fields, turns
                // all styling pink, and reopens the keyboard on the first field.
                override fun onError(error: ApiError) {
                    // The styling below needs an attached fragment; a closed screen shows nothing.
                    if (!isAdded) return
                    codeError = true
                    showCodeError()

                    val pink = ContextCompat.getColor(requireContext(), R.color.color_shop_the_look)
                    applyCursorStyle(
                        textColor = pink,
                        hintTextColor = ContextCompat.getColor(requireContext(), R.color.color_shop_the_look),
                        cursorDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.pink_cursor)!!,
                        inputTextLineColor = ContextCompat.getColor(requireContext(), R.color.color_shop_the_look)
                    )

                    showKeyboard(binding.verificationCodeET1)
                }
            })
    }

    /**
     * Reads the arguments first because the reset request sent next needs the number, app hash and
     * the reCAPTCHA token passed in by the caller.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        countryCode = arguments?.getString(COUNTRY_CODE).toString()
        phoneNumber = arguments?.getString(PHONE_NUMBER).toString()
        appHash = arguments?.getString(APP_HASH).toString()
        crashlytics = FirebaseCrashlytics.getInstance()

        requestPasswordReset(arguments?.getString(RECAPTCHA_TOKEN))

        binding = FragmentPhoneVerificationLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Unregisters the receiver registered in onViewCreated and stops the countdown so no later
     * tick or finish runs.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (smsReceiver != null) {
            activity?.unregisterReceiver(smsReceiver)
        }
        countDownTimer?.cancel()
    }

    /**
     * Registers the SMS receiver, writes the sent message, wires the fields, then focuses the
     * first field with the keyboard open.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerSmsReceiver()
        showSentMessage()
        setupListeners()
        showKeyboard(binding.verificationCodeET1)
    }

    /**
     * Close returns to the previous screen; resend starts a new request.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.verificationClose -> {
                listener?.goBack()
            }
            R.id.resendCode -> {
                resendCode()
            }
        }
    }

}
