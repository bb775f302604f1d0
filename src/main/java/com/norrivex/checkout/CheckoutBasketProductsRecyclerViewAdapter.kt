/*
 * Builds the rows of a checkout basket list, one row per ShoppingItem. onCreateViewHolder inflates
 * a row, caches its views in a ProductViewHolder and sets strike-through on the old-price text
 * once. onBindViewHolder first falls back to empty ProductVariant and Product objects and starts
 * the Picasso thumbnail load. A removable gift gets a short row: its name, a price and a gift
 * label, with the quantity and price areas hidden. Any other item shows brand, name, quantity and
 * variant text, with prices taken from the product's campaign variables when present or from price
 * and priceAlt otherwise. Holders are recycled, so each path resets the colours, visibility and
 * paint flags an earlier binding may have left.
 */
package com.norrivex.checkout

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norrivex.R
import com.norrivex.model.Product
import com.norrivex.model.ProductVariant
import com.norrivex.model.ShoppingItem
import com.norrivex.util.Utils
import com.squareup.picasso.Picasso

/**
 * Has a single view type, so every holder it creates and binds is a ProductViewHolder.
 */
internal class CheckoutBasketProductsRecyclerViewAdapter(
    val context: Context,
    private var list: List<ShoppingItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = list[position]

        // A missing variant or product binds with the default field values of a new object instead
        // of failing on null.
        val productVariant = item.productVariant ?: ProductVariant()
        val product = productVariant.product ?: Product()

        // This cast holds because onCreateViewHolder only ever returns ProductViewHolder.
        val productViewHolder = holder as ProductViewHolder

        Picasso.get()
            .load(Utils.sanitizedUrl(product.thumbnail))
            .placeholder(R.drawable.placeholder_liste)
            .error(R.drawable.placeholder_liste)
            .into(productViewHolder.image)

        // Null settings count as a regular item, not a gift.
        val isGift = item.productVariantSettings?.isRemovableGift ?: false
        if (isGift) {
            // In a gift row the brand line carries the product name, and the productName view is
            // handed to Utils.formatCurrency with the price.
            productViewHolder.brandName.text = Utils.fromHtml(product.name)
            productViewHolder.brandName.setTextColor(ContextCompat.getColor(context, R.color.pale_green))
            productViewHolder.productName.setTextColor(ContextCompat.getColor(context, R.color.gray_7c))
            Utils.formatCurrency(product.price, productViewHolder.productName)
            // INVISIBLE keeps the space these layouts take, so the gift row keeps the height of a
            // regular row.
            productViewHolder.quantityVariantLayout.visibility = View.INVISIBLE
            productViewHolder.priceLayout.visibility = View.INVISIBLE
            productViewHolder.campaignTextViewNoPrice.visibility = View.GONE
            productViewHolder.campaignTextViewWithPrice.visibility = View.GONE
            productViewHolder.gift.visibility = View.VISIBLE
            // Returning here skips the name, quantity and price binding below, so those views keep
            // whatever an earlier binding set, inside their hidden containers.
            return

        } else {
            // A recycled holder may have shown a gift, so the regular colours and visibility are
            // set again here.
            productViewHolder.brandName.setTextColor(ContextCompat.getColor(context, R.color.black_20))
            productViewHolder.productName.setTextColor(ContextCompat.getColor(context, R.color.black_20))
            productViewHolder.quantityVariantLayout.visibility = View.VISIBLE
            productViewHolder.priceLayout.visibility = View.VISIBLE
            productViewHolder.gift.visibility = View.GONE
        }

        productViewHolder.brandName.text = Utils.fromHtml(product.brandName)
        productViewHolder.productName.text = Utils.fromHtml(product.name)

        // The quantity text is always formatted with 1; it is not read from the item.
        productViewHolder.quantity.text =
            context.getString(R.string.quantity, 1)

        // For variantOption "Color" and variantValue "Red" this gives "Color: Red". With an
        // international size titled "EU" with value "38", the line becomes "Color: Red     EU:
        // 38".
        val variants = String.format("%s:", productVariant.variantOption) + " " + productVariant.variantValue
        productViewHolder.selectedVariants.text = item.internationalSize?.let { internationalSize ->
            variants + "     " + internationalSize.title + ": " + internationalSize.value
        } ?: variants

        // Both campaign labels are hidden first, so a branch below only has to reveal the one it
        // needs.
        productViewHolder.campaignTextViewNoPrice.visibility = View.GONE
        productViewHolder.campaignTextViewWithPrice.visibility = View.GONE

        product.campaignVariables?.let { campaignVariables ->
            // Compute oldPrice, price, displayed and campaign text
            Utils.formatCurrency(campaignVariables.firstPrice, productViewHolder.price)
            // Example: secondPrice 0 hides oldPrice, while secondPrice 150 shows it struck through
            // (the flag set in onCreateViewHolder).
            if (campaignVariables.secondPrice > 0) {
                Utils.formatCurrency(campaignVariables.secondPrice, productViewHolder.oldPrice)
                productViewHolder.oldPrice.visibility = View.VISIBLE
            } else {
                productViewHolder.oldPrice.visibility = View.GONE
            }
            // In strike-out mode firstPrice itself is crossed out, and it is hidden when it is 0
            // or less.
            if (campaignVariables.isStrikeOutFirstPrice) {
                productViewHolder.price.paintFlags =
                    productViewHolder.price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                productViewHolder.price.visibility =
                    if (campaignVariables.firstPrice > 0) View.VISIBLE else View.GONE

                // A null or empty campaign text leaves the label GONE from the reset above.
                if (campaignVariables.campaignText?.toString()?.isNotEmpty() == true) {
                    productViewHolder.campaignTextViewWithPrice.visibility = View.VISIBLE
                    productViewHolder.campaignTextViewWithPrice.text =
                            campaignVariables.campaignText
                }

                // Color.parseColor throws IllegalArgumentException for a string it can't parse, so
                // both colour fields must hold valid colour strings in this branch.
                productViewHolder.campaignTextViewWithPrice
                    .setTextColor(Color.parseColor(campaignVariables.textColor))

                productViewHolder.campaignTextViewWithPrice
                    .setBackgroundColor(Color.parseColor(campaignVariables.textBackgroundColor))
            } else {
                if (!campaignVariables.isHideText) {
                    // Clears a strike-through left by an earlier strike-out binding of this
                    // recycled holder.
                    productViewHolder.price.paintFlags =
                        productViewHolder.price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    productViewHolder.price.visibility = View.VISIBLE

                    if (campaignVariables.campaignText?.toString()?.isNotEmpty() == true) {
                        productViewHolder.campaignTextViewNoPrice.visibility = View.VISIBLE
                        productViewHolder.campaignTextViewNoPrice.text =
                                campaignVariables.campaignText
                    }

                    // The text colour of this label comes from textBackgroundColor; textColor is
                    // not read on this path.
                    productViewHolder.campaignTextViewNoPrice.setTextColor(
                        Color.parseColor(
                            campaignVariables.textBackgroundColor
                        )
                    )
                } else {
                    productViewHolder.price.paintFlags =
                        productViewHolder.price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    productViewHolder.price.visibility = View.VISIBLE
                    productViewHolder.campaignTextViewNoPrice.visibility = View.GONE
                }
            }
        }
                ?: run {
                    // Without campaign variables, product.price is shown plainly and the strike
                    // flag is cleared for the same recycling reason.
                    Utils.formatCurrency(product.price, productViewHolder.price)
                    productViewHolder.price.paintFlags =
                        productViewHolder.price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    productViewHolder.price.visibility = View.VISIBLE
                    // Example: price 100 with priceAlt 120 shows 120 as the struck old price.
                    // priceAlt 0, or priceAlt equal to 100, hides it.
                    if (product.priceAlt > 0 && product.priceAlt != product.price) {
                        productViewHolder.oldPrice.visibility = View.VISIBLE
                        Utils.formatCurrency(product.priceAlt, productViewHolder.oldPrice)
                    } else {
                        productViewHolder.oldPrice.visibility = View.GONE
                    }
                }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.checkout_basket_product_item, parent, false
        )

        val viewHolder = ProductViewHolder(view)

        // Strike-through on oldPrice is set once per holder, and no binding clears it, so it lasts
        // through recycling.
        viewHolder.oldPrice.paintFlags = viewHolder.oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        return viewHolder
    }

    /**
     * Looks up each row view once at creation, so binding does no findViewById calls.
     */
    inner class ProductViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val image: ImageView = mView.findViewById(R.id.image)
        val brandName: TextView = mView.findViewById(R.id.brandName)
        val productName: TextView = mView.findViewById(R.id.productName)
        val quantityVariantLayout: LinearLayout = mView.findViewById(R.id.quantityVariantLayout)
        val quantity: TextView = mView.findViewById(R.id.quantity)
        val selectedVariants: TextView = mView.findViewById(R.id.selectedVariants)
        val priceLayout: LinearLayout = mView.findViewById(R.id.priceLayout)
        val price: TextView = mView.findViewById(R.id.price)
        val oldPrice: TextView = mView.findViewById(R.id.oldPrice)
        val gift: TextView = mView.findViewById(R.id.gift)
        val campaignTextViewNoPrice: TextView = mView.findViewById(R.id.campaignTextViewNoPrice)
        val campaignTextViewWithPrice: TextView = mView.findViewById(R.id.campaignTextViewWithPrice)
    }
}
