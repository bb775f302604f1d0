/*
 * Shows the signed-in user's followed lists inside MyAffiliateListsActivity, and casts the host
 * activity to that type in several places. onCreateView builds the adapter first. Only for a
 * logged-in session does it show the progress dialog and run loadFollowedLists through
 * RemoteProcedureProxy. The request callbacks switch between the error, empty and list layouts and
 * fill the adapter. A row tap bundles the list and asks the activity for the detail screen, and a
 * settings tap asks it for a bottom sheet.
 */
package com.norrivex.affiliatelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norrivex.databinding.AffiliateFollowedListFragmentBinding
import com.norrivex.model.AffiliateFollowedListResponse
import com.norrivex.model.AffiliateListModel
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.singletons.Session

class AffiliateFollowedListsFragment : Fragment() {

    lateinit var binding: AffiliateFollowedListFragmentBinding

    private lateinit var rwAffiliateAdapter: AffiliateFollowedListsAdapter

    companion object{
        /**
         * Hands the given bundle to the fragment as its arguments.
         */
        fun newInstance(bundle: Bundle): AffiliateFollowedListsFragment {
            val fragment = AffiliateFollowedListsFragment()
            fragment.arguments = bundle
            return fragment
        }


        /**
         * Lives in the companion, so it takes the fragment explicitly. requireContext means the
         * fragment must still be attached when this runs.
         */
        private fun loadFollowedLists(fragment: AffiliateFollowedListsFragment){

            val client = RestClient.makeRequest(fragment.requireContext())

            client.getFollowedLists(Session.user?.id, object : RestClient.RestCallback<List<AffiliateFollowedListResponse>>{
                override fun onSuccess(data: List<AffiliateFollowedListResponse>) {


                    // setErrorState(false) makes both the list and the empty layout visible. The
                    // following setEmptyState call then hides one of them, so the two calls must
                    // stay in this order.
                    fragment.setErrorState(false)
                    fragment.activity?.let {
                        (it as MyAffiliateListsActivity).dismissProgressDialog()
                    }

                    if (data.isEmpty()){
                        fragment.setEmptyState(true)
                    }else{
                        fragment.setEmptyState(false)
                        fragment.rwAffiliateAdapter.setList(data as ArrayList<AffiliateFollowedListResponse>)

                    }
                }

                // The progress dialog is dismissed here as well as in onSuccess and onError.
                override fun always() {

                    fragment.activity?.let{
                        (it as MyAffiliateListsActivity).dismissProgressDialog()
                    }

                }

                override fun onError(error: ApiError) {

                    fragment.activity?.let{
                        (it as MyAffiliateListsActivity).dismissProgressDialog()
                    }

                    // Hides the list and the empty layout and shows the error layout.
                    fragment.setErrorState(true)
                }


            })
        }
    }

    /**
     * Also hides the error layout, so after a successful load exactly one of the list and the
     * empty layout is visible.
     */
    private fun setEmptyState(isEmpty: Boolean){

        with(binding){
            followedListRecyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
            noFollowListLayout.visibility = if (isEmpty) View.VISIBLE else View.GONE

            errorLayout.layoutEmptyFollowedListsScreen.visibility = View.GONE


        }

    }

    private fun setupAdapter() {
        // The adapter must exist before fetchFollowedLists runs, because onSuccess writes straight
        // into rwAffiliateAdapter.
        rwAffiliateAdapter = AffiliateFollowedListsAdapter(requireContext(), this::openListDetail,
        listSettingListener = { position, item ->

                (activity as MyAffiliateListsActivity).createBottomSheet("show_follow_list_setting", null, null, item)


        }
        )

        binding.followedListRecyclerView.adapter = rwAffiliateAdapter

    }


    /**
     * With false, the list and empty layouts are both left visible. The caller is expected to
     * follow up with setEmptyState.
     */
    private fun setErrorState(errorOccured: Boolean) {

        with(binding){
            followedListRecyclerView.visibility = if (errorOccured) View.GONE else View.VISIBLE
            errorLayout.layoutEmptyFollowedListsScreen.visibility = if (errorOccured) View.VISIBLE else View.GONE
            noFollowListLayout.visibility = if (errorOccured) View.GONE else View.VISIBLE

        }


    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = AffiliateFollowedListFragmentBinding.inflate(inflater, container, false)

        setupAdapter()


        // When not logged in, nothing is fetched and the layouts keep their inflated visibility.
        if (Session.isLoggedIn()){

            fetchFollowedLists()




        }

        return binding.root
    }


    private fun fetchFollowedLists(){

        (activity as MyAffiliateListsActivity).showProgressDialog()
        RemoteProcedureProxy.makeRequest(requireContext()) { loadFollowedLists(this) }

    }

    /**
     * Needs a non-null productsCount, otherwise the !! throws. The bundle carries both the raw
     * response and an AffiliateListModel built from it, whose products start empty.
     */
    private fun openListDetail(position: Int, list: AffiliateFollowedListResponse){


        val listId = list.id.toInt()
        val listTitle = list.title
        val listTabName = list.trackingLink.toString()
        val listTotalProducts = list.productsCount!!

        val bundle = Bundle()
        bundle.putParcelable("followed_list_response", list)
        bundle.putParcelable("collection_list", AffiliateListModel(
            listId = listId,
            listTabName = listTabName,
            listTitle = listTitle,
            listTotalProductCount = listTotalProducts,
            products = arrayListOf()
        ))
        (activity as MyAffiliateListsActivity).showAffiliateDetailFragment(bundle)


    }




}
