/*
 * Runs a PayPal payment in three steps: startPayment fetches a PayPal order for the URL given to
 * newInstance, the order's redirectUrl is opened in a web view, and a RESULT_OK in
 * onActivityResult checks the order's payment status. Results go to the inherited listener as
 * success or error. paypalOrder is state set by the first request and read by the check, so
 * checkPaypalPayment needs an order to have been fetched first. paymentPending keeps checks from
 * overlapping while the remote flag isPaypalCheckoutsuccess is on.
 */
package com.norrivex.checkout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.norrivex.R
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.PaymentResultWithOrderId
import com.norrivex.rest.model.PaypalPayment
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.singletons.RemoteConfig
import com.norrivex.util.Utils

import kotlin.jvm.JvmStatic

class PaypalPaymentFragment : BasePaymentFragment() {

    private var dataUrl: String = ""
    lateinit var paypalOrder: PaypalPayment

    private var paymentPending = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // A missing argument leaves dataUrl empty rather than null.
            dataUrl = it.getString(ARG_DATA_URL) ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_new_paypal_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val paymentInfoText = getString(R.string.webviewPaymentDescription, "PayPal")
        view.findViewById<TextView>(R.id.paymentInformation)
            .text = Utils.fromHtml(paymentInfoText)
    }

    override fun startPayment() {
        // Nothing happens when the fragment has no context; otherwise the order request runs
        // inside RemoteProcedureProxy.makeRequest.
        context ?: return

        RemoteProcedureProxy.makeRequest(context) {
            requestPaypalOrder()
        }
    }

    override fun validate(): Boolean {
        return validatePolicyAccepted()
    }

    private fun requestPaypalOrder() {
        context ?: return
        showProgressDialog()

        // On success the order is stored before showPaypalWebView, which reads its redirectUrl; on
        // failure the API message and correlation id go to the listener, and either may be null.
        RestClient.makeRequest().getPaypalPaymentOrder(dataUrl, object : RestClient.RestCallback<PaypalPayment> {
            override fun onSuccess(data: PaypalPayment) {
                paypalOrder = data
                showPaypalWebView()
            }

            override fun onError(error: ApiError) {
                listener?.onPaymentError(error.error?.message, error.error?.correlationId)
            }

            override fun always() {
                dismissProgressDialog()
            }
        })
    }

    private fun showPaypalWebView() {
        showProgressDialog()

        val webpaymentUrl = paypalOrder.redirectUrl
        showWebViewPayment(webpaymentUrl)
    }

    public fun checkPaypalPayment() {
        showProgressDialog()

        // A successful result reports the order code and the SMS-verification flag; an
        // unsuccessful result, or an error without a message, reports the
        // paymentNotFinishedTryAgain text.
        RestClient.makeRequest().checkPaymentWithOrderId(paypalOrder.order.id.toString(),
                object : RestClient.RestCallback<PaymentResultWithOrderId> {
                    override fun onSuccess(data: PaymentResultWithOrderId) {
                        if (data.successful) {
                            listener?.onPaymentSuccess(data.orderCode, data.smsVerificationRequired, "TODO WEBURL")
                        } else {
                            listener?.onPaymentError(getString(R.string.paymentNotFinishedTryAgain), null)
                        }

                    }

                    override fun onError(error: ApiError) {
                        val message = error.error?.message
                                ?: getString(R.string.paymentNotFinishedTryAgain)
                        listener?.onPaymentError(message,
                                error.error?.correlationId)
                    }

                    // Resetting paymentPending here, after success or failure, lets a later
                    // RESULT_OK start a new check.
                    override fun always() {
                        paymentPending = true
                        dismissProgressDialog()

                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // With isPaypalCheckoutsuccess on, a check runs only if paymentPending is true, and the
        // flag is cleared before the call, so a second RESULT_OK before the check finishes is
        // ignored; with the remote flag off, every RESULT_OK starts a check. Other result codes do
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (RemoteConfig.isPaypalCheckoutsuccess && paymentPending) {
                paymentPending = false
                checkPaypalPayment()
            } else if (!RemoteConfig.isPaypalCheckoutsuccess) {
                checkPaypalPayment()
            }
        }
    }

    /* Fragment configurations */
    companion object {
        @JvmStatic
        fun newInstance(appDataUrl: String) =
                PaypalPaymentFragment().apply {
                    // The URL is stored under ARG_DATA_URL, the key that onCreate reads it back
                    // from.
                    arguments = Bundle().apply {
                        putString(ARG_DATA_URL, appDataUrl)
                    }
                }
    }
}
