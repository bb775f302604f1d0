/*
 * Pages a caller-owned list of fragments in a ViewPager2 and uses each fragment's hashCode as its
 * item id. reloadFragment puts a new fragment at a position. A new fragment normally has a
 * different hashCode, so containsItem reports the old id as gone, and the pager drops the old
 * fragment and calls createFragment for the new one.
 */
package com.norrivex.affiliatelist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.norrivex.model.AffiliateListModel

class AffiliateViewPager2Adapter(
    fragmentManager: FragmentManager,
    var fragments: MutableList<Fragment>,
    lifecycle: Lifecycle
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    fun reloadFragment(position: Int, fragment: Fragment) {
        fragments[position] = fragment
        notifyItemChanged(position)
    }

    /**
     * The fragment at this position must implement AffiliateListInterface, or the cast throws
     * ClassCastException.
     */
    fun updateData(position: Int, newData: List<AffiliateListModel>) {
        val fragment = fragments[position]
        (fragment as AffiliateListInterface).updateData(newData)
    }

    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        for (fragment in fragments) {
            if (fragment.hashCode().toLong() == itemId) {
                return true
            }
        }
        return false
    }
}
