/*
 * Binds voucher transactions to transaction_list_item rows from one mutable list that addData
 * extends as later pages arrive. Each row shows an order reference built from the source id, the
 * formatted amount, and the creation date. The amount's sign chooses a "+" prefix, the text colour
 * and the applied/used label.
 */
package com.norrivex.voucher

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norrivex.R
import com.norrivex.rest.model.VoucherTransaction
import com.norrivex.util.Utils
import com.norrivex.util.extensions.formatDate
import com.norrivex.util.extensions.then

class VoucherTransactionAdapter(val context: Context, transactions: ArrayList<VoucherTransaction>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var transactions: ArrayList<VoucherTransaction>
    var mContext: Context

    init {
        this.transactions = transactions
        this.mContext = context
    }

    /**
     * Appends in place and rebinds every row through notifyDataSetChanged, not just the added
     * range.
     */
    fun addData(dataViews: ArrayList<VoucherTransaction>) {
        transactions.addAll(dataViews)
        notifyDataSetChanged()
    }

    /**
     * Indexes the list directly, so a position outside 0 until size throws.
     */
    private fun getItem(position: Int): VoucherTransaction? {
        return transactions[position]
    }

    override fun getItemCount(): Int {
        return transactions.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val transaction: VoucherTransaction? = getItem(position)

        transaction?.let {
            val viewHolder = holder as TransactionViewHolder

            var orderId = mContext.getString(R.string.checkout_result_success2, transaction.source?.id.toString())
            orderId = String.format(orderId)
            // Volume and its amount must be present, because the non-null assertion throws
            // otherwise.
            var amount = Utils.formattedCurrencyString(transaction.volume?.currencyCode, transaction.volume?.amount!!)

            // Only a strictly positive amount counts as income. Zero and negative amounts get no
            // prefix, the orange colour and the used label. The elvis fallbacks below supply those
            // values when then(...) gives null.
            val isIncome: Boolean = transaction.volume?.amount!! > 0
            amount = then(isIncome, "+$amount") ?: amount
            viewHolder.orderId?.text = orderId
            viewHolder.amount?.text = amount

            viewHolder.amount?.setTextColor(ContextCompat.getColor(mContext, then(isIncome, R.color.pale_green) ?: R.color.orangef4))
            viewHolder.state?.text = mContext.getString(then(isIncome, R.string.applied) ?: R.string.used)
            // createdAt must be non-null for every bound transaction.
            viewHolder.date?.text = transaction.createdAt!!.formatDate("dd MMM yyyy")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.transaction_list_item, parent, false)

        return TransactionViewHolder(view)
    }

    /**
     * The views are nullable and written to with safe calls, so a layout missing one of these ids
     * leaves that field blank.
     */
    inner class TransactionViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {

        val orderId: TextView? = mView.findViewById(R.id.transactionItemOrderId)
        val date: TextView? = mView.findViewById(R.id.transactionItemDate)
        val amount: TextView? = mView.findViewById(R.id.transactionItemAmount)
        val state: TextView? = mView.findViewById(R.id.transactionItemState)
    }
}
