/*
 * Callback the scroll listener fires when the list nears its end.
 */
package com.norrivex.voucher

interface OnLoadMoreListener {
    fun onLoadMore()
}
