/*
 * Handles the parts all checkout payment fragments share: the distance-sales contract checkbox
 * that every payment must pass through validatePolicyAccepted, and the whole webview payment flow.
 * A webview payment runs from startWebViewPayment to requestWebViewPayment. That call stores the
 * server's order id and opens WebViewActivity through showWebViewPayment. When the activity
 * returns with anything but a cancel, onActivityResult calls checkPaymentStatus for the stored id.
 * Results reach the hosting activity through BasePaymentFragmentListener, which onAttach requires
 * and onDetach clears, so callbacks made after detaching are dropped. Subclasses supply validate
 * and startPayment.
 */
package com.norrivex.checkout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.norrivex.R
import com.norrivex.activity.SalesContractActivity
import com.norrivex.activity.WebViewActivity
import com.norrivex.fragment.NewBaseFragment
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.PaymentResultWithOrderId
import com.norrivex.rest.model.WebviewPayment
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.singletons.Session
import com.norrivex.util.extensions.expandViewHitArea
import com.norrivex.util.extensions.prepareAcceptPolicyText

import org.json.JSONObject

abstract class BasePaymentFragment : NewBaseFragment() {

    /**
     * Set from the host context in onAttach and cleared in onDetach. It is null outside that span,
     * so every use goes through ?.
     */
    var listener: BasePaymentFragmentListener? = null
    /**
     * Bound in onViewCreated. Because it is lateinit, reading it, or calling
     * prepareAcceptPolicyLayout, before the view exists throws.
     */
    lateinit var distanceSalesPolicyLayout: LinearLayout
    private lateinit var distanceSalesCheckbox: CheckBox
    private lateinit var distanceSalesText: TextView

