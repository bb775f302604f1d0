/*
 * Asks for more data when a downward scroll brings the last visible item within visibleThreshold
 * items of the adapter's end. The loaded flag blocks repeat requests until setLoaded clears it.
 * The listener must be set before the first downward scroll, or the lateinit access throws. The
 * threshold is 10 items, multiplied by the span count for grid layouts.
 */
package com.norrivex.voucher

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class VoucherTransactionScrollListener : RecyclerView.OnScrollListener {

    private var visibleThreshold = 10
    /**
     * Set after each trigger and cleared only through setLoaded.
     */
    var loaded: Boolean = false
        private set

    private var totalItemCount: Int = 0
    private var lastVisibleItemPosition: Int = 0

    private var layoutManager: RecyclerView.LayoutManager
    private lateinit var mOnLoadMoreListener: OnLoadMoreListener

    fun setLoaded() {
        this.loaded = false
    }

    fun setOnLoadMoreListener(mOnLoadMoreListener: OnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener
    }

    constructor(layoutManager: LinearLayoutManager) : super() {
        this.layoutManager = layoutManager
    }

    constructor(layoutManager: GridLayoutManager) : super() {
        this.layoutManager = layoutManager
        // For example, 3 spans give a threshold of 30 items, which is 10 rows.
        this.visibleThreshold *= layoutManager.spanCount
    }

    constructor(layoutManager: StaggeredGridLayoutManager) : super() {
        this.layoutManager = layoutManager
        this.visibleThreshold *= layoutManager.spanCount
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Upward and zero scrolls never trigger a load.
        if (dy <= 0) return

        totalItemCount = layoutManager.itemCount

        // GridLayoutManager extends LinearLayoutManager, so its branch must come before the linear
        // one.
        when (layoutManager) {
            is StaggeredGridLayoutManager -> {
                val lastVisibleItemPositions = (layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
                lastVisibleItemPosition = findMaxPosition(lastVisibleItemPositions)

            }
            is GridLayoutManager -> lastVisibleItemPosition = (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
            is LinearLayoutManager -> lastVisibleItemPosition = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

        }

        // Example: with 25 items and the last visible position at 14, 25 <= 24 is false, so
        // nothing loads. At position 15, 25 <= 25 is true and one load fires.
        if (!loaded && totalItemCount <= lastVisibleItemPosition + visibleThreshold) {
            mOnLoadMoreListener.onLoadMore()
            loaded = true
        }
    }

    /**
     * Returns the largest of the per-span last positions, or 0 for an empty array.
     */
    fun findMaxPosition(lastVisibleItemPositions: IntArray): Int {

        var maxPosition = 0

        for (i in lastVisibleItemPositions.indices) {

            if (i == 0) {
                maxPosition = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > maxPosition) {
                maxPosition = lastVisibleItemPositions[i]
            }
        }

        return maxPosition
    }
}
