/*
 * Collects a card holder name, number, expiry and CVV for checkout and turns them into a payment.
 * With an Adyen public key it encrypts the fields with the Adyen client-side encrypter and hands a
 * JSON body to the listener; without one it sends them through RestClient.payCreditDebitCard.
 * onCreate reads the arguments written by newInstance, onViewCreated binds and wires the views,
 * and startPayment picks the payment path. The card number watcher regroups the digits with spaces
 * as they are typed and fetches installment options whenever the first six digits change. Entered
 * values are copied into preFilledCardInfo when the view is destroyed or the user goes back to
 * saved cards, and are written back into the inputs the next time the view is created.
 */
package com.norrivex.checkout

import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.adyen.checkout.cse.CardEncrypter
import com.adyen.checkout.cse.UnencryptedCard
import com.norrivex.R
import com.norrivex.component.MDNSTextInput
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.InstallmentBank
import com.norrivex.rest.model.PayCreditCard
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.singletons.Session
import com.norrivex.util.Utils
import com.norrivex.util.ValidationUtil
import com.norrivex.util.extensions.makeCheckboxAndTextClickable
import com.squareup.picasso.Picasso
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * Acts as its own click listener, which is registered only on the back-to-saved-cards link.
 */
class CreditCardPaymentFragment : BaseCreditCardPaymentFragment(), View.OnClickListener {

    /**
     * Bound in onViewCreated; the watchers and listeners below use these, so none of them may run
     * before that binding.
     */
    lateinit var creditCardHolderName: MDNSTextInput
    lateinit var creditCardNumber: MDNSTextInput
    lateinit var creditCardMonth: MDNSTextInput
    lateinit var creditCardYear: MDNSTextInput
    lateinit var creditCardCVV: MDNSTextInput
    lateinit var backToSavedCards: TextView
    lateinit var saveCreditCardCheckbox: CheckBox
    lateinit var threeDSecureCheckbox: CheckBox
    lateinit var threeDSecureLayout: LinearLayout
    lateinit var saveCreditCardLayout: LinearLayout
    lateinit var adyenLogoLayout: LinearLayout
    /**
     * Set from arguments in onCreate; it only decides whether the optional 3-D Secure row is
     * visible.
     */
    private var show3dsOption = false
    /**
     * Mirrors the 3-D Secure checkbox and is sent only with the plain card payment in payWithCard.
     */
    private var threeDSecureChecked = false
    /**
     * Kept on the fragment rather than the view, so it outlives onDestroyView;
     * savePreFilledCardInfo updates it and onViewCreated writes it back into the inputs.
     */
    private var preFilledCardInfo: PreFilledCreditCardInfo? = null
    private var isFromSavedCreditCards = false
    private var adyenPublicKey: String? = null
    /**
     * True exactly when onCreate found a non-null key, which is what makes the !! in
     * submitEncryptedCard hold.
     */
    private var hasAdyenPublicKey = false
    private var adyenIcons: ArrayList<String>? = null
    /**
     * Turned off in onViewCreated for one shipping country; when false the holder name is hidden,
     * skipped in validate and left out of the encrypted payload.
     */
    private var showHolderName = true

