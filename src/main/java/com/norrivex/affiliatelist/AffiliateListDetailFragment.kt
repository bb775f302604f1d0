/*
 * Shows one affiliate list's products in a two-column grid, loads them page by page through the
 * REST client, and lets the user filter them by name, follow or unfollow the list, and toggle
 * favourites on single products. The arguments read in onCreate choose the mode: a list model for
 * the user's own list, a deep-link flag with a bare list id, or a followed-list response. These
 * flags then decide which buttons and empty-state texts bindViews, populateHeader, showEmptyState
 * and showErrorState show. Data flows from onViewCreated through loadProducts and
 * fetchProductsPage into the response callback, which fills the header, the adapter, the
 * accumulated products field and the paging state. After every page load, the callback's always()
 * clears isLoading and records a list view. The search watcher filters only the products already
 * loaded and blocks further paging while any text is entered.
 */
package com.norrivex.affiliatelist

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.norrivex.R
import com.norrivex.activity.FlutterProductDetailActivity
import com.norrivex.fragment.NewBaseFragment
import com.norrivex.model.AffiliateFollowedListResponse
import com.norrivex.model.AffiliateListModel
import com.norrivex.model.AffiliateListProductDetailResponse
import com.norrivex.model.AffiliateProducts
import com.norrivex.model.Favourite
import com.norrivex.model.Paging
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.ApiResponse
import com.norrivex.rest.model.GenericResponse
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.services.VolleyServiceError
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.util.Utils
import java.util.Locale

/**
 * Acts as its own click listener for the header buttons and as the text watcher for the search
 * field. Several methods cast activity to MyAffiliateListsActivity, so that cast throws a
 * ClassCastException if another activity hosts this fragment.
 */
class AffiliateListDetailFragment : NewBaseFragment(), View.OnClickListener, TextWatcher {
    private lateinit var closeListDetailButton: ImageView
    private lateinit var detailListSettings: ImageView
    private lateinit var listDetailTitle: TextView
    private lateinit var influencerNameTextView: TextView
    private lateinit var listDetailRecyclerView: RecyclerView
    private lateinit var emptyScreenLayout: LinearLayout
    private lateinit var addProductButton: ImageView
    private lateinit var followListButton: TextView
    private lateinit var viewsFollowersLayout: LinearLayout
    private lateinit var affiliateSearchBar: LinearLayout
    private lateinit var affiliateSearchEditText: EditText
    private lateinit var clearTextButton: ImageView
    private lateinit var errorLayout: LinearLayout
    private lateinit var viewsCountTextView: TextView
    lateinit var followersCountTextView: TextView
    lateinit var recyclerViewAdapter: AffiliateProductDetailAdapter
    lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Local follow state. It comes from followedListResponse, from checkFollowStatus, or from a
     * follow or unfollow action, and onFollowButtonClick uses it to choose which of the two to
     * send.
     */
    private var isFollowed = false
    /**
     * Set to true in loadProducts and back to false in the response's always(), so the scroll
     * listener does not start a second page request while one is still running.
     */
    private var isLoading = false
    /**
     * Paging data from the last successful response, stored only when the remote paging flag is
     * on. A non-empty next_page is what lets the scroll listener fetch another page.
     */
    private var paging: Paging? = null
    /**
     * Becomes true on any text change and goes back to false only when the search field is empty
     * again. While it is true, scrolling to the bottom loads no further pages.
     */
    private var isSearchTextChanged = false
    /**
     * Set after a follow click or an added favourite. When it is true, the close button asks the
     * host activity to refresh its lists before going back.
     */
    private var shouldRefreshInfluenceList = false
    /**
     * Set by refreshProductList so that the next successful response replaces the adapter contents
     * and products instead of appending to them.
     */
    private var isRefreshing = false
    /**
     * Follower count shown in the header. It is raised locally after a successful follow and
     * passed to the host's unFollowList.
     */
    var followersCount = 0
    /**
     * One-based page number. The scroll listener raises it before each request, and
     * refreshProductList resets it to 1. For example, after page 1 has loaded, reaching the bottom
     * requests page 2.
     */
    private var currentPage = 1
    private val pageSize = 20
    /**
     * Starts as the "selected_list_id" argument. Outside deep links, onViewCreated replaces it
     * with the id from listModel. The follow check, the follow request and the view recording all
     * use it.
     */
    private var listId: Long = 0L
    private var isFromDeeplink: Boolean = false
    /**
     * Every product loaded so far, across pages. It is the source that filterProducts searches and
     * is handed to the settings sheet.
     */
    private var products: ArrayList<AffiliateProducts> = arrayListOf()
    private var displayedProducts: List<AffiliateProducts> = emptyList()
    private var listModel: AffiliateListModel? = null
    private var followedListResponse: AffiliateFollowedListResponse? = null

