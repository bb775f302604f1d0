/*
 * Runs the checkout screen. It loads the customer's addresses and makes the first one the shipping
 * address. It then loads cargo companies for that address, reloads the basket, and builds one row
 * per payment option, each holding its own payment fragment; placing the order goes through the
 * selected fragment. Each step starts the next from its response callback: loadAddresses,
 * setShippingAddress, loadCargoCompanies, then renderCargoOptions or loadShippingOptions, then
 * loadPaymentOptions, renderPaymentOptions and a delayed selectPaymentOption. Payment fragments
 * are found again by a tag from findPaymentMethodJson, so the state that tag depends on must match
 * between adding a fragment and looking it up.
 */
package com.norrivex.checkout

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.adyen.checkout.adyen3ds2.Adyen3DS2Component
import com.adyen.checkout.adyen3ds2.Adyen3DS2Configuration
import com.adyen.checkout.components.ActionComponentData
import com.adyen.checkout.components.model.payments.response.Action
import com.adyen.checkout.core.api.Environment
import com.adyen.checkout.redirect.RedirectComponent
import com.adyen.checkout.redirect.RedirectConfiguration
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.google.gson.GsonBuilder
import com.norrivex.R
import com.norrivex.activity.MainActivity
import com.norrivex.activity.NewBaseActivity
import com.norrivex.component.MDNSButton
import com.norrivex.component.MDNSTextInput
import com.norrivex.fragment.NewBaseFragment
import com.norrivex.member.addresses.AddOrUpdateUserAddressFragment
import com.norrivex.member.addresses.AddressListFragment
import com.norrivex.member.addresses.AddressListenerInterface
import com.norrivex.member.addresses.AddressListenerInterfaceForCheckout
import com.norrivex.model.CargoCompany
import com.norrivex.model.ShoppingCart
import com.norrivex.model.ShoppingItem
import com.norrivex.order.OrdersActivity
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.Address
import com.norrivex.rest.model.GenericResponse
import com.norrivex.rest.model.OrderResponse
import com.norrivex.rest.model.PayAdyenSdkResult
import com.norrivex.rest.model.PayAdyenSdkResult.Result
import com.norrivex.rest.model.PaymentOption
import com.norrivex.rest.model.PaymentOption.PaymentType
import com.norrivex.rest.model.PaymentOptionsResponse
import com.norrivex.rest.model.SetShippingBilling
import com.norrivex.rest.model.UserNationalId
import com.norrivex.rest.services.ContractsService
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.services.VolleyServiceError
import com.norrivex.services.models.Country
import com.norrivex.services.models.User
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.AnalyticsUtil
import com.norrivex.util.Utils
import com.norrivex.util.extensions.ForegroundSelectable
import com.norrivex.util.extensions.expandViewHitArea
import com.norrivex.util.extensions.setForegroundSelectable
import com.squareup.picasso.Picasso
import java.net.URLDecoder
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Request code for the 3D Secure webview. onActivityResult passes it on only to the card fragment
 * of a card option.
 */
const val D3_SECURE_REQUEST_CODE = 1789
const val VOUCHER_TITLE = "Voucher"
/**
 * Request code for the other webview payments. onActivityResult passes it on only to a
 * WebViewPaymentFragment.
 */
const val WEBVIEW_PAYMENT_REQUEST_CODE = 2876

