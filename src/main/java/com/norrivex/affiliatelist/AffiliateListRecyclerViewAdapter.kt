/*
 * Shows a list of affiliate lists in one of two row layouts, chosen for the whole adapter by the
 * viewType field rather than per item. setList replaces the items and redraws every row.
 * onCreateViewHolder inflates the layout for the current mode, and onBindViewHolder casts the
 * holder to the matching class. Taps are passed back through the two constructor callbacks with
 * the row's position and model, and the collection row also fills a nested preview list of
 * products.
 */
package com.norrivex.affiliatelist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrivex.R
import com.norrivex.model.AffiliateListModel
import com.norrivex.model.AffiliateProductDetail

class AffiliateListRecyclerViewAdapter(
    val context: Context,
    var viewType: Int,
    private val listItemListener: ((Int, AffiliateListModel) -> Unit)?,
    private val listSettingsListener: (Int, AffiliateListModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<AffiliateListModel> = arrayListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            MyAffiliateListsActivity.AFFILIATE_LIST_PAGE_VIEW -> {
                (viewHolder as AffiliateViewHolder).bind(items[position])
            }
            MyAffiliateListsActivity.AFFILIATE_LIST_PRODUCT_DETAIL_VIEW -> {
                (viewHolder as AffiliateProductDetailListViewHolder).bind(items[position])
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            MyAffiliateListsActivity.AFFILIATE_LIST_PAGE_VIEW -> {
                AffiliateViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.list_item_affiliate_collections,
                        parent, false)
                )
            }
            MyAffiliateListsActivity.AFFILIATE_LIST_PRODUCT_DETAIL_VIEW -> {
                AffiliateProductDetailListViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.list_item_affiliate_lists,
                        parent, false)
                )
            }
            else -> throw NullPointerException()
        }

    }

    fun setList(data: List<AffiliateListModel>) {
        // Copies the given list, so later changes to the caller's list only reach the adapter
        // through another setList call.
        items = data.toMutableList()
        notifyDataSetChanged()
    }

    inner class AffiliateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val listName: TextView = itemView.findViewById<TextView>(R.id.list_name)
        val listSettings: ImageView = itemView.findViewById<ImageView>(R.id.list_settings)
        val previewRecyclerView: RecyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerview_affiliate_list_thumb)

        val coverView: View = itemView.findViewById<View>(R.id.cover_view)

        lateinit var previewAdapter:AffiliateProductPreviewAdapter

        fun bind(item: AffiliateListModel) {
            listName.text = item.title
            // Writes onto the shared model, so the listeners receive an item marked "myLists".
            item.fromWhere = "myLists"
            listSettings.setOnClickListener {
                // adapterPosition is read at click time, so the index reflects the row's current
                // position rather than the one it had when bound.
                listSettingsListener.invoke(adapterPosition, item)
            }
            itemView.setOnClickListener {
                listItemListener?.invoke(adapterPosition, item)
            }
            // An empty list still shows one placeholder preview
            if (item.products.isEmpty()){
                var detail = AffiliateProductDetail(-1,"")
                // The placeholder is added to the model's own product list, so that list is no
                // longer empty on later binds and no second placeholder is added.
                item.products.add(detail)
            }
            // A new preview adapter is built on every bind, replacing the one a recycled holder
            // held.
            previewAdapter = AffiliateProductPreviewAdapter(context, item.products)
            attachPreviewAdapter(previewAdapter)

            coverView.setOnClickListener {
                listItemListener?.invoke(adapterPosition, item)
            }
        }

        fun attachPreviewAdapter(adapter: AffiliateProductPreviewAdapter) {
            previewRecyclerView.adapter = adapter
        }

    }

    inner class AffiliateProductDetailListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val listName: TextView = itemView.findViewById<TextView>(R.id.affiliate_list_name)


        fun bind(item: AffiliateListModel) {
            this.listName.text = item.title
            // In this layout only the name is clickable, and it calls the settings callback rather
            // than the item callback.
            listName.setOnClickListener {
               listSettingsListener.invoke(adapterPosition, item)
            }

        }

    }
}
