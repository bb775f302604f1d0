/*
 * Shows a bottom sheet where the user picks a product size and then either adds it to the basket
 * or applies for a draw, reporting the outcome through a callback. Callers set productDetailSizes
 * and the other public fields, then call addRemoveOrShow. After that, the productDetailSizes and
 * isDataFetched setters update the already-built views. onViewCreated builds the size list through
 * updateSizeLayout and createSizeLayout. Picking a size stores its id in selectedSizeId. The
 * button then sends it to applyDraw or submitBasket, and both end in finishWithResult, which calls
 * the listener and dismisses the sheet.
 */
package com.norrivex.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norrivex.R
import com.norrivex.adapter.AddBasketAdapter
import com.norrivex.adapter.model.ProductDetailSizes
import com.norrivex.model.Product
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.GenericResponse
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.util.FontsSingleton
import com.norrivex.util.extensions.checkIfFragmentAttached

class AddBasketDialogFragment : BottomSheetDialogFragment() {
    var adapter: AddBasketAdapter? = null
    private lateinit var addToBasket: TextView
    /**
     * Once the sheet is shown, setting this to any value, even false, makes the size list visible.
     */
    var isDataFetched = false
        set(value) {
            field = value
            if (isShown) sizeRecyclerView?.visibility = View.VISIBLE
        }
    /**
     * Defaults to 0, and applyDraw only sends a request when this is above zero.
     */
    var drawId: Long? = 0L
    private lateinit var errorText: TextView
    private lateinit var fonts: FontsSingleton
    private var isShown = false
    private var listener: ((isSuccess: Boolean, info: String) -> Unit)? = null
    /**
     * After addRemoveOrShow has marked the sheet as shown, assigning new sizes rebuilds the list
     * at once.
     */
    var productDetailSizes: ProductDetailSizes? = null
        set(value) {
            field = value
            if (this.isShown) updateSizeLayout()
        }
    var productId: Long? = null
    private lateinit var sizeChartClose: ImageView
    private var sizeChartCmSelected = true
    private var sizeRecyclerView: RecyclerView? = null
    private lateinit var titleLayout: LinearLayout
    var type: String = ""
    var productName: String? = null
    private lateinit var mContext: Context
    private var selectedSizeIndex = -1
    private var selectedCountryIndex = -1
    /**
     * Stays -1 until a size is tapped; onAddToBasketClicked treats -1 as nothing chosen.
     */
    private var selectedSizeId: Long = -1
    var requestTag: Any? = null
    private var pendingSizeIndex: Int = -1
    var productVariantId: Long = -1
    private var progressDialogListener: ((show: Boolean) -> Unit)? = null
    private lateinit var mView: View
    var product: Product? = null
    private var selectedTextColored = false

