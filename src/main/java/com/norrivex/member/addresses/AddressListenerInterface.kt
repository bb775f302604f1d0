package com.norrivex.member.addresses

import com.norrivex.rest.model.Address

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 *
 */
interface AddressListenerInterface {
    /**
     * Sets toolbar title
     *
     * @param title Title of the toolbar
     */
    fun setToolbarTitle(title: String, backButtonIsClose: Boolean = false)

    /**
     * Tells the activity about a new address requirement
     */
    fun onAddNewAddressClicked()

    /**
     * Tells the activity about an edit action on an old address
     *
     * @param item The address item that is going to be edit
     */
    fun onEditAddressClicked(item: Address)

    /**
     * Every host must implement this, because onAttach rejects any context that lacks this
     * interface.
     */
    fun onAddressAddedOrEdited()
}
