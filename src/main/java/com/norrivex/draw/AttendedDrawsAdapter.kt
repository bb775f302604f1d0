/*
 * Shows the draws the user took part in, one row per DrawsModel, with the product image, the
 * product name, the draw's creation time and a status line. The status line depends on whether the
 * draw's finish time is still in the future. setList swaps in a whole new list and redraws every
 * row. onBindViewHolder writes the formatted time and then hands the item to the holder's
 * bindItems. Tapping a row sends the product's id, as a Long, to the callback given at
 * construction.
 */
package com.norrivex.draw

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrivex.R
import com.norrivex.databinding.AttendedDrawItemBinding
import com.norrivex.draw.model.DrawsModel
import com.squareup.picasso.Picasso
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Date

class AttendedDrawsAdapter(var context: Context, private val itemClickListener: (id : Long) -> Unit) :
    RecyclerView.Adapter<AttendedDrawsAdapter.ModelViewHolder>() {

    private var list= arrayListOf<DrawsModel>()
    lateinit var binding: AttendedDrawItemBinding
    @SuppressLint("NotifyDataSetChanged")
    fun setList(mList: List<DrawsModel>){
        // The cast needs the caller to pass an actual ArrayList at runtime; any other List type
        // throws ClassCastException here.
        list=mList as ArrayList<DrawsModel>
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModelViewHolder {
        binding = AttendedDrawItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ModelViewHolder(binding)

    }

    override fun onBindViewHolder(holder: ModelViewHolder, position: Int) {
        @SuppressLint("SimpleDateFormat")
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var mDate: Date? = sdf.parse(list[position].draw!!.createdAt.toString())

        @SuppressLint("SimpleDateFormat")
        val simpleDateFormat: Format = SimpleDateFormat("dd.MM.yyyy HH:mm:ss")
        // createdAt is read as yyyy-MM-dd HH:mm:ss and shown as dd.MM.yyyy HH:mm:ss, going through
        // epoch milliseconds from parseToMillis.
        var time: String = simpleDateFormat.format(
            list[position].draw!!.createdAt?.let { parseToMillis(it) }
        )
        holder.binding.applicationTime.text=time

        holder.bindItems(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("SimpleDateFormat")
    fun parseToMillis(time: String): Long? {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val mDate = sdf.parse(time)
        return mDate?.time
    }

    inner class ModelViewHolder(val binding: AttendedDrawItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("ResourceAsColor", "SetTextI18n", "SimpleDateFormat")
        fun bindItems(drawsModel: DrawsModel) {
            Picasso.get().load(drawsModel.product?.productImages?.get(0)?.imageUrl).into(binding.productImage)
            binding.productName.text=drawsModel.product?.name
           // A missing finishedAt counts as 0, which is never after the current time, so such a
           // draw gets the result text rather than the joined text.
           if((drawsModel.draw!!.finishedAt?.let { parseToMillis(it) } ?: 0L) > Date().time){
               binding.drawInfo.text = context.getString(R.string.draw_joined)
           }
           else{
                binding.drawInfo.text = context.getString(R.string.draw_result)
                binding.drawInfo.setTextColor(R.color.textColorGray)
           }
            itemView.setOnClickListener {
                // The callback gets the product id, not the draw id. Nothing is invoked when the
                // product or its id is null.
                drawsModel.product?.id?.toLong()?.let { productId -> itemClickListener.invoke(productId) }
            }
        }
    }
}
