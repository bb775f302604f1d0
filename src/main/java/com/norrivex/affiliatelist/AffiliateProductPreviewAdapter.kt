/*
 * Shows at most five thumbnails of a collection's products as preview cells. The first four
 * positions load the product image. The fifth, when the list has one, shows a count of the
 * products beyond the first four instead of an image. A product with id -1 is drawn as the empty
 * placeholder cell at any position. refreshPreviewList swaps the backing list and redraws all
 * cells.
 */
package com.norrivex.affiliatelist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrivex.R
import com.norrivex.model.AffiliateProductDetail
import com.squareup.picasso.Picasso

class AffiliateProductPreviewAdapter(
    val context: Context, var list: List<AffiliateProductDetail>
) : RecyclerView.Adapter<AffiliateProductPreviewAdapter.AffiliateProductPreviewViewHolder>() {

    override fun onBindViewHolder(holder: AffiliateProductPreviewViewHolder, position: Int) {
        holder.bind(list[position], position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): AffiliateProductPreviewViewHolder = AffiliateProductPreviewViewHolder(
        LayoutInflater.from(context)
            .inflate(R.layout.list_item_affiliate_collection_thumbnail, parent, false)
    )

    /**
     * Caps the cells at five, and the count in the fifth cell covers the rest of the list.
     */
    override fun getItemCount(): Int = minOf(list.size, 5)


    fun refreshPreviewList(data: List<AffiliateProductDetail>) {
        list = data
        notifyDataSetChanged()
    }

    inner class AffiliateProductPreviewViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val imageView: ImageView = itemView.findViewById(R.id.thumbnail_image)
        val productCountHolder: LinearLayout =
            itemView.findViewById(R.id.layout_product_count)
        val productCount: TextView = itemView.findViewById(R.id.product_count_holder)
        val emptyProductItemHolder: LinearLayout =
            itemView.findViewById(R.id.layout_empty_product_list_holder)

        fun bind(item: AffiliateProductDetail, position: Int) {
            when {
                // This branch is checked first, so the -1 placeholder wins even at position 4.
                item.id == -1 -> {
                    emptyProductItemHolder.visibility = View.VISIBLE
                    imageView.visibility = View.GONE
                    productCountHolder.visibility = View.GONE
                }
                // Each branch sets the visibility of all three views because holders are recycled
                // between positions.
                position <= 3 -> {
                    Picasso.get().load(item.image).into(imageView)
                    imageView.clipToOutline = true
                    imageView.visibility = View.VISIBLE
                    productCountHolder.visibility = View.GONE
                    emptyProductItemHolder.visibility = View.GONE
                }
                position == 4 -> {
                    imageView.visibility = View.GONE
                    emptyProductItemHolder.visibility = View.GONE
                    productCountHolder.visibility = View.VISIBLE
                    // Counts every product not drawn as an image, including the one this cell
                    // stands for, so 9 products give four images and "+5".
                    productCount.text = "+${list.size - 4}"
                }
            }
        }
    }
}
