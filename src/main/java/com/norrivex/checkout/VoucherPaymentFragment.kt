/*
 * A voucher payment step in checkout that, depending on whether the user has an address, shows
 * either a no-address warning or the sales policy, payment description and divider. newInstance
 * stores the address flag in the arguments, onCreate reads it back, and onViewCreated uses it to
 * set up the layout. startPayment sends the voucher payment request and passes the result or the
 * error to the base class listener.
 */
package com.norrivex.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norrivex.R
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.PayVoucher
import com.norrivex.util.extensions.then

class VoucherPaymentFragment : BasePaymentFragment() {

    /**
     * Each instance reads it in onCreate from its own arguments.
     */
    private var addressExists = true

    /**
     * If arguments exist but lack the key, getBoolean yields false; if there are no arguments, the
     * default true stays.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            addressExists = getBoolean("voucher_address_exists")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment_voucher, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val noAddressWarning: LinearLayout = view.findViewById(R.id.voucherNoAddressWarningLayout)

        val paymentInformation: TextView = view.findViewById(R.id.checkout_voucher_payment_description)
        val paymentDivider: View = view.findViewById(R.id.checkout_voucher_payment_divider)

        val noAddressButton: FrameLayout =
            view.findViewById(R.id.paymentAddNewAddressButton)

        // The visibility of the warning, and of the three views below, depends only on
        // addressExists through the then extension.
        noAddressWarning.visibility = (addressExists).then(View.GONE) ?: View.VISIBLE

        listOf(distanceSalesPolicyLayout, paymentInformation, paymentDivider).forEach {
            it.visibility = (addressExists).then(View.VISIBLE) ?: View.GONE
        }

        // The host must be a CheckoutActivity, or the cast in the click listener throws.
        if (!addressExists) {
            noAddressButton.setOnClickListener {
                (activity as CheckoutActivity).onAddNewAddressClicked()
            }
            // The ripple foreground is applied after a short delay
            noAddressButton.postDelayed({
                // Any exception, such as a null activity once the fragment is detached, is caught,
                // and the button keeps its current foreground.
                try {
                    noAddressButton.foreground =
                        ContextCompat.getDrawable(activity as CheckoutActivity, R.drawable.ripple_bg)
                } catch (ex: Exception) {
                }
            }, 500L)
        }
    }

    /**
     * On success the listener gets the order code, on error the API message and correlation id;
     * both calls are skipped when listener is null.
     */
    override fun startPayment() {
        RestClient.makeRequest(activity)
            .payWithVoucher(object : RestClient.RestCallback<PayVoucher> {
                override fun onSuccess(data: PayVoucher) {
                    listener?.onPaymentSuccess(data.orderCode, false, "TODO WEBURL")
                }

                override fun onError(error: ApiError) {
                    listener?.onPaymentError(
                        error.error?.message, error.error?.correlationId
                    )
                }

                // The progress dialog is dismissed here, not in onSuccess or onError.
                override fun always() {
                    dismissProgressDialog()
                }
            })
    }

    /**
     * Only policy acceptance is checked, not whether an address exists.
     */
    override fun validate(): Boolean {
        return validatePolicyAccepted()
    }

    companion object {
        @JvmStatic
        fun newInstance(addressExists: Boolean): VoucherPaymentFragment {
            return VoucherPaymentFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("voucher_address_exists", addressExists)
                }
            }
        }
    }
}
