/*
 * Binds saved payment cards to list rows: holder name, masked number, bank and a network logo,
 * plus a delete button that reports its row's position to a RecordCardListener. The position is
 * written into the delete view's tag at bind time and read back on click, so removeItem rebinds
 * the rows after a removed one to keep those tags current. The adapter holds the caller's
 * ArrayList itself, so removeAt here also changes the caller's list; setRecordCardList swaps in a
 * new list and rebinds everything.
 */
package com.norrivex.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrivex.R
import com.norrivex.services.models.CardRecord
import com.norrivex.singletons.RemoteConfig
import java.util.Locale

class RecordCardRecyclerViewAdapter(
    listCardRecord: ArrayList<CardRecord>,
    mListener: RecordCardListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced by setRecordCardList.
     */
    private var cardRecords = listCardRecord
    private val listener: RecordCardListener

    init {
        listener = mListener
    }

    // Disables the clicked view briefly to avoid repeated delete clicks
    private val deleteClickListener = View.OnClickListener { view ->
        view.isEnabled = false
        // Only the delete view acts; its tag is the position stored in onBindViewHolder.
        if (view.id == R.id.layoutCardDelete) {
            listener.onDeleteClicked(view.tag as Int)
        }
        // The view is enabled again 400 ms later through the companion helper.
        view.postDelayed({ reenableView(view) }, 400)
    }

    /**
     * Returns null for any index outside the list, e.g. -1 or size.
     */
    fun getItem(pos: Int): CardRecord? {
        return if (pos >= 0 && pos < cardRecords.size) {
            cardRecords[pos]
        } else {
            null
        }
    }

    override fun getItemCount(): Int {
        return cardRecords.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cardRecord = cardRecords[position]
        val viewHolder = holder as ViewHolder
        viewHolder.tvCardHolderName.text = cardRecord.holderName
        try {
            // With the flag on, the first six digits stay: "5400361234567890" shows as "5400 36**
            // **** ****"; otherwise only the last four: "**** **** **** 7890".
            viewHolder.tvCardNumber.text =
                if (RemoteConfig.incorrectDisplayOfRegisteredCardNumber) cardRecord.cardNo.subSequence(
                    0,
                    4
                ).toString() + " " + cardRecord.cardNo.substring(
                    4,
                    6
                ) + "** **** ****" else "**** **** **** " + cardRecord.cardNo.subSequence(
                    cardRecord.cardNo.length - 4,
                    cardRecord.cardNo.length
                )
        } catch (ee: Exception) {
            // A card number too short for these substrings throws, and the row then shows only
            // stars.
            viewHolder.tvCardNumber.text = "**** **** **** ****"
        }
        viewHolder.tvBankName.text = cardRecord.bank
        viewHolder.imageViewCardType.visibility = View.VISIBLE
        // Only visa, master_card and american_express get a logo; the visa logo depends on a
        // remote flag.
        if (cardRecord.type.lowercase(Locale.ENGLISH) == "visa") {
            if (RemoteConfig.isNewVisaLogoEnable()) {
                viewHolder.imageViewCardType.setImageResource(R.drawable.ic_visa_white)
            } else {
                viewHolder.imageViewCardType.setImageResource(R.drawable.ic_logo_visa)
            }
        } else if (cardRecord.type.lowercase(Locale.getDefault()) == "master_card") {
            viewHolder.imageViewCardType.setImageResource(R.drawable.ic_logo_mastercard)
        } else if (cardRecord.type.lowercase(Locale.ENGLISH) == "american_express") {
            viewHolder.imageViewCardType.setImageResource(R.drawable.ic_logo_amex)
        } else {
            // Any other type hides the logo; visibility is set VISIBLE first, so recycled rows are
            // reset.
            viewHolder.imageViewCardType.visibility = View.GONE
        }
        // Rewritten on every bind, so after a shift the tag matches the row's new position.
        viewHolder.layoutCardDelete.tag = position
        viewHolder.layoutCardDelete.setOnClickListener(deleteClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_card_record, parent, false)
        return ViewHolder(view)
    }

    fun removeItem(pos: Int) {
        // Removes from the shared list and animates just that row out.
        cardRecords.removeAt(pos)
        notifyItemRemoved(pos)
        // The rows below moved up one place: rebinding them refreshes their position tags.
        notifyItemRangeChanged(pos, cardRecords.size - pos)
    }

    fun setRecordCardList(listCardRecord: ArrayList<CardRecord>) {
        cardRecords = listCardRecord
        // Rebinds every row, so all position tags match the new list.
        notifyDataSetChanged()
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not search again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCardHolderName: TextView
        val tvCardNumber: TextView
        val tvBankName: TextView
        val layoutCardDelete: LinearLayout
        val imageViewCardType: ImageView

        init {
            tvCardHolderName = itemView.findViewById(R.id.tvCardHolderName)
            tvCardNumber = itemView.findViewById(R.id.tvCardNumber)
            tvBankName = itemView.findViewById(R.id.tvBankName)
            layoutCardDelete = itemView.findViewById(R.id.layoutCardDelete)
            imageViewCardType = itemView.findViewById(R.id.imageViewCardType)
        }
    }

    interface RecordCardListener {
        /**
         * Receives the adapter position of the row whose delete view was tapped.
         */
        fun onDeleteClicked(pos: Int)
    }

    companion object {
        private fun reenableView(view: View?) {
            // Called only with the clicked view.
            view!!.isEnabled = true
        }
    }
}
