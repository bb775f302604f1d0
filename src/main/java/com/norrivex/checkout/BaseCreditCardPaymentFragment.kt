/*
 * Base card-payment fragment that manages the choice of installment plan and keeps the payable
 * total in step with it. updateInstallmentsView finds the bank entry in Session.cart, shows or
 * hides the extra-installment banner and swaps in that bank's plans. refreshInstallments then
 * builds the dialog labels and selects the first plan. A dialog tap calls selectInstallment, which
 * overwrites totalPrice and selectedInstallmentId and notifies listener. The view fields are bound
 * in onViewCreated and stay null before it.
 */
package com.norrivex.checkout

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.norrivex.R
import com.norrivex.adapter.AlertDialogAdapter
import com.norrivex.model.Installment
import com.norrivex.singletons.Session
import com.norrivex.util.Utils
import com.squareup.picasso.Picasso

const val ARG_PRE_FILLED_CARD_INFO = "preFilledCardInfo"
const val ARG_TOTAL_PRICE = "totalPrice"

abstract class BaseCreditCardPaymentFragment : BasePaymentFragment() {

    private var viewAllInstallmentsButton: TextView? = null
    private var additionalInstallmentLayout: LinearLayout? = null
    private var additionalInstallmentLogo: ImageView? = null
    private var additionalInstallmentText: TextView? = null
    private var installmentSelectionLayout: LinearLayout? = null
    private var installmentOptionText: TextView? = null
    private var installmentTotalAmountText: TextView? = null
    private var selectedInstallmentPosition: Int = 0
    internal var totalPrice: Double = 0.0
    internal var isAmEx: Boolean = false
    internal lateinit var ERROR_CARD_INACTIVE_FOR_ONLINE_PURCHASE: String

    private var installmentsLayout: LinearLayout? = null
    /**
     * Evaluated once at construction from Session.shippingCountryId. The id starts at 0 when the
     * layout is shown and null otherwise, and only selectInstallment can change it.
     */
    internal var showInstallmentsLayout: Boolean = Session.shippingCountryId == "1"
    internal var selectedInstallmentId: Int? = if (showInstallmentsLayout) 0 else null
        private set
    private var installments: List<Installment> = ArrayList()

    internal fun isAmEx(number: String): Boolean {
        // Checks only the prefix, so "3712…" gives true and "3512…" gives false.
        return number.startsWith("34") || number.startsWith("37")
    }

    private val currencyLabel: String
        get() = if (Session.currentCurrency == "TRY") "TL" else Session.currentCurrency

    // region INSTALLMENTS

    private fun onViewAllInstallmentsClicked(viewAllInstallmentsButton: View) {
        viewAllInstallmentsButton.isEnabled = false
        listener?.showAllInstallmentOptions()
        // Re-enables the button after 400 ms, so repeated taps inside that window do not request
        // the option list again.
        viewAllInstallmentsButton.postDelayed({ this.enableView(viewAllInstallmentsButton) }, 400L)
    }

    private fun enableView(view: View) {
        view.isEnabled = true
    }

    private fun showInstallmentDialog(items: ArrayList<String>, view: View) {
        // Any exception while building or showing the dialog is caught and ignored, and no dialog
        // appears.
        try {
            val dialog = AlertDialog.Builder(context!!)
                    .setAdapter(AlertDialogAdapter(context!!, items)) { dialogInterface, i -> this.onInstallmentDialogItemClicked(dialogInterface, i) }.create()
            dialog.show()
        } catch (ignored: Exception) {
        }

    }

    private fun onInstallmentDialogItemClicked(dialogInterface: DialogInterface, i: Int) {
        selectInstallment(i)
    }

    fun refreshInstallments() {
        // With no plans loaded, a single fallback plan is used: id 0, count 1, and price and total
        // both equal to the current totalPrice.
        if (installments.isEmpty()) {
            val monthlyInstallments = ArrayList<Installment>(1)
            for (i in 0..0) {
                monthlyInstallments.add(Installment(0, 1, totalPrice, totalPrice, true))
            }
            installments = monthlyInstallments
        }

        val items = ArrayList<String>()
        for (installment in installments) {
            // Labels follow the order of installments, so dialog index i maps to installments[i]
            // in selectInstallment.
            items.add(if (installment.count == 1)
                getString(R.string.single_installment)
            else
                getString(R.string.installment, installment.count.toString(), installment.count.toString(), installment.price.toString(), installment.totalPrice.toString(),
                        currencyLabel))
        }

        // Every refresh resets the selection to the first plan, replacing any earlier position and
        // total.
        selectInstallment(0)
        installmentSelectionLayout?.setOnClickListener { view -> showInstallmentDialog(items, view) }
    }

