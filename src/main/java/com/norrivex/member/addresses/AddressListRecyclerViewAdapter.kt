/*
 * Feeds a RecyclerView with a fixed add-new-address row at position 0, followed by one row per
 * address, so each address row maps to list index position minus one. Row layout depends on the
 * mode: checkout shows the selection tick and hides delete, while the address book hides the tick.
 * All row controls share one click listener that reads the view's tag and forwards the tap to
 * AddressListListener, so binding must set those tags. The list is held by reference and replaced
 * through setAddressList.
 */
package com.norrivex.member.addresses

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrivex.R
import com.norrivex.rest.model.Address

class AddressListRecyclerViewAdapter(
        list: ArrayList<Address>,
        var fromCheckout: Boolean,
        private val listener: AddressListListener?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the instance the caller passed in; the caller may change it in place and then
     * notify.
     */
    private var addresses: ArrayList<Address> = list

    /**
     * Each tap disables the view for 400 ms to block repeats; edit tags carry the Address, while
     * delete and row tags carry the list index.
     */
    private val clickListener = View.OnClickListener { v ->
        v.isEnabled = false

        when (v.id) {
            R.id.edit -> listener?.onEditClicked(v.tag as Address)
            R.id.delete -> listener?.onDeleteClicked(v.tag as Int)
            R.id.addNewAddress -> listener?.onNewAddressClicked()
            R.id.addressLayout -> listener?.onAddressClicked(v.tag as Int)
        }

        v.postDelayed({ v.isEnabled = true }, 400)
    }

    /**
     * The first row is the add-new-address item, the rest are addresses.
     */
    override fun getItemViewType(position: Int): Int =
            if (position == 0) TYPE_ADD_NEW_ADDRESS
            else TYPE_ADDRESS


    /**
     * The extra one is the add-new row, so an empty list still shows that row.
     */
    override fun getItemCount(): Int = addresses.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        if (viewType == TYPE_ADD_NEW_ADDRESS) {
            val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.fragment_addresslist_item_add_address, parent, false)

            holder = AddNewAddressViewHolder(view)
            holder.addNewAddress?.setOnClickListener(clickListener)

        } else {
            val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.fragment_addresslist_item, parent, false)

            // fromCheckout is read when a holder is created, so changing it later affects only
            // holders created afterwards.
            if (fromCheckout) {
                view.findViewById<View>(R.id.separator).visibility = View.GONE
                view.findViewById<TextView>(R.id.delete).visibility = View.GONE
            } else view.findViewById<ImageView>(R.id.check).visibility = View.GONE

            holder = AddressViewHolder(view)
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Row 0 is the add-new row, which has no address data to bind.
        if (position == 0) return

        // Shifts to the list index, so position 3 binds addresses[2]; an index past the end of the
        // list is skipped.
        val index = position - 1
        if (index >= addresses.size) return

        val item = addresses[index]

        val addressHolder = holder as AddressViewHolder

        addressHolder.title?.text = item.addressTitle
        // The icon follows the selected flag that the fragment flips in selectAddress.
        addressHolder.check?.setImageResource(if (item.selected) R.drawable.ic_check_circle else R.drawable.border_circle_gray)
        addressHolder.address?.text = item.address

        // The text reads "state - city" only when state is non-null and non-empty; otherwise it
        // shows the city alone.
        addressHolder.cityCountry?.text =
                if ((item.state?.run { isNotEmpty() } == true)) "${item.state} - ${item.city}"
                else item.city

        // Visibility is set on both branches because a recycled holder may still be hidden or
        // shown from its previous item.
        if (item.mobilePhone.isNotEmpty()) {
            addressHolder.phoneNumber?.visibility = View.VISIBLE
            addressHolder.phoneNumber?.text = item.mobilePhone
        } else addressHolder.phoneNumber?.visibility = View.GONE

        // Tags and listeners are reset on every bind so that a recycled holder never reports the
        // previous item or index.
        addressHolder.edit?.run {
            tag = item
            setOnClickListener(clickListener)
        }
        addressHolder.delete?.run {
            tag = index
            setOnClickListener(clickListener)
        }

        addressHolder.addressLayout?.run {
            tag = index
            setOnClickListener(clickListener)
        }
    }

    fun setAddressList(addressList: ArrayList<Address>) {
        // Swaps in the new list and redraws every row, including the add-new row.
        this.addresses = addressList

        notifyDataSetChanged()
    }

    inner class AddNewAddressViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val addNewAddress: LinearLayout? = mView.findViewById(R.id.addNewAddress)
    }

    inner class AddressViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val addressLayout: LinearLayout? = mView.findViewById(R.id.addressLayout)

        val check: ImageView? = mView.findViewById(R.id.check)
        val title: TextView? = mView.findViewById(R.id.title)
        val address: TextView? = mView.findViewById(R.id.address)
        val cityCountry: TextView? = mView.findViewById(R.id.cityCountry)
        val phoneNumber: TextView? = mView.findViewById(R.id.phoneNumber)
        val edit: TextView? = mView.findViewById(R.id.edit)
        val delete: TextView? = mView.findViewById(R.id.delete)
    }

    interface AddressListListener {
        fun onNewAddressClicked()

        fun onEditClicked(item: Address)

        fun onDeleteClicked(pos: Int)

        fun onAddressClicked(position: Int)
    }

    companion object {
        const val TYPE_ADD_NEW_ADDRESS = 0
        const val TYPE_ADDRESS = 1
    }
}
