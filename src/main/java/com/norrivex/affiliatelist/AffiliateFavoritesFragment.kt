/*
 * A bottom sheet that shows the user's favourites in a two-column grid, lets them tick products
 * and sends the ticked ids to the affiliate list named by "selected_list_id". The arguments supply
 * the first page of favourites. When a remote flag is on, scrolling to the bottom advances
 * currentPage and fetches more, and each result replaces list and extends the productNames search
 * index. Each keystroke cancels pending handler work, and afterTextChanged schedules a filter 250
 * ms later. The adapter reports selection counts back to drive the two buttons, and dismissing the
 * sheet refreshes the host activity and clears the selection.
 */
package com.norrivex.affiliatelist

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norrivex.R
import com.norrivex.adapter.FavouritesAdapter
import com.norrivex.model.AffiliateListModel
import com.norrivex.model.Favourite
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.util.AnalyticsUtil
import com.norrivex.util.extensions.isAffiliateButtonEnabled
import com.norrivex.util.extensions.setColorToText
import java.util.Locale
import org.json.JSONArray

/**
 * The activity is cast to MyAffiliateListsActivity on dismiss and in the add flow, so this sheet
 * must be hosted by that activity.
 */
class AffiliateFavoritesFragment : BottomSheetDialogFragment(), View.OnClickListener, FavouritesAdapter.ClickListener,
    TextWatcher {

    lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var bottomSheetDialog: BottomSheetDialog
    lateinit var favoritesAdapter: FavouritesAdapter
    private lateinit var layoutBottomSheet: View
    private lateinit var bsCloseFavoriteButton: ImageView
    private lateinit var nestedLayout: NestedScrollView
    private lateinit var clearSelectedItemsButton: TextView
    private lateinit var confirmSelectedProductsButton: TextView
    private lateinit var recyclerViewFavorites: RecyclerView
    private lateinit var favoriteListSize: TextView
    private lateinit var favoriteTitle: TextView
    private lateinit var list: List<Favourite>
    private lateinit var loadingSpinnerLayout: RelativeLayout
    private lateinit var spinner: ImageView
    private lateinit var loadingSpinnerAnimation: Animation
    /**
     * Stays -1 only when there are no arguments; if arguments exist without the key, Bundle.getInt
     * gives 0.
     */
    private var selectedListId: Int = -1
    /**
     * Starts at 1 and is advanced before each next-page request; nothing here resets it.
     */
    private var currentPage = 1
    private var filteredFavorites = ArrayList<Favourite>()
    /**
     * Maps favourite id to product name; filterFavorites searches these names, not the adapter's
     * items.
     */
    private var productNames = HashMap<Long, String>()
    private lateinit var searchBar: LinearLayout
    private lateinit var favouriteSearchEditText: EditText
    private lateinit var clearTextButton: ImageView
    /**
     * Bound to the looper of the thread that creates the fragment; the !! throws if that thread
     * has none.
     */
    val handler = Handler(Looper.myLooper()!!)
    var runnable = Runnable { }
    /**
     * Set by every keystroke and cleared only when a debounced search runs on empty text; while
     * true, isValidPage blocks paging.
     */
    private var isSearchPending = false
    private var influenceListTitle = ""
    private var addProductFromWhere = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The theme is set on the inflater's context before inflating, so the layout resolves its
        // attributes against BottomSheetTheme.
        inflater.context.setTheme(R.style.BottomSheetTheme)
        return inflater.inflate(R.layout.layout_affiliate_favorites_sheet, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Kept so expandBottomSheet can reach the sheet behavior; the cast holds because
        // BottomSheetDialogFragment builds a BottomSheetDialog.
        bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        return bottomSheetDialog
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, after the dialog exists, so the sheet always opens fully expanded.
        expandBottomSheet()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as MyAffiliateListsActivity).refreshInfluenceList()
        // Returns early when no adapter was ever created, as with an empty favourites list.
        deselectAllProducts()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        activity?.let { AnalyticsUtil.setCurrentScreen(it, "account/myList/addToMyList") }
        arguments?.getString("influence_list_title")?.let { influenceListTitle = it }
        arguments?.let { selectedListId = it.getInt("selected_list_id") }
        // "fav_list" must be present; a missing key makes the non-null cast throw.
        list = arguments?.getSerializable("fav_list") as List<Favourite>
        // With an empty list no adapter or grid is set up, and the size label keeps its layout
        // text.
        if (hasFavorites(list)) {
            favoritesAdapter = FavouritesAdapter(requireContext())
            setupRecyclerView()
            favoritesAdapter.setList(list)

            if (RemoteConfig.isAffiliateFavoriteBugFixedV2Open()) {
                // With the flag on, the label shows the total count, such as "(57)", even though
                // list holds only the first page.
                favoriteListSize.text = "(${Favourite.getTotalProductCount()})"
            } else {
                favoriteListSize.text = "(${list.size})"
            }
        }

        // The search index holds the favourites passed in the arguments and those of later pages,
        // keyed by id. A duplicate id keeps the last name.
        for (fav in list) {
            val key = fav.id
            val value = fav.product.name
            productNames[key] = value
        }

        arguments?.getString("add_product_from_where")?.let { addProductFromWhere = it }
    }

    override fun afterTextChanged(editable: Editable?) {
        // Shown after any change, even one that empties the field; the clear-button handler hides
        // it again afterwards.
        clearTextButton.visibility = View.VISIBLE
        runnable = Runnable { onSearchDebounced(editable) }

        // Earlier callbacks were already removed in onTextChanged, so only the last edit filters:
        // typing "a" then "b" 100 ms apart runs one search for "ab" 250 ms after the "b".
        handler.postDelayed(runnable, SEARCH_LIMIT_IN_MILLIS)
    }

    private fun onSearchDebounced(editable: Editable?) {
        filterFavorites(editable)
        // A non-empty query leaves isSearchPending true, so paging stays off until the search text
        // is emptied.
        if (editable.toString() == "") {
            isSearchPending = false
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        isSearchPending = true
        // Passing null removes every callback queued on this handler, not just the last search
        // runnable.
        handler.removeCallbacksAndMessages(null)
    }

    private fun loadNextPage() {
        RemoteProcedureProxy.makeRequest(context) {
            // currentPage has already been advanced by the scroll listener when this runs.
            loadFavorites()
        }
    }

    override fun onAffiliateSelectedProducts(productCount: Int) {
        updateButtonStates(productCount)
    }

    private fun loadFavorites() {
        // The spinner is hidden in onFavoritesLoaded under the same flag, so both checks must read
        // the same value.
        if (RemoteConfig.affiliateFavoritesLoadingSpinner) setLoadingState(true)
        // Requests page currentPage of Favourite.LIMIT items and passes this fragment to the
        // companion's onFavoritesLoaded.
        RemoteProcedureProxy.getInstance().getFavorites(
            requireContext(),
            "AffiliateFavorites",
            currentPage,
            Favourite.LIMIT,
        ) { method: String?, array: JSONArray?, throwable: Throwable?, code: Int, message: String? ->
            onFavoritesLoaded(this, method, array, throwable, code, message)
        }
    }

    private fun isValidPage(childView: View, visibleBottomY: Int): Boolean {
        // All three must hold: the child's bottom is within the visible bottom, the total count
        // exceeds the RecyclerView's attached child views, and no search is pending. For example,
        // a total of 57 with 20 children, scrolled to the end, passes. The scroll view's first
        // child must be the RecyclerView, or the cast throws.
        return (childView.bottom <= visibleBottomY && Favourite.getTotalProductCount() > (childView as RecyclerView).childCount && !isSearchPending)
    }

    private fun addSelectedProducts(productsIdList: LongArray) {
        (activity as MyAffiliateListsActivity).showProgressDialog()

        RemoteProcedureProxy.makeRequest(requireContext()) {

            val client: RestClient = RestClient.makeRequest(requireContext())

            val responseCallback = object : RestClient.RestCallback<List<AffiliateListModel>> {
                override fun onSuccess(data: List<AffiliateListModel>) {

                    (activity as MyAffiliateListsActivity).dismissProgressDialog()

                    // Dismissing triggers onDismiss, which refreshes the influence list and clears
                    // the selection.
                    dismiss()

                    // The list detail is refreshed only when the server returned lists and the
                    // sheet was not opened from "AffiliateList".
                    if (data.isNotEmpty() && addProductFromWhere != "AffiliateList") {
                        (activity as MyAffiliateListsActivity).refreshListDetail()
                    }
                }

                override fun onError(error: ApiError) {
                    (activity as MyAffiliateListsActivity).dismissProgressDialog()

                    var message = getString(R.string.error_unknown)

                    // The id is appended only when the flag is on and the id is neither null nor
                    // empty, giving the error text, a newline, then "ID:AND-" and the id.
                    if (RemoteConfig.isCorrelationIdEnabled() && error.error?.correlationId != null &&
                        !error.error?.correlationId.equals("")
                    ) {
                        message += "\nID:AND-" + error.error?.correlationId
                    }

                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }

                override fun always() {}

            }
            // Session.sessionKey must be set, or the !! throws before the request is made.
            client.addAffiliateProduct(Session.sessionKey!!, selectedListId, productsIdList, responseCallback)
        }
    }

    fun getSelectedProductIds(): LongArray {
        // Ids come in the order the adapter keeps its selected products.
        return favoritesAdapter.getSelectedProducts().map { it.id }.toLongArray()
    }

    private fun clearSelection() {
        deselectAllProducts()
        // The buttons are reset here directly, since deselectAllProducts alone leaves them
        // unchanged.
        resetButtonStates()
    }

    private fun resetButtonStates() {
        clearSelectedItemsButton.setColorToText(R.color.stepViewTitleColor)
        confirmSelectedProductsButton.isAffiliateButtonEnabled(false)
    }

    private fun updateButtonStates(selectedItemCount: Int) {
        val isAnyItemSelected = selectedItemCount > 0
        confirmSelectedProductsButton.isAffiliateButtonEnabled(isAnyItemSelected)

        // A count of zero greys the clear button and disables confirm; any positive count enables
        // both.
        clearSelectedItemsButton.setColorToText(if (isAnyItemSelected) R.color.stepViewDoneLineColor else R.color.stepViewTitleColor)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun deselectAllProducts() {
        // This is reachable from onDismiss before any adapter exists, so it must not touch the
        // lateinit property unguarded.
        if (!::favoritesAdapter.isInitialized) return
        for (item in favoritesAdapter.getSelectedProducts()) {
            // Clears the flag on each model so rebinding draws them unticked; the adapter's own
            // selection list is cleared next.
            item.isProductSelected = false
        }

        favoritesAdapter.clearSelectedProductList()

        favoritesAdapter.notifyDataSetChanged()
    }

    private fun hasFavorites(favourites: List<Favourite>?): Boolean {
        // Null and empty both count as having no favourites.
        return !favourites.isNullOrEmpty()
    }

    private fun expandBottomSheet() {
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun setupRecyclerView() {
        gridLayoutManager = GridLayoutManager(requireContext(), 2)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerViewFavorites.layoutManager = gridLayoutManager
        recyclerViewFavorites.adapter = favoritesAdapter
        favoritesAdapter.setClickListener(this)
        // The listener is set before setFavsForAffiliate, so selection callbacks reach this
        // fragment from the start.
        favoritesAdapter.setFavsForAffiliate()
    }

    private fun filterFavorites(editable: Editable?) {
        val filteredIds = ArrayList<Long>(
            productNames.filter {
                // Case-insensitive substring match under Locale.ROOT, so "Mug" matches "Coffee
                // mug"; an empty query matches every name.
                it.value.lowercase(Locale.ROOT).contains(editable.toString().lowercase(Locale.ROOT))
            }.keys
        )

        // An empty query restores the full list, including pages loaded later.
        filteredFavorites = if (editable.toString() == "") {
            ArrayList(list)
        } else {
            // Only ids also present in list are shown, so index entries without a loaded favourite
            // drop out; each contains check scans filteredIds.
            ArrayList(list.filter { filteredIds.contains(it.id) })
        }

        // filteredFavorites is rebuilt even without an adapter, but only an adapter can show it.
        if (!::favoritesAdapter.isInitialized) return
        // Remove the adapter's load more listener while showing filtered results.
        favoritesAdapter.setLoadMoreListener(null)
        favoritesAdapter.setList(filteredFavorites)
    }

    private fun bindViews() {
        // Each lookup goes through view!!, so bindViews must run from onViewCreated, after the
        // layout exists.
        bsCloseFavoriteButton = view?.findViewById<ImageView>(R.id.close_favorite_bottomsheet)!!
        clearSelectedItemsButton = view?.findViewById<TextView>(R.id.clear_selected_favs)!!
        favoriteTitle = view?.findViewById<TextView>(R.id.favorite_title_list)!!
        favoriteListSize = view?.findViewById<TextView>(R.id.favorite_list_size)!!
        recyclerViewFavorites = view?.findViewById<RecyclerView>(R.id.recycler_favorite_list)!!
        confirmSelectedProductsButton = view?.findViewById<TextView>(R.id.add_to_list_button)!!
        layoutBottomSheet = view?.findViewById<View>(R.id.topEmptyView)!!
        nestedLayout = view?.findViewById<NestedScrollView>(R.id.nested_layout)!!
        loadingSpinnerLayout = view?.findViewById<RelativeLayout>(R.id.spinnerBottom)!!
        spinner = view?.findViewById<ImageView>(R.id.spinner)!!
        loadingSpinnerAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate)
        // Nested scrolling is turned off on the scroll view itself.
        nestedLayout.isNestedScrollingEnabled = false
        clearTextButton = view?.findViewById<ImageView>(R.id.btn_clear_text)!!
        searchBar = view?.findViewById<LinearLayout>(R.id.search_bar)!!
        favouriteSearchEditText = view?.findViewById<EditText>(R.id.editText_search)!!

        // Load the next page once the list is scrolled to its bottom
        if (RemoteConfig.isAffiliateFavoriteBugFixedV2Open())
            nestedLayout.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener
                { view, scrollX, scrollY, oldScrollX, oldScrollY ->

                    val childView = view.getChildAt(0)!!

                    // scrollY plus the view height is the visible bottom in child coordinates:
                    // scrollY 1200 and height 800 give 2000, so a child ending at or above 2000
                    // loads the next page.
                    if (isValidPage(childView, (scrollY + view.height))) {
                        currentPage++
                        loadNextPage()
                    }
                });

        clearTextButton.setOnClickListener(this)
        // Tapping the empty area above the sheet closes it like the close button.
        layoutBottomSheet.setOnClickListener(this)
        bsCloseFavoriteButton.setOnClickListener(this)
        favouriteSearchEditText.setOnClickListener(this)
        clearSelectedItemsButton.setOnClickListener(this)
        confirmSelectedProductsButton.setOnClickListener(this)
        // The fragment is its own TextWatcher, so the three watcher callbacks above drive the
        // search.
        favouriteSearchEditText.addTextChangedListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.topEmptyView,
            R.id.close_favorite_bottomsheet -> {
                dismiss()
            }

            R.id.clear_selected_favs -> {
                clearSelection()
            }

            R.id.add_to_list_button -> {
                addSelectedProducts(getSelectedProductIds())
            }

            R.id.btn_clear_text -> {
                // setText fires afterTextChanged, which shows the clear button again, so GONE must
                // be set after it.
                favouriteSearchEditText.setText("")
                clearTextButton.visibility = View.GONE
            }
        }
    }

    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            loadingSpinnerLayout.visibility = View.VISIBLE
            spinner.animation = loadingSpinnerAnimation
        } else {
            // The animation is cleared only if one was attached when loading started.
            if (spinner.animation != null) {
                spinner.clearAnimation()
            }
            loadingSpinnerLayout.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The debounce delay used by afterTextChanged.
         */
        private const val SEARCH_LIMIT_IN_MILLIS = 250L

        fun newInstance(bundle: Bundle): AffiliateFavoritesFragment {
            // Arguments are set before the fragment is attached, so onViewCreated can read them.
            return AffiliateFavoritesFragment().apply {
                arguments = bundle
            }
        }

        private fun onFavoritesLoaded(
            fragment: AffiliateFavoritesFragment,
            method: String?,
            array: JSONArray?,
            throwable: Throwable?,
            code: Int,
            message: String?
        ) {
            // The list is taken from Favourite.getFavourites(), not from the callback's array.
            fragment.list = Favourite.getFavourites()
            for (fav in fragment.list) {
                // New pages extend the search index, and an existing id's name is overwritten.
                fragment.productNames[fav.id] = fav.product.name
            }
            // The adapter is reset to the whole list; paging only runs with no search pending, so
            // no filtered view is replaced.
            fragment.favoritesAdapter.setList(fragment.list)
            if (RemoteConfig.affiliateFavoritesLoadingSpinner) {
                fragment.setLoadingState(false)
            }
        }
    }
}
