/*
 * newInstance stores the order code and the call-center number as arguments, and onCreate reads
 * them back. onViewCreated wires the code field and the three buttons and starts the countdown.
 * Verify and resend call RestClient with callbacks that switch the loading state and show errors
 * on the code field. The host found in onAttach hears the outcome through the listener interface.
 * binding is the state they share: it is set in onCreateView and cleared in onDestroyView, so
 * every callback and timer re-reads it and does nothing once the view is gone.
 */
package com.norrivex.checkout

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norrivex.R
import com.norrivex.databinding.FragmentCheckoutSuccessSmsVerificationDialogBinding
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.GenericResponse
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Bottom sheet that verifies a cash on delivery order with the code sent to the customer by SMS.
 * Closing it without verifying reports onSmsNotVerified; the order is then confirmed by a call
 * from the call center.
 */
class CheckoutSuccessSmsVerificationDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Neither callback is followed by a dismiss here, so the host is the one that closes the
     * sheet. onSmsVerified comes after the server accepts the code, and onSmsNotVerified comes
     * from the close button.
     */
    interface CheckoutSuccessSmsVerificationDialogBottomSheetListener {
        fun onSmsVerified()

        fun onSmsNotVerified()
    }

    /**
     * Set only between onAttach and onDetach, so an outcome reported after detach is dropped.
     */
    private var listener: CheckoutSuccessSmsVerificationDialogBottomSheetListener? = null

    /**
     * Null before onCreateView and after onDestroyView.
     */
    private var binding: FragmentCheckoutSuccessSmsVerificationDialogBinding? = null

    private var orderCode: String = ""

    private var callCenter: String = ""

    private var countDownTimer: CountDownTimer? = null

    companion object {
        private const val ORDER_CODE = "orderCode"
        private const val CALL_CENTER = "callCenter"

        /**
         * How long a sent code can be used before a new one has to be asked for.
         */
        private const val CODE_VALIDITY_MILLIS = 180000L

        /**
         * Passing the values as arguments keeps them when the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(orderCode: String, callCenter: String): CheckoutSuccessSmsVerificationDialogFragment {
            val fragment = CheckoutSuccessSmsVerificationDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(ORDER_CODE, orderCode)
                putString(CALL_CENTER, callCenter)
            }
            return fragment
        }
    }

    /**
     * The parent fragment is the host when there is one, otherwise the activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener interface makes the cast throw
        // ClassCastException at attach.
        listener = if (parentFragment != null) {
            parentFragment as CheckoutSuccessSmsVerificationDialogBottomSheetListener
        } else {
            context as CheckoutSuccessSmsVerificationDialogBottomSheetListener
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing arguments leave both values empty.
            orderCode = it.getString(ORDER_CODE, "")
            callCenter = it.getString(CALL_CENTER, "")
        }
        // Only verifying or the close button ends the sheet, so the host always hears the outcome.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCheckoutSuccessSmsVerificationDialogBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return

        binding.description2.text = getString(R.string.weWillCallYouToConfirmAddress, callCenter)

        // Each edit clears an earlier error and shows or hides the verify button.
        binding.verificationCode.textInputEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding.verificationCode.setError(null)
                updateVerifyButton()
            }
        })

        binding.close.setOnClickListener(this)
        binding.verify.setOnClickListener(this)
        binding.resend.setOnClickListener(this)

        // The sheet opens with no progress bar, the inactive verify button and a running
        // countdown.
        binding.verificationCodeProgressBar.visibility = View.GONE
        updateVerifyButton()
        startCountdown()
    }

    override fun onDestroyView() {
        // The timer is cancelled so its ticks stop after the view is gone.
        countDownTimer?.cancel()
        countDownTimer = null
        binding = null
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close -> listener?.onSmsNotVerified()
            R.id.verify -> verifyCode()
            R.id.resend -> resendCode()
        }
    }

    /**
     * The active button shows once a code is typed; the inactive one stands in until then.
     */
    private fun updateVerifyButton() {
        val binding = binding ?: return
        val hasCode = binding.verificationCode.text.isNotEmpty()
        binding.verify.visibility = if (hasCode) View.VISIBLE else View.GONE
        binding.verifyDeactive.visibility = if (hasCode) View.GONE else View.VISIBLE
    }

    private fun startCountdown() {
        val binding = binding ?: return
        binding.codeExpiresCountdownGroup.visibility = View.VISIBLE
        binding.resend.visibility = View.GONE

        // Cancelling any earlier timer first means only one countdown runs after a resend.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(CODE_VALIDITY_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The remaining millis are formatted as minutes and seconds in UTC, so the local
                // offset cannot shift them; for example, 179000 shows 02:59.
                this@CheckoutSuccessSmsVerificationDialogFragment.binding?.codeExpiresTime?.text =
                    SimpleDateFormat("mm:ss", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(millisUntilFinished)
            }

            // When the code expires, the countdown hides and resend appears; verify stays
            // available.
            override fun onFinish() {
                val currentBinding = this@CheckoutSuccessSmsVerificationDialogFragment.binding ?: return
                currentBinding.codeExpiresCountdownGroup.visibility = View.GONE
                currentBinding.resend.visibility = View.VISIBLE
            }
        }
        countDownTimer?.start()
    }

    private fun setLoading(loading: Boolean) {
        val binding = binding ?: return
        binding.verificationCodeProgressBar.visibility = if (loading) View.VISIBLE else View.GONE
        // Both buttons are disabled while a request runs, so verify and resend cannot overlap.
        binding.verify.isEnabled = !loading
        binding.resend.isEnabled = !loading
    }

    private fun errorMessage(error: ApiError?): String {
        val message = error?.error?.message
        // Falls back to the generic message when the error has no message.
        return if (message.isNullOrEmpty()) getString(R.string.error_unknown) else message
    }

    private fun verifyCode() {
        val binding = binding ?: return
        val code = binding.verificationCode.text
        // An empty code sends nothing.
        if (code.isEmpty()) {
            return
        }

        setLoading(true)
        RestClient.makeRequest(context).verifySmsForCashOnDelivery(orderCode, code, object : RestClient.RestCallback<GenericResponse> {
            override fun onSuccess(data: GenericResponse) {
                // A false result means the code was rejected; passing null shows the generic
                // message on the field.
                if (data.result) {
                    countDownTimer?.cancel()
                    listener?.onSmsVerified()
                } else {
                    this@CheckoutSuccessSmsVerificationDialogFragment.binding?.verificationCode?.setError(errorMessage(null))
                }
            }

            override fun onError(error: ApiError) {
                // isAdded skips showing the error once the fragment has left its host.
                if (isAdded) {
                    this@CheckoutSuccessSmsVerificationDialogFragment.binding?.verificationCode?.setError(errorMessage(error))
                }
            }

            // Runs after success or error and ends the loading state; setLoading does nothing once
            // the view is gone.
            override fun always() {
                setLoading(false)
            }
        })
    }

    private fun resendCode() {
        setLoading(true)
        RestClient.makeRequest(context).resendSmsForCashOnDelivery(orderCode, object : RestClient.RestCallback<GenericResponse> {
            override fun onSuccess(data: GenericResponse) {
                // Clearing the field makes the watcher hide the verify button, and the countdown
                // starts again from three minutes.
                this@CheckoutSuccessSmsVerificationDialogFragment.binding?.verificationCode?.setText("")
                startCountdown()
            }

            override fun onError(error: ApiError) {
                if (isAdded) {
                    this@CheckoutSuccessSmsVerificationDialogFragment.binding?.verificationCode?.setError(errorMessage(error))
                }
            }

            override fun always() {
                setLoading(false)
            }
        })
    }
}
