/*
 * Shows the shopper's stored credit cards during checkout, takes the CVV for one of them and
 * starts the payment. onCreate reads the card lists from the arguments and converts them into one
 * savedCardList. onViewCreated picks a default card, or the one kept in preFilledCardInfo, and
 * selectCard then redraws the selected card, the list of other cards, the CVV length and the
 * installments. startPayment sends a stored Adyen card as an encrypted-CVC request through the
 * listener. Any other card goes to the REST endpoint. fillPreFilledCardInfo keeps the current
 * choice and CVV so a later instance can restore them.
 */
package com.norrivex.checkout

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.adyen.checkout.cse.CardEncrypter
import com.adyen.checkout.cse.UnencryptedCard
import com.norrivex.R
import com.norrivex.component.MDNSTextInput
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.PayCreditCard
import com.norrivex.rest.model.PaymentOption
import com.norrivex.rest.model.SavedCard
import com.norrivex.rest.model.SavedCardType
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.singletons.RemoteConfig
import com.norrivex.util.Utils
import org.json.JSONObject
import java.util.Locale

class SavedCreditCardPaymentFragment : BaseCreditCardPaymentFragment(), View.OnClickListener {

    /**
     * Raw card lists from the arguments; only one of them is turned into SavedCard entries, and
     * this one wins when both are present.
     */
    private var normalSavedCards: ArrayList<PaymentOption.CardRecord>? = null
    private var adyenSavedCards: ArrayList<PaymentOption.OneClickPaymentMethod>? = null

    private var preFilledCardInfo: PreFilledCreditCardInfo? = null

    /**
     * Set by selectCard, which onViewCreated calls before the user can pay or leave the view.
     */
    lateinit var selectedCard: SavedCard
    private var adyenPublicKey: String? = null

    /**
     * Flattened list that the selected-card and other-cards views are built from; it is filled
     * once in onCreate.
     */
    private val savedCardList: ArrayList<SavedCard> = arrayListOf()

    lateinit var useDifferentCard: TextView
    lateinit var creditCardCVV: MDNSTextInput
    lateinit var selectedCardLayout: LinearLayout
    lateinit var otherCardsListLayout: LinearLayout

    /**
     * Maps both record kinds to one SavedCard. Normal cards keep their numeric id as a string and
     * a lowercased type, while Adyen cards use the recurring reference as id and -1 as bankId.
     */
    private fun toSavedCard(card: Any): SavedCard {
        return when (card) {
            is PaymentOption.CardRecord -> {
                SavedCard(
                    SavedCardType.NORMAL,
                    card.id.toString(),
                    card.holderName,
                    card.cardNo,
                    card.type.toLowerCase(Locale.ENGLISH),
                    card.bankId
                )
            }
            is PaymentOption.OneClickPaymentMethod -> {
                SavedCard(
                    SavedCardType.ADYEN,
                    card.recurringDetailReference,
                    card.storedDetails.card.holderName,
                    card.storedDetails.card.number,
                    card.type,
                    -1
                )
            }
            else -> {
                val record = card as PaymentOption.CardRecord
                SavedCard(
                    SavedCardType.NORMAL,
                    record.id.toString(),
                    record.holderName,
                    record.cardNo,
                    record.type.toLowerCase(Locale.ENGLISH),
                    record.bankId
                )
            }
        }
    }

    /**
     * Disables the tapped row for 400 ms so a quick double tap cannot select twice, and drops
     * keyboard focus from the CVV before switching cards.
     */
    private fun onOtherCardClicked(fragment: SavedCreditCardPaymentFragment, card: SavedCard, v: View) {
        v.isEnabled = false
        fragment.creditCardCVV.clearFocus()
        Utils.hideKeyboard(fragment.creditCardCVV)
        fragment.selectCard(card)
        listener?.scrollToSelectedPaymentView()
        v.postDelayed(
            {
                v.isEnabled = true
            }, 400)
    }

