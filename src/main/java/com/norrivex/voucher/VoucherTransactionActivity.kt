/*
 * Shows the voucher balance passed in the intent extras and a paged list of voucher transactions
 * under it. onCreate attaches a LinearLayoutManager and a VoucherTransactionScrollListener, then
 * loads page 1. Each load-more callback raises the shared page counter and calls getTransactions
 * for that page. A page-1 response builds a new adapter, and later pages are appended to it. A
 * failed later page rolls the counter back and clears the listener's loaded flag.
 */
package com.norrivex.voucher

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrivex.R
import com.norrivex.activity.NewBaseActivity
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.RestClient.RestCallback
import com.norrivex.rest.model.VoucherBalance
import com.norrivex.rest.model.VoucherTransaction
import com.norrivex.rest.model.VoucherTransactionResponse
import com.norrivex.singletons.Session
import com.norrivex.util.Utils

class VoucherTransactionActivity : NewBaseActivity(), View.OnClickListener {

    override fun getScreenName(): String {
        return "/account/myVoucher"
    }

    private lateinit var myVoucherCurrentBalanceAmount: TextView
    private lateinit var myVoucherTransactionList: RecyclerView
    private lateinit var scrollListener: VoucherTransactionScrollListener
    private lateinit var adapter: VoucherTransactionAdapter
    private lateinit var layoutManager: LinearLayoutManager

    private var voucherBalance: VoucherBalance? = null
    private var loggedIn: Boolean = false
    /**
     * The page most recently requested, starting at 1; the scroll callback and the error handler
     * both change it.
     */
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucher_transaction)
        loggedIn = Session.isLoggedIn()
        val bundle = intent.extras
        voucherBalance = bundle?.getSerializable("voucherBalance") as VoucherBalance?

        myVoucherCurrentBalanceAmount = findViewById(R.id.myVoucherCurrentBalanceAmount)
        myVoucherTransactionList = findViewById(R.id.myVoucherTransactionList)
        setToolBarTitle(R.string.myVoucher, this)

        layoutManager = LinearLayoutManager(this)
        myVoucherTransactionList.layoutManager = layoutManager

        //Load more
        scrollListener = VoucherTransactionScrollListener(layoutManager)
        scrollListener.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // The counter is raised before the request so it names the page now in flight,
                // which onError compares against.
                page = page.inc()
                getTransactions(page)
            }
        })
        myVoucherTransactionList.addOnScrollListener(scrollListener)

        myVoucherCurrentBalanceAmount.text = Utils.formattedCurrencyString(voucherBalance?.currencyCode!!, voucherBalance?.amount!!.toDouble())

        getTransactions(page)
    }

    override fun onResume() {
        super.onResume()

        refreshTabBarBadgeCounts();
    }

    override fun hasBottomNavigation(): Boolean {
        return true
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.toolBarBack -> {
                onBackPressed()
            }
        }
    }

    /**
     * Requests one page of 10 transactions in the session's current currency, passing the page
     * number as a string and null for the first two query arguments.
     */
    fun getTransactions(page: Int) {

        RestClient.getVoucherTransactions(object : RestCallback<VoucherTransactionResponse> {
            override fun onSuccess(data: VoucherTransactionResponse) {

                // This tests the page argument captured for this request, not the field, so a late
                // page-1 reply still rebuilds the list.
                if (page == 1) {
                    // Page 1 replaces any earlier adapter, so the list starts over from the
                    // response items.
                    adapter = VoucherTransactionAdapter(this@VoucherTransactionActivity, data.items as ArrayList<VoucherTransaction>)
                    myVoucherTransactionList.adapter = adapter
                } else {
                    if (adapter != null) {
                        adapter.addData(data.items as ArrayList<VoucherTransaction>)
                    }
                }
            }

            // Failures leave the list as it is and step page back, so the next load-more asks again.
            override fun onError(error: ApiError) {
                // Rolls back only when this failed request is still the latest one, so a stale
                // failure cannot undo a newer page. Page 1 is never rolled back. Example: page 3
                // fails while page is 3, so page becomes 2, and the next load-more asks for page 3
                // again.
                if (page > 1 && this@VoucherTransactionActivity.page == page) {
                    this@VoucherTransactionActivity.page = page - 1
                    scrollListener.setLoaded()
                }
            }

            override fun always() {
            }
        },
                null,
                null,
                page.toString(),
                "10",
                Session.currentCurrency)
    }
}
