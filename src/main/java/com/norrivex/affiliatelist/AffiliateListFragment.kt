/*
 * Shows the signed-in user's affiliate lists in a RecyclerView and switches between the list,
 * empty and error layouts. Each onResume calls refreshLists, which opens a progress dialog, asks
 * the server whether the user is an influencer, and only then fetches the lists; non-influencers
 * get the empty screen. Taps on the empty screen, on the create button or on a row's settings
 * store the row in currentList and hand it to the hosting MyAffiliateListsActivity, which the
 * activity is cast to. The companion flag and the "first_list_created" shared preference decide
 * whether updateData launches a one-time showcase that points at the create button.
 */
package com.norrivex.affiliatelist

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.norrivex.R
import com.norrivex.databinding.AffiliateListFragmentBinding
import com.norrivex.model.AffiliateListModel
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.showcase.ShowcaseModel
import com.norrivex.showcase.ShowcaseViewActivity
import com.norrivex.singletons.Session
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.Utils

class AffiliateListFragment: Fragment(), View.OnClickListener, AffiliateListInterface {
    lateinit var rwAffiliateAdapter: AffiliateListRecyclerViewAdapter
    var progressDialog: Dialog? = null
    /**
     * Set from the influencer check on each fetch; a failed check sets it to false.
     */
    var isUserInfluencer: Boolean = false
    /**
     * The last row the user tapped, passed to the activity's bottom sheets; it stays null until a
     * row is tapped.
     */
    var currentList: AffiliateListModel? = null
    /**
     * Non-null only between onCreateView and onDestroyView, so late network callbacks rely on the
     * null checks in the update methods.
     */
    private var binding: AffiliateListFragmentBinding? = null


    /**
     * Arguments setup.
     */
    companion object {
        fun newInstance(bundle: Bundle): AffiliateListFragment {
            return AffiliateListFragment().apply {
                arguments = bundle
            }
        }

        /**
         * In sharedpref, if user does not have any lists, we set the "first_list_created" value to false, which means
         * user does not have any lists. If he does have one or more lists, we check if he has "only 1 list" to determine if its
         * the first time he creates a list. if its the first time, we set the "first_list_created" value to true in case he deletes all lists.
         * If he deletes his first list, this time the "first_list_created" will be true, and user will not see the showcase.
         */
        var firstListCreated = true
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding must exist before the setup calls below, because they dereference it with
        // !!.
        binding = AffiliateListFragmentBinding.inflate(inflater, container, false)
        setupClickListeners()
        setupRecyclerView()
        return binding!!.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here makes callbacks that arrive after the view is gone skip their
        // visibility changes.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume reflects lists that were created or edited in other screens.
        refreshLists()
    }


    private fun setupClickListeners() {
        binding!!.layoutEmptyListScreen.setOnClickListener(this)
        binding!!.createNewListPopup.createNewList.setOnClickListener(this)

        // The flag lives in the companion object, so it is shared by all instances; here it can
        // only move from true to false, and only while the preference is unset.
        if (!SharedSingleton.getBoolean("first_list_created")) {
            firstListCreated = false
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_empty_list_screen -> {
                (activity as MyAffiliateListsActivity).createBottomSheet("new_list_bottom_sheet", null, currentList)
            }

            R.id.create_new_list -> {
                (activity as MyAffiliateListsActivity).createBottomSheet("new_list_bottom_sheet", null, currentList)
            }

            // Marks the first list as created, so updateData will not launch the showcase
            // afterwards.
            R.id.close_popup -> {
                SharedSingleton.putBoolean("first_list_created", true)
            }
        }
    }

    private fun setupRecyclerView() {
        // Row taps go to openListDetail, while the lambda handles the settings action: it stores
        // the row model and opens the "show_list_settings" sheet with it.
        rwAffiliateAdapter = AffiliateListRecyclerViewAdapter(requireContext(), MyAffiliateListsActivity.AFFILIATE_LIST_PAGE_VIEW, ::openListDetail) { position, collectionListModel ->
                this@AffiliateListFragment.currentList = collectionListModel
                (activity as MyAffiliateListsActivity).createBottomSheet("show_list_settings", null, currentList)
        }
        binding!!.recyclerviewAffiliateLists.adapter = rwAffiliateAdapter
    }

