/*
 * Runs the user's affiliate lists screen. It shows a two-page ViewPager2 for created and followed
 * lists, stacks a list detail fragment over it, and opens bottom sheets and dialogs on request
 * from the page fragments. onCreate either opens a list detail straight from a deep-link extra or
 * starts a favourites load; initViews builds the tabs only when not opened by deep link. Fragments
 * call public methods such as createBottomSheet, refreshInfluenceList, unFollowList and
 * changeAffiliateListTitle. selectedListId and selectedListTitle remember the list chosen in
 * createBottomSheet, so later dialogs and requests act on it. Network actions show the progress
 * dialog, go through RemoteProcedureProxy.makeRequest, then reload or update adapter pages on
 * success.
 */
package com.norrivex.affiliatelist

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.norrivex.R
import com.norrivex.activity.MainActivity
import com.norrivex.activity.NewBaseActivity
import com.norrivex.model.AffiliateFollowedListResponse
import com.norrivex.model.AffiliateListModel
import com.norrivex.model.AffiliateListProductsResponse
import com.norrivex.model.AffiliateProducts
import com.norrivex.model.Favourite
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.GenericResponse
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.services.models.NotifyModel
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.util.Utils
import org.json.JSONArray

class MyAffiliateListsActivity : NewBaseActivity(), View.OnClickListener {
    private lateinit var toolbarTitle: TextView
    lateinit var tabs: TabLayout
    private lateinit var viewPager: ViewPager2

    private lateinit var emptyFrame: FrameLayout
    /**
     * Set from the NotifyModel extra before initViews runs. When true, the toolbar is hidden, tab
     * setup is skipped and back handling calls the superclass first.
     */
    private var isDeepLink: Boolean = false
    /**
     * Index 0 holds created lists and index 1 holds followed lists; reloadFragment and updateData
     * calls use these same positions.
     */
    private var fragments: MutableList<Fragment> = mutableListOf(AffiliateListFragment(), AffiliateFollowedListsFragment())
    private var viewPagerAdapter: AffiliateViewPager2Adapter? = null
    /**
     * Holds the most recent fragment added by showAffiliateDetailFragment, and stays null until
     * one is shown. refreshListDetail and the unfollow success path act on it through safe calls.
     */
    private var listDetailFragment: AffiliateListDetailFragment? = null
    private lateinit var fragmentTransaction: FragmentTransaction

    /**
     * Filled in initViews in the same order as fragments, because setTabTitle indexes it by pager
     * position.
     */
    val tabTitles = ArrayList<String>()


