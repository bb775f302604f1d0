/*
 * Lists open draws on a DrawActivity page and lets the user join one, casting `activity` to
 * DrawActivity for every dialog, login and tab call. On every resume, loadDraws fetches the draws
 * and hands them to loadProductDetails, which shows the rows at once. It then walks the product
 * ids one request at a time through fetchProductDetail and onProductFetched, storing size data on
 * each matching draw. Row taps come back through onDrawOperation: a join either applies directly
 * or opens a size dialog, and success rebuilds both tabs.
 */
package com.norrivex.draw

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrivex.R
import com.norrivex.activity.FlutterProductDetailActivity
import com.norrivex.adapter.model.ProductDetailSizes
import com.norrivex.databinding.DrawsFragmentBinding
import com.norrivex.draw.model.DrawsModel
import com.norrivex.fragment.AddBasketDialogFragment
import com.norrivex.fragment.NewBaseFragment
import com.norrivex.model.Product
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.GenericResponse
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.singletons.Session
import org.json.JSONObject

internal class DrawsFragment : NewBaseFragment() {

    private lateinit var binding: DrawsFragmentBinding
    /**
     * Created in setupRecyclerView during onViewCreated, which runs before onResume, so loadDraws
     * can fill it.
     */
    private lateinit var drawAdapter: DrawsFragmentAdapter

    // A join replaces this page with a new one while it is still shown: its requests are its own, so that
    // going away it cancels none of the new page's.
    override val requestTag: Any
        get() = this

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DrawsFragmentBinding.inflate(inflater, container, false)