    /**
     * With the remote flag on and at least six digits, the first six stay visible, so
     * "1234567890123456" gives "1234 56** **** ****". Without the flag, only the last four stay,
     * giving "**** **** **** 3456". Shorter input, or any exception, falls back to all asterisks.
     */
    private fun maskCardNumber(number: String): String {
        try {
            if (RemoteConfig.incorrectDisplayOfRegisteredCardNumber && number.length >= 6) {
                val  first = number.subSequence(0, 4).toString()
                val  second = number.substring(4,6)
                return "$first $second** **** ****"
            }
            if (number.length >= 4) {
                return "**** **** **** ${number.subSequence(number.length - 4, number.length)}"
            }
        } catch (e: Exception) {
            //no-op
        }
        return "**** **** **** ****"
    }

    /**
     * forEach returns Unit, so the Adyen list is used only when the normal list is null; an empty
     * normal list still blocks it.
     */
    private fun populateSavedCards() {
        normalSavedCards?.forEach {
            savedCardList.add(toSavedCard(it))
        } ?: run {
            adyenSavedCards?.forEach {
                savedCardList.add(toSavedCard(it))
            }
        }
    }

    /**
     * Only the CVC is encrypted with the Adyen public key, so that key must have been passed in
     * newInstance. The stored card is referenced by its recurring reference, and the JSON is
     * handed to the listener to submit.
     */
    private fun makeAdyenPayment() {
        val unencryptedCard = UnencryptedCard.Builder()
            .setCvc(creditCardCVV.text.trim())
            .build()

        val encrypted = CardEncrypter.encryptFields(unencryptedCard, adyenPublicKey!!)
        val paymentMethodJson = JSONObject().apply {
            put("type", "scheme")
            put("storedPaymentMethodId", selectedCard.id)
            put("encryptedSecurityCode", encrypted.encryptedSecurityCode)
        }
        val requestJsonObject = JSONObject().put("paymentMethod", paymentMethodJson)
        listener?.makeAdyenPayment(requestJsonObject)
    }

    /**
     * Progress dialog shown here is dismissed in always(), which runs after either callback.
     */
    private fun payWithSavedCard() {
        showProgressDialog()

        // Normal card ids came from Int.toString() in toSavedCard, so toInt() restores the
        // original id.
        RestClient.makeRequest(requireContext()).payWithSavedCard(selectedCard.id.toInt(),
            selectedInstallmentId,
            creditCardCVV.text,
            useVoucher,
            object : RestClient.RestCallback<PayCreditCard> {
                override fun onSuccess(data: PayCreditCard) {

                    // Success can still mean rejection. A card blocked for online use reports an
                    // error, with a cash-on-delivery hint appended when COD is available. A
                    // non-empty redirect URL goes to 3-D Secure, and only the remaining case
                    // counts as a completed payment.
                    if (data.isCardInvalidForOnlinePurchase) {
                        var errorMessage = ERROR_CARD_INACTIVE_FOR_ONLINE_PURCHASE
                        if (data.isCodAvailable) {
                            errorMessage = "$errorMessage\n${getString(R.string.completeYourOrderWithCOD)}"
                        }
                        listener?.onPaymentError(errorMessage, null)
                    } else if ((data.redirectTo?.length
                            ?: 0) > 0
                    ) {
                        // orderId is preferred and orderCode is the fallback.
                        val orderCode = data.orderId ?: data.orderCode
                        show3DSecure(
                            data.redirectTo!!,
                            orderCode,
                            data.title ?: ""
                        )
                    } else {
                        listener?.onPaymentSuccess(
                            data.orderCode,
                            data.smsVerificationRequired,
                            "TODO WEBURL"
                        )
                    }
                }

                override fun onError(error: ApiError) {
                    listener?.onPaymentError(error.error?.message, error.error?.correlationId)
                }

                override fun always() {
                    dismissProgressDialog()
                }

            })
    }