    private val holderNameWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Any digit anywhere in the name raises the error, e.g. "J0hn"; the error clears on
            // the first change after the last digit is removed.
            if (Pattern.compile("[0-9]").matcher(s.toString()).find()) {
                creditCardHolderName.setError(getString(R.string.input_error_creditCardHolderName_notValid))
            } else {
                creditCardHolderName.setError(null)
            }
        }
    }

    private val cardNumberWatcher = object : TextWatcher {

        // Set whenever this watcher writes formatted text, so the onTextChanged call caused by its
        // own setText is skipped instead of formatting again.
        var skipNextFormat = false
        // Last six-digit prefix sent to loadInstallments; it is not cleared when the number gets
        // shorter, so retyping the same prefix does not fetch again.
        var lastBin = ""

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Spaces are stripped first so the prefix, the length checks and the formatter see
            // digits only.
            val cardNumber = s.toString().replace(" ", "")
            var newBin = ""
            if (cardNumber.length >= 6) {
                newBin = cardNumber.substring(0, 6)
            }

            isAmEx = isAmEx(cardNumber)
            // 17 leaves room for 15 digits plus two group spaces; 23 leaves room for 19 digits
            // plus four.
            creditCardNumber.maxLength = if (isAmEx) 17 else 23
            // Fires only once six digits exist and only when they differ from the last prefix, so
            // typing the seventh digit onwards does not refetch.
            if (newBin.isNotEmpty() && newBin != lastBin) {
                lastBin = newBin
                loadInstallments(newBin)
            }

            val formatted = when {
                // count is the number of characters just inserted: 0 for a deletion, 1 for a
                // keystroke. Deletions are formatted with deleted = true so no trailing space is
                // put back after the last digit.
                count == 0 || count == 1 -> {
                    if (cardNumber.isNotEmpty()) {
                        skipNextFormat = true
                        formatCardNumber(cardNumber, count == 0)
                    } else {
                        null
                    }
                }
                // Reached on the re-entrant call from setText, which replaces the whole text and
                // so reports a count above one.
                skipNextFormat -> {
                    skipNextFormat = false
                    null
                }
                // Any other multi-character change, such as a paste, is formatted as if it had
                // been typed.
                cardNumber.isNotEmpty() -> {
                    skipNextFormat = true
                    formatCardNumber(cardNumber)
                }
                else -> null
            }

            formatted?.let {
                creditCardNumber.setText(it)

                // Puts the cursor after the last character so typing continues at the end of the
                // regrouped text.
                creditCardNumber.textInputEditText?.setSelection(creditCardNumber.text.length)
            }
        }

        // Returns the number regrouped with spaces, or null when fewer than four digits exist, in
        // which case the caller leaves the text alone. By default breaks follow the 4th, 8th, 12th
        // and 16th digits. Typing "41111" gives "4111 1" and typing "4111" gives "4111 ", while
        // deleting back to "4111" gives "4111" with no trailing space.
        fun formatCardNumber(number: String, deleted: Boolean = false): String? {

            val cleanNumber = number.replace(" ", "")
            if (cleanNumber.length == 0) {
                return null
            }
            var formattedNumber: String? = ""
            // AMEX total: 15 digits
            val validAmExIDs = listOf("34", "37", "300", "301", "302", "303", "304", "305", "309", "36", "38", "39")
            // Local to the formatter and separate from the fragment's isAmEx; it also counts
            // numbers starting with 1, which get their own layout below.
            val isAmEx = cleanNumber.startsWith("1") || validAmExIDs.firstOrNull { cleanNumber.startsWith(it) } != null
            if ((cleanNumber.startsWith("1")).not() && isAmEx.not()) {
                // VISA and master total: 16 digits
                var hasSpaceAdded = false
                for (i in cleanNumber.indices) {
                    var addSpace = false
                    // Indices are zero-based, so a space follows the 4th, 8th, 12th and 16th
                    // digits.
                    if (i == 3 || i == 7 || i == 11 || i == 15) {
                        addSpace = true
                    }
                    formattedNumber += cleanNumber[i]
                    if (addSpace) {
                        // Amounts to always adding the space, except after the last digit of a
                        // deletion.
                        if (!deleted || deleted && i != cleanNumber.length - 1) {
                            formattedNumber += " "
                        }
                        hasSpaceAdded = true
                    }
                }
                formattedNumber = if (hasSpaceAdded) formattedNumber else null
                return formattedNumber
            }
            if (cleanNumber.startsWith("1")) {
                var hasSpaceAdded = false
                for (i in cleanNumber.indices) {
                    var addSpace = false
                    // Groups of 4, 5 and 6 digits, e.g. "123456789012345" becomes "1234 56789
                    // 012345 " while typing.
                    if (i == 3 || i == 8 || i == 14) {
                        addSpace = true
                    }
                    formattedNumber += cleanNumber[i]
                    if (addSpace) {
                        if (!deleted || deleted && i != cleanNumber.length - 1) {
                            formattedNumber += " "
                        }
                        hasSpaceAdded = true
                    }
                }
                formattedNumber = if (hasSpaceAdded) formattedNumber else null
                return formattedNumber
            } else {
                var hasSpaceAdded = false
                for (i in cleanNumber.indices) {
                    var addSpace = false
                    // Groups of 4, 6 and 5 digits for the validAmExIDs prefixes, e.g.
                    // "378282246310005" becomes "3782 822463 10005 " while typing.
                    if (i == 3 || i == 9 || i == 14) {
                        addSpace = true
                    }
                    formattedNumber += cleanNumber[i]
                    if (addSpace) {
                        if (!deleted || deleted && i != cleanNumber.length - 1) {
                            formattedNumber += " "
                        }
                        hasSpaceAdded = true
                    }
                }
                formattedNumber = if (hasSpaceAdded) formattedNumber else null
                return formattedNumber
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private fun setupDropdownFocus() {
        // When any dropdown input opens its list, focus is cleared from every input without a
        // list, so a typed field does not stay focused behind the dropdown.
        listOf(creditCardHolderName, creditCardNumber, creditCardMonth, creditCardYear, creditCardCVV).let { inputs ->
            for (input in inputs) {
                if (input.hasList) {
                    input.onListShown = {
                        inputs.forEach { other ->
                            if (!other.hasList) {
                                other.textInputEditText?.clearFocus()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun loadInstallments(bin: String) {
        // Returns when the installments section is not shown, so no request is made for the
        // prefix.
        if (!showInstallmentsLayout) {
            return
        }

        RestClient.makeRequest(context)
            .getBankInstallments(bin, object : RestClient.RestCallback<InstallmentBank> {

                override fun onSuccess(data: InstallmentBank) {
                    // Passes the bank id for this prefix to the shared installments view.
                    updateInstallmentsView(data.id)
                }

                // Failures leave the installments view as it was.
                override fun onError(error: ApiError) {
                }

                override fun always() {
                }
            })
    }

    private fun submitEncryptedCard() {
        // Spaces added by the formatter are removed so only digits go into the encrypted number.
        val card = UnencryptedCard.Builder()
            .setNumber(creditCardNumber.text.replace(" ", "").trim())
            .setExpiryMonth(creditCardMonth.text.trim())
            .setExpiryYear(creditCardYear.text.trim())
            .setCvc(creditCardCVV.text.trim())
            .build()

        // The !! holds because startPayment calls this only when hasAdyenPublicKey is true, which
        // onCreate sets only for a non-null key.
        val encryptedCard = CardEncrypter.encryptFields(card, adyenPublicKey!!)

        // Card fields go in encrypted; the holder name is added in clear text, and only when it is
        // shown.
        val paymentMethod = JSONObject().apply {
            put("type", "scheme")
            put("encryptedCardNumber", encryptedCard.encryptedCardNumber)
            put("encryptedExpiryMonth", encryptedCard.encryptedExpiryMonth)
            put("encryptedExpiryYear", encryptedCard.encryptedExpiryYear)
            put("encryptedSecurityCode", encryptedCard.encryptedSecurityCode)
            if (showHolderName) {
                put("holderName", creditCardHolderName.text.trim())
            }
        }

        val paymentRequestBody = JSONObject().apply {
            put("paymentMethod", paymentMethod)
            // Mirrors the save-card checkbox, which onViewCreated checks by default.
            put("storePaymentMethod", saveCreditCardCheckbox.isChecked)
        }

        // Closes any progress dialog before handing off; the listener makes the payment call with
        // this body.
        dismissProgressDialog()

        listener?.makeAdyenPayment(paymentRequestBody)
    }

    private fun payWithCard() {
        // Paired with always() in the callback below, which dismisses the dialog after both
        // success and error.
        showProgressDialog()

        RestClient.makeRequest(requireContext()).payCreditDebitCard(
            creditCardHolderName.text.trim(),
            creditCardNumber.text.replace(" ", "").trim(),
            creditCardMonth.text.trim(),
            creditCardYear.text.trim(),
            creditCardCVV.text.trim(),
            selectedInstallmentId,
            saveCreditCardCheckbox.isChecked,
            threeDSecureChecked,
            useVoucher,
            object : RestClient.RestCallback<PayCreditCard> {
                override fun onSuccess(data: PayCreditCard) {
                    // A card rejected for online purchase ends here as an error. The
                    // cash-on-delivery hint is appended on a new line when the response marks that
                    // option available.
                    if (data.isCardInvalidForOnlinePurchase) {
                        var msg = ERROR_CARD_INACTIVE_FOR_ONLINE_PURCHASE
                        if (data.isCodAvailable) {
                            msg += "\n" + getString(R.string.completeYourOrderWithCOD)
                        }
                        listener?.onPaymentError(msg, null)
                        return
                    }

                    // A non-empty redirectTo leads into show3DSecure; otherwise the payment is
                    // reported to the listener as done.
                    if (!data.redirectTo.isNullOrEmpty()) {
                        // Prefers orderId and falls back to orderCode when orderId is null.
                        val orderCode: String = if (data.orderId != null) {
                            data.orderId
                        } else {
                            data.orderCode
                        }
                        show3DSecure(data.redirectTo, orderCode, data.title.orEmpty())
                    } else {
                        listener?.onPaymentSuccess(data.orderCode, data.smsVerificationRequired, "TODO WEBURL")
                    }
                }

                override fun always() {
                    dismissProgressDialog()
                }

                override fun onError(error: ApiError) {
                    // Forwards the server message and correlation id, either of which may be null.
                    listener?.onPaymentError(error.error?.message, error.error?.correlationId)
                }
            }
        )
    }

    override fun startPayment() {
        // The chosen path runs inside the block passed to RemoteProcedureProxy.makeRequest, and
        // the Adyen path is taken whenever a public key was passed in.
        RemoteProcedureProxy.makeRequest(context) {
            if (hasAdyenPublicKey) {
                submitEncryptedCard()
            } else {
                payWithCard()
            }
        }
    }

    private fun savePreFilledCardInfo() {
        // Updates the object received in arguments, or creates one if none came in.
        val _preFilledCardInfo = preFilledCardInfo ?: PreFilledCreditCardInfo()
        _preFilledCardInfo.holderName = creditCardHolderName.text
        _preFilledCardInfo.cardNumber = creditCardNumber.text
        _preFilledCardInfo.month = creditCardMonth.text
        _preFilledCardInfo.year = creditCardYear.text
        _preFilledCardInfo.cvv = creditCardCVV.text

        this.preFilledCardInfo = _preFilledCardInfo

        // Hands the same object to the listener after every save.
        listener?.filledCreditCardInfo(_preFilledCardInfo)
    }

    override fun onClick(v: View?) {
        v?.let {
            // The view is disabled at once and re-enabled 400 ms later, so a quick second tap on
            // it is ignored.
            it.isEnabled = false
        }
        if (v?.id == R.id.backToSavedCards) {
            // Values are saved before leaving the form so they can be restored through
            // preFilledCardInfo.
            savePreFilledCardInfo()
            listener?.onUseDifferentCard(false)
        }

        v?.let { view ->
            view.postDelayed({ view.isEnabled = true }, 400L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys must match those written in newInstance; with no arguments every field keeps its
        // default, including hasAdyenPublicKey as false.
        arguments?.let {
            totalPrice = it.getDouble("totalPrice", 0.0)
            show3dsOption = it.getBoolean("ShowOptional3ds")
            isFromSavedCreditCards = it.getBoolean("isFromSavedCreditCards")
            preFilledCardInfo = it.getParcelable("preFilledCardInfo")
            adyenPublicKey = it.getString("adyenPublicKey")
            adyenIcons = it.getStringArrayList("adyenIcons")
            hasAdyenPublicKey = adyenPublicKey != null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_credit_card, container, false)
    }

    override fun onDestroyView() {
        // Saves the values before the view goes away, while the inputs are still bound.
        savePreFilledCardInfo()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        creditCardHolderName = view.findViewById(R.id.creditCardHolderName)
        creditCardNumber = view.findViewById(R.id.creditCardNumber)
        creditCardMonth = view.findViewById(R.id.creditCardMonth)
        creditCardYear = view.findViewById(R.id.creditCardYear)
        creditCardCVV = view.findViewById(R.id.creditCardCVV)

        backToSavedCards = view.findViewById(R.id.backToSavedCards)
        saveCreditCardCheckbox = view.findViewById(R.id.saveCreditCardCheckbox)
        threeDSecureCheckbox = view.findViewById(R.id.threeDSecureCheckbox)
        threeDSecureLayout = view.findViewById(R.id.threeDSecureLayout)
        saveCreditCardLayout = view.findViewById(R.id.saveCreditCardLayout)
        adyenLogoLayout = view.findViewById(R.id.adyenLogoLayout)

        // The underlined link back to saved cards appears only when this form was opened from the
        // saved-card list.
        if (isFromSavedCreditCards) {
            backToSavedCards.paintFlags = backToSavedCards.paintFlags.or(Paint.UNDERLINE_TEXT_FLAG)
            backToSavedCards.visibility = View.VISIBLE

            backToSavedCards.setOnClickListener(this)
        } else {
            backToSavedCards.visibility = View.GONE
        }

        Session.cart?.let {
            // With no cart the holder name stays shown; with a cart it is hidden only for shipping
            // country id 1.
            showHolderName = it.shippingCountryId != 1L
        }
        creditCardHolderName.visibility = if (showHolderName) View.VISIBLE else View.GONE
        // Watchers are attached before the prefilled values are set further down, so a restored
        // card number is regrouped and loads installments for its prefix.
        creditCardHolderName.textInputEditText?.addTextChangedListener(holderNameWatcher)
        creditCardHolderName.additionalFocusChangeListener = { hasFocus ->
            if (hasFocus) {
                listener?.scrollToSelectedPaymentView()
            }
        }
        creditCardHolderName.validationErrorListener = {

        }

        // Card number
        creditCardNumber.textInputEditText?.addTextChangedListener(cardNumberWatcher)
        // Formatting spaces are stripped before the number is checked.
        creditCardNumber.customValidation = { input -> ValidationUtil.validateCreditCardNumber(input.replace(" ", "")) }
        creditCardNumber.validationErrorListener = {

        }
        creditCardNumber.additionalFocusChangeListener = { hasFocus ->
            if (hasFocus) {
                listener?.scrollToSelectedPaymentView()
            }
        }

        // Month and year Setup
        val months = ArrayList<String>()
        for (i in 1..12) {
            // Builds the months "01" to "12"; the English locale keeps the digits ASCII whatever
            // the device locale.
            months.add(String.format(Locale.ENGLISH, "%02d", i))
        }
        creditCardMonth.listDropdownHeight = 250
        creditCardMonth.list = months
        // Picking a month opens the year dropdown, continuing the chain started by the card
        // number's Next action.
        creditCardMonth.onListItemClick = {
            creditCardYear.performClick()
        }

        val years = ArrayList<String>()
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // Builds 41 entries, from the current year to 40 years ahead.
        for (i in 0..40) {
            years.add((currentYear + i).toString())
        }
        creditCardYear.listDropdownHeight = 250
        creditCardYear.list = years
        // Picking a year moves on to the CVV with the keyboard open and its info icon hidden.
        creditCardYear.onListItemClick = {
            creditCardCVV.showKeyboard()
            creditCardCVV.showRightIcon(false)
        }

        // Go to months after completing card number
        creditCardNumber.setMDNSTextInputListener(object : MDNSTextInput.MDNSTextInputListener {
            override fun onActionDone() {

            }

            // Next on the card number hides the keyboard and opens the month dropdown instead of
            // moving to another text field.
            override fun onActionNext() {
                Utils.hideKeyboard(creditCardNumber)
                creditCardNumber.clearFocus()
                creditCardMonth.performClick()
            }
        })

        // CVV Setup
        creditCardCVV.setRightIcon(R.drawable.ic_cvv, 3) {
            listener?.showCvvInfoDialog()
        }
        // The CVV info icon stays visible until the field gains focus or a year is picked.
        creditCardCVV.showRightIcon(true)
        creditCardCVV.additionalFocusChangeListener = { hasFocus ->
            if (hasFocus) {
                creditCardCVV.showRightIcon(false)
                // Sets the length by card type: 4 for AmEx, and 3 once a non-AmEx number is
                // entered, cutting "1234" to "123". While no number exists yet it allows 4.
                creditCardCVV.maxLength = when {
                    isAmEx -> 4
                    creditCardNumber.text.isNotEmpty() -> {
                        if (creditCardCVV.text.length == 4) {
                            creditCardCVV.setText(creditCardCVV.text.substring(0, 3))
                        }
                        3
                    }
                    else -> 4
                }
            }
        }
        // Passes any CVV while the number is empty; otherwise it needs exactly 4 characters for
        // AmEx or 3 for other cards.
        creditCardCVV.customValidation = {
            creditCardNumber.text.isNotEmpty().not() || if (isAmEx) it.length == 4 else it.length == 3
        }
        creditCardCVV.validationErrorListener = {

        }

        // Saving the card is opted in by default.
        saveCreditCardCheckbox.isChecked = true
        // Only stores the state; payWithCard reads it when it sends the request.
        threeDSecureCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
            threeDSecureChecked = isChecked
        }

        threeDSecureLayout.visibility = if (show3dsOption) View.VISIBLE else View.GONE

        saveCreditCardLayout.makeCheckboxAndTextClickable()
        threeDSecureLayout.makeCheckboxAndTextClickable()

        // Restores values passed to newInstance or saved earlier by savePreFilledCardInfo.
        preFilledCardInfo?.let {
            creditCardHolderName.setText(it.holderName)
            creditCardNumber.setText(it.cardNumber)
            creditCardMonth.setText(it.month)
            creditCardYear.setText(it.year)
            creditCardCVV.setText(it.cvv)
        }

        manageViewAllInstallmentOptionsButtonVisibility()
        updateInstallmentsView(-100)

        // Runs after the month and year lists are assigned above, and installs its handler only on
        // inputs whose hasList is true at this point.
        setupDropdownFocus()

        adyenIcons?.let { icons ->
            for ((i, icon) in icons.withIndex()) {
                var imageView = ImageView(requireContext())
                // Every icon after the first gets a 12 dp start gap; the first keeps the default
                // layout params.
                if (i > 0) {
                    var layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    layoutParams.leftMargin = Utils.dpToPx(requireContext(), 12f)
                    layoutParams.marginStart = Utils.dpToPx(requireContext(), 12f)
                    imageView.layoutParams = layoutParams
                }

                Picasso.get()
                    .load(Utils.sanitizedUrl(icon))
                    .into(imageView)
                adyenLogoLayout.addView(imageView)
            }
            // Hidden when the list is empty; when no list was passed, the layout keeps its
            // inflated visibility.
            adyenLogoLayout.visibility = if (icons.isNotEmpty()) View.VISIBLE else View.GONE
        }

        if (isFromSavedCreditCards) {
            // When coming from saved cards, this form is marked as the selected payment straight
            // away.
            onPaymentSelected()
        }
    }

    override fun validate(): Boolean {
        // Uses infix and, which evaluates both sides, so every input validates and shows its error
        // rather than stopping at the first failure.
        return ((if (showHolderName) creditCardHolderName.validate(forServiceCall = true) else true) and
                creditCardNumber.validate(forServiceCall = true) and
                creditCardMonth.validate(forServiceCall = true) and
                creditCardYear.validate(forServiceCall = true) and
                creditCardCVV.validate(forServiceCall = true))
                .also {
                    if (it) {
                        // This return exits validate itself, not just the also block, so an
                        // unaccepted policy yields false even though all fields passed.
                        if (!validatePolicyAccepted()) {
                            return false
                        }
                    } else {
                        // On a field failure the form is scrolled into view, and the false result
                        // is returned unchanged.
                        listener?.scrollToSelectedPaymentView()
                    }
                }
    }

    companion object {

        @JvmStatic
        fun newInstance(
            totalPrice: Double,
            optional3ds: Boolean,
            isFromSavedCreditCards: Boolean = false,
            preFilledCreditCardInfo: PreFilledCreditCardInfo? = null,
            adyenPublicKey: String? = null,
            adyenIcons: ArrayList<String>? = null
        ): CreditCardPaymentFragment {
            val fragment = CreditCardPaymentFragment()
            val args = Bundle()
            args.putDouble("totalPrice", totalPrice)
            args.putBoolean("ShowOptional3ds", optional3ds)
            args.putBoolean("isFromSavedCreditCards", isFromSavedCreditCards)
            args.putParcelable("preFilledCardInfo", preFilledCreditCardInfo)
            args.putString("adyenPublicKey", adyenPublicKey)
            args.putStringArrayList("adyenIcons", adyenIcons)

            fragment.arguments = args
            return fragment
        }

    }
}
