/*
 * Hosts the address screens. It opens on the address list and stacks an add or edit fragment on
 * top when the list reports a click through the listener interface. After a save it sets a pending
 * flag and goes back. Its back-stack listener then restores the toolbar from the visible fragment
 * and refreshes the list once.
 */
package com.norrivex.member.addresses

import android.os.Bundle
import android.view.View
import com.norrivex.R
import com.norrivex.activity.NewBaseActivity
import com.norrivex.fragment.NewBaseFragment
import com.norrivex.rest.model.Address

class AddressesActivity : NewBaseActivity(), View.OnClickListener, AddressListenerInterface {

    private var refreshPending: Boolean = false

    override fun getScreenName() = ""

    override fun hasBottomNavigation(): Boolean {
        return true
    }

    override fun onClick(v: View?) {
        // The clicked view is disabled at once and re-enabled 400 ms later, so a quick second tap
        // is not handled twice.
        v?.isEnabled = false
        when (v?.id) {
            R.id.toolBarBack -> onBackPressed()
        }
        v?.postDelayed({ enableView(v) }, 400)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addresses_new)
        setToolBarTitle(R.string.title_addresses, this)

        supportFragmentManager.addOnBackStackChangedListener { refreshOnBackStack(this) }
        addFragment(AddressListFragment.newInstance(false))
    }

    private fun enableView(view: View) {
        view.isEnabled = true
    }

    override fun setToolbarTitle(title: String, backButtonIsClose: Boolean) {
        setToolBarTitle(title, this)
        setToolBarBackIconAsClose(backButtonIsClose)
    }

    override fun onEditAddressClicked(item: Address) {
        addFragment(AddOrUpdateUserAddressFragment.newInstance(false, false, item))
    }

    override fun onAddNewAddressClicked() {
        addFragment(AddOrUpdateUserAddressFragment.newInstance(false, true))
    }

    override fun onAddressAddedOrEdited() {
        // The flag is read by refreshOnBackStack after the pop, so the list reloads only after a
        // save and not on plain back navigation.
        refreshPending = true
        onBackPressed()
    }

    private fun refreshOnBackStack(activity: AddressesActivity) {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.empty_fragment) as NewBaseFragment?
        fragment?.toolbarInfo?.let {
            // toolbarInfo pairs the title with whether the back icon shows as close.
            activity.setToolbarTitle(it.first!!, it.second)
        }

        if (fragment is AddressListFragment && activity.refreshPending) {
            // The flag is cleared before the refresh so later back-stack changes do not refresh
            // again.
            activity.refreshPending = false
            fragment.refresh()
        }
    }

}