    /**
     * Lazily creates the holder, then stores the current card and CVV and pushes them to the
     * listener. onViewCreated reads them back to restore the choice.
     */
    private fun fillPreFilledCardInfo() {
        preFilledCardInfo = preFilledCardInfo ?: PreFilledCreditCardInfo()
        preFilledCardInfo!!.savedCreditCard = selectedCard
        preFilledCardInfo!!.savedCreditCardCVV = creditCardCVV.text
        listener?.filledCreditCardInfo(preFilledCardInfo!!)
    }

    /**
     * Holder name is hidden when null or empty. Only visa and mastercard/mc set a logo, and other
     * types leave the ImageView as it is.
     */
    private fun bindCardView(cardLayout: LinearLayout, card: SavedCard) {
        val cardHolderName = cardLayout.findViewById<TextView>(R.id.cardHolderName)
        val cardNumberMasked = cardLayout.findViewById<TextView>(R.id.cardNumberMasked)
        val cardLogo = cardLayout.findViewById<ImageView>(R.id.savedCardLogo)

        card.holderName?.let {
            cardHolderName?.text = card.holderName
            cardHolderName?.visibility = if (it.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } ?: run {
            cardHolderName.visibility = View.GONE
        }

        cardNumberMasked.text = maskCardNumber(card.cardNumber)
        val cardDrawableResource: Int? = when (card.cardType) {
            "visa" -> R.drawable.visa
            "mastercard", "mc" -> R.drawable.mastercard
            else -> null
        }
        cardDrawableResource?.let {
            cardLogo.setImageResource(cardDrawableResource)
        }
    }

    /**
     * Normal cards are tested as AmEx from their number, and Adyen cards from their type string.
     * The result sets the CVV max length (4 vs 3) and, through customValidation, the required
     * length.
     */
    private fun selectCard(selected: SavedCard) {
        selectedCard = selected
        isAmEx = if (selected.sourceType == SavedCardType.NORMAL) {
            isAmEx(selected.cardNumber)
        } else {
            selected.cardType == "amex"
        }
        creditCardCVV.maxLength = if (isAmEx) 4 else 3
        bindCardView(selectedCardLayout, selectedCard)
        refreshOtherCards()
        updateInstallmentsView(selected.bankId)
    }

    /**
     * With one card there is nothing else to offer, so the list is hidden. Otherwise it is
     * rebuilt, skipping the selected id: with cards A, B, C and B selected, rows for A and C are
     * inflated.
     */
    private fun refreshOtherCards() {
        if (savedCardList.count() != 1) {
            otherCardsListLayout.removeAllViews()
            savedCardList.forEach { card ->
                if (card.id != selectedCard.id) {
                    val cardLayout =
                        LayoutInflater.from(context)
                            .inflate(
                                R.layout.payment_saved_credit_card_other_card_item,
                                otherCardsListLayout,
                                false
                            ) as LinearLayout
                    bindCardView(cardLayout, card)
                    // Each row captures its own card, so a tap selects that card and the rows are
                    // rebuilt around it.
                    cardLayout.setOnClickListener {
                        onOtherCardClicked(
                            this@SavedCreditCardPaymentFragment,
                            card,
                            it
                        )
                    }
                    otherCardsListLayout.addView(cardLayout)
                }
            }
            otherCardsListLayout.visibility = View.VISIBLE
        } else {
            otherCardsListLayout.visibility = View.GONE
        }
    }

    /**
     * Same 400 ms tap guard as the card rows. Before the listener switches to entering a new card,
     * the current choice is saved.
     */
    override fun onClick(v: View?) {
        v?.let { it.isEnabled = false }
        if (v?.id == R.id.useDifferentCard) {
            fillPreFilledCardInfo()
            listener?.onUseDifferentCard(true)
        }
        v?.let {
            it.postDelayed(
                {
                    it.isEnabled = true
                }, 400)
        }
    }

    /**
     * Invalid CVV scrolls back to this payment view. Otherwise the form is ready only if the
     * policy check in the base class also passes.
     */
    override fun validate(): Boolean {
        var isFormReadyToSend: Boolean = creditCardCVV.validate(forServiceCall = true)

        if (!isFormReadyToSend) {
            listener?.scrollToSelectedPaymentView()
        } else if (!validatePolicyAccepted()) {
            isFormReadyToSend = false
        }

        return isFormReadyToSend
    }

    /**
     * The choice between the Adyen route and the REST route is made inside the block passed to
     * RemoteProcedureProxy, based on the selected card's source.
     */
    override fun startPayment() {
        val that = this
        RemoteProcedureProxy.makeRequest(context) {
            if (that.selectedCard.sourceType == SavedCardType.ADYEN) {
                that.makeAdyenPayment()
            } else {
                that.payWithSavedCard()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Keys match those written in newInstance, and a missing total defaults to 0.0.
            totalPrice = it.getDouble("totalPrice", 0.0)
            normalSavedCards = it.getParcelableArrayList("normalSavedCardList")
            adyenSavedCards = it.getParcelableArrayList("adyenSavedCardList")
            preFilledCardInfo = it.getParcelable("preFilledCardInfo")
            adyenPublicKey = it.getString("adyenPublicKey")
        }
        populateSavedCards()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_payment_saved_credit_card, container, false)
    }

    override fun onDestroyView() {
        // Saves the selection while the CVV view still exists, before the base class tears the
        // view down.
        fillPreFilledCardInfo()
        super.onDestroyView()
    }

    /**
     * Views are bound before selectCard runs, because it writes to creditCardCVV,
     * selectedCardLayout and otherCardsListLayout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        useDifferentCard = view.findViewById(R.id.useDifferentCard)
        creditCardCVV = view.findViewById(R.id.creditCardCVV)
        selectedCardLayout = view.findViewById(R.id.selectedCardLayout)
        otherCardsListLayout = view.findViewById(R.id.otherCardsListLayout)

        useDifferentCard.setOnClickListener(this)
        useDifferentCard.paintFlags = useDifferentCard.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        manageViewAllInstallmentOptionsButtonVisibility()

        // Set default selected card
        var defaultSelectedCard = savedCardList[0]
        // A previously saved card and CVV override the first-card default. The index above expects
        // savedCardList to hold at least one card.
        preFilledCardInfo?.let { prefilledInfo ->
            prefilledInfo.savedCreditCard?.let {
                defaultSelectedCard = it
            }

            creditCardCVV.setText(prefilledInfo.savedCreditCardCVV)
        }

        creditCardCVV.setRightIcon(R.drawable.ic_cvv, 3) {
            listener?.showCvvInfoDialog()
        }

        creditCardCVV.showRightIcon(true)

        // Reads isAmEx at validation time, so the rule follows whichever card is selected later.
        creditCardCVV.customValidation = { it.length == (if (isAmEx) 4 else 3) }
        // The CVV icon is hidden once the field gains focus, and nothing here shows it again.
        creditCardCVV.additionalFocusChangeListener = { isFocused ->
            if (isFocused) {
                creditCardCVV.showRightIcon(false)
            }
        }

        creditCardCVV.validationErrorListener = { }

        selectCard(defaultSelectedCard)
    }

    companion object {

        /**
         * Every argument except the total is optional. Null lists are stored as null, which
         * populateSavedCards treats as absent.
         */
        @JvmStatic
        fun newInstance(totalPrice: Double,
                        normalSavedCards: ArrayList<PaymentOption.CardRecord>? = null,
                        adyenSavedCards: ArrayList<PaymentOption.OneClickPaymentMethod>? = null,
                        preFilledCreditCardInfo: PreFilledCreditCardInfo? = null,
                        adyenPublicKey: String? = null) = SavedCreditCardPaymentFragment().apply {
            arguments = Bundle().apply {
                putDouble("totalPrice", totalPrice)
                putParcelableArrayList("normalSavedCardList", normalSavedCards)
                putParcelableArrayList("adyenSavedCardList", adyenSavedCards)
                putParcelable("preFilledCardInfo", preFilledCreditCardInfo)
                putString("adyenPublicKey", adyenPublicKey)
            }
        }
    }
}
