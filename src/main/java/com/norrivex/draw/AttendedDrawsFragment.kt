/*
 * Hosts the attended-draws list inside DrawActivity. It inflates the view, builds the adapter in
 * onViewCreated and then asks the server for the user's attended draws, once after view creation
 * and again on every resume. A logged-out user or an empty result gets the empty-state view. A
 * non-empty result fills the adapter, then asks the activity to fit its pager to the page and to
 * dismiss its progress dialog. setupRecyclerView has to run before any reply arrives, because
 * onSuccess uses the lateinit adapter.
 */
package com.norrivex.draw

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrivex.R
import com.norrivex.activity.FlutterProductDetailActivity
import com.norrivex.databinding.AttendedDrawsFragmentBinding
import com.norrivex.draw.model.DrawsModel
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.singletons.Session

class AttendedDrawsFragment : Fragment() {

    lateinit var binding: AttendedDrawsFragmentBinding
    lateinit var adapter:AttendedDrawsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            AttendedDrawsFragmentBinding.inflate(
                inflater,
                container,
                false
            )

        return binding.root
    }

    /**
     * Reloading here refreshes the list each time the fragment comes back to the foreground. On
     * first display the request therefore runs twice: once from onViewCreated and once from here.
     */
    override fun onResume() {
        super.onResume()
        loadAttendedDraws()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        loadAttendedDraws()
    }

    private fun loadAttendedDraws() {
        if (Session.isLoggedIn()) {
            RestClient.makeRequest(context).getAttendedDraws(object : RestClient.RestCallback<List<DrawsModel>> {
                override fun always() {
                }

                override fun onSuccess(data: List<DrawsModel>) {
                    // An empty reply only swaps the visible views. The adapter keeps whatever rows
                    // it last held.
                    if (data.isEmpty()) {
                        showEmptyState()
                    } else {
                        binding.emptyAttendedDraws.visibility = View.GONE
                        binding.attendedRecyclerView.visibility = View.VISIBLE
                        adapter.setList(data)
                        (activity as? DrawActivity)?.fitPagerToPage()
                    }
                    (activity as? DrawActivity)?.dismissProgressDialog()
                }

                override fun onError(error: ApiError) {
                    // The reply can arrive after the fragment has been detached. Without this
                    // check, the activity cast and the context lookups below would fail.
                    if (!isAdded) return
                    (activity as DrawActivity).showDialog(context?.getString(R.string.an_error_occured)!!, context?.getString(R.string.draws_error_long)!!)
                }
            })
        } else {
            showEmptyState()
        }
    }

    private fun showEmptyState() {
        binding?.emptyAttendedDraws?.visibility = View.VISIBLE
        binding?.attendedRecyclerView?.visibility = View.GONE
    }


    private fun openProductDetail(id: Long?) {
            val bundle = Bundle()
            // With a null id the bundle stays empty, so the detail activity receives no productId
            // extra.
            if (id != null) {
                bundle.putLong(
                    "productId",
                    id
                )
            }
            val intent = Intent( requireContext(), FlutterProductDetailActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtras(bundle)
            startActivity(intent)
            // Replaces the default transition with a slide-up for the opened product detail
            // screen.
            activity?.overridePendingTransition(
                R.anim.activity_slide_up,
                R.anim.activity_slide_no_change
            )
    }

    private fun setupRecyclerView() {
        // context!! needs the fragment to be attached. That holds here, because this runs from
        // onViewCreated.
        adapter = AttendedDrawsAdapter(context!!) {
            openProductDetail(it)

        }
        binding?.attendedRecyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.attendedRecyclerView?.adapter = adapter
    }
}