class CheckoutActivity : NewBaseActivity(), BasePaymentFragment.BasePaymentFragmentListener,
    InstallmentOptionsDialogFragment.ViewAllInstallmentOptionsBottomSheetListener, AddressListenerInterface,
    AddressListenerInterfaceForCheckout, CheckoutSuccessFragment.CheckoutSuccessFragmentListener,
    View.OnClickListener {
    var grayColor: Int = 0

    var errorRedColor: Int = 0

    lateinit var oldTotalView: TextView

    lateinit var placeOrderButton: MDNSButton

    lateinit var overlayView: View

    lateinit var reviewOrderLayout: LinearLayout

    lateinit var reviewOptionsCloseButton: ImageView

    lateinit var bottomBarTotalLayout: ConstraintLayout

    lateinit var progressbarAddressView: RelativeLayout

    lateinit var progressbarCargoView: RelativeLayout

    lateinit var progressbarPaymentView: RelativeLayout

    var defaultAddressLayout: View? = null

    var noAddressLayout: View? = null

    var addressErrorView: TextView? = null

    lateinit var editAddressButton: ImageView

    lateinit var addressTitleView: TextView

    lateinit var addressView: TextView

    lateinit var addressCityView: TextView

    lateinit var phoneNumberView: TextView

    lateinit var shippingLayout: LinearLayout

    lateinit var cargoOptionsLayout: LinearLayout

    lateinit var shippingTitleView: TextView

    lateinit var shippingErrorView: TextView

    lateinit var snackBarLayout: CoordinatorLayout

    var scrollView: ScrollView? = null

    lateinit var paymentOptionsLayout: LinearLayout

    lateinit var addressLayout: LinearLayout

    lateinit var paymentLayout: LinearLayout

    lateinit var totalPriceView: TextView

    lateinit var totalArrowView: ImageView

    lateinit var voucherDiscountGroup: Group

    lateinit var voucherLayout: ConstraintLayout

    lateinit var voucherTooltipTextView: TextView

    lateinit var voucherBalanceView: TextView

    lateinit var voucherTooltipInfoButton: ImageView

    lateinit var voucherTooltipGroup: Group

    lateinit var voucherCheckbox: CheckBox

    lateinit var voucherCheckboxText: TextView

    lateinit var recyclerView: RecyclerView

    lateinit var itemsTotalPriceView: TextView

    lateinit var couponDiscountLayout: LinearLayout

    lateinit var couponDiscountCodeView: TextView

    lateinit var shippingCostView: TextView

    lateinit var shippingDiscountView: TextView

    lateinit var couponDiscountView: TextView

    lateinit var shippingCostCountryView: TextView

    lateinit var shippingDiscountLayout: TableRow

    lateinit var codFeeLayout: TableRow

    lateinit var codFeeView: TextView

    lateinit var recyclerViewContainer: RelativeLayout

    lateinit var supplierDeliveryNoteLayout: LinearLayout

    lateinit var deliveryIcon: ImageView

    lateinit var supplierDeliveryNoteView: TextView

    lateinit var emptyFragmentContainer: FrameLayout

    /**
     * Addresses from the last load. The flagged entry matches selectedAddress, and the list is
     * handed to the address list screen.
     */
    var addresses: ArrayList<Address> = ArrayList<Address>()

    /**
     * Null until addresses load or one is chosen. While it is null, payment rows get no fragments
     * and validatePaymentForm fails.
     */
    var selectedAddress: Address? = null

    /**
     * Set only through selectCargoCompany. It is cleared each time the cargo rows are rebuilt.
     */
    var selectedCargoCompany: CargoCompany? = null

    /**
     * True only while a list of cargo companies is on screen. Only then does validation also
     * require selectedCargoCompany.
     */
    var shippingRequired: Boolean = false

    var selectedPaymentOption: PaymentOption? = null

    /**
     * Index of the selected payment row; -1 means none. It is reset to -1 on every rebuild, so the
     * delayed first selection is never skipped as a repeat. It also offsets the id of the row's
     * fragment container.
     */
    var selectedPaymentPos: Int = -1

    /**
     * True while a saved-card fragment is in use for a card option. It makes findPaymentMethodJson
     * add -SavedCard, which changes the fragment tag that lookups use.
     */
    var usingSavedCard: Boolean = false

    /**
     * Tag of the new-card form placed over a saved card list. While set, and no saved card is in
     * use, findPaymentMethodJson returns it instead of the option's own type.
     */
    var fallbackPaymentType: String? = null

    /**
     * Set once an Adyen SDK scheme option is rendered. onUseDifferentCard uses it to pick the tag
     * of the card form.
     */
    var adyenSdkSelected: Boolean = false

    var installmentFragment: InstallmentOptionsDialogFragment? = null

    /**
     * Changed only when the overlay animation ends, so a toggle during the 200 ms animation still
     * sees the old value.
     */
    var reviewPanelOpen: Boolean = false

    /**
     * Copy of the session cart, refreshed in onBasketLoaded.
     */
    var cart: ShoppingCart? = Session.cart

    internal lateinit var basketAdapter: CheckoutBasketProductsRecyclerViewAdapter

    var preFilledCardInfo: PreFilledCreditCardInfo? = null

    /**
     * Order id from the latest Adyen SDK result. submitAdyenDetails dereferences it, so 3DS2
     * details can only follow a handlePaymentResult call.
     */
    var pendingOrderId: String? = null

    /**
     * Reset on each payment option render and set only for an Adyen SDK scheme option, then handed
     * to the card fragments.
     */
    var clientEncryptionKey: String? = null

    /**
     * Built in renderPaymentOptions, and only when the response carries an Adyen client key. The
     * same holds for threeDsComponent below.
     */
    lateinit var redirectComponent: RedirectComponent

    lateinit var threeDsComponent: Adyen3DS2Component

    /**
     * Replaced whenever an Adyen SDK option is rendered. getAdyenTranslation returns an empty
     * string for keys it lacks.
     */
    var adyenTranslations: Map<String, String> = HashMap<String, String>()

    /**
     * These two flags are set by onBackStackChanged. They decide what the back button and the
     * toolbar close button do.
     */
    var addressFragmentShown: Boolean = false

    var successFragmentShown: Boolean = false

    var nationalIdRequired: Boolean = false

    /**
     * The fetched identity number, or null when it is unknown or the fetch failed. It is given to
     * the address forms and, when needed but missing, to the success screen.
     */
    var nationalId: String? = null

    /**
     * Whether the voucher balance is applied. It is sent with the basket, payment option and Adyen
     * requests and copied into each payment fragment. Only the voucher checkbox changes it.
     */
    var useVoucher: Boolean = false

    val fragmentTag: String = "MyFragment"

    val checkoutKey: String = "YOUR_CHECKOUT_KEY"

    override fun getScreenName(): String {
        return "/Checkout"
    }

    /**
     * Performance traces. The render trace runs from onCreate to onResume; each other trace wraps
     * one load. Every stop method uses !!, so a stop needs an earlier matching start.
     */
    var renderTrace: Trace? = null

    var legacyTrace: Trace? = null

    var addressTrace: Trace? = null

    var paymentTrace: Trace? = null

    var cargoTrace: Trace? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)
        startRenderTrace()
        bindViews()
        setToolBarTitle(
            getString(R.string.securePayment),
            this
        )
        setToolBarBackIconAsClose(true)
        grayColor = ContextCompat.getColor(this, R.color.gray_d1)
        errorRedColor = ContextCompat.getColor(this, R.color.input_error_red)
        // Adds a strike-through to the old total; updateTotal then hides this view.
        oldTotalView.setPaintFlags(oldTotalView.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        // The first total comes from the cart, because no payment option is selected yet.
        updateTotal(null)

        placeOrderButton.setOnClickListener(this)

        overlayView.setVisibility(View.GONE)
        overlayView.setOnClickListener(this)

        // The panel stays at zero alpha until its height is known. It is then moved below by its
        // own height and made visible, so it starts off screen without showing for a moment.
        reviewOrderLayout.setAlpha(0f)
        reviewOrderLayout.doOnPreDraw {
            it.translationY = it.height.toFloat()
            it.alpha = 1f
        }

        reviewOptionsCloseButton.setOnClickListener(this)
        bottomBarTotalLayout.setOnClickListener(this)

        progressbarAddressView.setOnClickListener(this)

        progressbarCargoView.setOnClickListener(this)

        progressbarPaymentView.setOnClickListener(this)

        // Starts the load chain once all click handlers are in place.
        requestCheckoutData()
        // Every fragment push or pop reruns onBackStackChanged, which keeps the full-screen
        // container and the toolbar in step.
        supportFragmentManager.addOnBackStackChangedListener {
            onBackStackChanged(this)
        }
    }

    fun bindViews() {
        oldTotalView = findViewById(R.id.oldTotal)
        placeOrderButton = findViewById(R.id.placeOrder)
        overlayView = findViewById(R.id.overlay)
        reviewOrderLayout = findViewById(R.id.reviewOrderLayout)
        reviewOptionsCloseButton = findViewById(R.id.reviewOptionsClose)
        bottomBarTotalLayout = findViewById(R.id.bottomBarTotalLayout)
        progressbarAddressView = findViewById(R.id.progressbarAddress)
        progressbarCargoView = findViewById(R.id.progressbarCargoOptions)
        progressbarPaymentView = findViewById(R.id.progressbarPaymentOptions)
        emptyFragmentContainer = findViewById(R.id.empty_fragment)

        defaultAddressLayout = findViewById(R.id.defaultAddressLayout)
        noAddressLayout = findViewById(R.id.noAddressLayout)
        addressErrorView = findViewById(R.id.addressError)
        editAddressButton = findViewById(R.id.editAddress)
        addressTitleView = findViewById(R.id.addressTitle)
        addressView = findViewById(R.id.address)
        addressCityView = findViewById(R.id.addressCity)
        phoneNumberView = findViewById(R.id.phoneNumber)

        shippingLayout = findViewById(R.id.shippingLayout)
        cargoOptionsLayout = findViewById(R.id.cargoOptionsLayout)
        shippingTitleView = findViewById(R.id.shippingTitle)
        shippingErrorView = findViewById(R.id.shippingError)
        snackBarLayout = findViewById(R.id.snackBarCoordinatorLayout)
        scrollView = findViewById(com.norrivex.checkout.R.id.scrollView)
        paymentOptionsLayout = findViewById(R.id.paymentOptionsLayout)

        addressLayout = findViewById(R.id.addressLayout)
        paymentLayout = findViewById(R.id.paymentLayout)
        totalPriceView = findViewById(R.id.total)
        totalArrowView = findViewById(R.id.totalArrow)

        // voucher section
        voucherDiscountGroup = findViewById(R.id.voucherDiscountGroup)
        voucherLayout = findViewById(R.id.voucherLayout)
        voucherTooltipTextView = findViewById(R.id.voucherTooltipTextInMyVoucher)
        voucherBalanceView = findViewById(R.id.voucherBalance)
        voucherTooltipInfoButton = findViewById(R.id.voucherTooltipInfoButtonInMyVoucher)
        voucherTooltipGroup = findViewById(R.id.voucherTooltipGroupInMyVoucher)
        voucherCheckbox = findViewById(R.id.voucherCheckbox)
        voucherCheckboxText = findViewById(R.id.voucherCheckboxText)

        recyclerView = findViewById(R.id.recyclerView)

        itemsTotalPriceView = findViewById(R.id.itemsTotalPrice)
        couponDiscountLayout = findViewById(R.id.couponDiscountLayout)
        couponDiscountCodeView = findViewById(R.id.couponDiscountCode)
        shippingCostView = findViewById(R.id.shippingCost)
        shippingDiscountView = findViewById(R.id.shippingDiscount)
        couponDiscountView = findViewById(R.id.couponDiscount)
        shippingCostCountryView = findViewById(R.id.shippingCostCountry)
        shippingDiscountLayout = findViewById(R.id.shippingDiscountLayout)
        codFeeLayout = findViewById(R.id.codFeeLayout)
        codFeeView = findViewById(R.id.codFee)

        recyclerViewContainer = findViewById(R.id.recyclerViewContainer)
        supplierDeliveryNoteLayout = findViewById(R.id.supplierDeliveryNoteLayout)
        deliveryIcon = findViewById(R.id.ic_delivery)
        supplierDeliveryNoteView = findViewById(R.id.supplierDeliveryNote)
        // Mirrors the delivery icon horizontally in right-to-left layouts.
        deliveryIcon.setRotationY(if (Utils.isRTL()) 180f else 0f)
    }

    /**
     * Wraps loadCheckoutData in a lambda for RemoteProcedureProxy.makeRequest. It runs again after
     * an address is added or edited.
     */
    fun requestCheckoutData() {
        RemoteProcedureProxy.makeRequest(this) {
            loadCheckoutData(this)
        }
    }

    /**
     * Starts the national id fetch when the session country needs one. The address load that
     * drives the rest of checkout starts right after, without waiting for it.
     */
    fun loadCheckoutData(checkoutActivity: CheckoutActivity) {
        if (checkoutActivity.isNationalIdNeeded()) {
            checkoutActivity.fetchNationalId()
        }
        checkoutActivity.loadAddresses()
    }

    /**
     * Saves the identity number; a failed fetch leaves it null.
     */
    fun fetchNationalId() {
        val client = RestClient.makeRequest(getContext()!!)
        client.getNationalId(object : RestClient.RestCallback<UserNationalId> {
            override fun onSuccess(data: UserNationalId) {
                nationalId = data.identityNumber
            }

            override fun onError(error: ApiError) {
                nationalId = null
            }

            override fun always() {
            }
        })
    }

    fun isNationalIdNeeded(): Boolean {
        val country: Country? = Session.country
        return country != null && country.isNationalIdNeeded
    }

    /**
     * Requires a national id for countries flagged in the session and for the codes IL and QA.
     * Only the shown code sets the flag, and it sets it only to true.
     */
    fun checkNationalIdRequirement() {
        val country: Country? = Session.country
        if ((country != null && country.isNationalIdNeeded) || country?.code == "IL" || country?.code == "QA") {
            nationalIdRequired = true
        }
    }

    override fun onStop() {
        super.onStop()
        checkNationalIdRequirement()
    }

    fun startLegacyTrace() {
        legacyTrace = FirebasePerformance.getInstance().newTrace("CheckoutLoadLegacyTrace")
        legacyTrace!!.start()
    }

    fun stopLegacyTrace() {
        legacyTrace!!.stop()
    }

    fun startCargoTrace() {
        cargoTrace = FirebasePerformance.getInstance().newTrace("CheckoutLoadCargoOptTrace")
        cargoTrace!!.start()
    }

    fun stopCargoTrace() {
        cargoTrace!!.stop()
    }

    fun startAddressTrace() {
        addressTrace = FirebasePerformance.getInstance().newTrace("CheckoutLoadAddressTrace")
        addressTrace!!.start()
    }

    fun stopAddressTrace() {
        addressTrace!!.stop()
    }

    fun startPaymentTrace() {
        paymentTrace = FirebasePerformance.getInstance().newTrace("CheckoutLoadPaymentOptTrace")
        paymentTrace!!.start()
    }

    fun stopPaymentTrace() {
        paymentTrace!!.stop()
    }

    fun startRenderTrace() {
        renderTrace = FirebasePerformance.getInstance().newTrace("CheckoutScreenRenderingTime")
        renderTrace!!.start()
    }

    fun stopRenderTrace() {
        renderTrace!!.stop()
    }

    override fun onResume() {
        super.onResume()
        stopRenderTrace()
    }

    /**
     * Takes the cart from Session rather than from data. Because isVoucherOnlyFlow is true, it
     * then reloads payment options from the server.
     */
    fun onBasketLoaded(
        checkoutActivity: CheckoutActivity,
        tag: String?,
        data: ShoppingCart?,
        error: Throwable?,
        responseCode: Int,
        errorMsg: String?
    ) {
        checkoutActivity.cart = Session.cart
        checkoutActivity.stopLegacyTrace()
        if (checkoutActivity.isVoucherOnlyFlow) {
            checkoutActivity.loadPaymentOptions()
        } else {
            checkoutActivity.renderPaymentOptions(null, true)
        }
    }

    /**
     * Reloads the basket with the current voucher choice; the result arrives in onBasketLoaded.
     */
    fun loadBasketAndRender(checkoutActivity: CheckoutActivity) {
        RemoteProcedureProxy.getInstance().loadBasket(
            checkoutActivity,
            checkoutActivity.requestTag,
            checkoutActivity.useVoucher,
            Session.sessionKey
        ) { tag, data, error, responseCode, errorMsg ->
            onBasketLoaded(
                checkoutActivity,
                tag,
                data,
                error,
                responseCode,
                errorMsg
            )
        }
    }

    /**
     * Shows the payment spinner and reloads the basket, which then reloads payment options. It
     * runs after a cargo update, when no cargo choice is needed, and when the voucher checkbox
     * changes.
     */
    fun loadShippingOptions() {
        setProgressVisible(true, 2)
        startLegacyTrace()
        RemoteProcedureProxy.makeRequest(this) {
            loadBasketAndRender(this)
        }
    }

    /**
     * Fixed to true, so every branch that tests it takes the path that loads payment options from
     * the server instead of the VoucherPaymentFragment path.
     */
    val isVoucherOnlyFlow: Boolean
        get() = true

    fun onCargoCompaniesLoaded(
        checkoutActivity: CheckoutActivity,
        tag: String?,
        data: List<CargoCompany>?,
        error: Throwable?,
        responseCode: Int,
        errorMsg: String?
    ) {
        // Fewer than two companies, or a failed load, count as no choice. For example, one company
        // gives renderCargoOptions(null), which hides the shipping section. Two companies give two
        // rows with the first selected. The voucher section is redrawn in both cases.
        if (data != null) {
            checkoutActivity.renderCargoOptions(if (data.size < 2) null else data)
        } else {
            checkoutActivity.renderCargoOptions(null)
        }

        checkoutActivity.stopCargoTrace()
        checkoutActivity.renderVoucherSection()
    }

    /**
     * Builds one row per company and tags each row with its company, so onClick can tell which one
     * was tapped. It then selects the first, which also sends the cargo update to the server. With
     * null it builds no rows and reloads the basket directly.
     */
    fun renderCargoOptions(cargoCompanies: List<CargoCompany>?) {
        setProgressVisible(false, 1)
        if (cargoCompanies == null) {
            loadShippingOptions()
            shippingRequired = false
            shippingLayout.setVisibility(View.GONE)
            return
        }
        val context = this
        shippingRequired = true
        shippingLayout.setVisibility(View.VISIBLE)
        shippingTitleView.setVisibility(View.VISIBLE)
        // Cleared so the selectCargoCompany call below is not skipped as a repeat of the old
        // choice.
        selectedCargoCompany = null
        cargoOptionsLayout.removeAllViews()
        for (cargoCompany in cargoCompanies) {
            val optionView: LinearLayout = LayoutInflater.from(context)
                .inflate(R.layout.checkout_shipping_option, cargoOptionsLayout, false) as LinearLayout

            val cargoName = optionView.findViewById<TextView>(R.id.cargoName)
            val cargoDescription = optionView.findViewById<TextView>(R.id.cargoDescription)
            val price = optionView.findViewById<TextView>(R.id.shippingAmount)
            val noCod = optionView.findViewById<TextView>(R.id.noCODavailable)
            val optionLayout = optionView.findViewById<LinearLayout>(R.id.shippingOptionLayout)

            cargoName.setText(cargoCompany.cargoCompany.name)

            val description = cargoCompany.cargoCompany.description ?: ""
            cargoDescription.setText(Utils.fromHtml(description))
            // A price of exactly 0.0 shows the free label instead of an amount.
            if (cargoCompany.cargoCompany.price == 0.0) {
                price.setText(context.getString(R.string.free))
            } else {
                Utils.formatCurrency(cargoCompany.cargoCompany.price, price)
            }

            // Shows the no-cash-on-delivery note on rows whose company does not offer it.
            noCod.setVisibility(if (cargoCompany.isCodAvailable) View.GONE else View.VISIBLE)
            optionView.setTag(cargoCompany)
            optionLayout.setOnClickListener(context)

            cargoOptionsLayout.addView(optionView)
        }
        selectCargoCompany(cargoCompanies[0])
    }

    /**
     * SavedCard for a card option paid with a saved card. Otherwise the option's analytics text,
     * or an empty string when nothing is selected.
     */
    val analyticsPaymentMethod: String
        get() {
            if (selectedPaymentOption != null && selectedPaymentOption!!.paymentType == PaymentType.CREDIT_DEBIT_CARD && usingSavedCard) {
                return "SavedCard"
            }

            return selectedPaymentOption?.analyticsPaymentMethodText ?: ""
        }

    /**
     * Saves the chosen company for the selected address. On success it reloads the basket and
     * payment options so they are fetched again for the new choice. Both selections are read with
     * !!, so it must only run after an address and a company are set.
     */
    fun updateCargoCompany(checkoutActivity: CheckoutActivity) {
        checkoutActivity.setProgressVisible(true, 2)

        val client = RestClient.makeRequest(checkoutActivity.getContext()!!)
        client.updateSelectedCargoCompany(
            checkoutActivity.selectedCargoCompany!!.cargoCompany.id.toString(),
            checkoutActivity.selectedAddress!!.id.toString(),
            object : RestClient.RestCallback<GenericResponse> {
                override fun onSuccess(data: GenericResponse) {
                    checkoutActivity.loadShippingOptions()
                }

                override fun onError(error: ApiError) {
                    checkoutActivity.showError(error.error?.message, error.error?.correlationId)
                }

                override fun always() {
                }
            })
    }

    /**
     * Choosing the current company again does nothing, and null shows the shipping error. On each
     * row, the check icon and the description follow the selection, and a matching row sends an
     * update to the server. Null, as validatePaymentForm passes, matches no tagged row, so no
     * request goes out. A selected row with an empty description still hides it.
     */
    fun selectCargoCompany(selected: CargoCompany?) {
        if (selected != null && selected == selectedCargoCompany) {
            return
        }
        selectedCargoCompany = selected

        shippingErrorView.setVisibility(if (selected == null) View.VISIBLE else View.GONE)

        for (optionView in cargoOptionsLayout.children) {
            val check = optionView.findViewById<ImageView>(R.id.shippingCheck)
            val cargoDescription = optionView.findViewById<TextView>(R.id.cargoDescription)
            check.setImageResource(if (optionView.getTag() == selected) com.norrivex.checkout.R.drawable.ic_check_circle else R.drawable.border_circle_gray)
            cargoDescription.setVisibility(if (optionView.getTag() == selected && cargoDescription.getText().isNotEmpty()) View.VISIBLE else View.GONE)
            if (optionView.getTag() == selected) {
                requestCargoUpdate()
            }
        }
    }

    /**
     * With an address it fills the address card. Without one it shows the add-address prompt, plus
     * the error text when hasError is true. With no address and no error it also loads payment
     * options, so the rows still appear and the selected row shows the no-address warning.
     */
    fun renderSelectedAddress(hasError: Boolean = false) {
        selectedAddress?.let { address ->
            defaultAddressLayout?.setVisibility(View.VISIBLE)
            noAddressLayout?.setVisibility(View.GONE)
            addressErrorView?.setVisibility(View.GONE)

            editAddressButton.setOnClickListener(this)

            addressTitleView.setText(address.addressTitle)
            addressView.setText(address.address)
            val state = address.state
            // A non-empty state is put in front of the city, as in State - City.
            addressCityView.setText(if (state != null && state.isNotEmpty()) state + " - " + address.city else address.city)

            if (address.mobilePhone.isNotEmpty()) {
                phoneNumberView.setVisibility(View.VISIBLE)
                phoneNumberView.setText(address.mobilePhone)
            } else {
                phoneNumberView.setVisibility(View.GONE)
            }

            defaultAddressLayout?.setOnClickListener(this)
        } ?: run {
            noAddressLayout?.setVisibility(View.VISIBLE)
            defaultAddressLayout?.setVisibility(View.GONE)
            addressErrorView?.setVisibility(if (hasError) View.VISIBLE else View.GONE)
            noAddressLayout?.setOnClickListener(this)
            if (!hasError) {
                setProgressVisible(true, 2)
                if (!isVoucherOnlyFlow) {
                    renderPaymentOptions(null, true)
                } else {
                    loadPaymentOptions()
                }
            }
        }
    }

    /**
     * Loads the addresses for the session's shipping country. The first becomes the selected
     * address and is sent as the shipping address, which continues the chain. An empty list
     * changes nothing. always then redraws the address card, and with no address that starts the
     * payment option load instead.
     */
    fun loadAddresses() {
        startAddressTrace()
        setProgressVisible(true, 0)

        val client = RestClient.makeRequest(getContext()!!)
        client.getCustomerAddresses(
            Session.shippingCountryId.toInt(),
            object : RestClient.RestCallback<List<Address>> {
                override fun onSuccess(data: List<Address>) {
                    if (data.isNotEmpty()) {
                        addresses = ArrayList<Address>(data)
                        addresses.get(0).selected = true
                        selectedAddress = addresses.get(0)
                        setShippingAddressRequest(selectedAddress!!.id.toString())
                        renderSelectedAddress(false)
                    }
                }

                override fun onError(error: ApiError) {
                    showError(error.error?.message, error.error?.correlationId)
                }

                override fun always() {
                    stopAddressTrace()
                    setProgressVisible(false, 0)
                    renderSelectedAddress(false)
                }
            })
    }

    /**
     * pos 0 is the address spinner, 1 the cargo spinner and 2 the payment spinner; any other value
     * falls back to the address spinner. Cargo and payment spinners are sized to cover their
     * section below its header. A section not laid out yet (height 0) gets 114dp at 16dp from the
     * top. Otherwise the spinner gets the section height minus 45dp, starting 45dp down. For
     * example, with a 600 px section and 45dp at 135 px, that is 465 px starting at 135 px.
     */
    fun setProgressVisible(show: Boolean, pos: Int) {
        var progressView: RelativeLayout = progressbarAddressView
        var parentView: LinearLayout = shippingLayout

        when (pos) {
            0 -> {
                progressView = progressbarAddressView
            }

            1 -> {
                progressView = progressbarCargoView
                parentView = shippingLayout
            }

            2 -> {
                progressView = progressbarPaymentView
                parentView = paymentLayout
            }
        }

        if (show && progressView != progressbarAddressView) {
            val progressLayoutParams = progressView.getLayoutParams() as RelativeLayout.LayoutParams
            val progressHeight =
                if (parentView.getHeight() == 0) Utils.dpToPx(this, 114f) else parentView.getHeight() - Utils.dpToPx(
                    this,
                    45f
                )
            val progressTop =
                if (parentView.getHeight() == 0) Utils.dpToPx(this, 16f) else Utils.dpToPx(
                    this,
                    45f
                )
            progressLayoutParams.topMargin = progressTop
            progressLayoutParams.height = progressHeight
            progressView.setLayoutParams(progressLayoutParams)
        }
        progressView.setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    /**
     * Asks for payment options with the current voucher choice. Success renders them; failure
     * shows the error and hides the payment section. The spinner and trace are stopped in always.
     */
    fun loadPaymentOptions() {
        startPaymentTrace()
        val client = RestClient.makeRequest(this)
        client.getPaymentOptionsV2(
            useVoucher,
            object : RestClient.RestCallback<PaymentOptionsResponse> {
                override fun onSuccess(data: PaymentOptionsResponse) {
                    renderPaymentOptions(data, false)
                }

                override fun onError(error: ApiError) {
                    showError(error.error?.message, error.error?.correlationId)
                    paymentLayout.setVisibility(View.GONE)
                }

                override fun always() {
                    setProgressVisible(false, 2)
                    stopPaymentTrace()
                }
            })
    }

    /**
     * Uses the first total available: the argument, then the selected option's total, then the
     * cart's, then 0.0. For example, with no argument, no selection and a cart total of 59.9, it
     * shows 59.9. It then redraws the review panel.
     */
    fun updateTotal(newTotalPrice: Double? = null) {
        val finalPrice: Double = newTotalPrice
            ?: (selectedPaymentOption?.totalPrice ?: (cart?.totalPrice ?: 0.0))

        Utils.formatCurrency(finalPrice, totalPriceView)
        oldTotalView.setVisibility(View.GONE)
        renderReviewOrdersLayout()
    }

    /**
     * Fills the review panel from the cart: products, item total, coupon and shipping discounts,
     * shipping cost or free, shipping country, delivery estimate, and the cash-on-delivery fee
     * when that option is selected. With no cart it only removes the click handler from the bottom
     * total.
     */
    fun renderReviewOrdersLayout() {
        cart?.let { cart ->
            val items = ArrayList<ShoppingItem>()
            for (item in cart.items) {
                // Gift products the user removed are stored in shared storage by product id and
                // left out of the list.
                if (Utils.existsInSharedList(
                        this,
                        Utils.SharedListType.REMOVED_GIFT_PRODUCTS,
                        item.productVariant.product.id.toString()
                    )
                ) {
                    continue
                }
                items.add(item)
            }
            recyclerView.setLayoutManager(LinearLayoutManager(this))
            basketAdapter = CheckoutBasketProductsRecyclerViewAdapter(this, items)
            recyclerView.setAdapter(basketAdapter)
            Utils.formatCurrency(cart.itemsTotalPrice, itemsTotalPriceView)

            if (cart.discountPriceWithoutShippingDiscount > 0.0) {
                couponDiscountLayout.setVisibility(View.VISIBLE)
                // Subtracting from 0 shows the discount as a negative amount; for example, a 10.0
                // coupon shows as -10.0.
                Utils.formatCurrency(0 - cart.discountPriceWithoutShippingDiscount, couponDiscountView)
                couponDiscountCodeView.setText(cart.couponCode)
            } else {
                couponDiscountLayout.setVisibility(View.GONE)
            }

            if (cart.shippingPrice > 0.0) {
                Utils.formatCurrency(cart.shippingPrice, shippingCostView)
            } else {
                shippingCostView.setText(getString(R.string.free))
            }

            if (!cart.shippingCountryName.isNullOrEmpty()) {
                shippingCostCountryView.setVisibility(View.VISIBLE)
                shippingCostCountryView.setText(cart.shippingCountryName)
            } else {
                shippingCostCountryView.setVisibility(View.GONE)
            }

            if (!cart.estimatedDeliveryTime.isNullOrEmpty()) {
                supplierDeliveryNoteLayout.setVisibility(View.VISIBLE)
                supplierDeliveryNoteView.setText(cart.estimatedDeliveryTime)
            } else {
                supplierDeliveryNoteLayout.setVisibility(View.GONE)
            }

            if (cart.shippingDiscountPrice > 0.0) {
                Utils.formatCurrency(0 - cart.shippingDiscountPrice, shippingDiscountView)
                shippingDiscountLayout.setVisibility(View.VISIBLE)
            } else {
                shippingDiscountLayout.setVisibility(View.GONE)
            }

            selectedPaymentOption?.let { option ->
                if (option.paymentType == PaymentType.CASH_ON_DELIVERY) {
                    codFeeLayout.setVisibility(View.VISIBLE)
                    Utils.formatCurrency(option.typeParams.codPrice, codFeeView)
                } else {
                    codFeeLayout.setVisibility(View.GONE)
                }
            } ?: codFeeLayout.setVisibility(View.GONE)

            voucherDiscountGroup.setVisibility(View.GONE)
        } ?: bottomBarTotalLayout.setOnClickListener(null)

        // Keeps a closed panel parked below its own height after a content change alters that
        // height.
        reviewOrderLayout.doOnPreDraw {
            if (!reviewPanelOpen) {
                it.translationY = it.height.toFloat()
            }
        }
    }

    /**
     * Builds the tag used to add and find payment fragments. It starts from the option's type
     * string. For card types, or the ADYEN_SDK-scheme string, it adds -SavedCard while a saved
     * card is in use, or swaps in fallbackPaymentType when a new card form is on top. For example,
     * type string X with usingSavedCard gives X-SavedCard. Without an option, or when no type
     * string results, it returns tag, or an empty string.
     */
    fun findPaymentMethodJson(paymentOption: PaymentOption? = null, tag: String? = null): String {
        if (paymentOption != null) {
            val type: PaymentType? = paymentOption.paymentType
            var paymentTypeString: String? = paymentOption.paymentTypeStr

            if (type == PaymentType.CREDIT_DEBIT_CARD || paymentTypeString == PaymentType.ADYEN_SDK.toString() + "-scheme") {
                if (usingSavedCard) {
                    paymentTypeString += "-SavedCard"
                } else if (fallbackPaymentType != null) {
                    paymentTypeString = fallbackPaymentType
                }
            }
            if (paymentTypeString != null) {
                return paymentTypeString
            }
        }

        return tag ?: ""
    }

    /**
     * Returns the JSON text of the paymentMethods entry whose type matches. If several match, the
     * last one wins. A null or empty response, a missing array or no match gives null.
     */
    fun paymentMethodJsonForType(paymentMethodsResponse: String?, type: String?): String? {
        var paymentMethod: String? = null
        if (!paymentMethodsResponse.isNullOrEmpty()) {
            val paymentMethods: JSONArray? = JSONObject(paymentMethodsResponse).optJSONArray("paymentMethods")
            if (paymentMethods != null) {
                for (i in 0 until paymentMethods.length()) {
                    val method = paymentMethods.optJSONObject(i)
                    if (method?.optString("type") == type) {
                        paymentMethod = method.toString()
                    }
                }
            }
        }
        return paymentMethod
    }

    /**
     * Sets up the Adyen components when the response carries a client key. With the hide flag it
     * shows only the voucher payment fragment and a total of 0. Otherwise it rebuilds one row per
     * option that has a payment type. When an address is selected, each row also gets a payment
     * fragment chosen by type.
     */
    fun renderPaymentOptions(
        data: PaymentOptionsResponse?,
        hidePaymentOptionsLayoutForFullVoucherPayment: Boolean = false
    ) {
        val clientKey = data?.typeGroupParams?.adyenApi?.clientKey
        if (clientKey != null) {
            // With the live-key switch on, a key containing test uses the test environment and any
            // other key uses Europe. With the switch off, Europe is always used.
            val environment =
                if (RemoteConfig.isAdyenClientkeyLive()) (if (clientKey.indexOf("test") > -1) Environment.TEST else Environment.EUROPE) else Environment.EUROPE

            val redirectConfiguration =
                RedirectConfiguration.Builder(this, clientKey)
                    .setEnvironment(environment)
                    .build()
            redirectComponent = RedirectComponent.PROVIDER.get(
                this,
                application,
                redirectConfiguration
            ) as RedirectComponent

            // Redirect results are ignored here; onNewIntent reads the URI the redirect returns
            // with.
            redirectComponent.observe(this) { actionData ->
                ignoreActionData(actionData)
            }
            val threeDsConfiguration =
                Adyen3DS2Configuration.Builder(
                    this,
                    clientKey
                )
                    .setEnvironment(environment)
                    .build()
            threeDsComponent = Adyen3DS2Component.PROVIDER.get(
                this,
                application,
                threeDsConfiguration
            ) as Adyen3DS2Component
            // 3DS2 details are sent to the server under the pendingOrderId that
            // handlePaymentResult stored.
            threeDsComponent.observe(this) { actionData ->
                submitAdyenDetails(
                    this,
                    actionData
                )
            }
        }
        Utils.hideKeyboard(this)
        if (hidePaymentOptionsLayoutForFullVoucherPayment) {
            // The voucher covers the payment, so the total shows 0 and no option stays selected.
            updateTotal(0.0)

            selectedPaymentOption = null

            setProgressVisible(false, 2)
            clearAllFragments()
            paymentOptionsLayout.removeAllViews()

            paymentLayout.setVisibility(View.VISIBLE)
            paymentOptionsLayout.setVisibility(View.VISIBLE)

            val fragment =
                VoucherPaymentFragment.newInstance(selectedAddress != null)

            addFragment(
                fragment,
                paymentOptionsLayout.getId(),
                "VoucherPaymentFragment"
            )

            return
        }

        clientEncryptionKey = null

        val paymentOptions = data?.paymentOptions
        // No response, or no options, hides the whole payment section.
        if (data == null || paymentOptions == null || paymentOptions.isEmpty()) {
            paymentLayout.setVisibility(View.GONE)
            return
        }

        val visiblePaymentOptions = ArrayList<PaymentOption>()
        // Options with a null payment type are dropped. If none remain, the section is hidden as
        // well.
        for (option in paymentOptions) {
            if (option.paymentType != null) {
                visiblePaymentOptions.add(option)
            }
        }
        if (visiblePaymentOptions.isEmpty()) {
            paymentLayout.setVisibility(View.GONE)
            return
        }

        paymentLayout.setVisibility(View.VISIBLE)
        paymentOptionsLayout.setVisibility(View.VISIBLE)

        clearAllFragments()
        paymentOptionsLayout.removeAllViews()

        selectedPaymentPos = -1
        usingSavedCard = false

        var defaultOption: PaymentOption? = null
        var defaultPos = 0

        for (i in 0 until visiblePaymentOptions.size) {
            val option = visiblePaymentOptions[i]
            val optionView: LinearLayout = LayoutInflater.from(this)
                .inflate(R.layout.checkout_payment_option, paymentOptionsLayout, false) as LinearLayout

            val optionName = optionView.findViewById<TextView>(R.id.paymentName)
            val logoLayout = optionView.findViewById<LinearLayout>(R.id.paymentLogoLayout)
            val cardFragment = optionView.findViewById<FrameLayout>(R.id.paymentFragment)
            val detailViewContainer =
                optionView.findViewById<RelativeLayout>(R.id.paymentDetailViewContainer)
            val check = optionView.findViewById<ImageView>(R.id.paymentCheck)
            // payment fragment containers get ids offset from a fixed base by their position
            val fragmentId = i + 986782
            // selectPaymentOption and onUseDifferentCard find this container by the same base plus
            // the row index, so the id depends on the rows keeping their order.
            cardFragment.setId(fragmentId)

            // Selecting through a row also disables that row for 400 ms.
            optionView.setOnClickListener { view -> onPaymentOptionClicked(this, i, option, view) }

            // Only the default option starts expanded and checked. The delayed selectPaymentOption
            // call below sets the final state.
            detailViewContainer.setVisibility(if (option.default) View.VISIBLE else View.GONE)

            check.setImageResource(if (option.default) com.norrivex.checkout.R.drawable.ic_check_circle else R.drawable.border_circle_gray)

            var contentDescription = findPaymentMethodJson(option)
            // The content description is the tag cut at the first <--> and stripped of -SavedCard.
            // For example, A-SavedCard<-->B becomes A.
            if (contentDescription.contains("<-->")) {
                contentDescription = contentDescription.substring(0, contentDescription.indexOf("<-->"))
            }
            check.setContentDescription(contentDescription.replace("-SavedCard", ""))

            paymentOptionsLayout.addView(optionView)

            if (option.default) {
                defaultOption = option
                defaultPos = i
            }

            optionName.setText(option.title)
            logoLayout.removeAllViews()
            val labelAppIcons = option.labelAppIcons
            if (labelAppIcons != null) {
                for (j in 0 until labelAppIcons.size) {
                    val icon = ImageView(this)
                    // Every logo after the first gets a 12dp gap on its left and start side.
                    if (j > 0) {
                        val iconLayoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        iconLayoutParams.leftMargin = Utils.dpToPx(this, 12f)
                        iconLayoutParams.marginStart = Utils.dpToPx(this, 12f)
                        icon.setLayoutParams(iconLayoutParams)
                    }
                    Picasso.get()
                        .load(Utils.sanitizedUrl(labelAppIcons[j])).into(icon)
                    logoLayout.addView(icon)
                }
            }

            // Without an address the row is drawn but gets no payment fragment.
            if (selectedAddress == null) {
                continue
            }

            val fragment: BasePaymentFragment? = when (option.paymentType) {
                // A card option with saved records shows the saved card list and records that the
                // user has a saved card. Without records it shows a new card form.
                PaymentType.CREDIT_DEBIT_CARD -> if (!option.typeParams.cardRecords.isNullOrEmpty()) {
                    SharedSingleton.putBoolean("hasSavedCard", true)
                    usingSavedCard = true
                    SavedCreditCardPaymentFragment.newInstance(
                        option.totalPrice,
                        ArrayList(option.typeParams.cardRecords),
                        null,
                        preFilledCardInfo,
                        null
                    )
                } else {
                    CreditCardPaymentFragment.newInstance(
                        option.totalPrice, option.typeParams.showOptional3ds, false,
                        preFilledCardInfo, null, option.appIcons as ArrayList<String>?
                    )
                }

                PaymentType.CASH_ON_DELIVERY -> CashOnDeliveryPaymentFragment.newInstance(
                    option.typeParams.codPrice
                )

                PaymentType.KLARNA, PaymentType.ADYEN ->
                    WebViewPaymentFragment.newInstance(
                        option.title,
                        option.description,
                        option.typeParams.appDataUrl
                    )

                PaymentType.PAYPAL ->
                    PaypalPaymentFragment.newInstance(option.typeParams.appDataUrl)

                PaymentType.ADYEN_SDK -> {
                    val adyenData = data.typeGroupParams?.adyenApi
                    adyenTranslations = adyenData?.getLocalizedTranslations() ?: HashMap<String, String>()

                    // Scheme options are card payments encrypted with the Adyen key. Any other
                    // type uses the generic Adyen fragment, which gets the method's JSON only when
                    // the option asks for template rendering.
                    if (option.typeParams.type == "scheme") {
                        clientEncryptionKey = adyenData?.clientEncryptionPublicKey
                        adyenSdkSelected = true
                        val savedCards = option.typeParams.oneClickPaymentMethods
                        if (!savedCards.isNullOrEmpty()) {
                            SharedSingleton.putBoolean("hasSavedCard", true)
                            usingSavedCard = true
                            SavedCreditCardPaymentFragment.newInstance(
                                option.totalPrice, null,
                                savedCards as? ArrayList<PaymentOption.OneClickPaymentMethod>,
                                preFilledCardInfo, clientEncryptionKey
                            )
                        } else {
                            CreditCardPaymentFragment.newInstance(
                                option.totalPrice, option.typeParams.showOptional3ds, false,
                                preFilledCardInfo, clientEncryptionKey, option.appIcons as ArrayList<String>?
                            )
                        }
                    } else {
                        val paymentMethodsResponse = if (option.typeParams.renderTemplate) {
                            paymentMethodJsonForType(
                                adyenData?.paymentMethodsResponse,
                                option.typeParams.type
                            )
                        } else {
                            null
                        }

                        AdyenSDKPaymentFragment.newInstance(
                            option.title,
                            option.typeParams.type,
                            option.typeParams.renderTemplate,
                            paymentMethodsResponse
                        )
                    }
                }

                else -> null
            }

            if (fragment != null) {
                // Each fragment gets the option title and the current voucher choice, then is
                // added under the tag that later lookups rebuild.
                fragment.paymentNameTitle = option.title ?: ""
                fragment.useVoucher = useVoucher
                addFragment(
                    fragment,
                    fragmentId,
                    findPaymentMethodJson(option)
                )
            }
        }

        val firstOption = defaultOption
        val firstPos = defaultPos
        // firstPos is the default option's index, or 0 when no option is default, which matches
        // the fallback to visiblePaymentOptions[0]. The selection is posted to run 400 ms later.
        paymentOptionsLayout.postDelayed({
            selectPaymentOption(
                firstPos,
                firstOption ?: visiblePaymentOptions[0]
            )
        }, 400)
    }

    fun ignoreActionData(data: ActionComponentData?) {
        // redirect results are handled in onNewIntent
    }

    /**
     * The tapped row is disabled for 400 ms, so repeat taps in that time do nothing.
     */
    fun onPaymentOptionClicked(checkoutActivity: CheckoutActivity, position: Int, option: PaymentOption, view: View) {
        view.isEnabled = false
        checkoutActivity.selectPaymentOption(position, option)
        view.postDelayed({ enableView(view) }, 400)
    }

    fun enableView(view: View) {
        view.isEnabled = true
    }

    override fun filledCreditCardInfo(creditCardInfo: PreFilledCreditCardInfo) {
        preFilledCardInfo = creditCardInfo
    }

    override fun onTotalPriceChanged(newTotalPrice: Double?) {
        updateTotal(newTotalPrice)
    }

    /**
     * isCreditCard true puts a new card form over the saved cards. The form goes into the selected
     * row's container under the card tag: ADYEN_SDK-scheme once Adyen SDK cards have rendered,
     * CREDIT_DEBIT_CARD otherwise. That tag becomes fallbackPaymentType so lookups find the form.
     * false pops the back stack up to and including that tag and clears the fallback. Lookups then
     * return to the saved card fragment, which is told it is selected again.
     */
    override fun onUseDifferentCard(isCreditCard: Boolean) {
        usingSavedCard = !isCreditCard
        Utils.hideKeyboard(this)
        val paymentTag =
            if (adyenSdkSelected) PaymentType.ADYEN_SDK.toString() + "-scheme" else PaymentType.CREDIT_DEBIT_CARD.toString()
        if (isCreditCard) {
            val appIcons = selectedPaymentOption?.appIcons as ArrayList<String>?
            val fragment = CreditCardPaymentFragment.newInstance(
                selectedPaymentOption!!.totalPrice,
                selectedPaymentOption!!.typeParams.showOptional3ds, true,
                preFilledCardInfo, clientEncryptionKey, appIcons
            )
            fragment.paymentNameTitle = selectedPaymentOption?.title ?: ""
            fragment.useVoucher = useVoucher
            addFragment(
                fragment,
                986782 + selectedPaymentPos,
                findPaymentMethodJson(null, paymentTag),
                false
            )
            fallbackPaymentType = paymentTag
        } else {
            fallbackPaymentType = null
            supportFragmentManager.popBackStackImmediate(
                paymentTag,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
            val selectedFragment = supportFragmentManager.findFragmentByTag(
                findPaymentMethodJson(selectedPaymentOption)
            )
            if (selectedFragment != null) {
                (selectedFragment as BaseCreditCardPaymentFragment).onPaymentSelected()
            }
        }
    }

    /**
     * Ignores the current index and a null option. Otherwise it updates every row. The chosen row
     * expands. With an address, a card option tells its fragment it was selected, and any other
     * type refreshes the total. Without an address, or if the card fragment is not found, the row
     * shows the no-address warning with an add-address button. All other rows collapse and get
     * their borderless ripple back.
     */
    fun selectPaymentOption(selectedPos: Int, selectedPayment: PaymentOption?) {
        Utils.hideKeyboard(this)
        if (selectedPos == selectedPaymentPos || selectedPayment == null) {
            return
        }
        selectedPaymentPos = selectedPos
        selectedPaymentOption = selectedPayment
        for (i in 0 until paymentOptionsLayout.getChildCount()) {
            val view = paymentOptionsLayout.getChildAt(i)
            val check = view.findViewById<ImageView>(R.id.paymentCheck)
            val detailViewContainer =
                view.findViewById<RelativeLayout>(R.id.paymentDetailViewContainer)
            val fragmentFrame = view.findViewById<FrameLayout>(986782 + i)
            val noAddressWarningLayout =
                view.findViewById<LinearLayout>(R.id.noAddressWarningLayout)
            val addNewButton = view.findViewById<FrameLayout>(R.id.paymentAddNewAddressButton)

            check.setImageResource(if (i == selectedPos) com.norrivex.checkout.R.drawable.ic_check_circle else R.drawable.border_circle_gray)
            if (i == selectedPos) {
                detailViewContainer.setVisibility(View.VISIBLE)

                view.setForegroundSelectable(ForegroundSelectable.NONE)
                if (selectedAddress != null) {
                    fragmentFrame.setVisibility(View.VISIBLE)
                    noAddressWarningLayout.setVisibility(View.GONE)
                    // A card option only counts as handled when a fragment exists under the
                    // current tag.
                    val handled = if (selectedPaymentOption?.paymentType == PaymentType.CREDIT_DEBIT_CARD) {
                        val selectedFragment =
                            supportFragmentManager.findFragmentByTag(
                                findPaymentMethodJson(selectedPaymentOption)
                            )
                        if (selectedFragment != null) {
                            (selectedFragment as BaseCreditCardPaymentFragment).onPaymentSelected()
                            true
                        } else {
                            false
                        }
                    } else {
                        updateTotal(null)
                        true
                    }
                    if (handled) {
                        continue
                    }
                }
                fragmentFrame.setVisibility(View.GONE)
                noAddressWarningLayout.setVisibility(View.VISIBLE)
                addNewButton.setOnClickListener { clicked -> openAddressListFromCheckout(this, clicked) }
                // The ripple foreground is added 500 ms later; any failure there is ignored.
                addNewButton.postDelayed({ enableViewAfterDelay(addNewButton, this) }, 500)
            } else {
                detailViewContainer.setVisibility(View.GONE)
                view.setForegroundSelectable(ForegroundSelectable.BORDERLESS)
            }
        }
    }

    fun openAddressListFromCheckout(checkoutActivity: CheckoutActivity, view: View) {
        view.isEnabled = false
        checkoutActivity.onAddNewAddressClicked()
        view.postDelayed({ enableView(view) }, 400)
    }

    fun enableViewAfterDelay(layout: FrameLayout, checkoutActivity: CheckoutActivity) {
        try {
            layout.foreground = ContextCompat.getDrawable(checkoutActivity, R.drawable.ripple_bg)
        } catch (e: Exception) {
        }
    }

    /**
     * A null result intent is replaced with an empty one before it is passed on. The 3D Secure
     * code reaches the fragment only for card options. The webview code reaches only a
     * WebViewPaymentFragment. Any other code goes to whichever payment fragment holds the current
     * tag.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val resultData = data ?: Intent()
        super.onActivityResult(requestCode, resultCode, resultData)
        dismissProgressDialog()
        when (requestCode) {
            D3_SECURE_REQUEST_CODE -> {
                if (selectedPaymentOption?.paymentType == PaymentType.CREDIT_DEBIT_CARD) {
                    val fragment = supportFragmentManager.findFragmentByTag(findPaymentMethodJson(selectedPaymentOption))
                    if (fragment != null) {
                        (fragment as BaseCreditCardPaymentFragment).onActivityResult(requestCode, resultCode, resultData)
                    }
                }
            }

            WEBVIEW_PAYMENT_REQUEST_CODE -> {
                val option = selectedPaymentOption
                if (option != null) {
                    val fragment = supportFragmentManager.findFragmentByTag(findPaymentMethodJson(option))
                    if (fragment is WebViewPaymentFragment) {
                        fragment.onActivityResult(requestCode, resultCode, resultData)
                    }
                }
            }

            else -> {
                val option = selectedPaymentOption
                if (option != null) {
                    val fragment = supportFragmentManager.findFragmentByTag(findPaymentMethodJson(option))
                    (fragment as? BasePaymentFragment)?.onActivityResult(requestCode, resultCode, resultData)
                }
            }
        }
    }

    /**
     * Every click disables its view, and the view is enabled again 400 ms after the branch runs.
     * Place order closes the review panel, validates, sends the analytics events and calls
     * startPayment on the fragment under the current tag.
     */
    override fun onClick(v: View?) {
        Utils.hideKeyboard(this)
        v?.setEnabled(false)
        when (v?.getId()) {
            R.id.toolBarBack -> {
                if (isBackButtonClose()) {
                    if (successFragmentShown) {
                        openHomepage()
                    } else {
                        finish()
                    }
                } else {
                    onBackPressed()
                }
            }

            R.id.placeOrder -> {
                if (reviewPanelOpen) {
                    toggleReviewPanel(false)
                }

                if (validatePaymentForm()) {
                    if (!isVoucherOnlyFlow) {
                        val fragment = supportFragmentManager.findFragmentByTag("VoucherPaymentFragment")
                        if (fragment != null) {
                            (fragment as VoucherPaymentFragment).startPayment()
                        }
                    }

                    // If the option with this title is chosen and the user has no cleaned email,
                    // the email sheet opens and this tap does not place the order.
                    if (selectedPaymentOption?.title == "Klarna"
                        && Session.user?.emailCleaned.isNullOrEmpty() && !showEmailBottomSheet()
                    ) {
                        v?.setEnabled(true)
                        return
                    }

                    val option = selectedPaymentOption
                    if (option != null) {
                        val fragment = supportFragmentManager
                            .findFragmentByTag(findPaymentMethodJson(option))
                        if (fragment != null) {
                            Adjust.trackEvent(AdjustEvent("ADJUST_EVENT_TOKEN"))
                            val paymentMethodName =
                                selectedPaymentOption?.analyticsPaymentMethodTextForGA3 ?: "Voucher"
                            AnalyticsUtil.sendAddShippingInfoEvent(Session.cart)
                            AnalyticsUtil.sendAddPaymentInfoEvent(Session.cart, paymentMethodName)
                            AnalyticsUtil.dornetraCheckoutPaymentPage(Session.cart)
                            AnalyticsUtil.dornetraPurchasePaymentInformation(Session.cart)

                            (fragment as BasePaymentFragment).startPayment()
                        }
                    }
                }
            }

            R.id.overlay, R.id.reviewOptionsClose, R.id.bottomBarTotalLayout -> toggleReviewPanel(
                !reviewPanelOpen
            )

            // Cargo rows carry their company as the view tag.
            R.id.shippingOptionLayout -> selectCargoCompany(v?.getTag() as CargoCompany)

            R.id.progressbarPaymentOptions -> {}
            R.id.progressbarAddress -> {}
            R.id.progressbarCargoOptions -> {}
            R.id.defaultAddressLayout -> openAddressList()
            R.id.noAddressLayout -> onAddNewAddressClicked()
            R.id.editAddress -> if (selectedAddress != null) {
                onEditAddressClicked(selectedAddress!!)
            }
        }

        if (v != null) {
            v.postDelayed({ enableView(v) }, 400)
        }
    }

    fun openAddressList() {
        AnalyticsUtil.sendAddressInfoAdding(1)
        addFragment(AddressListFragment.newInstance(true, addresses))
    }

    /**
     * Sizes the product list first. One product gets its row height plus 16dp. More products, or
     * any failure reading the list such as an unset adapter or a missing child, get 186dp. It then
     * fades the overlay, slides the panel and turns the arrow over 200 ms. The overlay becomes
     * visible when opening starts and is hidden when closing ends.
     */
    fun toggleReviewPanel(show: Boolean) {
        // size the product list container for its items
        val recyclerViewContainerLayoutParams =
            recyclerViewContainer.getLayoutParams() as LinearLayout.LayoutParams
        val recyclerViewHeight: Int = try {
            if (basketAdapter.getItemCount() == 1) recyclerView.getChildAt(0).height + Utils.dpToPx(
                this,
                16f
            ) else Utils.dpToPx(this, 186f)
        } catch (e: Exception) {
            Utils.dpToPx(this, 186f)
        }
        recyclerViewContainerLayoutParams.height = recyclerViewHeight
        recyclerViewContainer.setLayoutParams(recyclerViewContainerLayoutParams)

        // animate the overlay and products list
        overlayView.setAlpha(if (show) 0f else 1f)
        overlayView
            .animate()
            .setDuration(200)
            .alpha(if (show) 1f else 0f)
            .withStartAction({
                if (show) {
                    overlayView.setVisibility(View.VISIBLE)
                }
            })
            .withEndAction({
                if (!show) {
                    overlayView.setVisibility(View.GONE)
                }
                reviewPanelOpen = show
            })

        reviewOrderLayout
            .animate()
            .setDuration(200)
            .translationY(if (show) 0f else reviewOrderLayout.getHeight().toFloat())

        totalArrowView
            .animate()
            .setDuration(200)
            .rotation(if (show) -180f else 0f)
    }

    /**
     * Leaves only the entry at the given index flagged as selected. An index outside the list
     * clears every flag.
     */
    fun updateSelectedAddress(newDefaultAddressPosition: Int) {
        for (i in addresses.indices) {
            if (addresses.get(i).selected) {
                addresses.get(i).selected = false
            }
            if (i == newDefaultAddressPosition) {
                addresses.get(i).selected = true
            }
        }
    }

    /**
     * Sets the address on the order and, on success, loads cargo companies for it. A failure hides
     * the cargo spinner and shows the error.
     */
    fun setShippingAddress(checkoutActivity: CheckoutActivity, addressId: String) {
        checkoutActivity.setProgressVisible(true, 1)

        val client = RestClient.makeRequest(checkoutActivity.getContext()!!)
        client.setOrderShippingBillingAddress(
            addressId,
            object : RestClient.RestCallback<SetShippingBilling> {
                override fun onSuccess(data: SetShippingBilling) {
                    checkoutActivity.loadCargoCompanies()
                }

                override fun onError(error: ApiError) {
                    checkoutActivity.setProgressVisible(false, 1)
                    checkoutActivity.showError(error.error?.message, error.error?.correlationId)
                }

                override fun always() {
                }
            })
    }

    /**
     * Opens a sheet that asks for an email, with the keyboard shown. A submit that passes
     * validation sends the email and closes the sheet.
     */
    fun showEmailBottomSheet(): Boolean {
        var emailAdded = false
        val bottomSheetDialog = getContext()?.let { BottomSheetDialog(it) }
        bottomSheetDialog?.setContentView(R.layout.layout_email_bottom_sheet)
        bottomSheetDialog?.getWindow()?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        bottomSheetDialog?.show()
        val closeButton = bottomSheetDialog?.findViewById<ImageView>(R.id.close_email_bottomsheet)
        closeButton?.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        val emailInput = bottomSheetDialog?.findViewById<MDNSTextInput>(R.id.mdns_email_input)
        emailInput?.isRequiredField = true
        val submitButton = bottomSheetDialog?.findViewById<MDNSButton>(R.id.add_email_btn)
        submitButton?.setOnClickListener {
            if (emailInput!!.validate()) {
                addNewEmail(emailInput.text)
                emailAdded = true
                bottomSheetDialog.dismiss()
            }
        }
        return emailAdded
    }

    fun addNewEmail(newEmail: String) {
        RemoteProcedureProxy.makeRequest(this) { submitNewEmail(this, newEmail) }
    }

    /**
     * Sends the new email together with the session user's first and last names; the result
     * arrives in onEmailUpdated.
     */
    fun submitNewEmail(checkoutActivity: CheckoutActivity, newEmail: String) {
        checkoutActivity.showProgressDialog()
        RemoteProcedureProxy.getInstance().customerAddNewEmail(
            checkoutActivity,
            checkoutActivity.requestTag,
            Session.user?.firstName,
            Session.user?.lastName,
            newEmail
        ) { requestAPI, data, error, errorCode, errorMessage ->
            onEmailUpdated(
                checkoutActivity,
                newEmail,
                requestAPI,
                data,
                error,
                errorCode,
                errorMessage
            )
        }
    }

    /**
     * On success it replaces the session user. When the returned email equals the one submitted,
     * it stores that as the cleaned email the place-order check reads. On failure the service
     * message is shown only when the duplicate-email switch is on.
     */
    fun onEmailUpdated(
        checkoutActivity: CheckoutActivity,
        newEmail: String,
        requestAPI: String?,
        data: User?,
        error: Throwable?,
        errorCode: Int,
        errorMessage: String?
    ) {
        checkoutActivity.dismissProgressDialog()
        if (data != null) {
            Session.user = data
            if (newEmail == Session.user?.email) {
                Session.user!!.emailCleaned = newEmail
            }
        } else if (RemoteConfig.isDuplicateEmailErrorMsgActive()) {
            val serviceErrorMessage = (error as VolleyServiceError).serviceError.message
            checkoutActivity.showError(serviceErrorMessage, "")
        }
    }

    /**
     * Does nothing without a selected address. Results arrive in onCargoCompaniesLoaded.
     */
    fun loadCargoCompanies() {
        if (selectedAddress == null) {
            return
        }

        startCargoTrace()
        setProgressVisible(true, 1)

        RemoteProcedureProxy.getInstance().getCargoCompanies(
            this,
            requestTag,
            selectedAddress?.id.toString()
        ) { tag, data, error, responseCode, errorMsg ->
            onCargoCompaniesLoaded(
                this,
                tag,
                data,
                error,
                responseCode,
                errorMsg
            )
        }
    }

    /**
     * Closes the address screens, reloads everything starting from the addresses, and confirms
     * with a snackbar.
     */
    override fun onAddressAddedOrEdited() {
        resetToCheckoutView(true)
        requestCheckoutData()
        Utils.showSnackBar(
            getContext(),
            snackBarLayout,
            getString(R.string.addressUpdated),
            R.color.pale_green,
            false,
            false
        )
    }

    /**
     * Closes the address screens. Only an address different from the previous one is then
     * selected, flagged, drawn and sent as the shipping address, which restarts the cargo and
     * payment chain.
     */
    override fun onDefaultAddressChanged(position: Int, item: Address) {
        val previousAddress: Address? = selectedAddress
        resetToCheckoutView(true)
        Utils.showSnackBar(
            getContext(),
            snackBarLayout,
            getString(R.string.addressUpdated),
            R.color.pale_green,
            false,
            false
        )
        if (previousAddress == null || previousAddress.id != item.id) {
            selectedAddress = item
            updateSelectedAddress(position)
            renderSelectedAddress(false)

            setShippingAddressRequest(selectedAddress?.id?.toString() ?: "null")
        }
    }

    fun requestCargoUpdate() {
        RemoteProcedureProxy.makeRequest(this) { updateCargoCompany(this) }
    }

    fun setShippingAddressRequest(addressId: String) {
        RemoteProcedureProxy.makeRequest(this) { setShippingAddress(this, addressId) }
    }

    /**
     * Marks every failing part instead of stopping at the first. No address shows the address
     * error, and a required but missing cargo company shows the shipping error. With an address, a
     * fragment must exist under the current tag and pass validate. With an address but no selected
     * option, it returns false at once.
     */
    fun validatePaymentForm(): Boolean {
        var isValid = true
        if (selectedAddress == null) {
            renderSelectedAddress(true)
            isValid = false
        }
        if (shippingRequired && selectedCargoCompany == null) {
            selectCargoCompany(null)
            isValid = false
        }

        if (isVoucherOnlyFlow) {
            if (selectedAddress != null) {
                val option = selectedPaymentOption ?: return false
                val fragment = supportFragmentManager.findFragmentByTag(findPaymentMethodJson(option))
                if (fragment != null) {
                    if (!(fragment as BasePaymentFragment).validate()) {
                        isValid = false
                    }
                } else {
                    isValid = false
                }
            }
        } else {
            val fragment = supportFragmentManager.findFragmentByTag("VoucherPaymentFragment") ?: return false
            if (!(fragment as VoucherPaymentFragment).validate()) {
                isValid = false
            }
        }
        return isValid
    }

    override fun onPaymentSuccess(orderCode: String, smsVerificationRequired: Boolean, webViewUrl: String) {
        RemoteProcedureProxy.makeRequest(this) {
            fetchOrderAndComplete(
                this,
                orderCode,
                smsVerificationRequired
            )
        }
    }

    /**
     * Loads the order, then records the purchase, shows the success screen and reports the
     * affiliate transaction. With the currency switch on it reports the order's own total and
     * currency; with it off, the display total and the session display currency.
     */
    fun fetchOrderAndComplete(
        checkoutActivity: CheckoutActivity,
        orderCode: String,
        smsVerificationRequired: Boolean
    ) {
        checkoutActivity.showProgressDialog()
        val client = RestClient.makeRequest(checkoutActivity.getContext()!!)
        client.getOrder(orderCode, true, object : RestClient.RestCallback<OrderResponse> {
            override fun onSuccess(data: OrderResponse) {
                checkoutActivity.trackPurchase(data)
                checkoutActivity.showCheckoutSuccess(data, smsVerificationRequired)
                if (RemoteConfig.getEverflowCurrencyBugFix()) {
                    checkoutActivity.trackAffiliateTransaction(
                        data.totalPriceOrg,
                        data.currency,
                        data.id.toString()
                    )
                } else {
                    checkoutActivity.trackAffiliateTransaction(
                        data.totalPrice,
                        Session.displayCurrency,
                        data.id.toString()
                    )
                }
            }

            override fun onError(error: ApiError) {
                checkoutActivity.showError(error.error?.message, error.error?.correlationId)
            }

            override fun always() {
                checkoutActivity.dismissProgressDialog()
            }
        })
    }

    override fun onPaymentError(errorMessage: String?, correlationId: String?) {
        // Records the failed payment for analytics before showing the error.
        AnalyticsUtil.paymentUnsuccessful(analyticsPaymentMethod)
        showError(errorMessage, correlationId)
    }

    /**
     * A null or empty message becomes the unknown error text. When correlation ids are enabled and
     * the id is not the empty string, ID:AND-<id> is added on a new line. For example, a null
     * message with id abc gives the unknown error text, a line break, then ID:AND-abc. A given
     * message is shown as it is.
     */
    fun showError(errorMessage: String?, correlationId: String?) {
        var error: String? = errorMessage
        if (error == null || error.isEmpty()) {
            error = getString(R.string.error_unknown)
            if (RemoteConfig.isCorrelationIdEnabled() && !correlationId.equals(
                    "",
                    ignoreCase = false
                )
            ) {
                error += "\nID:AND-" + correlationId
            }
        }
        Utils.showAlert(
            getContext(),
            getString(R.string.error),
            error,
            getString(R.string.ok),
            null
        ) { }
    }

    /**
     * Needs a selected address. The payment name falls back to Voucher when no option is selected.
     * The national id prompt flag is true when the country needs an id and none was fetched.
     */
    fun showCheckoutSuccess(orderDetails: OrderResponse, showPhoneVerification: Boolean) {
        val fragment = CheckoutSuccessFragment.newInstance(
            orderDetails,
            selectedAddress!!,
            selectedCargoCompany?.cargoCompany?.name,
            selectedPaymentOption?.title ?: "Voucher",
            showPhoneVerification,
            isNationalIdNeeded() && nationalId == null,
            cart?.totalPaymentPrice ?: 0.0,
            null
        )
        addFragment(fragment)
    }

    override fun onEditAddressClicked(item: Address) {
        AnalyticsUtil.sendAddressInfoAdding(2)
        val fragment: AddOrUpdateUserAddressFragment = AddOrUpdateUserAddressFragment.newInstance(
            true, false,
            item
        )
        fragment.showNationalIdInput = isNationalIdNeeded()
        fragment.nationalIdText = nationalId
        addFragment(fragment)
    }

    override fun onAddNewAddressClicked() {
        AnalyticsUtil.sendAddressInfoAdding(0)
        val fragment: AddOrUpdateUserAddressFragment = AddOrUpdateUserAddressFragment.newInstance(
            true, true
        )
        fragment.showNationalIdInput = isNationalIdNeeded()
        fragment.nationalIdText = nationalId
        addFragment(fragment)
    }

    override fun openHomepage() {
        val intent = Intent(this, MainActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun openMyOrdersPage() {
        openHomepage()

        startActivity(
            Intent(this, OrdersActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        overridePendingTransition(0, 0)
    }

    override fun setToolbarTitle(title: String, backButtonIsClose: Boolean) {
        setToolBarTitle(
            title,
            this
        )
        setToolBarBackIconAsClose(backButtonIsClose)
    }

    /**
     * Checks the fragment now in the full-screen container. Address screens show the container and
     * take their toolbar title. The success screen shows the container. Anything else, or no
     * fragment, returns to the checkout view.
     */
    fun onBackStackChanged(checkoutActivity: CheckoutActivity) {
        val fragment = checkoutActivity.supportFragmentManager.findFragmentById(R.id.empty_fragment) as? NewBaseFragment
        if (fragment != null) {
            if (fragment is AddOrUpdateUserAddressFragment || fragment is AddressListFragment) {
                checkoutActivity.addressFragmentShown = true
                checkoutActivity.emptyFragmentContainer.setVisibility(View.VISIBLE)
                // Address fragments must provide toolbarInfo with a title; otherwise this throws.
                val title = fragment.toolbarInfo?.first!!
                checkoutActivity.setToolbarTitle(title, fragment.toolbarInfo?.second ?: false)
            } else if (fragment is CheckoutSuccessFragment) {
                checkoutActivity.successFragmentShown = true
                checkoutActivity.emptyFragmentContainer.setVisibility(View.VISIBLE)
            } else {
                checkoutActivity.resetToCheckoutView()
            }
        } else {
            checkoutActivity.resetToCheckoutView()
        }
    }

    /**
     * With clearAll it pops one back stack entry for each fragment in the full-screen container,
     * newest first, and stops at the first fragment held elsewhere. It then hides the container
     * and puts back the checkout title.
     */
    fun resetToCheckoutView(clearAll: Boolean = false) {
        if (clearAll) {
            val fragments = supportFragmentManager.fragments.asReversed()
            for (fragment in fragments) {
                try {
                    if (fragment != null && fragment.id == R.id.empty_fragment) {
                        supportFragmentManager.popBackStackImmediate()
                        continue
                    }
                    break
                } catch (e: Exception) {
                }
            }
        }
        addressFragmentShown = false
        emptyFragmentContainer.setVisibility(View.GONE)
        setToolbarTitle(getString(R.string.securePayment), true)
    }

    /**
     * Checked in order: an open review panel closes, a shown success screen goes home, an address
     * screen pops normally, and otherwise the user must confirm leaving checkout.
     */
    override fun onBackPressed() {
        if (reviewPanelOpen) {
            toggleReviewPanel(false)
        } else if (successFragmentShown) {
            openHomepage()
        } else if (addressFragmentShown) {
            super.onBackPressed()
        } else {
            Utils.showAlert(
                this,
                null,
                getString(R.string.confirmLeavingCheckout),
                getString(R.string.yes),
                getString(R.string.no)
            ) {
                finish()
            }
        }
    }

    /**
     * The offset is the address section plus the shipping section when it is shown. Unless the
     * target is the top of the payment methods, it adds 36dp for the first row. For a later row it
     * adds the heights of the rows before it plus 42dp; for example, row 2 after rows of 100 and
     * 120 px adds 220 px plus 42dp. The scroll runs 300 ms later.
     */
    override fun scrollToSelectedPaymentView(toTopOfPaymentMethods: Boolean) {
        var offset = addressLayout.getHeight()

        if (shippingRequired) {
            offset += shippingLayout.getHeight()
        }

        var paymentOptionPadding = 0
        if (!toTopOfPaymentMethods) {
            if (selectedPaymentPos == 0) {
                paymentOptionPadding = Utils.dpToPx(this, 36f)
            } else {
                for (i in 0 until selectedPaymentPos) {
                    paymentOptionPadding += paymentOptionsLayout.getChildAt(i).height
                }
                paymentOptionPadding += Utils.dpToPx(this, 42f)
            }
        }

        val paymentOptionFragmentPadding = if (toTopOfPaymentMethods) 0 else paymentOptionPadding
        val scrollPos = offset + paymentOptionFragmentPadding
        scrollView?.postDelayed({ scrollToPosition(this, scrollPos) }, 300)
    }

    fun scrollToPosition(checkoutActivity: CheckoutActivity, position: Int) {
        checkoutActivity.scrollView?.scrollTo(0, position)
    }

    fun scrollToBottom(checkoutActivity: CheckoutActivity) {
        val view = checkoutActivity.scrollView
        if (view != null) {
            view.scrollTo(0, view.getHeight())
        }
    }

    /**
     * Shows the contract error and scrolls the scroll view down by its own height.
     */
    override fun onDistanceSalesPolicyNotAccepted() {
        Utils.showSnackBar(
            getContext(),
            snackBarLayout,
            getString(R.string.error_accept_contract),
            R.color.input_error_red,
            false,
            false
        )
        if (scrollView != null) {
            scrollView!!.post { scrollToBottom(this) }
        }
    }

    /**
     * Reuses the kept dialog fragment when there is one. Closing it drops the reference, so the
     * next call creates a new one.
     */
    override fun showAllInstallmentOptions() {
        if (installmentFragment != null) {
            installmentFragment!!.show(
                supportFragmentManager,
                "InstallmentOptionsDialogFragment"
            )
        } else {
            installmentFragment = InstallmentOptionsDialogFragment.newInstance()
            installmentFragment?.show(
                supportFragmentManager,
                "InstallmentOptionsDialogFragment"
            )
        }
    }

    override fun onViewAllInstallmentOptionsBottomSheetCloseClicked() {
        if (installmentFragment != null) {
            installmentFragment!!.dismiss()
        }
        installmentFragment = null
    }

    /**
     * Shows the CVV help layout in a dimmed, transparent, untitled dialog that follows
     * right-to-left layouts. It closes by itself after 5 seconds; failures when showing it are
     * ignored.
     */
    override fun showCvvInfoDialog() {
        val alertDialog = AppCompatDialog(getContext())
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = alertDialog.getWindow()
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setDimAmount(0.75f)
            if (Utils.isRTL()) {
                window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
            }
        }
        alertDialog.setContentView(R.layout.checkout_cvv_info)
        alertDialog.setCancelable(true)
        alertDialog.setCanceledOnTouchOutside(true)
        try {
            alertDialog.show()
        } catch (e: Exception) {
        }

        try {
            scrollView?.postDelayed({ dismissDialog(alertDialog) }, 5000)
        } catch (e: Exception) {
        }
    }

    fun dismissDialog(alertDialog: AppCompatDialog) {
        alertDialog.dismiss()
    }

    // region Adyen Actions Methods
    override fun makeAdyenPayment(body: JSONObject) {
        showProgressDialog()
        RestClient.makeRequest(getContext()!!)
            .payWithAdyenSDK(body.toString(), useVoucher, object : RestClient.RestCallback<PayAdyenSdkResult> {
                override fun onSuccess(data: PayAdyenSdkResult) {
                    handlePaymentResult(data)
                }

                override fun onError(error: ApiError) {
                    showError(null, error.error?.correlationId)
                }

                override fun always() {
                    dismissProgressDialog()
                }
            })
    }

    /**
     * Sends the 3DS2 component's details for the pending order. Both values are read with !!, and
     * the result again goes through handlePaymentResult.
     */
    fun submitAdyenDetails(checkoutActivity: CheckoutActivity, actionData: ActionComponentData) {
        RestClient.makeRequest(checkoutActivity.getContext()!!)
            .setAdyenPaymentDetail(
                checkoutActivity.pendingOrderId!!,
                actionData.details!!,
                object : RestClient.RestCallback<PayAdyenSdkResult> {
                    override fun onSuccess(data: PayAdyenSdkResult) {
                        checkoutActivity.handlePaymentResult(data)
                    }

                    override fun onError(error: ApiError) {
                        checkoutActivity.showError(null, error.error?.correlationId)
                    }

                    override fun always() {
                        checkoutActivity.dismissProgressDialog()
                    }
                })
    }

    /**
     * Stores the order id and parses the action if one is present. Success fetches the order.
     * Refused, cancelled and error report the server message. Identify and challenge hand the
     * action to the 3DS2 component, and redirect hands it to the redirect component. Any other
     * result, or a missing action, does nothing.
     */
    fun handlePaymentResult(data: PayAdyenSdkResult) {
        pendingOrderId = data.orderId.toString()

        val action: Action? =
            if (!data.action.isNullOrEmpty()) Action.SERIALIZER.deserialize(
                JSONObject(data.action)
            ) else null

        when (data.resultType) {
            Result.SUCCESS -> {
                onPaymentSuccess(data.orderCode, false, "")
            }

            Result.REFUSED, Result.CANCELLED, Result.ERROR -> {
                onPaymentError(data.message, null)
            }

            Result.IDENTIFY_SHOPPER, Result.CHALLENGE_SHOPPER -> {
                if (action != null) {
                    threeDsComponent.handleAction(this, action)
                }
            }

            Result.REDIRECT_SHOPPER -> if (action != null) {
                redirectComponent.handleAction(this, action)
            }

            else -> {}
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.getData() != null && intent.getData().toString()
                .startsWith("adyencheckout://")
        ) {
            redirectComponent.handleIntent(intent)
            val uri = intent.getData()!!.toString()
            val response =
                URLDecoder.decode(uri.substring(uri.indexOf("?") + 1), "UTF-8")
                    .substring(9)
            val data = JSONObject(response)
            val payAdyenSdkResult: Result =
                Result.Companion.from(data.optJSONObject("data")?.optString("result") ?: "")
            when (payAdyenSdkResult) {
                Result.SUCCESS -> {
                    if (data.optJSONObject("data") == null || data.getJSONObject("data")
                            .optString("orderCode").isEmpty()
                    ) {
                        // A success without an order code is logged to Crashlytics and still
                        // passed on, with an empty code.
                        FirebaseCrashlytics.getInstance().log("PayAdyenSdkResult : $data")
                    }

                    onPaymentSuccess(
                        data.optJSONObject("data")?.optString("orderCode") ?: "", false, ""
                    )
                }

                Result.CANCELLED, Result.REFUSED, Result.ERROR -> {
                    onPaymentError(
                        data.optJSONObject("data")?.optString("message") ?: "",
                        null
                    )
                }

                else -> {}
            }
        }
    }

    override fun getAdyenTranslation(key: String): String {
        return adyenTranslations[key] ?: ""
    }
    // endregion

    fun trackAffiliateTransaction(
        totalPrice: Double,
        currency: String,
        orderId: String
    ) {
        // The stored transaction id is sent only when it is non-empty and the affiliate switch is
        // on.
        val transactionId = SharedSingleton.getString("value")
        if (!TextUtils.isEmpty(transactionId) && RemoteConfig.is_affiliate_solution_active()) {
            Log.wtf("TRANSACTION_ID-->", transactionId)
            sendAffiliateTransaction(transactionId!!, totalPrice, currency, orderId)
        }
    }

    /**
     * Posts the transaction through a one-off Retrofit client using lenient Gson. Any HTTP
     * response, whatever its status, sends the sales analytics event; failures are ignored.
     */
    fun sendAffiliateTransaction(
        transaction_id: String,
        amount: Double,
        currency: String,
        orderId: String
    ) {
        val listId = SharedSingleton.getString("list_id")
        val affiliateId = SharedSingleton.getString("affilateId")
        val gson = GsonBuilder().setLenient().create()

        val retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://www.tracking.example/")
            .build()
        val service = retrofit.create(ContractsService::class.java)
        val call = service.setAffiliateValues(
            transaction_id, amount, currency, orderId,
            RemoteConfig.getEverflowVerificationToken()
        )
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                AnalyticsUtil.sendEverFlowSales(
                    transaction_id,
                    orderId,
                    amount.toString(),
                    currency,
                    listId,
                    affiliateId
                )
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
            }
        })
    }

    /**
     * Voucher usage code: 0 without a voucher, 1 with a voucher in the voucher-only flow, 2
     * otherwise. Since isVoucherOnlyFlow is true, a used voucher gives 1. Afterwards, the stored
     * removed gifts are reported for the order.
     */
    fun trackPurchase(orderResponse: OrderResponse) {
        val voucherUsageType = when (useVoucher) {
            false -> 0
            true -> if (isVoucherOnlyFlow) 1 else 2
        }
        AnalyticsUtil.completeCheckout(
            orderResponse,
            analyticsPaymentMethod,
            cart!!.couponCode,
            true,
            voucherUsageType
        )
        AnalyticsUtil.dornetraPurchaseSuccess(orderResponse)
        deleteRemovedGiftProducts(orderResponse.id.toString())
    }

    /**
     * Nothing is sent when no removed gifts are stored. The stored list is cleared only when the
     * server reports success.
     */
    fun deleteRemovedGiftProducts(orderId: String) {
        val removedGiftProducts = Utils.getListAsStringFromShared(
            getContext(),
            Utils.SharedListType.REMOVED_GIFT_PRODUCTS
        )
        if (removedGiftProducts.isEmpty()) {
            return
        }
        RemoteProcedureProxy.makeRequest(this) { deleteGiftProducts(this, orderId, removedGiftProducts) }
    }

    fun deleteGiftProducts(checkoutActivity: CheckoutActivity, orderId: String, removedGiftProducts: String) {
        checkoutActivity.showProgressDialog()
        RestClient.makeRequest(checkoutActivity.getContext()!!)
            .deleteGiftProducts(orderId, removedGiftProducts, object : RestClient.RestCallback<GenericResponse> {
                override fun onSuccess(data: GenericResponse) {
                    if (data.result) {
                        Utils.flushListInShared(checkoutActivity.getContext(), Utils.SharedListType.REMOVED_GIFT_PRODUCTS)
                    }
                }

                override fun onError(error: ApiError) {
                }

                override fun always() {
                    checkoutActivity.dismissProgressDialog()
                }
            })
    }

    fun renderVoucherSection() {
        // The section, with the checkbox that sets useVoucher, shows whenever the cart holds a
        // voucher account.
        val canUseVoucher = cart?.voucherAccount != null

        voucherLayout.setVisibility(if (canUseVoucher) View.VISIBLE else View.GONE)

        if (!canUseVoucher) {
            return
        }

        val postTransactionVoucherBalance = cart?.voucherUsage?.postTransactionVoucherBalance
        // The footnote is a format string filled with the formatted balance left after the
        // transaction. The footnote, the amount and the account balance below are all read with
        // !!.
        voucherTooltipTextView.setText(
            String.format(
                postTransactionVoucherBalance?.footnote!!,
                Utils.formatCurrency(
                    postTransactionVoucherBalance.volumeInDisplayCurrency?.amount!!
                )
            )
        )
        val balance = cart?.voucherAccount?.balance
        voucherBalanceView.setText(
            Utils.formattedCurrencyString(
                balance!!.currencyCode,
                balance.amount
            )
        )
        voucherTooltipInfoButton.setOnClickListener { v -> showVoucherTooltip(this, v) }

        voucherCheckbox.expandViewHitArea()
        voucherCheckbox.setChecked(this.useVoucher)
        // Each change stores the new choice and reloads the basket and payment options with it.
        voucherCheckbox.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            this.onVoucherCheckChanged(
                buttonView,
                isChecked
            )
        }
        voucherCheckboxText.setOnClickListener { v: View ->
            this.onVoucherLabelClicked(v)
        }
    }

    fun onVoucherCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
        this.useVoucher = isChecked
        this.loadShippingOptions()
    }

    /**
     * The label flips the checkbox, which runs the change handler.
     */
    fun onVoucherLabelClicked(v: View) {
        val cb = voucherCheckbox
        cb.isChecked = !cb.isChecked
    }

    /**
     * Shows the voucher tooltip for 2 seconds.
     */
    fun showVoucherTooltip(checkoutActivity: CheckoutActivity, v: View) {
        val voucherTooltipGroup = checkoutActivity.voucherTooltipGroup
        voucherTooltipGroup.visibility = View.VISIBLE

        voucherTooltipGroup.postDelayed({
            hideGroup(voucherTooltipGroup)
        }, 2000)
    }

    fun hideGroup(voucherTooltipGroup: Group) {
        voucherTooltipGroup.visibility = View.GONE
    }
}
