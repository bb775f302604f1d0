/*
 * Offers cash on delivery as a payment choice. The fee given to newInstance travels through the
 * fragment arguments into codPrice and is shown formatted in the service fee row. The order is
 * then placed with one cash-on-delivery request that carries the inherited useVoucher flag.
 * Validation is only the base class's distance-sales contract check, and results reach the host
 * through the base listener.
 */
package com.norrivex.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.norrivex.R
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.PayCashOnDelivery
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.singletons.Session
import com.norrivex.util.Utils
import com.norrivex.util.extensions.setBackgroundColorStrokeAndRadius

class CashOnDeliveryPaymentFragment : BasePaymentFragment() {

    /**
     * Views are looked up in onViewCreated and stay null until then.
     */
    private var serviceFeeLayout: LinearLayout? = null
    private var aramexImage: ImageView? = null
    /**
     * Fee shown in the service fee row, read from the arguments in onCreate.
     */
    private var codPrice = 0.0
    private var codServiceFee: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Read under the same key newInstance writes. With no arguments the fee stays 0.0.
            codPrice = args.getDouble("CODprice")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_cod, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        serviceFeeLayout = view.findViewById(R.id.serviceFeeLayout)
        aramexImage = view.findViewById(R.id.aramexImage)
        codServiceFee = view.findViewById(R.id.codServiceFee)

        // Gives the fee row its fill colour, border colour and a border width of 1.
        serviceFeeLayout?.setBackgroundColorStrokeAndRadius(R.color.gray_fc, R.color.gray_d1, 1)
        // Shown only when the session's primary zone is the string 3; any other or missing zone
        // hides it.
        aramexImage?.visibility = if (Session.primaryZone == "3"){
            View.VISIBLE
        }else{
            View.GONE
        }

        // Writes the formatted fee into the fee text. The !! expects the layout to contain that
        // id.
        Utils.formatCurrency(codPrice, codServiceFee!!)
    }

    /**
     * The only check is that the distance-sales contract is accepted.
     */
    override fun validate() = validatePolicyAccepted()

    /**
     * Wraps submitCashOnDelivery in a lambda handed to RemoteProcedureProxy.makeRequest.
     */
    override fun startPayment() {
        RemoteProcedureProxy.makeRequest(context) { this.submitCashOnDelivery() }
    }

    private fun submitCashOnDelivery() {
        showProgressDialog()
        // On success the host gets the order code and the SMS verification flag; on error it gets
        // the server message and correlation id. The progress shown just above is closed in
        // always.
        RestClient.makeRequest(context!!).payCashOnDelivery(useVoucher, object : RestClient.RestCallback<PayCashOnDelivery> {
            override fun onSuccess(data: PayCashOnDelivery) {
                listener?.onPaymentSuccess(data.orderCode, data.smsVerificationRequired, "TODO WEBURL")
            }

            override fun always() {
                dismissProgressDialog()
            }

            override fun onError(error: ApiError) {
                listener?.onPaymentError(error.error?.message, error.error?.correlationId)
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(codAdditionalPrice: Double): CashOnDeliveryPaymentFragment {
            val fragment = CashOnDeliveryPaymentFragment()
            val args = Bundle()
            args.putDouble("CODprice", codAdditionalPrice)
            fragment.arguments = args
            return fragment
        }
    }
}
