/*
 * Shows the products of one affiliate list in a two-column grid inside an expanded bottom sheet,
 * lets the user select some, and deletes the selected ones on the server after a confirmation
 * dialog. The product list and list id come from the fragment arguments in onCreate. onViewCreated
 * binds the views, builds the adapter and hands it the list, and the adapter reports selection
 * counts back to enable or disable the clear and remove controls. Deletion runs through
 * RemoteProcedureProxy into RestClient, and the progress dialog, list refreshes and error snackbar
 * are all handled through the host MyAffiliateListsActivity.
 */
package com.norrivex.affiliatelist

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norrivex.R
import com.norrivex.model.AffiliateListModel
import com.norrivex.model.AffiliateProducts
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.util.Utils
import com.norrivex.util.extensions.isAffiliateButtonEnabled
import com.norrivex.util.extensions.setColorToText

/**
 * Acts as its own click listener, so the close, clear and remove controls share one onClick that
 * dispatches by view id.
 */
class AffiliateListDetailBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Read from the arguments and sent as newListId in the delete request.
     */
    private var selectedListId: Int = 0
    private lateinit var adapter: AffiliateProductDetailAdapter

    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Replaced in onCreate by the list in the arguments, and then passed to the adapter in
     * loadProducts.
     */
    private var productList: MutableList<AffiliateProducts> = mutableListOf()
    private lateinit var recyclerRemoveItems: RecyclerView
    private lateinit var removeItems: TextView
    private lateinit var clearSelectedItems: TextView
    private lateinit var closeRemoveItem: ImageView
    private lateinit var nestedLayout: NestedScrollView
    private lateinit var bottomSheetDialog: BottomSheetDialog

    companion object {
        /**
         * The bundle needs "products_in_list_details" as a serializable list of AffiliateProducts
         * and "selected_list_id" as an Int, because onCreate reads both keys.
         */
        fun newInstance(bundle: Bundle): AffiliateListDetailBottomSheet {
            val fragment = AffiliateListDetailBottomSheet()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the key is missing, casting null to the non-null list type throws.
        productList = arguments?.getSerializable("products_in_list_details") as MutableList<AffiliateProducts>
        // getInt gives 0 when the key is absent, so the !! fails only when the arguments
        // themselves are null.
        selectedListId = arguments?.getInt("selected_list_id")!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is kept so that expandSheet can reach its behavior in onStart, which runs
        // after onCreateDialog.
        bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        return bottomSheetDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The theme is set on the inflater's context before inflating, so the layout resolves its
        // attributes against BottomSheetTheme.
        inflater.context.setTheme(R.style.BottomSheetTheme)
        return inflater.inflate(R.layout.layout_affiliate_remove_product, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        clearSelectedState()
    }

    override fun onStart() {
        super.onStart()
        expandSheet()
    }

    /**
     * The order matters: setupRecycler needs recyclerRemoveItems from bindViews, and loadProducts
     * needs the adapter from setupRecycler.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews()
        setupRecycler()
        loadProducts()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_remove_product_sheet -> dismiss()
            R.id.clear_selected_items -> clearSelection()
            R.id.remove_items -> showRemoveWarning()
        }
    }

    /**
     * clearSelectedState does not call the count listener, so the buttons are reset here directly.
     */
    private fun clearSelection() {
        clearSelectedState()
        resetRemoveButtons()
    }

    /**
     * Every selected product must have a non-null id, or the !! throws. For example, selected ids
     * 12 and 40 give [12L, 40L].
     */
    private fun getSelectedProductIds(): LongArray {
        return adapter.selectedProductsList.map {
            it.id!!.toLong()
        }.toLongArray()
    }

    private fun bindViews() {
        closeRemoveItem = view?.findViewById<ImageView>(R.id.close_remove_product_sheet)!!
        clearSelectedItems = view?.findViewById<TextView>(R.id.clear_selected_items)!!
        removeItems = view?.findViewById<TextView>(R.id.remove_items)!!
        nestedLayout = view?.findViewById<NestedScrollView>(R.id.nested_layout)!!
        recyclerRemoveItems = view?.findViewById<RecyclerView>(R.id.recycler_remove_item_products)!!
        nestedLayout.isNestedScrollingEnabled = false
        closeRemoveItem.setOnClickListener(this)
        clearSelectedItems.setOnClickListener(this)
        removeItems.setOnClickListener(this)
    }

    /**
     * The adapter calls this with its current selection count. A count of 0 gives the title colour
     * and a disabled remove button, and a count of 3 gives the done-line colour and an enabled
     * button.
     */
    private fun updateRemoveButtons(count: Int) {
        val hasSelection = count > 0

        clearSelectedItems.setColorToText(
            if (hasSelection) R.color.stepViewDoneLineColor
            else R.color.stepViewTitleColor
        )

        removeItems.isAffiliateButtonEnabled(hasSelection)
    }

    private fun removeProducts(productIds: LongArray) {
        (activity as MyAffiliateListsActivity).showProgressDialog()
        RemoteProcedureProxy.makeRequest(requireContext()) {
            deleteSelectedProducts(productIds)
        }
    }

    private fun deleteSelectedProducts(productIds: LongArray) {
        // Session.sessionKey must be set, or the !! throws before the request is made.
        RestClient.makeRequest(requireContext()).deleteAffiliateProduct(
            sessionKey = Session.sessionKey!!,
            newListId = selectedListId,
            productIds = productIds,
            restCallback = object : RestClient.RestCallback<List<AffiliateListModel>> {

                override fun onSuccess(data: List<AffiliateListModel>) {
                    (activity as MyAffiliateListsActivity).dismissProgressDialog()
                    // An empty response only hides the progress dialog, so the sheet stays open
                    // with its selection.
                    if (data.isNotEmpty()) {
                        dismiss()
                        (activity as MyAffiliateListsActivity).refreshListDetail() //Current list
                        (activity as MyAffiliateListsActivity).refreshInfluenceList() //Affiliate list in Influence
                    }
                }

                override fun onError(error: ApiError) {
                    (activity as MyAffiliateListsActivity).dismissProgressDialog()
                    val message = StringBuilder(getString(R.string.error_unknown)).run {
                        // The id is appended only when the remote flag is on and the id is neither
                        // null nor empty. For example, the id abc gives the unknown-error text, a
                        // newline, then "ID:AND-abc".
                        if (RemoteConfig.isCorrelationIdEnabled()
                            && (error.error?.correlationId != null && !error.error!!.correlationId.equals(""))) {
                            append("\n")
                            append("ID:AND-")
                            append(error.error!!.correlationId)
                        }
                        this
                    }
                    Utils.showSnackBar(context, (activity as MyAffiliateListsActivity).findViewById(R.id.snackBarCoordinatorLayout), message.toString(), R.color.cinnabar_red)
                }

                override fun always() {}
            }
        )
    }

    /**
     * Has the same effect as updateRemoveButtons(0).
     */
    private fun resetRemoveButtons() {
        clearSelectedItems.setColorToText(R.color.stepViewTitleColor)
        removeItems.isAffiliateButtonEnabled(false)
    }

    private fun clearSelectedState() {
        // The flags are cleared before the list is emptied, because this loop walks the same list
        // that clearSelectedProductList empties.
        adapter.selectedProductsList.forEach {
            it.isSelected = false
        }
        adapter.clearSelectedProductList()
        // A full refresh makes every cell redraw as unselected.
        adapter.notifyDataSetChanged()
    }

    private fun expandSheet() {
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun loadProducts() {
        adapter.setList(productList, true)
    }

    private fun setupRecycler() {
        adapter = AffiliateProductDetailAdapter(
            context = requireContext(),
            selectedProductCountListener = ::updateRemoveButtons,
            favouriteListener = null,
            itemClickListener = { /* ignore event */ }
        )
        // Two columns, scrolling vertically.
        gridLayoutManager = GridLayoutManager(requireContext(), 2)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        recyclerRemoveItems.layoutManager = gridLayoutManager
        recyclerRemoveItems.adapter = adapter
    }

    /**
     * The layout is inflated with no parent, which is why the lint warning is suppressed. The
     * dialog cannot be cancelled, so only the two buttons close it.
     */
    @SuppressLint("InflateParams")
    private fun showRemoveWarning() {
        val inflater = LayoutInflater.from(requireContext())
        val alertLayout = inflater.inflate(R.layout.layout_remove_affiliate_product_warning, null)
        val alert = AlertDialog.Builder(requireContext()).create()
        alert.setView(alertLayout)
        alert.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alert.setCancelable(false)
        alertLayout.findViewById<TextView>(R.id.confirm_remove_products).setOnClickListener { _ ->
            alert.dismiss()
            // The ids are read when the user confirms, so they reflect the selection at that
            // moment.
            removeProducts(getSelectedProductIds())
        }
        alertLayout.findViewById<TextView>(R.id.cancel_remove_products).setOnClickListener { _ ->
            alert.dismiss()
        }
        alert.show()
    }
}