    /**
     * The checkout activity copies its voucher choice into this after creating the fragment.
     * Subclasses send it with their payment request, as the cash-on-delivery fragment does.
     */
    open var useVoucher = false
    /**
     * Set when the webview is opened for the 3D Secure flow.
     *
     * When the payment check fails, a 3D Secure payment reports the server's message (or none),
     * while other webview payments report a generic "payment not finished" message.
     */
    private var is3DSecurePayment = false
    /**
     * Starts from the session country's preset, or false when no country is set. After that it
     * follows the checkbox. This field, not the view, is what validatePolicyAccepted reads, so the
     * choice outlives a recreated view.
     */
    private var distanceSalesContractChecked = Session.country?.isDistanceSalesContractChecked ?: false
    /**
     * Passed to the sales contract screen as PaymentWayName. The activity fills it from the
     * payment option title.
     */
    open var paymentNameTitle: String? = ""
    /**
     * Order id returned by the webview payment request. While it is empty, onActivityResult skips
     * the payment status check.
     */
    internal var orderIdForWebViewPayment: String = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled webview ends here: no status check runs and the listener hears nothing.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }

        // Webview is used for the 3D Secure flow and for other webview payment methods
        if (requestCode == D3_SECURE_REQUEST_CODE || requestCode == WEBVIEW_PAYMENT_REQUEST_CODE) {
            if (orderIdForWebViewPayment.isNotEmpty()) {
                checkPaymentStatus()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Clears the base fragment's full-page and finish-on-last flags, because these fragments
        // sit inside rows of the checkout page.
        this.fullPageFragment = false
        finishActivityIfLastFragment = false
        if (context is BasePaymentFragmentListener) {
            listener = context
        } else {
            // A host that does not implement the listener stops attachment with an exception.
            throw RuntimeException("$context must implement BasePaymentFragmentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        distanceSalesPolicyLayout = view.findViewById(R.id.distanceSalesPolicyLayout)
        distanceSalesCheckbox = distanceSalesPolicyLayout.findViewById(R.id.distanceSalesCheckbox)
        distanceSalesText = distanceSalesPolicyLayout.findViewById(R.id.distanceSalesText)

        // The listener is removed before the saved state is restored. Otherwise setting isChecked
        // would run the handler and redraw the layout in its non-initial form.
        distanceSalesCheckbox.setOnCheckedChangeListener(null)
        distanceSalesCheckbox.isChecked = distanceSalesContractChecked
        distanceSalesCheckbox.expandViewHitArea()

        // Each toggle stores the new state and clears any error styling by redrawing with hasError
        // false.
        distanceSalesCheckbox.setOnCheckedChangeListener { _, isChecked ->
            distanceSalesContractChecked = isChecked
            prepareAcceptPolicyLayout(hasError = false)
        }
        // Tapping the label flips the checkbox, which in turn fires the change listener above.
        distanceSalesText.setOnClickListener {
            distanceSalesCheckbox.isChecked = !distanceSalesCheckbox.isChecked
            distanceSalesCheckbox.expandViewHitArea()
        }

        // First draw: only the text and the hit area change; the checkbox background is left as it
        // is.
        prepareAcceptPolicyLayout(true, false)
    }

    /**
     * Redraws the contract text in red or black. Unless initial is set or the fragment is
     * detached, it also sets the checkbox background. While hasError is true, the layout's content
     * description is the literal AcceptPolicyError; otherwise it is empty. After a failed
     * validation the error look stays until the next toggle redraws with hasError false.
     */
    fun prepareAcceptPolicyLayout(initial: Boolean = false, hasError: Boolean) {

        distanceSalesPolicyLayout.contentDescription = if (hasError) "AcceptPolicyError" else ""

        val textColor = if (hasError) R.color.input_error_red else com.norrivex.checkout.R.color.black
        // openSalesContract is passed as the callback that receives a page id from the agreement
        // text.
        distanceSalesText.prepareAcceptPolicyText(textColor, R.string.agree_sale_contract, this::openSalesContract)

        if(!initial && context!=null) {
            distanceSalesCheckbox.background = ContextCompat.getDrawable(context!!,
                if (hasError) R.drawable.checkbox_new_error else R.drawable.checkbox_new)
            // This second assignment decides the background that stays: error first, then checked,
            // then plain.
            distanceSalesCheckbox.background = ContextCompat.getDrawable(context!!,
                if (hasError) R.drawable.checkbox_new_error else if (distanceSalesContractChecked) R.drawable.checkbox_new_checked else R.drawable.checkbox_new)
        }
        distanceSalesCheckbox.expandViewHitArea()
    }

    /**
     * Wraps requestWebViewPayment in a lambda handed to RemoteProcedureProxy.makeRequest.
     */
    internal fun startWebViewPayment(url: String) {
        RemoteProcedureProxy.makeRequest(context) { requestWebViewPayment(url) }
    }

    /**
     * Shows progress and asks the server to start a webview payment for url. On success it saves
     * the returned order id before opening the redirect page as a non-3D Secure webview. The id
     * has to be stored first, because the status check after the webview closes reads it. Errors
     * go to the listener with the server message and correlation id. The progress dialog is closed
     * in always.
     */
    private fun requestWebViewPayment(url: String) {
        showProgressDialog()
        RestClient.makeRequest(context).payViaWebview(url, object : RestClient.RestCallback<WebviewPayment> {
            override fun onSuccess(data: WebviewPayment) {
                orderIdForWebViewPayment = data.orderId
                showWebViewPayment(data.redirectTo)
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
     * Launches webview activity with some display overrides.
     *
     * @param paymentUrl         url of the payment page
     * @param for3DsecurePayment flag to differentiate between 3D secure page and other webview payment methods
     * @param title              webview title of the additional payment provider
     */
    internal fun showWebViewPayment(paymentUrl: String, for3DsecurePayment: Boolean = false, title: String = "") {
        // Kept in a field because the result arrives later: checkPaymentStatus picks its messages
        // by it.
        is3DSecurePayment = for3DsecurePayment

        val intent = Intent(context, WebViewActivity::class.java)
                .putExtra("data_url", paymentUrl)
                .putExtra("ispayment", true)
                .putExtra("title", title)

        if (is3DSecurePayment) {
            intent.putExtra("zooom", true)
        }
        // The request code follows the flag: D3_SECURE_REQUEST_CODE for 3D Secure,
        // WEBVIEW_PAYMENT_REQUEST_CODE otherwise. Both lead to the same status check in
        // onActivityResult.
        startActivityForResult(intent, if (is3DSecurePayment) D3_SECURE_REQUEST_CODE else WEBVIEW_PAYMENT_REQUEST_CODE)
    }

    /**
     * Asks the server whether the stored order id was paid. A successful result passes the order
     * code and SMS verification flag to the listener. An unsuccessful result or a request error
     * goes to the listener as a payment error. The progress dialog is closed in always.
     */
    private fun checkPaymentStatus() {
        showProgressDialog()
        RestClient.makeRequest(context).checkPaymentWithOrderId(orderIdForWebViewPayment, object : RestClient.RestCallback<PaymentResultWithOrderId> {

            override fun onSuccess(data: PaymentResultWithOrderId) {
                if (data.successful) {
                    listener?.onPaymentSuccess(
                        data.orderCode,
                        data.smsVerificationRequired,
                        "TODO WEBURL"
                    )
                } else {
                    listener?.onPaymentError(
                        if (is3DSecurePayment) null else getString(R.string.paymentNotFinishedTryAgain),
                        null
                    )
                }
            }

            override fun always() {
                dismissProgressDialog()
            }

            override fun onError(error: ApiError) {
                val errorMessage = if (is3DSecurePayment) error.error?.message else getString(R.string.paymentNotFinishedTryAgain)
                listener?.onPaymentError(errorMessage, error.error?.correlationId)
            }
        })
    }

    abstract fun validate(): Boolean
    abstract fun startPayment()

    /**
     * Returns true when the contract is accepted. Otherwise it draws the error state, tells the
     * listener so the host can react, and returns false.
     */
    fun validatePolicyAccepted() = if (distanceSalesContractChecked) true else {
        prepareAcceptPolicyLayout(hasError = true)
        listener?.onDistanceSalesPolicyNotAccepted()
        false
    }

    /**
     * Callbacks the hosting checkout activity implements. The payment fragments use them to change
     * totals, swap card forms, and report the outcome of a payment.
     */
    interface BasePaymentFragmentListener {
        fun scrollToSelectedPaymentView(toTopOfPaymentMethods: Boolean = false)
        fun makeAdyenPayment(body: JSONObject)
        fun filledCreditCardInfo(creditCardInfo: PreFilledCreditCardInfo)
        fun onTotalPriceChanged(newTotalPrice: Double? = null)
        fun showAllInstallmentOptions()
        fun onUseDifferentCard(isCreditCard: Boolean)
        fun showCvvInfoDialog()
        fun getAdyenTranslation(key: String): String

        fun onPaymentSuccess(orderCode: String, smsVerificationRequired: Boolean, webViewUrl: String)
        fun onPaymentError(errorMessage: String? = null, correlationId: String?)

        fun onDistanceSalesPolicyNotAccepted()
    }

    private fun openSalesContract(pageId: Int) {
        // Page id 1 opens the preliminary information page; any other id opens the distance sales
        // policy.
        val page = if (pageId == 1) "PreliminaryInformation" else "DistanceSalesPolicy"
        val intent = Intent(context, SalesContractActivity::class.java)
        intent.putExtra("page", page)
        intent.putExtra("PaymentWayName", paymentNameTitle)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

}