    /**
     * Sets up a horizontal list of size buttons, whose tap callback restyles the visible buttons
     * so only the chosen one looks selected.
     */
    private fun createSizeLayout(sizes: ProductDetailSizes, itemCount: Int) {
        checkIfFragmentAttached {
            sizeRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            sizeRecyclerView?.clipToPadding = false
            // The decoration is added only while no adapter is set, so rebuilding the list does
            // not stack a second decoration.
            if (sizeRecyclerView?.adapter == null)
                sizeRecyclerView?.addItemDecoration(SizeItemDecoration(sizes, this@AddBasketDialogFragment))
            val selectedCountryIndex: Int
            // With international sizes and selectedSizeIndex still at -1, index 0 is used, so the
            // first international key's sizes are shown; otherwise -1 selects the normal sizes.
            selectedCountryIndex = if (sizes.hasInternationalSizes()) {
                if (selectedSizeIndex == -1)
                    0
                else
                    selectedSizeIndex
            } else
                -1

            adapter = AddBasketAdapter(context, sizes, selectedCountryIndex, type) { sizeId ->
                if (sizeId != -1L && errorText.visibility == View.VISIBLE)
                    errorText.visibility = View.GONE
                selectedSizeId = sizeId
                // The loop covers only the child views the list currently holds, and it matches
                // each button's view id against the tapped size id.
                sizeRecyclerView!!.let {
                    var i = 0
                    while (i < it.childCount) {
                        // Each size item is a LinearLayoutCompat holding a RelativeLayout whose first child is the size button
                        val sizeButton = ((it.getChildAt(i) as LinearLayoutCompat).getChildAt(0) as RelativeLayout).getChildAt(0) as Button
                        // Disabled buttons keep their own look and are not restyled.
                        if (sizeButton.isEnabled) {
                            if (sizeButton.id == sizeId.toInt()) {
                                sizeButton.setTextColor(ContextCompat.getColor(requireContext(), if (selectedTextColored) R.color.size_chart_selected_text_color else R.color.orange_light))
                                sizeButton.typeface = ResourcesCompat.getFont(requireContext(), R.font.hanken_sans_bold)
                                if (RemoteConfig.isProductDetailAuditEnabled) {
                                }
                                sizeButton.background =
                                    ContextCompat.getDrawable(requireContext(), R.drawable.size_checkbox_checked)
                                // The chosen button is made non-clickable so tapping it again does
                                // nothing, and every other enabled button is made clickable again.
                                sizeButton.isClickable = false

                            } else {
                                sizeButton.background =
                                    ContextCompat.getDrawable(requireContext(), R.drawable.size_checkbox_normal)
                                sizeButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                                sizeButton.typeface = ResourcesCompat.getFont(requireContext(), R.font.hanken_sans_regular)
                                sizeButton.isClickable = true
                            }
                        }
                        i++
                    }
                }
            }
            // For example, if the first international key has 5 sizes, size is 5, and without
            // international sizes it is the count of normal size items.
            val size = if (sizes.hasInternationalSizes() && selectedCountryIndex >= 0) {
                if (sizes.internationalSizes != null)
                    sizes.internationalSizes!!.keys[selectedCountryIndex].sizes.size
                else
                    0
            } else
                sizes.normalSizes.items.size

            // The view cache is sized to the item count, so items scrolled off screen can come
            // back without being bound again.
            sizeRecyclerView?.setItemViewCacheSize(size)
            sizeRecyclerView?.adapter = adapter
        }
    }

    private fun applyDraw(productVariantId: Long) {
        // A logged-out user ends the sheet with the info "login" and no request is sent.
        if (!Session.isLoggedIn()) {
            finishWithResult(false, "login")
            return
        }
        // When drawId is zero or negative, no request is made and the sheet stays open.
        if (drawId!! > 0) {
            RestClient.makeRequest(context).applyTheDraw(drawId!!, productVariantId, object : RestClient.RestCallback<GenericResponse> {
                override fun onSuccess(data: GenericResponse) {
                    finishWithResult(true, "")
                }

                override fun always() {}

                override fun onError(error: ApiError) {
                    finishWithResult(false, error.localizedMessage ?: "")
                }
            })
        }
    }

    private fun submitBasket() {
        RemoteProcedureProxy.makeRequest(context) {
            RemoteProcedureProxy.getInstance().addBasket(requireContext(), requestTag, selectedSizeId) { response, _, error, _, correlationId ->

                if (error != null) {
                    // On error the generic message is used, plus a correlation id suffix when that
                    // is enabled and the id is non-empty; for example, an id of "x1" adds a new
                    // line with "ID:AND-x1".
                    var message = getString(R.string.error_unknown)
                    if (RemoteConfig.isCorrelationIdEnabled()) {
                        if (correlationId != "")
                            message += "\nID:AND-$correlationId"
                    }
                    finishWithResult(false, message)
                } else {
                    val message = getString(R.string.add_to_basket_message)
                    finishWithResult(true, message)
                }
            }
        }

    }

    /**
     * The listener runs before dismiss, so it gets the result while the fragment is still being
     * dismissed.
     */
    private fun finishWithResult(isAdded: Boolean, message: String) {
        listener?.invoke(isAdded, message)
        dismiss()
    }