    private fun openListDetail(position: Int, affiliateListModel: AffiliateListModel) {
        // The tapped model is stored first, so currentList and the parcelled "collection_list" are
        // the same object.
        this@AffiliateListFragment.currentList = affiliateListModel
        val bundle = Bundle()
        bundle.putParcelable("collection_list", this@AffiliateListFragment.currentList)
        (activity as MyAffiliateListsActivity).showAffiliateDetailFragment(bundle)
    }

    fun refreshLists() {
        fetchMyInfluenceList()
    }

    private fun showShowcase(createNewListPopup: View?) {
        val showcaseModel = createShowcaseModel(createNewListPopup)
        val showcaseActivityIntent = Intent(context, ShowcaseViewActivity::class.java)
        showcaseActivityIntent.putExtra("SHOWCASE_MODEL", showcaseModel)
        startActivity(showcaseActivityIntent)
    }

    private fun createShowcaseModel(anchorView: View?): ShowcaseModel {
        val viewPositionRect = Rect()
        anchorView?.getGlobalVisibleRect(viewPositionRect)
        // Widens the anchor's visible rectangle by 10 dp on every side to form the highlighted
        // area.
        val focusRect = createFocusRect(10, viewPositionRect)
        val showcaseModel = ShowcaseModel(context?.getString(R.string.create_new_list_popup_info), context?.getString(R.string.understand), true,
            Color.BLACK, 204, getCenterX(viewPositionRect, anchorView), getCenterY(viewPositionRect, anchorView),
            25f, focusRect, R.drawable.understand_button_background, Color.BLACK)
        return showcaseModel
    }

    private fun createFocusRect(focusAreaMargin: Int, rect: Rect): Rect {
        // For example, if 10 dp converts to 30 px, the rect (100, 200, 300, 260) becomes (70, 170,
        // 330, 290).
        val margin = Utils.convertDpToPx(focusAreaMargin)

        val left = rect.left - margin
        val right = rect.right + margin
        val top = rect.top - margin
        val bottom = rect.bottom + margin

        val focusRect = Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
        return focusRect
    }

    private fun getCenterX(rect: Rect, view: View?): Float? {
        // The result is the visible left edge plus half the view's full width, using integer
        // division. For example, left 100 and width 201 give 100 + 100 = 200f; a null view adds 0.
        return (rect.left + (view?.width ?: 0) / 2).toFloat()
    }

    private fun getCenterY(rect: Rect, view: View?): Float? {
        return (rect.top + (view?.height ?: 0) / 2).toFloat()
    }

    /**
     * True shows the empty-list screen and hides the list and the create button.
     */
    private fun updateEmptyState(showEmptyScreen: Boolean) {
        // Returns early when the view is already destroyed.
        if (binding == null) return
        if (showEmptyScreen) {
            binding!!.layoutEmptyListScreen.visibility = View.VISIBLE
            // INVISIBLE keeps the RecyclerView's layout space, whereas the create button is
            // removed with GONE.
            binding!!.recyclerviewAffiliateLists.visibility = View.INVISIBLE
            binding!!.createNewListPopup.createNewList.visibility = View.GONE
        } else {
            binding!!.layoutEmptyListScreen.visibility = View.GONE
            binding!!.recyclerviewAffiliateLists.visibility = View.VISIBLE
            binding!!.createNewListPopup.createNewList.visibility = View.VISIBLE
        }
    }