    fun selectInstallment(position: Int) {
        selectedInstallmentPosition = position
        // Precondition: position must lie within installments.size.
        val installment = installments[position]
        // Example: a plan with count 3, price 40 and total 120 sets totalPrice to 120 and shows a
        // three-installment label with 40 and the currency label.
        totalPrice = installment.totalPrice
        selectedInstallmentId = installment.id.toInt()
        Utils.formatCurrency(totalPrice, installmentTotalAmountText)
        installmentOptionText?.text = if (installment.count == 1) getString(R.string.single_installment) else getString(R.string.installment_without_total, installment.count.toString(), installment.count.toString(), installment.price.toString(), currencyLabel)
        listener?.onTotalPriceChanged(totalPrice)
    }

    internal fun getAnalyticsLabelSuffix(fromFocus: Boolean): String {
        return if (fromFocus) "+focus" else ""
    }

    internal fun manageViewAllInstallmentOptionsButtonVisibility() {
        // True only when some cart bank entry with isShow set offers more than one plan. A null
        // cart or null list gives false.
        val hasMultipleInstallmentOptions = Session.cart?.installments?.any { it.isShow && it.installments.size > 1 } ?: false

        if (hasMultipleInstallmentOptions) {
            viewAllInstallmentsButton?.setOnClickListener { view ->
                onViewAllInstallmentsClicked(view)
            }
            viewAllInstallmentsButton?.visibility = View.VISIBLE
        } else {
            viewAllInstallmentsButton?.visibility = View.GONE
        }
    }

    // endregion

    internal fun onPaymentSelected() {
        // Re-applies the stored position only for a nonzero id. A null id, or id 0 as in the
        // fallback plan, notifies the listener without a price.
        if (selectedInstallmentId != null && selectedInstallmentId!! != 0) {
            selectInstallment(selectedInstallmentPosition)
        } else {
            listener?.onTotalPriceChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        installmentsLayout = view.findViewById(R.id.installmentsLayout)

        viewAllInstallmentsButton = view.findViewById(R.id.viewAllInstallmentOptions)
        additionalInstallmentLayout = view.findViewById(R.id.additionalInstallmentView)
        additionalInstallmentLogo = view.findViewById(R.id.additionalInstallmentLogo)
        additionalInstallmentText = view.findViewById(R.id.additionalInstallmentText)
        installmentSelectionLayout = view.findViewById(R.id.installmentSelectionLayout)
        installmentOptionText = view.findViewById(R.id.installmentOptionText)
        installmentTotalAmountText = view.findViewById(R.id.installmentTotalAmount)


        // Built here because getString needs the fragment's context. Reading this field before
        // onViewCreated throws, because it is lateinit.
        ERROR_CARD_INACTIVE_FOR_ONLINE_PURCHASE = "\n" + getString(R.string.cardInactiveForOnlinePurchase) + "\n" + getString(R.string.contactYourBankToActivateYourCard)

        installmentsLayout?.visibility = if (showInstallmentsLayout) View.VISIBLE else View.GONE
    }

    internal fun show3DSecure(url: String, orderId: String, title: String) {
        // Stores the order id in the inherited field before opening the web payment.
        orderIdForWebViewPayment = orderId
        showWebViewPayment(url, true, title)
    }

    internal fun updateInstallmentsView(bankId: Int) {
        // A bankId of -1 skips the whole update, including the refresh.
        if (showInstallmentsLayout && bankId != -1) {
            // first throws NoSuchElementException when no entry matches, and that case becomes
            // null. A null cart or null list also gives null. In all three cases the old plans are
            // kept, but the refresh below still runs.
            val selectedBank = try {
                Session.cart?.installments?.first { it.id == bankId.toLong() }
            } catch (e: NoSuchElementException) {
                null
            }
        if (selectedBank != null) {
                if (selectedBank.extraInstallment > 0) {
                    additionalInstallmentLayout?.visibility = View.VISIBLE
                    Picasso.get().load(Utils.sanitizedUrl(selectedBank.logoUrl)).into(additionalInstallmentLogo)
                    val installmentText = if (selectedBank.extraInstallmentMinAmount > 0)
                        // The threshold wording is used only when a minimum amount is set.
                        // Example: name, 500, TL and 3 extra installments fill that string.
                        getString(R.string.additionalInstallmentsForYourCardAbove, selectedBank.name, selectedBank.extraInstallmentMinAmount, currencyLabel, selectedBank.extraInstallment)
                    else
                        getString(R.string.additionalInstallmentsForYourCard, selectedBank.name, selectedBank.extraInstallment)

                    additionalInstallmentText?.text = Utils.fromHtml(installmentText)
                } else {
                    additionalInstallmentLayout?.visibility = View.GONE
                }

                // Replaces the plan list, so the refresh below rebuilds the labels and selects
                // this bank's first plan.
                installments = selectedBank.installments
            }

            refreshInstallments()
        }
    }
}