    /**
     * Assigned only when createBottomSheet receives an affiliateListModel; showRemoveListDialog
     * reads it for its message.
     */
    private lateinit var selectedListTitle: String
    /**
     * Stays 0 until createBottomSheet receives an affiliateListModel. A followed-list response
     * does not change it. Title change, delete and refreshListDetail all use this value.
     */
    private var selectedListId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_affiliate_lists)

        // Absent on a normal launch, so webData is null and the favourites branch below runs.
        val webData = intent?.extras?.getParcelable<NotifyModel?>("deeplink_affiliate_extra")
        isDeepLink = webData?.isDeepLink ?: false

        // Must come after isDeepLink is assigned, because initViews reads it to decide whether to
        // build the tabs.
        initViews()

        if (webData?.isDeepLink == true) {
            openListDetail(webData.id)
        } else {
            // With the flag on, Favourite pagination is reset here. With it off, requestFavorites
            // sets favoritesPage to -1 instead.
            if (RemoteConfig.isAffiliateFavoriteBugFixedV2Open()) {
                Favourite.clearPagination()
            }
            requestFavorites()
        }
    }

    override fun getScreenName(): String {
        return "/account/myList"
    }

    override fun hasBottomNavigation(): Boolean {
        return true
    }

    /**
     * Stores the list id with putLong, while createBottomSheet stores it with putInt under the
     * same SELECTED_LIST_ID key.
     */
    private fun openListDetail(listId: Long) {
        val bundle = Bundle().apply {
            putBoolean("user_from_deeplink", true)
            putLong(SELECTED_LIST_ID, listId)
        }
        showAffiliateDetailFragment(bundle)
    }


    private fun initViews() {
        val backButton: ImageView = findViewById(R.id.tempToolbarBack)
        // Mirrors the back arrow horizontally for right-to-left layouts.
        backButton.rotationY = if (isRTL()) 180f else 0f


        toolbarTitle = findViewById(R.id.tempToolBarTitle)
        tabs = findViewById(R.id.tabs)
        viewPager = findViewById(R.id.viewpager2)
        recyclerView = findViewById(R.id.recyclerview_affiliate_lists)
        emptyFrame = findViewById(R.id.affiliate_empty_frame)
        // The early return means setupViewPager never runs, so viewPagerAdapter stays null and
        // every adapter call through ?. does nothing in deep-link mode.
        if (isDeepLink) {
            toolbarTitle.visibility = View.GONE
            backButton.visibility = View.GONE
            return
        } else {
            backButton.setOnClickListener(this)
        }
        // Order must match the fragments list: created lists first, followed lists second.
        val tabNames: Array<String> = arrayOf(context!!.getString(R.string.created_lists), context!!.getString(R.string.followed_lists))
        tabTitles.addAll(tabNames.toList())
        setupViewPager()
    }

    private fun setupViewPager() {
        // A limit of 2 keeps both pages alive as neighbours, so switching tabs does not recreate
        // them.
        viewPager.offscreenPageLimit = 2
        viewPagerAdapter = AffiliateViewPager2Adapter(supportFragmentManager, fragments, lifecycle)
        viewPager.adapter = viewPagerAdapter
        // The mediator calls setTabTitle once per adapter position when attached, labelling each
        // tab from tabTitles.
        val tabLayoutMediator = TabLayoutMediator(tabs, viewPager) { tab, position ->
            setTabTitle(tab, position)
        }
        tabLayoutMediator.attach()
    }

    private fun setTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.text = tabTitles[position]
    }

    /**
     * Builds one Bundle keyed by the companion constants and picks the sheet class by
     * bottomSheetType: favourites, list-detail products, or AffiliateBottomSheetFragment for every
     * other type.
     */
    fun createBottomSheet(bottomSheetType: String, productsInListDetail: ArrayList<AffiliateProducts>? = null, affiliateListModel: AffiliateListModel? = null, followedListResponse: AffiliateFollowedListResponse? = null) {
        val bundle = Bundle()
        bundle.putString(SELECTED_BOTTOM_SHEET_KEY, bottomSheetType)

        // Besides filling the bundle, this records the list's id and title so the remove dialog
        // and title change later target it.
        affiliateListModel?.let {
            selectedListId = it.id
            bundle.putString(INFLUENCE_LIST_TITLE, it.title)
            bundle.putInt(SELECTED_LIST_ID, it.id)
            bundle.putString(SELECTED_LIST_SHARE_LINK, it.trackingLink)
            selectedListTitle = it.title
            bundle.putString(ADD_PRODUCT_FROM_WHERE, it.fromWhere)
        }

        // Writes the same keys as the block above, so if both models are passed the followed-list
        // values win. The Long id is narrowed with toInt to match the Int written for list models.
        followedListResponse?.let {
            bundle.putString(INFLUENCE_LIST_TITLE, followedListResponse.title)
            bundle.putInt(SELECTED_LIST_ID, followedListResponse.id.toInt())
            bundle.putString(SELECTED_LIST_SHARE_LINK, followedListResponse.trackingLink)
            bundle.putString(INFLUENCER_NAME, followedListResponse.influencerName)
        }

        // Favourites come from the load started in onCreate. If it has not finished, or was never
        // started because of a deep link, the list is empty and the empty-state dialog opens
        // instead.
        if (bottomSheetType == FAVORITE_PRODUCTS_LIST) {
            if (favourites.isEmpty()) {
                showEmptyFavoritesDialog()
                return
            }
            bundle.putSerializable("fav_list", favourites)
            AffiliateFavoritesFragment
                    .newInstance(bundle)
                    .show(supportFragmentManager, "AffiliateFavoritesFragment")
        } else if (bottomSheetType == PRODUCTS_IN_LIST_DETAILS) {
            // For a null or empty list the key is left out entirely, so the sheet receives no
            // products entry.
            if (!productsInListDetail.isNullOrEmpty()) {
                bundle.putSerializable(PRODUCTS_IN_LIST_DETAILS, productsInListDetail)
            }
            AffiliateListDetailBottomSheet
                    .newInstance(bundle)
                    .show(supportFragmentManager, "AffiliateListDetailBottomSheet")

        } else {
            // Shown under TAG so checkStackForDialog can later find and dismiss this sheet.
            AffiliateBottomSheetFragment
                    .newInstance(bundle)
                    .show(supportFragmentManager, TAG)
        }
    }

    /**
     * Replaces both pages with new fragment instances, which forces created and followed lists to
     * load again.
     */
    fun refreshInfluenceList() {
        viewPagerAdapter?.reloadFragment(0, AffiliateListFragment())
        viewPagerAdapter?.reloadFragment(1, AffiliateFollowedListsFragment())
    }

    fun refreshListDetail() {
        listDetailFragment?.refreshProductList(selectedListId)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tempToolbarBack -> {
                onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        if (isDeepLink) {
            super.onBackPressed()
        }
        // Entries come from showAffiliateDetailFragment. Zero means no detail is open, so back
        // leaves the activity; otherwise the top detail is popped and onResume is invoked
        // directly.
        val count = supportFragmentManager.backStackEntryCount
        if (count == 0) {
            super.onBackPressed()
        } else {
            supportFragmentManager.popBackStack()
            onResume()
        }
    }

    /**
     * Pushes the given lists into page 0, the created-lists fragment.
     */
    fun setInfluenceList(affList: List<AffiliateListModel>) {
        viewPagerAdapter?.updateData(0, affList)
    }

    /**
     * Uses add rather than replace, so the detail sits on top of the pager inside
     * affiliate_empty_frame. Back removes it through the named back stack entry, and each call
     * overwrites listDetailFragment.
     */
    fun showAffiliateDetailFragment(bundle: Bundle) {
        fragmentTransaction = supportFragmentManager.beginTransaction()
        listDetailFragment = AffiliateListDetailFragment.newInstance(bundle)
        fragmentTransaction.add(R.id.affiliate_empty_frame, listDetailFragment!!, "AffiliateListDetailFragment")//data send to detailfragment
        fragmentTransaction.addToBackStack("AffiliateBackStack").commit()
    }

    /**
     * Not cancelable, so it closes only through its two buttons. Confirm deletes the list held in
     * selectedListId.
     */
    fun showRemoveListDialog() {
        val inflater = LayoutInflater.from(this@MyAffiliateListsActivity)
        val dialogView = inflater.inflate(R.layout.layout_remove_affiliate_list_warning, null)
        val dialogBuilder = AlertDialog.Builder(this@MyAffiliateListsActivity)
        val dialog = dialogBuilder.create().apply {
            setView(dialogView)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
        }
        val removeListTextDescription = dialogView.findViewById<TextView>(R.id.remove_list_description_text)
        // The title is passed as the format argument, and Utils.fromHtml renders any markup in the
        // resulting string.
        removeListTextDescription.text =
                Utils.fromHtml(
                        String.format(
                                getString(R.string.affiliate_remove_list_confirm_question_text), selectedListTitle))
        dialogView.findViewById<TextView>(R.id.confirm_remove_list)
                .setOnClickListener { confirmRemoveList(dialog, it) }
        dialogView.findViewById<TextView>(R.id.cancel_remove_list)
                .setOnClickListener { dismissRemoveDialog(dialog, it) }
        dialog.show()
    }


    private fun confirmRemoveList(dialog: AlertDialog, view: View) {
        deleteAffiliateList(selectedListId, dialog)
    }

    private fun dismissRemoveDialog(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    fun changeAffiliateListTitle(newTitle: String) {
        showProgressDialog()
        // The request body runs inside makeRequest's lambda; the progress dialog shown just before
        // is dismissed by the callbacks in performTitleChange.
        RemoteProcedureProxy.makeRequest(context) { performTitleChange(newTitle) }
    }

    private fun performTitleChange(newTitle: String) {
        val restClient = RestClient.makeRequest(context)
        val sessionKey = Session.sessionKey!!
        // Sends the session key, the current selectedListId and the new title. A non-empty result
        // replaces page 0, while an empty one leaves the page as it was.
        restClient.changeTitleName(sessionKey, selectedListId, newTitle, object : RestClient.RestCallback<List<AffiliateListModel>> {
            override fun onSuccess(t: List<AffiliateListModel>) {
                dismissProgressDialog()
                if (t.isNotEmpty()) viewPagerAdapter?.updateData(0, t)
            }

            override fun always() {
                dismissProgressDialog()
            }

            override fun onError(error: ApiError) {
                dismissProgressDialog()
                var errorMsg = "Error occured during list removing."
                // The correlation id is appended only when the remote flag is on and the id is
                // present and non-empty. For example, id "x1" produces a second line "ID:AND-x1".
                if (RemoteConfig.isCorrelationIdEnabled() && error.error?.correlationId != null) {
                    if (error.error?.correlationId.equals("").not()) {
                        errorMsg = "Error occured during list removing.\nID:AND-${error.error?.correlationId}"
                    }
                }
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Replaced with Favourite.getFavourites() after each load; empty until the first load
     * completes.
     */
    private var favourites: ArrayList<Favourite> = ArrayList()
    private fun requestFavorites() {
        showProgressDialog()
        // With the flag off, page -1 is passed to getFavorites in place of the normal page number.
        if (!RemoteConfig.isAffiliateFavoriteBugFixedV2Open()) {
            favoritesPage = -1
        }
        RemoteProcedureProxy.makeRequest(context) { loadFavorites() }
    }

    /**
     * Set to true once a favourites response arrives, and passed to updateProgressDialog.
     */
    var stopFavoriteProgressDialog = false
    private var isFavoriteBugFixed = false

    /**
     * Requests one page of size Favourite.LIMIT and forwards all five callback values to
     * onFavoritesLoaded.
     */
    private fun loadFavorites() {
        RemoteProcedureProxy.getInstance().getFavorites(this,
            "AffiliateFavorites",
            favoritesPage,
            Favourite.LIMIT
        ) { responseString: String?, response: JSONArray?, fault: Throwable?, statusCode: Int, favCount: String? ->
            onFavoritesLoaded(responseString,
                response,
                fault,
                statusCode,
                favCount
            )
        }
    }

    /**
     * The callback arguments are not read. The result is taken from the Favourite store through
     * Favourite.getFavourites().
     */
    private fun onFavoritesLoaded(responseString: String?, response: JSONArray?, fault: Throwable?, statusCode: Int, favCount: String?) {
        stopFavoriteProgressDialog = true

        if (RemoteConfig.isAffiliateFavoriteBugFixedV2Open()) {
            isFavoriteBugFixed = true
        }

        // With the flag on, both values are true and the dialog is dismissed. With it off, the
        // dialog is shown again here and then hidden by the dismiss call two lines below.
        updateProgressDialog(
            stopFavoriteProgressDialog,
            isFavoriteBugFixed
        )

        favourites = Favourite.getFavourites()
        dismissProgressDialog()
    }

    /**
     * Starts at 1 and becomes -1 in requestFavorites when the remote flag is off.
     */
    private var favoritesPage = 1

    /**
     * Shown when the favourites sheet is requested with nothing loaded. The homepage button starts
     * MainActivity, and close only dismisses the dialog.
     */
    private fun showEmptyFavoritesDialog() {
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.layout_empty_favorites, null)
        val dialogBuilder = AlertDialog.Builder(this)
        val dialog = dialogBuilder.create().apply {
            setView(dialogView)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
        }
        dialogView.findViewById<TextView>(R.id.homepage_button).setOnClickListener { openHomepage(it) }
        dialogView.findViewById<TextView>(R.id.close_dialog).setOnClickListener { dismissFavoritesDialog(dialog, it) }
        dialog.show()
    }

    private fun openHomepage(view: View) {
        startActivity(Intent(context, MainActivity::class.java))
    }

    private fun dismissFavoritesDialog(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Expects the sheet shown under TAG by createBottomSheet to still be present, since the cast
     * is non-null and throws if findFragmentByTag returns nothing.
     */
    fun checkStackForDialog() {
        val fragment = supportFragmentManager.findFragmentByTag(TAG) as BottomSheetDialogFragment
        fragment.dismiss()
    }

    /**
     * The dialog is dismissed only when both conditions hold; any other combination shows it.
     */
    private fun updateProgressDialog(stopFavoriteProgressDialog: Boolean, isFavoriteBugFixed: Boolean) {
        if (stopFavoriteProgressDialog && isFavoriteBugFixed) {
            dismissProgressDialog()
        } else {
            showProgressDialog()
        }
    }

    /**
     * Unfollows the given list and updates the followers count shown in the list detail.
     */
    fun unFollowList(listId: Long, followersCount: Int? = 0) {
        showProgressDialog()
        RemoteProcedureProxy.makeRequest(context) { performUnfollowList(listId, followersCount) }
    }

    /**
     * Needs a logged-in Session.user, since its id is force-unwrapped. Followed lists are reloaded
     * only when the response result is true.
     */
    private fun performUnfollowList(listId: Long, followersCount: Int?) {
        val restClient = RestClient.makeRequest(context)

        restClient.unFollowAffiliateList(listId,
            Session.user?.id!!, object : RestClient.RestCallback<GenericResponse> {
                override fun onSuccess(genericResponse: GenericResponse) {
                    if (genericResponse.result) {
                        viewPagerAdapter?.reloadFragment(1, AffiliateFollowedListsFragment())
                        // Shows one fewer follower than passed in; for example, 12 becomes 11. The
                        // same decremented value is stored on the fragment so later updates start
                        // from it.
                        listDetailFragment?.followersCountTextView?.text = getString(R.string.followers_count_for_list, (followersCount!! - 1).toString())
                        listDetailFragment?.followersCount = followersCount!!.minus(1)
                    }
                    dismissProgressDialog()
                }

                override fun always() {
                    dismissProgressDialog()
                }

                override fun onError(error: ApiError) {
                    dismissProgressDialog()
                }
            })
    }

    /**
     * The confirm dialog is passed through so the success callback can close it once the server
     * reports the list deleted.
     */
    private fun deleteAffiliateList(listId: Int, dialog: AlertDialog) {
        showProgressDialog()
        RemoteProcedureProxy.makeRequest(context) { performDeleteList(listId, dialog) }
    }


    private fun performDeleteList(listId: Int, dialog: AlertDialog) {
        val restClient = RestClient.makeRequest(context)
        val sessionKey = Session.sessionKey!!
        restClient.deleteAffiliateList(sessionKey,
            listId,
            object : RestClient.RestCallback<AffiliateListProductsResponse> {
                override fun onSuccess(t: AffiliateListProductsResponse) {
                    dismissProgressDialog()
                    // Only status 1 closes the confirm dialog, dismisses the TAG bottom sheet and
                    // reloads created lists. Any other status closes the progress dialog only.
                    if (t.status == 1) {
                        dialog.dismiss()
                        checkStackForDialog()
                        viewPagerAdapter?.reloadFragment(0, AffiliateListFragment())
                    }
                }

                override fun always() {
                    dismissProgressDialog()
                }

                override fun onError(error: ApiError) {
                    dismissProgressDialog()
                    var errorMsg = "Error occured while removing the list"
                    if (RemoteConfig.isCorrelationIdEnabled() && error.error?.correlationId != null) {
                        if (error.error?.correlationId.equals("").not()) {
                            errorMsg = "Error occured while removing the list\nID:AND-${error.error?.correlationId}"
                        }
                    }
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }

            })
    }

    private lateinit var recyclerView: RecyclerView

    /**
     * Bundle keys and bottom-sheet type names shared with the sheets and fragments this activity
     * opens; TAG is also the fragment tag for the general bottom sheet.
     */
    companion object {
        const val TAG = "AffiliateGeneralFragment"
        const val SELECTED_BOTTOM_SHEET_KEY = "selected_bottom_sheet"
        const val CHANGE_LIST_NAME = "change_list_name"
        const val INFLUENCE_LIST_TITLE = "influence_list_title"
        const val INFLUENCER_NAME = "influencer_name"
        const val SHOW_LIST_SETTINGS = "show_list_settings"
        const val FIRST_LIST_CREATED = "first_list_created"
        const val CREATE_NEW_LIST = "new_list_bottom_sheet"
        const val SELECTED_LIST_ID = "selected_list_id"
        const val SELECTED_PRODUCT_ID = "selected_product_id"
        const val SHOW_LIST_DETAIL_SETTINGS = "show_list_detail_settings"
        const val SHOW_FOLLOW_LIST_SETTINGS = "show_follow_list_setting"
        const val AFFILIATE_LIST_PAGE_VIEW = 1
        const val AFFILIATE_LIST_PRODUCT_DETAIL_VIEW = 2
        const val REMOVE_PRODUCT_FROM_LIST = "remove_product_from_list"
        const val SELECTED_LIST_SHARE_LINK = "selected_list_share_link"
        const val IS_CAME_FROM_FOLLOWED_LISTS = "is_came_from_followed_lists"
        const val PRODUCTS_IN_LIST_DETAILS = "products_in_list_details"
        const val IS_USER_INFLUENCER = "is_user_influencer"
        const val ADD_PRODUCT_FROM_WHERE = "add_product_from_where"
        const val FOLLOWED_LIST_RESPONSE = "followed_list_response"
        const val FAVORITE_PRODUCTS_LIST = "favorite_products_list"
        const val IS_USER_INFLUENCER_CHECKED = "is_user_influencer_checked"
    }
}
