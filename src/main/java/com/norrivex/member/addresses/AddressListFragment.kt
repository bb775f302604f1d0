/*
 * Shows the customer's saved addresses either as a plain address book or, when opened from
 * checkout, as a picker for one address. newInstance passes the mode and an optional preloaded
 * list through arguments. When the list is empty, the addresses are fetched from the server once
 * the view exists. The fragment and its adapter hold the same ArrayList, so removing an item here
 * and then notifying the adapter keeps both in step. Adapter positions are one higher than list
 * indexes because row 0 is the add-new row. Row taps come back through AddressListListener and are
 * passed on to the host's listener interfaces.
 */
package com.norrivex.member.addresses

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrivex.R
import com.norrivex.component.MDNSButton
import com.norrivex.fragment.NewBaseFragment
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.Address
import com.norrivex.rest.model.GenericResponse
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.singletons.Session
import com.norrivex.util.Utils

/**
 * A simple [Fragment] subclass.
 * Use the [AddressListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AddressListFragment : NewBaseFragment(), View.OnClickListener, AddressListRecyclerViewAdapter.AddressListListener {

    /**
     * Required host callback, set in onAttach and cleared in onDetach.
     */
    private var listener: AddressListenerInterface? = null
    /**
     * Optional callback, set only when the host also implements the checkout interface; without it
     * save-and-continue reports nothing.
     */
    private var checkoutListener: AddressListenerInterfaceForCheckout? = null

    private var isFromCheckout: Boolean = false
    private var addressList: ArrayList<Address> = ArrayList()
    private var adapter: AddressListRecyclerViewAdapter? = null
    /**
     * Index into addressList of the row marked selected in checkout mode; it stays 0 when no item
     * carries the flag.
     */
    private var selectedPosition: Int = 0

    companion object {

        @JvmStatic
        fun newInstance(isFromCheckout: Boolean, addresses: ArrayList<Address>? = null) =
                AddressListFragment().apply {
                    val args = Bundle()
                    args.putBoolean("fromCheckout", isFromCheckout)
                    args.putParcelableArrayList("addressList", addresses)
                    arguments = args
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isFromCheckout = it.getBoolean("fromCheckout", false)
            addressList =
                    it.getParcelableArrayList("addressList") ?: ArrayList()

        }
        // Only checkout mode tracks a selected row, and only there is finishActivityIfLastFragment
        // switched off.
        if (isFromCheckout) {
            findSelectedPosition()
            finishActivityIfLastFragment = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_addresslist, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //set title
        toolbarInfo = Pair(getString(R.string.myAddresses), false)
        // The title is also kept in toolbarInfo, and this call pushes it to the host toolbar
        // straight away.
        listener?.let {
            it.setToolbarTitle(toolbarInfo!!.first!!, toolbarInfo!!.second)
        }

        // The adapter receives this same ArrayList instance, which the in-place removal in
        // requestDelete relies on.
        adapter = AddressListRecyclerViewAdapter(addressList, isFromCheckout, this)

        view.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AddressListFragment.adapter
        }

        view.findViewById<RelativeLayout>(R.id.bottomBar).visibility = if (isFromCheckout) View.VISIBLE else View.GONE
        view.findViewById<MDNSButton>(R.id.saveAndContinue)?.setOnClickListener(this)

        // A preloaded list skips the network; an empty one, whether none was passed or the passed
        // one was empty, triggers a fetch.
        if (addressList.isEmpty()) {
            loadAddresses()
        }
    }

    private fun findSelectedPosition() {
        if (addressList.isEmpty()) return

        // Every index is scanned and the last one flagged selected wins, so flags false, true,
        // true give 2; if none is flagged, the previous value stays.
        addressList.indices
                .filter { addressList[it].selected }
                .forEach { selectedPosition = it }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without AddressListenerInterface fails at once, while the checkout interface is
        // optional.
        if (context is AddressListenerInterface) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement AddressListenerInterface")
        }

        if (context is AddressListenerInterfaceForCheckout) {
            checkoutListener = context
        }
    }

    override fun onResume() {
        super.onResume()
        Utils.hideKeyboard(activity!!)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        checkoutListener = null
        adapter = null
    }

    fun refresh() {
        // Reloads from the server whatever the list currently holds.
        loadAddresses()
    }

    private fun loadAddresses() {
        RemoteProcedureProxy.makeRequest(
                context,
                {
                    // Requests the addresses for the session's shipping country, whose id is
                    // converted with toInt().
                    RestClient.makeRequest(context!!).getCustomerAddresses(Session.shippingCountryId.toInt(), object : RestClient.RestCallback<List<Address>> {
                        override fun always() {

                        }

                        override fun onSuccess(data: List<Address>) {
                            // The result replaces the list with a new ArrayList, so it must be
                            // handed to the adapter to share one instance again; errors leave the
                            // current list as it is.
                            addressList = ArrayList(data)
                            if (isFromCheckout) findSelectedPosition()

                            adapter?.setAddressList(addressList)
                        }

                        override fun onError(error: ApiError) {

                        }
                    })
                }
        )
    }

    private fun requestDelete(pos: Int) {
        // The id is read before the request, while pos still refers to the list as it was when the
        // dialog was confirmed.
        val id = addressList[pos].id
        RemoteProcedureProxy.makeRequest(
                context,
                {
                    RestClient.makeRequest(context!!).deleteUserAddress(id, object : RestClient.RestCallback<GenericResponse> {
                        override fun always() {

                        }

                        override fun onSuccess(data: GenericResponse) {
                            if (data.result) {
                                addressList.removeAt(pos)
                                // Keeps selectedPosition pointing at the same row: with 3 items
                                // and selection 2, deleting item 0 moves it to 1; deleting the
                                // selected last item leaves 2 items and clamps it to 1; an emptied
                                // list clamps it to 0.
                                if (pos < selectedPosition) selectedPosition--
                                else if (selectedPosition >= addressList.size) selectedPosition = maxOf(addressList.size - 1, 0)
                                adapter?.notifyDataSetChanged()
                            }
                        }

                        override fun onError(error: ApiError) {

                        }
                    })
                }
        )
    }

    private fun selectAddress(position: Int) {
        addressList[selectedPosition].selected = false
        addressList[position].selected = true

        // Adapter positions are the list index plus one because of the add-new row, so both the
        // old and the new row are redrawn at the shifted positions.
        adapter?.notifyItemChanged(selectedPosition + 1)
        adapter?.notifyItemChanged(position + 1)

        selectedPosition = position
    }

    override val screenName: String get() =
            if (isFromCheckout) "Address Listing"
            else "/account/savedAddresses"

    override fun onClick(v: View?) {
        // The button is disabled for 400 ms so that a double tap cannot report the choice twice.
        v?.isEnabled = false

        // Nothing is reported when the list is empty or the index falls outside it.
        if (v?.id == R.id.saveAndContinue && selectedPosition in addressList.indices) {
            checkoutListener?.onDefaultAddressChanged(selectedPosition, addressList[selectedPosition])
        }

        v?.postDelayed({ v.isEnabled = true }, 400)
    }

    override fun onNewAddressClicked() {
        listener?.onAddNewAddressClicked()
    }

    override fun onEditClicked(item: Address) {
        listener?.onEditAddressClicked(item)
    }

    override fun onDeleteClicked(pos: Int) {
        // Deletion needs confirmation; only the positive button sends the request, using the index
        // captured at tap time.
        Utils.showAlertDialog(context,
                R.string.deleteAddress, getString(R.string.addressDeletionWarning),
                R.string.delete, DialogInterface.OnClickListener { _, _ -> requestDelete(pos) },
                R.string.no, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                , true)
    }

    override fun onAddressClicked(position: Int) {
        if (isFromCheckout) {
            // Tapping the already selected row does nothing; in address-book mode a tap opens the
            // edit flow instead.
            if (position == selectedPosition) return

            selectAddress(position)
        } else
            listener?.onEditAddressClicked(addressList[position])
    }
}