        return binding.root

    }

    override fun onDestroyView() {
        // Without an adapter the list recycles its rows, which stops their countdowns.
        binding.drawsRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {

        super.onResume()

        // Loading on each resume refreshes the list after returning from login or from a product
        // page.
        loadDraws()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()

    }

    private fun loadDraws() {

        (activity as DrawActivity).showProgressDialog()

        RestClient.makeRequest(context).getDraws(object : RestClient.RestCallback<List<DrawsModel>> {

            override fun onSuccess(data: List<DrawsModel>) {

                // The response can arrive after the fragment has left its activity; returning here
                // keeps the DrawActivity cast below from running without a host.
                if (!isAdded) return

                // An empty list triggers no product requests, so the progress dialog has to be
                // dismissed here instead of in onProductFetched.
                if (data.isEmpty()) {

                    showEmptyState()

                    (activity as DrawActivity).dismissProgressDialog()

                    return

                }

                // The progress dialog stays up here and is dismissed in onProductFetched.
                loadProductDetails(data)

            }

            override fun onError(error: ApiError) {

                if (!isAdded) return

                (activity as DrawActivity).dismissProgressDialog()

                showErrorDialog()

                showEmptyState()

            }

            override fun always() {


            }

        })

    }

    private fun loadProductDetails(data: List<DrawsModel>) {

        // Rows appear before any sizes are known; sizes are attached to the same draw objects as
        // they arrive.
        updateAdapter(data)

        val productIdList = arrayListOf<Int>()

        // Kept parallel to productIdList so that one index selects both. For example, draws A (id
        // 5), B (no product) and C (id 9) give ids [5, 9] and draws [A, C], so index 1 is C.
        val drawsWithId = arrayListOf<DrawsModel>()

        for (item in data) {

            item.product?.id?.let { productIdList.add(it.toInt()); drawsWithId.add(item) }

        }

        if (data.isEmpty()) return

        fetchProductDetail(productIdList, drawsWithId, 0)

    }

    // Fetches product details one at a time; each result triggers the request for the next index.
    private fun fetchProductDetail(products: ArrayList<Int>, draws: ArrayList<DrawsModel>, i: Int) {

        // Ends the chain once every id has been requested; an empty list ends it at once.
        if (i >= products.size) return

        RemoteProcedureProxy.getInstance().getProduct(
                requireContext(),
                requestTag,
                "",
                products[i].toLong()
        ) { webViewUrl, jsonObject: JSONObject?, e, statusCode, message ->

            onProductFetched(draws, i, products, webViewUrl, jsonObject, e, statusCode, message)

        }

    }

    /**
     * A success stores sizes on draws[i] and requests index i + 1. Any failure shows the error
     * dialog and stops the chain, so later draws keep no size data.
     */
    private fun onProductFetched(draws: ArrayList<DrawsModel>, i: Int, products: ArrayList<Int>, webViewUrl: String?, jsonObject: JSONObject?, error: Throwable?, statusCode: Int, message: String?) {

        if (jsonObject != null && error == null) {

            val product = Product(jsonObject)

            (activity as DrawActivity).dismissProgressDialog()

            // Sizes start from the product's variants; a size chart, when present, fills
            // internationalSizes.
            val sizeData = ProductDetailSizes(product.variant)

            if (product.sizeChart != null) sizeData.internationalSizes = product.sizeChart

            if (product.variant != null) sizeData.normalSizes = product.variant

            // Read later by handleDrawAction when a draw with several variants opens the size
            // dialog.
            draws[i].product?.productDetailSizes = sizeData

            fetchProductDetail(products, draws, i + 1)

        } else  {

            (activity as DrawActivity).dismissProgressDialog()

            showErrorDialog()

        }

    }

    private fun goToLogin() {

        (activity as DrawActivity).goToLoginIfLoginRequired()

    }

    private fun openProductDetail(id: Int?) {

        val bundle = Bundle()

        // Without an id the extra is left out entirely rather than set to a default.
        if (id != null) bundle.putLong("productId", id.toLong())

        val intent = Intent(requireContext(), FlutterProductDetailActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtras(bundle)
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.activity_slide_up,R.anim.activity_slide_no_change)

    }

    private fun setupRecyclerView() {

        // The `!!` throws when the fragment has no context; onViewCreated runs while it is
        // attached.
        drawAdapter = context?.let {
            DrawsFragmentAdapter(it, fun(draw: DrawsModel?, operation: String) {
                onDrawOperation(draw, operation)
            }) }!!

        binding.drawsRecyclerView.layoutManager = LinearLayoutManager(context)

        binding.drawsRecyclerView.adapter = drawAdapter

    }

    /**
     * Replaces page 0 with a fresh list and page 1 with a fresh attended list, so a joined draw is
     * reflected on both.
     */
    private fun reloadTabs() {

        (activity as DrawActivity).reloadFragment(0, DrawsFragment())

        (activity as DrawActivity).reloadFragment(1, AttendedDrawsFragment())

    }

    private fun updateAdapter(data: List<DrawsModel>) {

        drawAdapter.setList(data)

        // Undoes a previous showEmptyState; fitPagerToPage then resizes the pager to the shown
        // list.
        binding.emptyDraws.visibility = View.GONE

        binding.drawsRecyclerView.visibility = View.VISIBLE

        (activity as DrawActivity).fitPagerToPage()

    }

    private fun showEmptyState() {

        binding.emptyDraws.visibility = View.VISIBLE

        binding.drawsRecyclerView.visibility = View.GONE

        (activity as DrawActivity).fitPagerToPage()

    }

    private fun showErrorDialog() {

        (activity as DrawActivity).showDialog(context?.getString(R.string.an_error_occured)!!, context?.getString(R.string.draws_error_long)!!)


    }

    private fun applyTheDraw(drawId: Long, variantId: Int?) {

        // A logged-out user goes to login before any progress dialog is shown.
        if (!Session.isLoggedIn()) {

            goToLogin()

            return

        }

        (activity as DrawActivity).showProgressDialog()

        // variantId must be non-null or the !! throws; handleDrawAction always passes a value, 0 when
        // the variant has no id.
        RestClient.makeRequest(context).applyTheDraw(drawId, variantId?.toLong()!!, object : RestClient.RestCallback<GenericResponse> {

            override fun onSuccess(data: GenericResponse) {

                if (!isAdded) return

                (activity as DrawActivity).dismissProgressDialog()

                // On success both tabs are rebuilt instead of this list being updated in place.
                reloadTabs()

            }

            override fun onError(error: ApiError) {

                if (!isAdded) return

                (activity as DrawActivity).dismissProgressDialog()

                (activity as DrawActivity).showDialog(context?.getString(R.string.an_error_occured)!!, context?.getString(R.string.draws_error_long)!!)

            }

            override fun always() {


            }

        })

    }

    /**
     * The adapter reports taps as one of the companion strings; any other value, LOGIN_REQUIRED
     * included, is ignored.
     */
    private fun onDrawOperation(draw: DrawsModel?, operation: String ) {

        when (operation) {

            APPLY_THE_DRAW -> handleDrawAction(draw)

            GO_PRODUCT_DETAIL, ADD_TO_BASKET -> openProductDetail(draw?.product?.id)

        }

    }

    private fun handleDrawAction(draw: DrawsModel?) {

        val product = draw?.product

        // A draw without a product or without variants cannot be joined, so the tap does nothing.
        if (draw == null || product == null || product.productVariants.isNullOrEmpty()) return

        // With a single variant there is nothing to choose, so the draw is applied at once; a draw
        // without an id returns silently.
        if (product.productVariants.size == 1) {

            val drawId: Long = draw.draw?.id?.toLong() ?: return

            val variantId: Int = product.productVariants.first()?.id ?: 0

            applyTheDraw(drawId, variantId)

        } else {

            // With several variants the user picks a size in the dialog, which receives the sizes
            // stored by onProductFetched.
            val addBasketDialogFragment = AddBasketDialogFragment()

            addBasketDialogFragment.productDetailSizes = product.productDetailSizes

            addBasketDialogFragment.setSizeChartSelection(true)

            // Dismisses the progress shown through the progress listener below; a failure whose
            // message is "login" sends the user to login, and any other failure shows the error
            // dialog.
            addBasketDialogFragment.setListener { success, message ->

                (activity as DrawActivity).dismissProgressDialog()

                if (!success) {

                    if ("login" == message) goToLogin() else showErrorDialog()

                } else reloadTabs()

            }

            addBasketDialogFragment.setProgressDialogListener { (activity as DrawActivity).showProgressDialog() }

            // A missing draw id is passed as 0.
            addBasketDialogFragment.drawId = draw.draw?.id?.toLong() ?: 0

            addBasketDialogFragment.type = "draw"

            addBasketDialogFragment.isDataFetched = true

            addBasketDialogFragment.addRemoveOrShow(requireContext(), (activity as DrawActivity).supportFragmentManager, "AddBasketDialogFragment")

        }

    }

    companion object {

        /**
         * These strings are the operation values the adapter passes to onDrawOperation.
         */
        const val APPLY_THE_DRAW = "draw"
        const val LOGIN_REQUIRED = "login"
        const val GO_PRODUCT_DETAIL = "product_detail"
        const val ADD_TO_BASKET = "buy"

    }

}
