package com.norrivex.member.addresses

import com.norrivex.rest.model.Address

/**
 * Optional for hosts; the fragment attaches without it, and save-and-continue then reports
 * nothing.
 */
interface AddressListenerInterfaceForCheckout {
    /**
     * This function is being called on save-and-continue
     *
     * Tells the activity that the new default address is found
     *
     * @param position Position of the address in the [AddressListFragment.addressList]
     */
    fun onDefaultAddressChanged(position: Int, item: Address)
}
