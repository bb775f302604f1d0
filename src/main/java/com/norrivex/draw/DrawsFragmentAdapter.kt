/*
 * Shows a list of draws as rows, each with a product name, image, prices, a bold application count
 * and a live countdown to the draw's end. setList swaps in the whole list. onBindViewHolder works
 * out the time left and starts a per-row CountDownTimer, then bindItems fills the row's views and
 * wires its buttons. Clicks go back to the caller through itemClickListener with an action string
 * of draw, buy or product_detail. A stored time zone string shifts the current time used for the
 * countdown, and timers are cancelled on rebind and on recycle.
 */
package com.norrivex.draw

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrivex.R
import com.norrivex.databinding.DrawProductItemBinding
import com.norrivex.draw.model.DrawsModel
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.CustomTypefaceSpan
import com.norrivex.util.FontsSingleton
import com.norrivex.util.Utils
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.TimeZone

class DrawsFragmentAdapter(
    context: Context,
    private val itemClickListener: ((DrawsModel, String) -> Unit)
) : RecyclerView.Adapter<DrawsFragmentAdapter.ModelViewHolder>() {
    /**
     * Replaced as a whole by setList; getItemCount and every bind read from it by position.
     */
    private var drawItemList = arrayListOf<DrawsModel>()
    private lateinit var binding: DrawProductItemBinding
    var context: Context = context

    @SuppressLint("NotifyDataSetChanged")
    fun setList(newList: List<DrawsModel>) {
        // Keeps the caller's list object itself, cast to ArrayList, rather than a copy, then
        // redraws every row.
        drawItemList = newList as ArrayList<DrawsModel>
        this.notifyDataSetChanged()
    }

    inner class ModelViewHolder(drawBinding: DrawProductItemBinding) :
        RecyclerView.ViewHolder(drawBinding.root) {
        // Each holder works on its own row's views
        val binding: DrawProductItemBinding = drawBinding

        var timerText: TextView = drawBinding.root.findViewById(R.id.timer)

        /**
         * Countdown for the row now bound; it stays null until a bind finds time left.
         */
        var timer: CountDownTimer? = null

        private fun onDrawClick(item: DrawsModel, view: View) {
            // Draw and buy actions fire only when the item has a draw; product detail fires for
            // any item.
            if (item?.draw != null) itemClickListener(item, "draw")
        }

        private fun onBuyClick(item: DrawsModel, view: View) {
            if (item?.draw != null) itemClickListener(item, "buy")
        }

        private fun onProductDetailClick(item: DrawsModel, view: View) {
            itemClickListener(item, "product_detail")
        }

        @SuppressLint("SetTextI18n")
        fun bindItems(item: DrawsModel) {
            binding.productName.text = item?.product?.name
            // Only the first product image is loaded, and Picasso fills the view asynchronously.
            Picasso.get().load(item?.product?.productImages?.get(0)?.imageUrl)
                .into(binding.productImage)
            binding.newPrice.text = item?.product?.price?.let { Utils.formatCurrency(it.toDouble()) }
            val spannable = SpannableStringBuilder()
            // The count shown is fakeApplicationCount plus applicationCount, e.g. 40 and 12 show
            // 52.
            val shownApplicationCount = item?.draw?.fakeApplicationCount?.toInt()?.plus(item?.draw?.applicationCount!!.toInt())
            spannable.append(shownApplicationCount.toString())
            // Only the number, from 0 to the current length, is bold; the label appended after it
            // keeps the regular font.
            spannable.setSpan(
                CustomTypefaceSpan(
                    FontsSingleton.getInstance(context).hankenSansBold
                ), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.append(" " + context.getString(R.string.applications))
            binding.applyCount.text = spannable

            // OR-ing in the flag strikes through the old price and keeps the view's other paint
            // flags.
            binding.oldPrice.paintFlags = binding.oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            binding.oldPrice.text =
                drawItemList[position].product?.priceAlt?.let { Utils.formatCurrency(it.toDouble()) }
            binding.applyTheDrawButton.setOnClickListener { view ->
                onDrawClick(item, view)
            }
            binding.buyButton.setOnClickListener { view ->
                onBuyClick(item, view)
            }
            itemView.setOnClickListener { view -> onProductDetailClick(item, view) }
        }
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: ModelViewHolder, position: Int) {
        // A reused holder may still run a timer from its previous row, so it is stopped before a
        // new one is made.
        if (holder.timer != null) holder.timer?.cancel()
        val timeZone : String? = SharedSingleton.getString("timezone", "");
        var millisFinishedAt = 0L
        var millisNow = 0L
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // finishedAt is parsed in the device's default zone; a missing value leaves
        // millisFinishedAt at 0, so the row shows zero time left.
        val finishedAt = drawItemList[position].draw?.finishedAt?.let { sdf.parse(it.toString()) }
        millisFinishedAt = finishedAt?.time ?: 0L
        val tz = TimeZone.getDefault()
        // When the device zone is UTC or a zone is stored, now is moved by that zone's offset at
        // the current time, e.g. a +3h zone with no DST adds 10,800,000 ms.
        if (tz == TimeZone.getTimeZone("UTC") || (timeZone != null && timeZone != "")) {
            // Shift the current time by the stored time zone's offset
            val storedTimeZone = TimeZone.getTimeZone(timeZone)

            val offsetMillis = storedTimeZone.getOffset(System.currentTimeMillis()).toLong()

            millisNow = System.currentTimeMillis() + offsetMillis
        } else millisNow = System.currentTimeMillis()

        // E.g. a finish at 12:00:00 with now at 11:58:30 gives 90,000 ms, counted down in
        // one-second ticks.
        val millisDifference = millisFinishedAt - millisNow
        // Once the deadline has passed, no timer starts.
        if (millisDifference < 0) {
            holder.timerText.text = " " + formatTimeLeft(0)
            holder.bindItems(drawItemList[position])
            return
        }
        holder.timer = object : CountDownTimer(millisDifference, 1000) {
            // onFinish does nothing, so the text keeps the value from the last tick.
            override fun onFinish() {}

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                holder.timerText.text = " " + formatTimeLeft(millisUntilFinished)
            }

        }.start()

        // The divider view is hidden on the last row.
        if (position == itemCount - 1) holder.binding.view.visibility = View.GONE
        holder.bindItems(drawItemList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModelViewHolder {
        // Each inflate also overwrites the adapter-level binding, while each row uses its holder's
        // own binding.
        binding = DrawProductItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ModelViewHolder(binding)
    }

    override fun getItemCount(): Int = drawItemList.size

    /**
     * A recycled row's countdown stops; the next bind starts its own.
     */
    override fun onViewRecycled(holder: ModelViewHolder) {
        holder.timer?.cancel()
    }
    /**
     * Splits the remaining milliseconds into whole days, hours, minutes and seconds by division
     * and remainder, e.g. 90,061,000 ms gives 1, 1, 1, 1; days wrap after 365.
     */
    fun formatTimeLeft(millisUntilFinished: Long): String {
        val days = millisUntilFinished / 86400000 % 365
        val hours = millisUntilFinished / 3600000 % 24
        val minute = millisUntilFinished / 60000
        val minutes = minute % 60
        val second = millisUntilFinished / 1000
        val seconds = second % 60

        return context.getString(
            R.string.time_left_value,
            "" + days,
            "" + hours,
            "" + minutes,
            "" + seconds
        )
    }

}