    /**
     * Without sizes the sheet is not shown at all. Setting isShown before show lets later changes
     * to the sizes or data flag reach the views.
     */
    fun addRemoveOrShow(context: Context, manager: FragmentManager, tag: String?) {
        if (productDetailSizes == null)
            return
        this.mContext = context
        isShown = true
        show(manager, tag)
    }

    override fun getTheme(): Int {
        return R.style.DialogStyle
    }

    /**
     * The fonts must load here because onCreateView applies one to errorText. Setting
     * selectedTextColored to true picks the selected-text color for the chosen size.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fonts = FontsSingleton.getInstance(requireContext())
        selectedTextColored = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_fragment_add_basket, container, false)
        sizeChartClose = mView.findViewById(R.id.sizeChartClose)
        titleLayout = mView.findViewById(R.id.titleLayout)
        sizeRecyclerView = mView.findViewById(R.id.rvSize)
        addToBasket = mView.findViewById(R.id.addToBasket)
        errorText = mView.findViewById(R.id.errorText)
        errorText.typeface = fonts.avenirNextDemiBold
        // Covers data that was fetched before the view existed, when the setter could not yet show
        // the list.
        if (isDataFetched)
            sizeRecyclerView?.visibility = View.VISIBLE
        return mView
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sizeChartClose.setOnClickListener { v -> onCloseClicked(v) }
        addToBasket.setOnClickListener { v -> onAddToBasketClicked(v) }

        // For draws, only the button label changes here; onAddToBasketClicked picks the draw
        // request by the same type check.
        if (type == "draw")
            addToBasket.text = context?.getString(R.string.apply_draw)
        updateSizeLayout()
    }

    fun setListener(callback: (isSuccess: Boolean, info: String) -> Unit) {
        listener = callback
    }

    fun setProgressDialogListener(callback: (show: Boolean) -> Unit) {
        progressDialogListener = callback
    }

    /**
     * Returns this so the call can be chained while the sheet is being set up.
     */
    fun setSizeChartSelection(sizeChartCmSelected: Boolean): AddBasketDialogFragment {
        this.sizeChartCmSelected = sizeChartCmSelected
        return this
    }

    private fun onCloseClicked(view: View?) {
        dismiss()
    }

    private fun onAddToBasketClicked(view: View) {
        checkIfFragmentAttached {
            // With no size chosen, the error text is shown and nothing is sent; the next size tap
            // hides it again.
            if (selectedSizeId == -1L) {
                errorText.visibility = View.VISIBLE
                return@checkIfFragmentAttached
            }
            // The progress callback gets true before the request; nothing here calls it again with
            // false.
            progressDialogListener?.invoke(true)
            if (type == "draw")
                // The chosen size id is passed as the product variant id of the draw entry.
                applyDraw(selectedSizeId)
            else
                submitBasket()

        }
    }

    private fun updateSizeLayout() {
        // Returns quietly while no sizes are set.
        val sizes = productDetailSizes ?: return
        selectedCountryIndex = if (sizes.hasInternationalSizes()) {
            if (selectedSizeIndex == -1)
                0
            else
                selectedSizeIndex
        } else
            -1
        val sizeCount = if (sizes.hasInternationalSizes() && selectedCountryIndex >= 0)
            // Safe calls make this null when international sizes are missing, and the null count
            // becomes 0 below.
            sizes.internationalSizes?.keys?.get(selectedCountryIndex)?.sizes?.size
        else
            sizes.normalSizes.items.size

        if (sizes.hasInternationalSizes()) {
            applyTitleVisibility(sizes)
        }
        // The title row is shown only for products with international sizes.
        titleLayout.visibility = if (sizes.hasInternationalSizes()) View.VISIBLE else View.GONE
        createSizeLayout(sizes, sizeCount ?: 0)
    }

    private fun applyTitleVisibility(productDetailSizes: ProductDetailSizes) {
        // Passes the sizes and this fragment to TitleVisibilityAction through
        // checkIfFragmentAttached.
        checkIfFragmentAttached(TitleVisibilityAction(productDetailSizes, this))
    }
}