    /**
     * True shows the error layout and hides the list, the create button and the empty screen.
     * False only shows the list and hides the error layout, leaving the other views as they were.
     */
    private fun updateErrorState(error: Boolean) {
        if (binding == null) return
        if (error) {
            binding!!.errorLayout.layoutEmptyFollowedListsScreen.visibility = View.VISIBLE
            binding!!.recyclerviewAffiliateLists.visibility = View.GONE
            binding!!.createNewListPopup.createNewList.visibility = View.GONE
            binding!!.layoutEmptyListScreen.visibility = View.GONE
        } else {
            binding!!.errorLayout.layoutEmptyFollowedListsScreen.visibility = View.GONE
            binding!!.recyclerviewAffiliateLists.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the given lists; the showcase is shown once when the first list has been created.
     */
    override fun updateData(newList: List<Any>) {
        // An empty list leaves the screen unchanged; it does not switch to the empty layout.
        if (newList.isNotEmpty()) {
            if (!firstListCreated) {
                //and if this is the first time he is creating a list
                if (!SharedSingleton.getBoolean("first_list_created") && newList.size == 1)
                {
                    SharedSingleton.putBoolean("first_list_created", true)
                    showShowcase(binding!!.createNewListPopup.createNewList)
                }
            }
            updateEmptyState(false)
            // The cast is unchecked, so callers must pass AffiliateListModel elements.
            @Suppress("UNCHECKED_CAST")
            rwAffiliateAdapter.setList(newList as List<AffiliateListModel>)
        }

    }
    private fun fetchMyInfluenceList() {
        showProgressDialog()
        RemoteProcedureProxy.makeRequest(requireContext()) {
            // Session.sessionKey!! throws if no session key is set.
            RestClient.makeRequest(context).checkUserInfluencer(Session.sessionKey!!, object : RestClient.RestCallback<JsonObject> {

                override fun onSuccess(data: JsonObject) {
                    updateErrorState(false)
                    // A response without "result" counts as an influencer.
                    isUserInfluencer = data["result"]?.asBoolean ?: true

                    if (isUserInfluencer) {
                        // The flag is saved in the preferences for other screens to read.
                        SharedSingleton.putBoolean("is_user_influencer", true)
                            //fetch lists
                            RestClient.makeRequest(context).fetchInfluenceLists(Session.sessionKey!!, object : RestClient.RestCallback<List<AffiliateListModel>> {

                                override fun onSuccess(data: List<AffiliateListModel>) {
                                    updateErrorState(false)
                                    // On the influencer path the dialog stays up through both
                                    // requests and closes only here or in onError.
                                    dismissProgressDialog()
                                    if (data.isNotEmpty()) {
                                        updateEmptyState(false)
                                        rwAffiliateAdapter.setList(data)
                                    } else
                                        updateEmptyState(true)
                                }
                                override fun onError(error: ApiError) {
                                    dismissProgressDialog()
                                    updateErrorState(true)
                                }
                                override fun always() {}
                            })

                    } else {
                        updateEmptyState(true)
                        SharedSingleton.putBoolean("is_user_influencer", false)
                        dismissProgressDialog()
                    }
                }

                // A failed check shows the error layout and treats the user as a non-influencer.
                override fun onError(error: ApiError) {
                    dismissProgressDialog()
                    isUserInfluencer = false
                    updateErrorState(true)
                }

                override fun always() {}
            })
        }
    }

    fun dismissProgressDialog() {
        // Returns early when no dialog is open.
        if (progressDialog == null) {
            return
        }

        // Exceptions from dismiss are swallowed. If dismiss throws, progressDialog stays set, so a
        // later call tries again.
        try {
            progressDialog!!.dismiss()
            progressDialog = null
        } catch (e: Exception) {
        }
    }


    /**
     * One dialog is reused. It is created lazily by Utils.prepareProgressDialog and not shown
     * while the activity is finishing.
     */
    fun showProgressDialog() {
        if (activity?.isFinishing == true) {
            return
        }

        if (progressDialog == null) {
            progressDialog = Utils.prepareProgressDialog(context)
        }

        // Checks again after creation, because preparation can return null and the dialog may
        // already be showing.
        if (progressDialog == null || progressDialog!!.isShowing || activity?.isFinishing == true) {
            return
        }

        try {
            progressDialog!!.show()
        } catch (e: Exception) {
        }
    }
}
