/*
 * Serves the activity's fragment list to ViewPager2, using each fragment's hashCode as its item
 * id. A fragment swapped in through reloadFragment therefore gets a new id, and the pager replaces
 * the old page instead of reusing it.
 */
package com.norrivex.draw

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class DrawViewPager2Adapter : FragmentStateAdapter {
    var fragments: MutableList<Fragment>

    constructor(fragmentManager: FragmentManager, fragments: MutableList<Fragment>, lifecycle: Lifecycle) : super(
        fragmentManager, lifecycle
    ) {
        this.fragments = fragments
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun containsItem(itemId: Long): Boolean {
        return fragments.any { it.hashCode().toLong() == itemId }
    }

    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Writes into the activity's own list, so the activity sees the new fragment too.
     */
    fun reloadFragment(position: Int, fragment: Fragment) {
        fragments[position] = fragment
        notifyItemChanged(position)
    }
}
