/*
 * Binds affiliate products into rows and routes taps in one of two ways. When bottomSheetMode is
 * set, a tap flips the product's isSelected flag through controlSelectedItems, keeps
 * selectedProductsList in step and reports its size to selectedProductCountListener. Otherwise a
 * tap sends the product id to itemClickListener. bind reads bottomSheetMode for the checkbox,
 * favourite and click behaviour, so setList must set it before rows are bound.
 */
package com.norrivex.affiliatelist

import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norrivex.R
import com.norrivex.component.ImageViewAspectRatio
import com.norrivex.model.AffiliateProducts
import com.norrivex.model.Favourite
import com.norrivex.singletons.RemoteConfig
import com.norrivex.singletons.Session
import com.norrivex.util.FontsSingleton
import com.norrivex.util.Utils
import com.squareup.picasso.Picasso
import me.grantland.widget.AutofitTextView

class AffiliateProductDetailAdapter(
    val context: Context,
    private val selectedProductCountListener: ((count: Int) -> Unit)?,
    private val favouriteListener: ((productId: Long, adapterPosition: Long) -> Unit)?,
    private val itemClickListener: (productId: Long) -> Unit,
) : RecyclerView.Adapter<AffiliateProductDetailAdapter.AffiliateProductDetailViewHolder>() {

    var list: MutableList<AffiliateProducts> = mutableListOf()
    /**
     * Holds the products picked in bottom-sheet mode, in tap order. Only controlSelectedItems and
     * clearSelectedProductList change it, and the private setter lets callers read it but not swap
     * it.
     */
    var selectedProductsList: MutableList<AffiliateProducts> = mutableListOf()
        private set

    var bottomSheetMode: Boolean = false

    override fun onBindViewHolder(
        holder: AffiliateProductDetailViewHolder,
        position: Int,
    ) = holder.bind(list[position])

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): AffiliateProductDetailViewHolder = AffiliateProductDetailViewHolder(
        LayoutInflater.from(context).inflate(R.layout.multiple_favourite_list_item, parent, false)
    )

    override fun getItemCount(): Int = list.size

    /**
     * Search results always replace the rows. Otherwise, with paging on, the new page is appended
     * to the current list and duplicates are dropped through a set that keeps first-seen order, so
     * rows [A, B] plus page [B, C] give [A, B, C]. With paging off the data replaces the rows.
     * Every path redraws the whole list.
     */
    fun setList(data: List<AffiliateProducts>, isBottomSheet: Boolean = false,isSearchActive :Boolean = false) {
        bottomSheetMode = isBottomSheet
        list = if (isSearchActive){
            data.toMutableList()
        } else if (RemoteConfig.isAffiliateListPagingActive) {
            list.addAll(data)
            list.toSet().toMutableList()
        } else {
            data.toMutableList()
        }

        notifyDataSetChanged()
    }

    /**
     * Replaces the rows outright and leaves bottomSheetMode as it was, with no paging append.
     */
    fun refreshList(products: List<AffiliateProducts>) {
        this.list = products.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Starts a fresh selection list. Products keep their own isSelected flags, so rows bound
     * afterwards still draw the checkbox from those flags.
     */
    fun clearSelectedProductList() {
        selectedProductsList = mutableListOf()
    }

    /**
     * isSelected is the state before the tap: a selected product is removed, an unselected one is
     * added, and then the flag is flipped. Tapping two unselected rows reports 1 and then 2, and
     * tapping the first again removes it and reports 1.
     */
    fun controlSelectedItems(product: AffiliateProducts, isSelected: Boolean) {
        if (isSelected) selectedProductsList.remove(product) else selectedProductsList.add(product)
        product.isSelected = !isSelected
        selectedProductCountListener?.invoke(selectedProductsList.size)
    }

    inner class AffiliateProductDetailViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val fonts: FontsSingleton = FontsSingleton.getInstance(context)
        val image: ImageViewAspectRatio = itemView.findViewById(R.id.image)

        val name: TextView = itemView.findViewById(R.id.name)

        val newPrice: AutofitTextView = itemView.findViewById(R.id.newPrice)
        val oldPrice: AutofitTextView = itemView.findViewById(R.id.oldPrice)

        val remove: ImageButton = itemView.findViewById(R.id.remove)
        val addCart: Button = itemView.findViewById(R.id.bt_add_cart)
        val selectVariant: Button = itemView.findViewById(R.id.bt_variant)
        val checkboxProduct: ImageView = itemView.findViewById(R.id.affiliate_checkbox)

        val affiliateLayout: RelativeLayout =
            itemView.findViewById(R.id.layout_item_favourite)

        val brandName: TextView = itemView.findViewById(R.id.brandName)

        val favouriteContainer: RelativeLayout =
            itemView.findViewById(R.id.add_favourites_container)
        val favouriteButton: ImageView = itemView.findViewById(R.id.affiliate_add_favourites)

        fun bind(item: AffiliateProducts) {
            name.typeface = fonts.titilliumWebRegular
            newPrice.typeface = fonts.titilliumWebBold
            oldPrice?.apply {
                typeface = fonts.titilliumWebRegular
                // Strike-through marks the alternative price as the old one.
                paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

            Picasso.get().load(Utils.sanitizedUrl(item.thumbnail))
                .placeholder(R.drawable.placeholder_liste)
                .error(R.drawable.placeholder_liste)
                .into(image)

            name.text = Html.fromHtml(item.name)
            item.price?.let { Utils.formatCurrency(it.toDouble(), newPrice) }

            oldPrice.apply {
                val priceAlt = item.priceAlt
                // The alternative price shows only when it is present, positive and different from
                // price. With price 100 and priceAlt 120, 120 shows struck through, while a
                // priceAlt of 100 or 0 hides the view.
                if (priceAlt != null && priceAlt > 0 && priceAlt != item.price) {
                    visibility = View.VISIBLE
                    Utils.formatCurrency(priceAlt, this)
                } else visibility = View.GONE
            }


            checkboxProduct.apply {
                visibility = if (bottomSheetMode) View.VISIBLE
                else View.GONE

                setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        if (item.isSelected) R.drawable.ic_rounded_selected_checkbox
                        else R.drawable.ic_rounded_unselect_checkbox
                    )
                )
            }

            brandName.apply {
                if (RemoteConfig.isAffiliateOpenToAllUsers){
                    visibility = View.VISIBLE
                    text = item.brand?.name
                }
            }

            // In bottom-sheet mode the tap passes the pre-tap flag to controlSelectedItems and
            // then redraws the checkbox from the flipped flag. Outside that mode, a product with a
            // null id triggers nothing.
            itemView.setOnClickListener {
                if (bottomSheetMode) {
                    checkboxProduct.visibility = View.VISIBLE
                    controlSelectedItems(item, item.isSelected)
                    checkboxProduct.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            if (item.isSelected) R.drawable.ic_rounded_selected_checkbox
                            else R.drawable.ic_rounded_unselect_checkbox
                        )
                    )
                } else item.id?.toInt()?.let { itemClickListener(it.toLong()) }
            }

            // The favourite control appears only when the remote flag is on, and it is hidden in
            // bottom-sheet mode, where taps mean selection.
            if (RemoteConfig.addToFavForAffiliateList){
                favouriteContainer.visibility = if (bottomSheetMode) View.GONE else View.VISIBLE
                favouriteButton.visibility = if (bottomSheetMode) View.GONE else View.VISIBLE

                // Logged-out users are checked against a locally stored list keyed by the id as a
                // string, and logged-in users against Favourite. A null id counts as not
                // favourited.
                val hasProductInFavourites = item.id?.toInt()?.run {
                    if (!Session.isLoggedIn())
                        Utils.existsInSharedList(context, Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN, this.toString())
                    else Favourite.includesProduct(this)
                } ?: false

                val favouriteDrawable =
                    if (hasProductInFavourites) R.drawable.icons_16_x_16_filled_favorite
                    else R.drawable.icons_16_x_16_favorite

                favouriteButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, favouriteDrawable
                    )
                )

                favouriteContainer.setOnClickListener {
                    // bindingAdapterPosition is read at click time, so it reflects the row's
                    // current place rather than its place at bind.
                    item.id?.toInt()?.let { id -> favouriteListener?.invoke(id.toLong(),bindingAdapterPosition.toLong()) }
                }
            }

            checkboxProduct.visibility = if (bottomSheetMode) View.VISIBLE
            else View.GONE
            // The layout also carries cart, variant and remove buttons, which stay hidden for
            // every row in this list.
            selectVariant.visibility = View.GONE
            addCart.visibility = View.GONE
            remove.visibility = View.GONE
        }
    }
}
