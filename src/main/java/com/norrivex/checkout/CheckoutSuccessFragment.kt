/*
 * Shows the screen that confirms a placed order, filled from an OrderResponse or, when there is
 * none, only from the paypalOrderCode argument. newInstance stores the values as arguments,
 * onCreate copies them (or the saved state) into fields, and onSaveInstanceState writes the same
 * keys back. onViewCreated binds the views, fills the order summary and, on first creation only,
 * sends the purchase event, gift-note, marketing and referral requests. It then either opens the
 * SMS verification dialog, which reports back through onSmsVerified or onSmsNotVerified, or
 * requests an in-app review. Navigation goes to the host activity through
 * CheckoutSuccessFragmentListener, and an optional national ID form checks length rules per
 * country code before sending.
 */
package com.norrivex.checkout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.norrivex.R
import com.norrivex.component.MDNSButton
import com.norrivex.component.MDNSTextInput
import com.norrivex.fragment.NewBaseFragment
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.Address
import com.norrivex.rest.model.GenericResponse
import com.norrivex.rest.model.OrderResponse
import com.norrivex.rest.model.PaymentDetails
import com.norrivex.rest.model.VoucherAccountsResponse
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.singletons.EventTracker
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.Utils
import com.norrivex.util.extensions.then

/**
 * Handles its own button clicks and receives the SMS verification dialog's callbacks, so the child
 * dialog can update this screen's banner. The host activity must implement
 * CheckoutSuccessFragmentListener, or onAttach throws.
 */