    override val screenName: String get() = "account/myList/detail"

    /**
     * Dispatches by view id. Ids without a branch do nothing here.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.close_list_detail_bottomsheet -> {
                // Only refreshes the host's lists when a follow or favourite action happened while
                // this screen was open.
                if (shouldRefreshInfluenceList) {
                    (activity as MyAffiliateListsActivity).refreshInfluenceList()
                }
                activity?.onBackPressed()
            }
            R.id.list_settings -> showSettingsSheet()
            R.id.add_product -> showAddProductSheet()
            R.id.btn_clear_text -> {
                // Setting empty text fires afterTextChanged, which resets the search flag and
                // shows all loaded products again.
                affiliateSearchEditText.setText("")
                clearTextButton.visibility = View.GONE
            }
            R.id.follow_list_button -> onFollowButtonClick()
        }
    }

    companion object {
        const val TAG = "AffiliateListDetailFragment"
        const val AFFILIATE_COLLECTION_LIST = "collection_list"
        const val USER_FROM_DEEPLINK = "user_from_deeplink"

        /**
         * The bundle is expected to carry the keys that onCreate reads.
         */
        fun newInstance(bundle: Bundle): AffiliateListDetailFragment {
            val fragment = AffiliateListDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listModel = arguments?.getParcelable(AFFILIATE_COLLECTION_LIST)
        // Uses !! because getBoolean and getLong give non-null values once arguments exist. A
        // fragment created without arguments throws here, and missing keys read as false and 0.
        isFromDeeplink = arguments?.getBoolean(USER_FROM_DEEPLINK)!!
        listId = arguments?.getLong("selected_list_id")!!
        // A present followed-list response puts the screen into follower mode: the list belongs to
        // someone else and the user already follows it.
        followedListResponse = arguments?.getParcelable("followed_list_response")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_affiliate_list_detail, container, false)
    }

    /**
     * bindViews must run before populateHeader and setupRecyclerView because both use the lateinit
     * views it assigns. Outside deep links, listModel must be non-null, and its id replaces the
     * argument id before page 1 is requested.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        populateHeader()
        setupRecyclerView()

        if (isFromDeeplink) {
            loadProducts(listId, 1)
        } else {
            listId = listModel!!.id.toLong()
            loadProducts(listId, 1)
        }
    }

    private fun bindViews() {
        closeListDetailButton = requireView().findViewById(R.id.close_list_detail_bottomsheet)
        detailListSettings = requireView().findViewById(R.id.list_settings)
        listDetailTitle = requireView().findViewById(R.id.detail_list_title)
        influencerNameTextView = requireView().findViewById(R.id.creator_influencer_name)
        listDetailRecyclerView = requireView().findViewById(R.id.recycler_affiliate_list_detail)
        emptyScreenLayout = requireView().findViewById(R.id.layout_empty_list_detail_screen)
        addProductButton = requireView().findViewById(R.id.add_product)
        followListButton = requireView().findViewById(R.id.follow_list_button)
        viewsFollowersLayout = requireView().findViewById(R.id.views_followers_layout)
        affiliateSearchBar = requireView().findViewById(R.id.affiliate_search_bar)
        affiliateSearchEditText = requireView().findViewById(R.id.editText_search)
        clearTextButton = requireView().findViewById(R.id.btn_clear_text)
        errorLayout = requireView().findViewById(R.id.error_layout)
        viewsCountTextView = requireView().findViewById(R.id.views_count)
        followersCountTextView = requireView().findViewById(R.id.followers_count)

        // For deep links, a logged-in user sees the follow button. A logged-out user gets the
        // settings icon set to INVISIBLE, which keeps its space in the layout.
        if (isFromDeeplink) {
            if (Session.isLoggedIn()) followListButton.visibility = View.VISIBLE
            else detailListSettings.visibility = View.INVISIBLE
        }

        // Checked after the deep-link rule, so for followed lists this rule wins: settings are
        // hidden and the follow button is shown.
        if (followedListResponse != null) {
            detailListSettings.visibility = View.GONE
            followListButton.visibility = View.VISIBLE
        }

        affiliateSearchEditText.setOnClickListener(this)
        affiliateSearchEditText.addTextChangedListener(this)
        clearTextButton.setOnClickListener(this)
        followListButton.setOnClickListener(this)
        closeListDetailButton.setOnClickListener(this)
        detailListSettings.setOnClickListener(this)
        addProductButton.setOnClickListener(this)
    }

    /**
     * Fills the header with provisional values, the model title or "List Detail" and the counts
     * from followedListResponse or 0. The first successful response overwrites them. A followed
     * response with a null followerCount throws at the !!.
     */
    private fun populateHeader() {
        listDetailTitle.text = listModel?.title ?: "List Detail"

        // Mirrors the close icon for right-to-left layouts.
        if (Utils.isRTL()) closeListDetailButton.rotationY = 180F
        else closeListDetailButton.rotationY = 0F

        influencerNameTextView.text = followedListResponse?.influencerName
        if (followedListResponse != null) {
            followListButton.text = getString(R.string.unfollow)
            isFollowed = true
        }
        val listViewCount = if (followedListResponse != null) followedListResponse!!.listViewCount else 0
        viewsCountTextView.text = getString(R.string.views_count_for_list, listViewCount?.toString())
        followersCount = if (followedListResponse != null) followedListResponse!!.followerCount!! else 0
        followersCountTextView.text = getString(R.string.followers_count_for_list, followersCount.toString())
    }

    /**
     * The adapter starts with no list and gets two callbacks from this fragment: one for the
     * favourite toggle on a row and one for opening a product's detail.
     */
    private fun setupRecyclerView() {
        gridLayoutManager = GridLayoutManager(requireContext(), 2)
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        listDetailRecyclerView.layoutManager = gridLayoutManager
        recyclerViewAdapter = AffiliateProductDetailAdapter(
            requireContext(),
            null,
            { productId, position -> toggleFavourite(productId, position) },
            { productId -> openProductDetail(productId) }
        )
        listDetailRecyclerView.setAdapter(recyclerViewAdapter)
        // Infinite scrolling is wired only when the remote paging flag is on. Without the flag,
        // only page 1 is ever requested from here.
        if (RemoteConfig.isAffiliateListPagingActive) {
            listDetailRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // canScrollVertically(1) being false means the grid has reached its bottom.
                    // onScrolled can fire several times there, but the isLoading check stops
                    // repeat requests once loadProducts has started one.
                    if (!recyclerView.canScrollVertically(1) && !isLoading
                        && paging?.next_page.isNullOrEmpty().not()
                        && isSearchTextChanged.not()
                    ) {
                        currentPage++
                        loadProducts(listId, currentPage)
                    }
                }
            })
        }
    }

    /**
     * Shows the progress dialog and marks loading before handing the request to
     * RemoteProcedureProxy. The callbacks in fetchProductsPage undo both.
     */
    private fun loadProducts(listId: Long, page: Int) {
        showProgressDialog()
        isLoading = true
        RemoteProcedureProxy.makeRequest(requireContext()) { fetchProductsPage(this, listId, page) }
    }

    /**
     * Requests page `page` of `listId` with pageSize items, which is 20. All UI updates happen in
     * the callback below.
     */
    private fun fetchProductsPage(fragment: AffiliateListDetailFragment, listId: Long, page: Int) {
        RestClient.makeRequest(fragment.requireContext()).getInfluenceListDetail(listId, page, pageSize,
            object : RestClient.RestCallback<AffiliateListProductDetailResponse> {
                override fun onSuccess(data: AffiliateListProductDetailResponse) {
                    fragment.dismissProgressDialog()
                    fragment.listDetailTitle.text = data.title
                    fragment.influencerNameTextView.text = data.influencerName
                    // When the fragment is no longer attached to an activity, the count texts are
                    // set to null instead of calling getString.
                    fragment.followersCountTextView.text = if (activity != null) fragment.getString(R.string.followers_count_for_list, data.followerCount.toString()) else null
                    fragment.viewsCountTextView.text = if (activity != null) fragment.getString(R.string.views_count_for_list, data.listViewCount.toString()) else null

                    // A null follower count from the server becomes 0.
                    followersCount = data.followerCount?.toInt() ?: 0
                    val customer = Session.user
                    // Owner check. The current user's own list shows settings and hides follow,
                    // and a deep link hides settings too. Any other list asks the server for the
                    // follow state. With no logged-in user, customer?.id is null, so this branch
                    // is taken only if customerInfluencerId is also null.
                    if (customer?.id == data.customerInfluencerId) {
                        setFollowButtonVisible(false)
                        if (isFromDeeplink) detailListSettings.visibility = View.GONE
                    } else checkFollow()

                    // The check applies to each response, so an empty later page also switches to
                    // the empty state. Only the user's own list, meaning no deep link and no
                    // followed response, opens the add-product sheet automatically.
                    if (data.products.isNullOrEmpty()) {
                        showEmptyState(true)
                        if (!isFromDeeplink && followedListResponse == null) showAddProductSheet()
                    } else {
                        showEmptyState(false)
                        // On a refresh, the response replaces products. Otherwise its items are
                        // appended, so products keeps growing with each page.
                        if (fragment.isRefreshing) {
                            recyclerViewAdapter.refreshList(data.products)
                            fragment.isRefreshing = false
                            products = data.products as ArrayList<AffiliateProducts>
                        } else {
                            recyclerViewAdapter.setList(data.products)
                            products.addAll(data.products as ArrayList<AffiliateProducts>)
                        }
                        // With paging, the hint shows the server's total count, for example 57
                        // even when only 20 items are loaded. Without paging, it shows how many
                        // products are loaded.
                        if (RemoteConfig.isAffiliateListPagingActive) {
                            paging = data.paging
                            affiliateSearchEditText.hint =
                                if (activity != null) fragment.getString(R.string.search_in_list, paging?.total_count.toString()) else null
                        } else {
                            affiliateSearchEditText.hint =
                                if (activity != null) fragment.getString(R.string.search_in_list, products.size.toString()) else null
                        }
                    }
                }

                // Hides the list and search bar and shows the error layout. isLoading is reset in
                // always().
                override fun onError(error: ApiError) {
                    fragment.dismissProgressDialog()
                    showErrorState()
                }

                // Runs after success and after failure. Each page load, including later pages and
                // refreshes, therefore triggers a list-view record unless loadListView skips it.
                override fun always() {
                    isLoading = false
                    loadListView()
                }
            })
    }

    /**
     * Asks the host activity to open its favourite-products sheet for this list model.
     */
    private fun showAddProductSheet() {
        (activity as MyAffiliateListsActivity).createBottomSheet("favorite_products_list", null, listModel, null)
    }

    /**
     * The settings sheet gets the title from the model, or the on-screen title when there is no
     * model, as with deep links. It gets id 0 when there is no model, plus all products loaded so
     * far.
     */
    private fun showSettingsSheet() {
        val bundle = Bundle().apply {
            putString("selected_bottom_sheet", "show_list_detail_settings")
            putString("influence_list_title", listModel?.title ?: listDetailTitle.text.toString())
            putInt("selected_list_id", listModel?.id ?: 0)
            putSerializable("products_in_list_details", products)
        }

        val bottomSheetFragment = AffiliateBottomSheetFragment.newInstance(bundle)
        // Only shown while attached, because requireActivity would throw otherwise.
        if (activity != null) bottomSheetFragment.show(requireActivity().supportFragmentManager, TAG)
    }

    private fun checkFollow() {
        showProgressDialog()
        RemoteProcedureProxy.makeRequest(requireContext()) { checkFollowStatus(this) }
    }

    /**
     * A null result counts as not followed. dismissProgressDialog runs in both branches and again
     * in always().
     */
    private fun checkFollowStatus(fragment: AffiliateListDetailFragment) {
        RestClient.makeRequest(fragment.requireContext()).checkListFollow(fragment.listId, Session.user?.id ?: 0L,
            object : RestClient.RestCallback<GenericResponse?> {
                override fun onSuccess(data: GenericResponse?) {
                    fragment.dismissProgressDialog()
                    fragment.isFollowed = data?.result ?: false
                    // Passing true only updates the button label and hides settings. The follow
                    // button keeps whatever visibility bindViews gave it.
                    setFollowButtonVisible(true)
                }

                override fun onError(error: ApiError) {
                    setFollowButtonVisible(true)
                    fragment.dismissProgressDialog()
                }

                override fun always() {
                    fragment.dismissProgressDialog()
                }
            })
    }

    /**
     * Marks the host's lists for refresh in both cases. Unfollowing is delegated to the host with
     * the current listId and followersCount, and the label flips to Follow at once without waiting
     * for the result.
     */
    private fun onFollowButtonClick() {
        shouldRefreshInfluenceList = true

        if (isFollowed) {
            (activity as MyAffiliateListsActivity).unFollowList(listId, followersCount)
            setUnFollowButton()
        } else {
            requestFollow()
        }
    }

    /**
     * Changes only the label and the flag. The follower count shown in the header stays as it is.
     */
    private fun setUnFollowButton() {
        followListButton.text = getString(R.string.follow)
        isFollowed = false
    }

    /**
     * Only a result of true counts as followed. A false or null result and any error leave the
     * state unchanged and show the failure snackbar.
     */
    private fun followList(fragment: AffiliateListDetailFragment) {
        // Requires a logged-in user. Without one, no request is sent and the progress dialog closes.
        val user = Session.user ?: run { fragment.dismissProgressDialog(); return }
        RestClient.makeRequest(fragment.context).followAffiliateList(fragment.listId, user.id,
            object : RestClient.RestCallback<GenericResponse?> {
                override fun onSuccess(data: GenericResponse?) {
                    if (data?.result == true) {
                        followListButton.text = getString(R.string.unfollow)
                        isFollowed = true
                        showCustomToastMessage(
                            listDetailTitle.text.toString(),
                            R.color.snackBarSuccess,
                            R.string.add_list_to_followed_lists
                        )
                        // The header shows the incremented value before the field is raised. For
                        // example, 12 followers becomes 13 in both.
                        followersCountTextView.text =
                            getString(R.string.followers_count_for_list, (followersCount + 1).toString())
                        followersCount += 1
                    } else {
                        showCustomToastMessage(
                            listDetailTitle.text.toString(),
                            R.color.cinnabar_red,
                            R.string.not_add_list_to_followed_lists
                        )
                    }
                }

                override fun onError(error: ApiError) {
                    showCustomToastMessage(
                        listDetailTitle.text.toString(),
                        R.color.cinnabar_red,
                        R.string.not_add_list_to_followed_lists
                    )
                }

                // Closes the progress dialog that requestFollow opened.
                override fun always() {
                    dismissProgressDialog()
                }
            })
    }

    /**
     * `color` is a color resource and `text` is a string resource formatted with the list title.
     * Titles longer than 15 characters are cut to their first 15 characters plus "...". The custom
     * view is tinted and placed first inside the snackbar layout, which is made transparent with
     * 16-pixel side and bottom padding.
     */
    @SuppressLint("ShowToast", "InflateParams")
    fun showCustomToastMessage(title: String, color: Int, text: Int) {
        var listTitle = title
        if (title.length > 15) listTitle = title.substring(0, 15) + "..."
        val snack = Snackbar.make(
            requireView(),
            getString(text, listTitle), Snackbar.LENGTH_LONG
        )
        val snackView: View = layoutInflater.inflate(R.layout.custom_toast_message_layout, null)
        snackView.background.setTint(ContextCompat.getColor(requireContext(), color))
        val layout: Snackbar.SnackbarLayout = snack.view as Snackbar.SnackbarLayout
        layout.setBackgroundColor(Color.TRANSPARENT)
        layout.setPadding(16, 0, 16, 16)
        layout.addView(snackView, 0)
        snack.show()
    }

    private fun requestFollow() {
        showProgressDialog()
        RemoteProcedureProxy.makeRequest(requireContext()) { followList(this) }
    }

    /**
     * Whether the product is already a favourite comes from the Favourite cache for logged-in
     * users. For guests, it comes from a shared list that stores product ids as strings. The
     * answer decides between removing and adding.
     */
    fun toggleFavourite(productId: Long, position: Long) {
        val flagIncludesAlreadyProduct = if (Session.isLoggedIn()) {
            Favourite.includesProduct(productId)
        } else {
            Utils.existsInSharedList(
                context, Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN,
                productId.toString()
            )
        }
        if (flagIncludesAlreadyProduct) removeFavourite(productId, position) else addFavourite(productId, position)
    }

    /**
     * Guests change only the local shared list and refresh the one row, without any network
     * request.
     */
    private fun removeFavourite(id: Long, position: Long) {
        if (!Session.isLoggedIn()) {
            Utils.removeFromListInShared(
                requireContext(),
                Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN,
                id.toString()
            )
            recyclerViewAdapter.notifyItemChanged(position.toInt())
            return
        }
        RemoteProcedureProxy.makeRequest(requireContext()) { removeFavorite(this, id, position) }
    }

    /**
     * Deletes the favourite on the server, then reloads the favourites before the row is redrawn.
     */
    private fun removeFavorite(fragment: AffiliateListDetailFragment, id: Long, position: Long) {
        RemoteProcedureProxy.getInstance().deleteFavorite(
            fragment.requireContext(),
            fragment.requestTag,
            id
        ) { webViewUrl: String?, response: String?, throwable: Throwable?, statusCode: Int, correlationId: String? ->
            onFavoriteRemoved(
                fragment,
                position,
                webViewUrl,
                response,
                throwable,
                statusCode,
                correlationId
            )
        }
    }

    /**
     * Ignores the delete result and always reloads the favourites, so the row reflects the
     * reloaded state.
     */
    private fun onFavoriteRemoved(
        fragment: AffiliateListDetailFragment,
        position: Long,
        webViewUrl: String?,
        response: String?,
        throwable: Throwable?,
        statusCode: Int,
        correlationId: String?
    ) {
        RemoteProcedureProxy.getInstance().getFavoritesCount(
            fragment.requireContext(),
            fragment.requestTag
        ) { webViewUrl, favoriteIds, countError, statusCode, correlationId ->
            onFavoritesCountLoaded(
                fragment,
                position,
                webViewUrl,
                favoriteIds,
                countError,
                statusCode,
                correlationId
            )
        }
    }

    private fun onFavoritesCountLoaded(
        fragment: AffiliateListDetailFragment,
        position: Long,
        webViewUrl: String?,
        favoriteIds: List<*>?,
        countError: Throwable?,
        statusCode: Int,
        correlationId: String?
    ) {
        // When loading the favourites fails, the cache is cleared. The row is redrawn in either
        // case, so its icon follows the cache.
        if (countError != null) Favourite.clear()
        fragment.recyclerViewAdapter.notifyItemChanged(position.toInt())
    }

    /**
     * Starts the product detail screen in a new task, with the product id in its extras and a
     * slide-up transition.
     */
    private fun openProductDetail(productId: Long) {
        val bundle = Bundle()
        bundle.putLong("productId", productId)
        val intent = Intent(requireContext(), FlutterProductDetailActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtras(bundle)
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addFavourite(id: Long, position: Long) {
        if (!Session.isLoggedIn()) {
            Utils.addToListInShared(
                context, Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN,
                id.toString()
            )
            recyclerViewAdapter.notifyItemChanged(position.toInt())
            return
        }
        RemoteProcedureProxy.makeRequest(context) { addFavoriteRequest(this, id, position) }
    }

    private fun addFavoriteRequest(fragment: AffiliateListDetailFragment, id: Long, position: Long) {
        // Skips the request if the fragment has been detached by the time the proxy runs it.
        if (fragment.context == null) return
        RemoteProcedureProxy.getInstance().addFavorite(
            fragment.requireContext(), fragment.requestTag, id, -1L,
        ) { webViewUrl: String?, response: String?, throwable: Throwable?, statusCode: Int, correlationId: String? ->
            onAddFavoriteResult(
                fragment,
                position,
                webViewUrl,
                response,
                throwable,
                statusCode,
                correlationId
            )
        }
    }

    private fun onAddFavoriteResult(
        fragment: AffiliateListDetailFragment,
        position: Long,
        webViewUrl: String?,
        response: String?,
        throwable: Throwable?,
        statusCode: Int,
        correlationId: String?
    ) {
        // Only a throwable with a status other than 1001 counts as an error here. A throwable with
        // status 1001 continues down the success path.
        if (throwable != null && statusCode != 1001) {
            var message =
                if (throwable is VolleyServiceError) throwable.serviceError.message
                else fragment.getString(R.string.error_unknown)
            // An empty or missing service message falls back to the generic unknown-error text.
            if (message.isNullOrEmpty()) {
                message = fragment.getString(R.string.error_unknown)
            }
            // The correlation id is appended only to the generic unknown-error message and only
            // when `correlationId` is non-empty. That case uses an alert dialog instead of a toast, so the id
            // stays on screen.
            if (RemoteConfig.isCorrelationIdEnabled() && correlationId != "" && message == fragment.getString(R.string.error_unknown)) {
                message = message + "\nID:AND-" + correlationId
                Utils.showAlert(
                    context,
                    getString(R.string.error),
                    message,
                    getString(R.string.ok),
                    null,
                    null
                )
            } else {
                Toast.makeText(context, Utils.fromHtml(message), Toast.LENGTH_LONG).show()
            }
        } else {
            // After a successful add, reloads the favourites before marking the host's lists for
            // refresh and redrawing the row.
            RemoteProcedureProxy.getInstance().getFavoritesCount(
                fragment.requireContext(), fragment.requestTag
            ) { webViewUrl, favoriteIds, countError, statusCode, correlationId ->
                onFavoritesRefreshed(
                    fragment,
                    position,
                    webViewUrl,
                    favoriteIds,
                    countError,
                    statusCode,
                    correlationId
                )
            }
        }
    }

    private fun onFavoritesRefreshed(
        fragment: AffiliateListDetailFragment,
        position: Long,
        webViewUrl: String?,
        favoriteIds: List<*>?,
        countError: Throwable?,
        statusCode: Int,
        correlationId: String?
    ) {
        // Set even when loading the favourites failed, because the add itself already succeeded.
        fragment.shouldRefreshInfluenceList = true
        fragment.recyclerViewAdapter.notifyItemChanged(position.toInt())
    }

    fun refreshProductList(id: Int) {
        // Makes the next successful response replace the products instead of appending to them.
        isRefreshing = true
        // Reloads from page 1, and later pages load again on scroll. The id from `listModel` wins over the argument.
        currentPage = 1
        loadProducts(listModel?.id?.toLong() ?: id.toLong(), currentPage)
    }

    /**
     * The empty state hides both the grid and the search bar.
     */
    private fun showEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            emptyScreenLayout.visibility = View.VISIBLE
            listDetailRecyclerView.visibility = View.GONE
            affiliateSearchBar.visibility = View.GONE

            // Lists the user does not own, whether opened by deep link or followed, get the "no
            // product" icon and texts instead of the layout's defaults.
            if (isFromDeeplink || followedListResponse != null) {
                addProductButton.setImageResource(R.drawable.no_product_in_list_icon)
                emptyScreenLayout.findViewById<TextView>(R.id.add_product_to_list).text =
                    getText(R.string.no_product_in_list_short)

                emptyScreenLayout.findViewById<TextView>(R.id.add_product_to_list_long).text =
                    getText(R.string.no_product_in_list_long)
            }
        } else {
            emptyScreenLayout.visibility = View.GONE
            listDetailRecyclerView.visibility = View.VISIBLE
            affiliateSearchBar.visibility = View.VISIBLE
        }
    }

    private fun showErrorState() {
        errorLayout.visibility = View.VISIBLE
        affiliateSearchBar.visibility = View.GONE
        listDetailRecyclerView.visibility = View.GONE
        // Deep-link errors still show the follow button and hide settings.
        if (isFromDeeplink) {
            followListButton.visibility = View.VISIBLE
            detailListSettings.visibility = View.GONE
        }
    }

    /**
     * True means another user's list: the follow label matches isFollowed and settings are hidden.
     * False means the user's own list: settings are shown and follow is hidden.
     */
    private fun setFollowButtonVisible(isVisible: Boolean) {
        if (isVisible) {
            if (activity != null) {
                if (isFollowed) followListButton.text = getString(R.string.unfollow)
                else followListButton.text = getString(R.string.follow)
            }
            detailListSettings.visibility = View.GONE
        } else {
            detailListSettings.visibility = View.VISIBLE
            followListButton.visibility = View.GONE
        }
    }

    /**
     * Searches only the loaded products, with a case-insensitive substring match under
     * Locale.ROOT. For example, "Shoe" matches "Running shoes". A product with a null name throws
     * at the !!. Empty text restores the full loaded list.
     */
    private fun filterProducts(s: CharSequence?) =
        if (s.toString() == "") {
            displayedProducts = products
            recyclerViewAdapter.setList(displayedProducts, false, false)
        } else {
            val filteredList = products.filter { it.name!!.lowercase(Locale.ROOT).contains(
                    s.toString().lowercase(Locale.ROOT)) }
            displayedProducts = filteredList
            recyclerViewAdapter.setList(displayedProducts, false, true)
        }

    private fun loadListView() {
        // Lists opened from "myLists" are never recorded as viewed. Logged-out viewers are sent
        // with user id 0.
        if (listModel?.fromWhere == "myLists") return
        val userId = if (Session.isLoggedIn()) Session.user?.id else 0L
        RemoteProcedureProxy.makeRequest(requireContext()) { recordListView(this, userId) }
    }

    /**
     * Sends the view record and ignores the outcome, because all three callbacks are empty.
     */
    private fun recordListView(fragment: AffiliateListDetailFragment, userId: Long?) {
        RestClient.makeRequest(fragment.requireContext()).viewList(fragment.listId, userId,
            object : RestClient.RestCallback<ApiResponse<JsonObject>> {
                override fun onSuccess(data: ApiResponse<JsonObject>) {}
                override fun onError(error: ApiError) {}
                override fun always() {}
            })
    }

    // TEXT WATCHER INTERFACE
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Called before afterTextChanged on every edit, including clearing the field. The empty
        // check there then resets the flag.
        isSearchTextChanged = true
    }

    override fun afterTextChanged(s: Editable?) {
        // Filtering runs on every edit, so each keystroke redraws the grid from the loaded
        // products.
        if (s.toString() == "") {
            isSearchTextChanged = false
            clearTextButton.visibility = View.GONE
        } else clearTextButton.visibility = View.VISIBLE
        filterProducts(s)
    }
}
