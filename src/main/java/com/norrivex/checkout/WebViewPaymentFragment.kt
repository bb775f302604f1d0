/*
 * A payment step that shows an HTML description and, when payment starts, hands a stored URL to
 * the base class's web view payment flow. newInstance packs the title, description and URL into
 * the arguments under shared keys. onCreate unpacks them into public fields, and onViewCreated
 * renders the description, falling back to a string resource that includes the title.
 */
package com.norrivex.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norrivex.R
import com.norrivex.util.Utils

class WebViewPaymentFragment : BasePaymentFragment() {

    var title: String = ""
    var description: String? = null
    var dataUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // A missing title or URL becomes an empty string, but description stays null so that
            // the fallback below can apply.
            title = getString(ARG_PAYMENT_TYPE_TITLE) ?: ""
            description =
                getString(ARG_PAYMENT_TYPE_DESCRIPTION)
            dataUrl =
                getString(ARG_DATA_URL) ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_web_view_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val paymentInformation: TextView = view.findViewById(R.id.paymentInformation)

        // For example, a null or empty description gives webviewPaymentDescription formatted with
        // the title, and any other text is used as it is.
        val payDescription =
            description.takeUnless { it.isNullOrEmpty() }
                ?: getString(
                    R.string.webviewPaymentDescription,
                    title
                )

        paymentInformation.text = Utils.fromHtml(payDescription)
    }

    override fun startPayment() {
        // If the URL argument was missing, an empty string is passed.
        startWebViewPayment(dataUrl)
    }

    override fun validate(): Boolean {
        return validatePolicyAccepted()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            title: String,
            description: String?,
            appDataUrl: String
        ): WebViewPaymentFragment {
            return WebViewPaymentFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PAYMENT_TYPE_TITLE, title)
                    putString(ARG_PAYMENT_TYPE_DESCRIPTION, description)
                    putString(ARG_DATA_URL, appDataUrl)
                }
            }
        }
    }
}