class CheckoutSuccessFragment : NewBaseFragment(), View.OnClickListener,
    CheckoutSuccessSmsVerificationDialogFragment.CheckoutSuccessSmsVerificationDialogBottomSheetListener {
    private lateinit var cashOnDeliveryPriceGroup: Group
    private lateinit var orderDetailsGroup: Group
    private lateinit var nationalIdSavedContainerGroup: Group
    private lateinit var smsVerificationSuccessGroup: Group
    private lateinit var continueShoppingButton: MDNSButton
    private lateinit var saveNationalIdButton: MDNSButton
    private lateinit var voucherDividerView: View
    private lateinit var orderNumberText: TextView
    private lateinit var paymentMethodText: TextView
    private lateinit var shippingAddressTitleText: TextView
    private lateinit var addressDetailText: TextView
    private lateinit var addressCityText: TextView
    private lateinit var deliveryMethodText: TextView
    private lateinit var deliveryMethodTitleText: TextView
    private lateinit var shippingCostText: TextView
    private lateinit var subTotalText: TextView
    private lateinit var orderTotalText: TextView
    private lateinit var couponDiscountText: TextView
    private lateinit var cashOnDeliveryPriceText: TextView
    private lateinit var navigationToMyOrdersText: TextView
    private lateinit var voucherUsageAmountText: TextView
    private lateinit var voucherBalanceAmountText: TextView
    private lateinit var nationalIdInput: MDNSTextInput
    private lateinit var orderProductsList: RecyclerView

    /**
     * Null when the screen is opened with only a paypalOrderCode. Every block that reads totals,
     * products or the SMS dialog data checks it first; when it is null, the order detail groups
     * are hidden instead.
     */
    private var orderResponse: OrderResponse? = null
    private var shippingAddress: Address? = null
    private var deliveryMethod: String? = null
    /**
     * Shown as it is, unless isVoucherOnly hides its text view.
     */
    private var paymentMethod: String = ""
    /**
     * On first creation with an order, this decides between opening the SMS dialog and requesting
     * an in-app review straight away.
     */
    private var smsVerificationRequired: Boolean = false
    private var showNationalIdInput: Boolean = false
    /**
     * Not shown on screen; it is only sent, as its toString text, with the referral purchase
     * event.
     */
    private var paymentPrice: Double = 0.toDouble()
    private var paypalOrderCode: String? = null
    /**
     * Set in onAttach and cleared in onDetach, so delayed clicks or span taps that arrive after
     * detaching call nothing.
     */
    private var listener: CheckoutSuccessFragmentListener? = null

    /**
     * Holds the dialog shown under the tag CheckoutSuccessSmsVerificationDialog, or the one found
     * again under that tag after a restore. onSmsVerified dismisses it and sets this back to null.
     */
    private var smsVerificationDialog: CheckoutSuccessSmsVerificationDialogFragment? = null
    /**
     * Not written to the saved state, so after the fragment is recreated it reads false unless it
     * is set again before onViewCreated runs.
     */
    var isVoucherOnly: Boolean = false
    /**
     * Filled in onViewCreated. When it is empty, neither the purchase event nor the gift-note
     * request is sent.
     */
    private var orderCode: String = ""
    private lateinit var smsVerificationContainerView: View
    private lateinit var smsVerificationImageView: ImageView
    private lateinit var smsVerificationTextView: TextView
    private lateinit var smsVerificationDescriptionView: TextView
    private lateinit var voucherInfoGroup: Group
    private lateinit var voucherUsageGroup: Group
    private lateinit var shippingAddressGroup: Group
    private lateinit var nationalIdInputGroup: Group
    private lateinit var couponDiscountGroup: Group

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface CheckoutSuccessFragmentListener {
        /**
         * Called when the continue shopping button is clicked.
         */
        fun openHomepage()

        /**
         * Called from the order links in the description text, and from a tap anywhere on that
         * text when Utils.isDebug() is true.
         */
        fun openMyOrdersPage()
    }

    /**
     * Fails right away when the host does not implement the listener, so code that runs while the
     * fragment is attached can expect listener to be set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CheckoutSuccessFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement CheckoutSuccessFragmentListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_checkout_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be bound before any of the lateinit view fields below are used.
        bindViews(view)
        // setupNavigationLinks calls requireContext, so it runs only while a context is present.
        if (context != null) {
            setupNavigationLinks()
        }

        continueShoppingButton.setOnClickListener(this)
        // The order id comes first. Example: an order with id 512 gives "512"; no order with
        // paypalOrderCode "AB12" gives "AB12"; neither gives an empty string.
        orderCode = if (orderResponse != null) orderResponse!!.id.toString() else paypalOrderCode ?: ""
        orderNumberText.text = getString(R.string.checkout_result_success2, orderCode)

        // The order's one-time events and requests are not repeated when the screen is restored.
        if (orderCode.isNotEmpty() && savedInstanceState == null) {
            // Each order line becomes a map of product id as text, quantity and unit price.
            // Without an orderResponse the list stays empty, but the purchase event is still sent
            // with an empty order_lines list.
            val products = mutableListOf<Map<String, Any>>()
            orderResponse?.orderProducts?.forEach { orderProduct ->
                products.add(
                    mapOf(
                        "product_id" to orderProduct.productId.toString(),
                        "quantity" to orderProduct.quantity,
                        "unit_price" to orderProduct.productPrice
                    )
                )
            }
            val map = mapOf("order_lines" to products)
            EventTracker.trackEvent("purchase", map)

            // The gift note is attached only once the order code exists. Session.sessionKey and
            // Session.giftNoteText are force-unwrapped, so both must be set whenever giftnoteAdded
            // is true. always() clears the stored note text after success and after error alike.
            if (Session.giftnoteAdded) {
                RestClient.makeRequest(activity)
                    .addGiftnoteToOrder(
                        Session.sessionKey!!,
                        orderCode,
                        Session.giftNoteText!!,
                        object : RestClient.RestCallback<GenericResponse> {
                            override fun onSuccess(data: GenericResponse) {
                            }

                            override fun always() {
                                Session.giftNoteText = null
                            }

                            override fun onError(error: ApiError) {
                            }
                        },
                    )
            }
        }
        // For voucher-only orders, the payment method line and the divider before the voucher
        // section are both hidden.
        if (isVoucherOnly) {
            paymentMethodText.visibility = View.GONE
            voucherDividerView.visibility = View.GONE
        } else {
            paymentMethodText.text = paymentMethod
        }
        if (shippingAddress != null) {
            shippingAddressTitleText.text = shippingAddress!!.addressTitle
            addressDetailText.text = shippingAddress!!.address

            // Example: state "Ontario" and city "Toronto" give "Ontario - Toronto". A null or
            // empty state falls back to the city alone.
            var stateCity = shippingAddress!!.state?.let {
                if (it.isNotEmpty()) {
                    "$it - ${shippingAddress!!.city}"
                } else {
                    null
                }
            } ?: shippingAddress!!.city

            addressCityText.text = stateCity

            // Without a delivery method, its title and its value are both hidden, so no empty
            // heading is left behind.
            deliveryMethod?.let { deliveryMethodText.text = it } ?: run {
                deliveryMethodTitleText.visibility = View.GONE
                deliveryMethodText.visibility = View.GONE
            }
        } else {
            // Hiding a ConstraintLayout Group also hides every view the group references in the
            // layout.
            shippingAddressGroup.visibility = View.GONE
        }

        // Like the tracking above, these run only on first creation, so rotating or restoring the
        // screen does not send them again. The referral purchase event is skipped while
        // RemoteConfig.inviteFriendActive is true.
        if (savedInstanceState == null) {
            sendMarketingRequest()
            if (!RemoteConfig.inviteFriendActive) {
                trackBuyapowaPurchase()
            }
        }

        // customValidation requires an exact trimmed length per country code: 17 for ID, 9 for IL
        // and PS, 10 for JO and 11 for QA. Other codes keep the input's own validation.
        // validateNationalId applies separate length rules when save is clicked.
        if (showNationalIdInput) {
            nationalIdInputGroup.visibility = View.VISIBLE
            Session.country?.code?.also { countryCode ->
                when (countryCode) {
                    "ID" -> nationalIdInput.customValidation = {
                        it.trim().length == 17
                    }

                    "IL", "PS" -> nationalIdInput.customValidation = {
                        it.trim().length == 9
                    }

                    "JO" -> nationalIdInput.customValidation = {
                        it.trim().length == 10
                    }

                    "QA" -> nationalIdInput.customValidation = {
                        it.trim().length == 11
                    }
                }
            }
            // The save button gets its click listener only when the form is shown.
            saveNationalIdButton.setOnClickListener(this)
        } else {
            nationalIdInputGroup.visibility = View.GONE
        }

        if (orderResponse != null) {
            // setupRecyclerView force-unwraps orderResponse, so it is called only inside this
            // non-null branch.
            setupRecyclerView()
            val amount = orderResponse!!.affTotal
            Utils.formatCurrency(amount, subTotalText)
            // A discount of 15.0 is passed to formatCurrency as -15.0. A discount of zero or less
            // hides the coupon row.
            if (orderResponse!!.discount > 0) {
                val discount = 0 - orderResponse!!.discount
                Utils.formatCurrency(discount, couponDiscountText)
            } else {
                couponDiscountGroup.visibility = View.GONE
            }
            // A cargo price of zero or less shows the free label instead of an amount.
            if (orderResponse!!.cargoPrice > 0) {
                Utils.formatCurrency(orderResponse!!.cargoPrice, shippingCostText)
            } else {
                shippingCostText.text = getString(R.string.free)
            }
            // The cash-on-delivery row appears only for a fee above zero.
            if (orderResponse!!.cashOnDeliveryPrice > 0) {
                Utils.formatCurrency(orderResponse!!.cashOnDeliveryPrice, cashOnDeliveryPriceText)
            } else {
                cashOnDeliveryPriceGroup.visibility = View.GONE
            }
            Utils.formatCurrency(orderResponse!!.totalPrice, orderTotalText)

            if (savedInstanceState != null) {
                // A restored screen keeps the dialog restored with it instead of showing another.
                smsVerificationDialog = childFragmentManager
                    .findFragmentByTag("CheckoutSuccessSmsVerificationDialog") as? CheckoutSuccessSmsVerificationDialogFragment
            } else if (!smsVerificationRequired) {
                requestInAppReview()
            } else {
                val order = orderResponse!!

                // The dialog gets the order code and the callCenter value of the order's shipping
                // country.
                smsVerificationDialog = CheckoutSuccessSmsVerificationDialogFragment.newInstance(orderCode, order.shippingAddress.country.callCenter)

                smsVerificationDialog?.show(childFragmentManager, "CheckoutSuccessSmsVerificationDialog")
            }
        } else {
            // Without an order there are no totals or product lines to show, so these groups are
            // hidden.
            orderDetailsGroup.visibility = View.GONE
            couponDiscountGroup.visibility = View.GONE
            cashOnDeliveryPriceGroup.visibility = View.GONE
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that callbacks posted earlier cannot reach the activity this fragment has
        // left.
        listener = null
    }

    /**
     * Turns the HTML description string into styled text. Each link whose URL contains digits
     * opens the orders page through the listener instead of following the URL. Each swapped span
     * keeps the start, end and flags of the link it replaces.
     */
    fun setupNavigationLinks() {
        val htmlString = requireContext().getString(R.string.orderSuccessDescription2)

        val safeSpannable = Utils.fromHtml(htmlString)
        val spannableBuilder = SpannableStringBuilder(safeSpannable)
        for (span in spannableBuilder.getSpans(0, spannableBuilder.length, URLSpan::class.java)) {
            val spanStart = spannableBuilder.getSpanStart(span)
            val spanEnd = spannableBuilder.getSpanEnd(span)
            val spanFlags = spannableBuilder.getSpanFlags(span)
            val url = span.url
            // Only digits are kept, so a URL such as "orders/42" yields "42", and one with no
            // digits yields an empty string.
            var replacedUrl = url.replace(Regex("[^0-9]"), "")
            var id: Int
            try {
                id = Integer.parseInt(replacedUrl)
            } catch (ex: NumberFormatException) {
                id = -1
            }

            // A link is replaced only when the digits of its URL parse as an integer. Otherwise
            // parseInt throws, id becomes -1 and the original URLSpan stays.
            if (id != -1) {
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        // The tapped view is disabled for 400 ms, so a quick double tap cannot
                        // open the orders page twice.
                        view.isEnabled = false
                        listener?.openMyOrdersPage()
                        view.postDelayed({ enableView(view) }, 400)
                    }

                    // Draws the link in the medium font and the orange colour, with no underline,
                    // so it stands apart from the regular black body text.
                    override fun updateDrawState(paint: TextPaint) {
                        super.updateDrawState(paint)
                        val font = ResourcesCompat.getFont(context!!, R.font.hanken_sans_medium)
                        paint.typeface = font
                        paint.color = ContextCompat.getColor(context!!, R.color.orangef4)
                        paint.linkColor = ContextCompat.getColor(context!!, R.color.orangef4)
                        paint.isUnderlineText = false
                    }
                }
                spannableBuilder.removeSpan(span)
                spannableBuilder.setSpan(clickableSpan, spanStart, spanEnd, spanFlags)
            }
        }

        navigationToMyOrdersText.apply {
            linksClickable = true
            // LinkMovementMethod is what passes taps on to the ClickableSpan. The transparent
            // highlight removes the coloured background shown while a link is pressed.
            movementMethod = LinkMovementMethod.getInstance()

            typeface = ResourcesCompat.getFont(context, R.font.hanken_sans_regular)
            setTextColor(ContextCompat.getColor(context, android.R.color.black))
            highlightColor = Color.TRANSPARENT

            text = spannableBuilder
        }
        navigationToMyOrdersText.apply {
            linksClickable = true
            movementMethod = LinkMovementMethod.getInstance()

            typeface = ResourcesCompat.getFont(requireContext(), R.font.hanken_sans_regular)
            setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black))
            highlightColor = Color.TRANSPARENT

            text = spannableBuilder
        }
        // When Utils.isDebug() is true, a tap anywhere on the text also opens the orders page, not
        // only a tap on the link.
        if (Utils.isDebug()) {
            navigationToMyOrdersText.setOnClickListener { view -> openMyOrdersOnClick(view) }
        }
    }

    fun openMyOrdersOnClick(view: View) {
        listener?.openMyOrdersPage()
    }

    private fun enableView(view: View) {
        view.isEnabled = true
    }

    /**
     * Sets the list height once, just before its first draw: 110 dp per item for up to two items,
     * otherwise a fixed 300 dp with the rest scrolling. Example: one product gives 110 dp, two
     * give 220 dp, three or more give 300 dp, and an empty product list gives 0.
     */
    private fun setupRecyclerView() {
        orderProductsList.doOnPreDraw { recyclerView ->
            val itemHeight = Utils.dpToPx(context!!, 110f)
            val maxItemCount = 2
            var maxHeight = Utils.dpToPx(context!!, 300f)
            val layoutParams = recyclerView.layoutParams
            if (orderResponse!!.orderProducts.size <= maxItemCount) {
                maxHeight = (itemHeight * orderResponse!!.orderProducts.size)
            }
            layoutParams.height = maxHeight
            recyclerView.layoutParams = layoutParams
        }

        // The adapter shows the order's product list as it was at setup time.
        orderProductsList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = OrderProductsAdapter(orderResponse!!.orderProducts)
        }
    }

    /**
     * Read from remote config on every call, so the answer can change while the screen is open.
     */
    private fun isNationalIdRequired(): Boolean {
        return RemoteConfig.isNidAreaMust
    }

    /**
     * Returns false, after setting an error on the input, only when a length rule fails; a missing
     * or unlisted country code always passes. The return statements inside also leave
     * validateNationalId itself, because also is inline, so the final true is reached only when
     * there is no country code.
     */
    private fun validateNationalId(): Boolean {
        Session.country?.code?.also { countryCode ->
            when (countryCode) {
                "ID" -> {
                    // When required or filled in, only lengths 8, 15 and 16 pass; lengths under 8,
                    // 9 to 14, and over 16 fail. An empty optional field passes.
                    if (isNationalIdRequired() || nationalIdInput.text.length != 0) {
                        val length = nationalIdInput.text.length
                        if (length > 16
                            || length < 8 || length == 14
                            || length == 9 || length == 10
                            || length == 11 || length == 12 || length == 13
                        ) {
                            nationalIdInput.setError(getString(R.string.input_error_nationalId_indonesia_))
                            return false
                        }
                    }
                    return true
                }

                "IL", "PS" -> {
                    // A length outside 8 to 11 fails only when the ID is required; when it is
                    // optional, any entered length passes.
                    if (isNationalIdRequired() || nationalIdInput.text.length != 0) {
                        val length = nationalIdInput.text.length
                        if (length < 8 || length > 11) {
                            if (isNationalIdRequired()) {
                                nationalIdInput.setError(getString(R.string.input_error_nationalId_israel))
                                return false
                            }
                        }
                    }
                    return true
                }

                "JO" -> {
                    // Exactly 10 characters passes. Any other length, including an empty field,
                    // fails only when the ID is required.
                    if (nationalIdInput.text.length != 10) {
                        if (isNationalIdRequired()) {
                            nationalIdInput.setError(getString(R.string.input_error_nationalIdNotValid))
                            return false
                        }
                    }
                    return true
                }

                "QA" -> {
                    // Once the ID is required or filled in, its length must be exactly 11. An
                    // empty optional field passes.
                    if (isNationalIdRequired() || nationalIdInput.text.length != 0) {
                        if (nationalIdInput.text.length != 11) {
                            nationalIdInput.setError(getString(R.string.input_error_nationalId_qatar))
                            return false
                        }
                    }
                    return true
                }

                else -> return true
            }
        }
        return true
    }

    /**
     * Turns the verification banner into a warning that the call centre will phone to confirm the
     * address, using an empty string when the order or its call centre is missing. It then reuses
     * onSmsVerified to show the banner, close the dialog and possibly request a review.
     */
    override fun onSmsNotVerified() {
        context?.let {
            smsVerificationContainerView.setBackgroundColor(ContextCompat.getColor(it, R.color.orange_light_alpha5))
        }

        smsVerificationImageView.setImageResource(R.drawable.ic_warning)
        smsVerificationTextView.text = getString(R.string.important)
        smsVerificationDescriptionView.text = getString(
            R.string.weWillCallYouToConfirmAddress,
            orderResponse?.shippingAddress?.country?.callCenter ?: ""
        )

        onSmsVerified()
    }

    /**
     * A review is requested here only while RemoteConfig.isInAppReviewsFixActive is on.
     * onViewCreated requests one only when no SMS verification is required, so otherwise an order
     * that needed verification gets no review request.
     */
    override fun onSmsVerified() {
        smsVerificationSuccessGroup.visibility = View.VISIBLE
        smsVerificationDialog?.dismiss()
        smsVerificationDialog = null

        if (RemoteConfig.isInAppReviewsFixActive) {
            requestInAppReview()
        }
    }

    /**
     * The confirmation group appears as soon as the send call returns. 2000 ms later, both the
     * input group and the confirmation group are hidden.
     */
    private fun saveNationalId() {
        Utils.hideKeyboard(nationalIdInput)
        RestClient.sendNationalId(nationalIdInput.text, null)
        nationalIdSavedContainerGroup.visibility = View.VISIBLE
        nationalIdInputGroup.postDelayed({
            hideNationalIdGroups()
        }, 2000)
    }

    private fun hideNationalIdGroups() {
        nationalIdInputGroup.visibility = View.GONE
        nationalIdSavedContainerGroup.visibility = View.GONE
    }

    /**
     * Every click disables the tapped view for 400 ms, even when validation fails, so repeated
     * taps cannot stack up navigation or send the ID twice.
     */
    override fun onClick(v: View?) {
        v?.isEnabled = false
        when (v?.id) {
            R.id.continueShopping -> listener?.openHomepage()
            R.id.saveNationalId -> if (validateNationalId()) {
                saveNationalId()
            }
        }
        v?.postDelayed({ enableView(v) }, 400)
    }

    /**
     * Binds each product line of the order into one row layout, using a single view type.
     */
    private inner class OrderProductsAdapter(val products: List<OrderResponse.OrderProduct>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return products.size
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            val product = products[i]
            (holder as OrderProductViewHolder).apply {
                brandName.text = product.productBrand
                productName.text = product.productName
                Utils.formatCurrency(product.productPrice, productPrice)

                productColor.text = product.productColor
                productSize.text = product.productVariantDescription
                productId.text = "#${product.productId}"

                // The colour and size rows appear only for clickable products.
                colorAndSizeGroup.visibility = if (product.clickable) View.VISIBLE else View.GONE
                // The last row's separator is coloured white and every other row's grey, so a grey
                // line appears only between items.
                separator.setBackgroundColor(
                    ContextCompat.getColor(
                        context!!,
                        if (i == products.size - 1) android.R.color.white
                        else R.color.gray_d1
                    )
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return OrderProductViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.checkout_success_order_product_item,
                    parent,
                    false
                )
            )
        }

        /**
         * Looks up the row's views once per created holder, so onBindViewHolder only has to set
         * their values.
         */
        private inner class OrderProductViewHolder(mView: View) :
            RecyclerView.ViewHolder(mView) {
            val brandName: TextView = mView.findViewById(R.id.brandName)
            val productName: TextView = mView.findViewById(R.id.productName)
            val productPrice: TextView = mView.findViewById(R.id.productPrice)
            val productColor: TextView = mView.findViewById(R.id.productColor)
            val productSize: TextView = mView.findViewById(R.id.productSize)
            val colorAndSizeGroup: Group = mView.findViewById(R.id.colorAndSizeGroup)
            val productId: TextView = mView.findViewById(R.id.productId)
            val separator: View = mView.findViewById(R.id.separator)
        }
    }

    /**
     * Sends a purchase event with the stored voucher code, the user's full name, email and
     * isPerEmail flag, the order code, and paymentPrice as text. Without a user, these are sent as
     * empty strings and false. Afterwards the stored code is reset to an empty string, so the next
     * order does not send it again.
     */
    fun trackBuyapowaPurchase() {
        val voucherCode = SharedSingleton.getString("BuyapowaVoucherCode", "")!!
        val totalPrice = paymentPrice.toString()
        val fullname = Session.user?.let { it.firstName + " " + it.lastName } ?: ""
        val email = Session.user?.email ?: ""
        val perEmail = Session.user?.isPerEmail ?: false

        RemoteProcedureProxy.getInstance().sendBuyapowaPurchaseEvent(requireContext(),
            requestTag, voucherCode, fullname, email, orderCode, totalPrice, perEmail)

        SharedSingleton.putString("BuyapowaVoucherCode", "")
    }

    /**
     * Sends the marketing request only when the stored marketing_magazine_time is more than 24
     * hours (86,400,000 ms) in the past. The default "0" always passes that check. Any exception,
     * such as a stored value that is not a number, is caught and ignored, so the success screen
     * still shows.
     */
    fun sendMarketingRequest() {
        try {
            val marketingMagazineTime = SharedSingleton.getString("marketing_magazine_time", "0")
            if (marketingMagazineTime != null) {
                val time = marketingMagazineTime.toLong()
                if (time < System.currentTimeMillis() - 24 * 60 * 60 * 1000) {
                    val key = SharedSingleton.getString("marketing_magazine_key")
                    RemoteProcedureProxy.getInstance().marketingRequest(requireContext(), requestTag, orderCode, key)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing while RemoteConfig.isShowInAppRating is off. Otherwise it asks the Play review
     * API for review info and handles the result in onReviewTaskComplete.
     */
    private fun requestInAppReview() {
        if (!RemoteConfig.isShowInAppRating) return

        val manager = ReviewManagerFactory.create(requireContext())
        val reviewTask = manager.requestReviewFlow()
        reviewTask.addOnCompleteListener { task -> onReviewTaskComplete(manager, task) }
    }

    /**
     * A failed request, or no activity to launch from, ends the flow quietly. Whether the review
     * dialog actually appears is up to the Play review API.
     */
    private fun onReviewTaskComplete(
        manager: ReviewManager,
        task: Task<ReviewInfo>,
    ) {
        if (task.isSuccessful) {
            val result = task.result
            activity?.let {
                manager.launchReviewFlow(it, result).addOnCompleteListener { task ->
                    onReviewFlowFinished(task)
                }
            }
        }
    }

    private fun onReviewFlowFinished(task: Task<Void>) {}

    /**
     * Shows the voucher usage row only when the payment details contain an item with paymentWayId
     * 17. Its amount is shown negated, so 20 appears as -20 in that item's currency. An error
     * hides the row; a success without such an item leaves the row as the layout set it. Without
     * an order, orderResponse?.id.toString() sends the text "null" as the id.
     */
    fun getPaymentDetails() {
        val restCallback =
            object : RestClient.RestCallback<PaymentDetails> {
                override fun onSuccess(data: PaymentDetails) {
                    val voucherPaymentWayDetail = data.items.firstOrNull { it.paymentWayId == 17 }
                    if (voucherPaymentWayDetail != null) {
                        voucherUsageGroup.visibility = View.VISIBLE
                        val amount = voucherPaymentWayDetail.amount
                        voucherUsageAmountText.text =
                            Utils.formattedCurrencyString(
                                voucherPaymentWayDetail.currencyCode,
                                0 - amount,
                            )
                    }
                }

                override fun always() {}

                override fun onError(error: ApiError) {
                    voucherUsageGroup.visibility = View.GONE
                }
            }

        RestClient.makeRequest(activity)
            .getPaymentDetails(
                restCallback,
                orderResponse?.id.toString(),
            )
    }

    /**
     * Only the first voucher account is shown. An empty account list hides the voucher group, and
     * an error hides both the group and the divider.
     */
    fun getVoucherAccountInfo() {
        val restCallback =
            object : RestClient.RestCallback<VoucherAccountsResponse> {
                override fun onSuccess(data: VoucherAccountsResponse) {
                    val account = data.items.firstOrNull()
                    if (account != null) {
                        voucherInfoGroup.visibility = View.VISIBLE
                        voucherBalanceAmountText.text =
                            Utils.formattedCurrencyString(
                                account.balance?.currencyCode,
                                account.balance?.amount!!,
                            )
                        // The divider's visibility follows isVoucherOnly, which already hid it in
                        // onViewCreated for voucher-only orders.
                        voucherDividerView.visibility = isVoucherOnly.then(View.GONE) ?: View.VISIBLE
                    } else {
                        voucherInfoGroup.visibility = View.GONE
                    }
                }

                override fun always() {}

                override fun onError(error: ApiError) {
                    voucherInfoGroup.visibility = View.GONE
                    voucherDividerView.visibility = View.GONE
                }
            }

        RestClient.makeRequest(activity).getVoucherAccounts(restCallback)
    }

    /**
     * Includes the order id, for example /checkout/success/512; without an order the name is
     * empty.
     */
    override val screenName: String get() {
        return orderResponse?.let { "/checkout/success/" + it.id } ?: ""
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment CheckoutSuccessFragment.
         */
        @JvmStatic
        fun newInstance(
            orderResponse: OrderResponse? = null,
            shippingAddress: Address?,
            deliveryMethod: String?,
            paymentOption: String,
            smsVerificationRequired: Boolean,
            showNationalIdInput: Boolean,
            paymentPrice: Double,
            paypalOrderCode: String? = null,
        ): CheckoutSuccessFragment {
            // All eight values use the same keys that onCreate and onSaveInstanceState use. The
            // payment option is stored under "paymentMethod", so renaming a key means changing it
            // in all three places.
            return CheckoutSuccessFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("orderResponse", orderResponse)
                    putParcelable("address", shippingAddress)
                    putString("deliveryMethod", deliveryMethod)
                    putString("paymentMethod", paymentOption)
                    putBoolean("smsVerificationRequired", smsVerificationRequired)
                    putBoolean("showNationalIdInput", showNationalIdInput)
                    putDouble("paymentPrice", paymentPrice)
                    putString("paypalOrderCode", paypalOrderCode)
                }
            }
        }
    }

    /**
     * Arguments are copied into fields and then cleared, so nothing else can read them from the
     * bundle later. The fields are saved with the instance state and read back from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (savedInstanceState ?: arguments)?.apply {
            // Missing keys read as null, false or the given default, so a bundle without them
            // gives an empty payment method and a price of 0.0.
            orderResponse = getParcelable("orderResponse")
            shippingAddress = getParcelable("address")
            deliveryMethod = getString("deliveryMethod")
            paymentMethod = getString("paymentMethod", "")
            smsVerificationRequired = getBoolean("smsVerificationRequired")
            showNationalIdInput = getBoolean("showNationalIdInput")
            paymentPrice = getDouble("paymentPrice", 0.0)
            paypalOrderCode = getString("paypalOrderCode", null)
            if (savedInstanceState == null) clear()
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the same eight keys that onCreate reads. isVoucherOnly, orderCode and the dialog
        // reference are not saved here.
        outState.apply {
            putParcelable("orderResponse", orderResponse)
            putParcelable("address", shippingAddress)
            putString("deliveryMethod", deliveryMethod)
            putString("paymentMethod", paymentMethod)
            putBoolean("smsVerificationRequired", smsVerificationRequired)
            putBoolean("showNationalIdInput", showNationalIdInput)
            putDouble("paymentPrice", paymentPrice)
            putString("paypalOrderCode", paypalOrderCode)
        }
    }

    /**
     * Looks up every lateinit view field by id in fragment_checkout_success. The fields are
     * non-null, so an id missing from the layout makes its assignment throw.
     */
    private fun bindViews(view: View) {
        smsVerificationImageView = view.findViewById(R.id.smsVerificationSuccessImage)
        smsVerificationTextView = view.findViewById(R.id.smsVerificationSuccessText)
        smsVerificationDescriptionView = view.findViewById(R.id.smsVerificationSuccessDescription)
        smsVerificationContainerView = view.findViewById(R.id.smsVerificationSuccessContainer)

        voucherInfoGroup = view.findViewById(R.id.checkoutSuccessVoucherInfoGroup)
        voucherUsageGroup = view.findViewById(R.id.checkoutSuccessVoucherUsageGroup)
        shippingAddressGroup = view.findViewById(R.id.shippingAddressGroup)
        nationalIdInputGroup = view.findViewById(R.id.nationalIdInputContainerGroup)
        couponDiscountGroup = view.findViewById(R.id.couponDiscountGroup)
        cashOnDeliveryPriceGroup = view.findViewById(R.id.cashOnDeliveryPriceGroup)
        orderDetailsGroup = view.findViewById(R.id.orderDetailsGroup)
        nationalIdSavedContainerGroup = view.findViewById(R.id.nationalIdSavedContainerGroup)
        smsVerificationSuccessGroup = view.findViewById(R.id.smsVerificationSuccessGroup)

        continueShoppingButton = view.findViewById(R.id.continueShopping)
        saveNationalIdButton = view.findViewById(R.id.saveNationalId)
        voucherDividerView = view.findViewById(R.id.checkoutSuccessVoucherDivider)

        orderNumberText = view.findViewById(R.id.orderNumber)
        paymentMethodText = view.findViewById(R.id.paymentMethod)
        shippingAddressTitleText = view.findViewById(R.id.shippingAddressTitle)
        addressDetailText = view.findViewById(R.id.addressDetail)
        addressCityText = view.findViewById(R.id.addressCity)
        deliveryMethodText = view.findViewById(R.id.deliveryMethodText)
        deliveryMethodTitleText = view.findViewById(R.id.deliveryMethodTitleText)
        shippingCostText = view.findViewById(R.id.shippingCost)
        subTotalText = view.findViewById(R.id.subTotal)
        orderTotalText = view.findViewById(R.id.orderTotal)
        couponDiscountText = view.findViewById(R.id.couponDiscount)
        cashOnDeliveryPriceText = view.findViewById(R.id.cashOnDeliveryPrice)
        navigationToMyOrdersText = view.findViewById(R.id.navigationToMyOrdersPage)
        voucherUsageAmountText = view.findViewById(R.id.checkoutSuccessVoucherUsageAmount)
        voucherBalanceAmountText = view.findViewById(R.id.checkoutSuccessVoucherBalanceAmount)

        nationalIdInput = view.findViewById(R.id.nationalId)
        orderProductsList = view.findViewById(R.id.recyclerView)
    }
}
