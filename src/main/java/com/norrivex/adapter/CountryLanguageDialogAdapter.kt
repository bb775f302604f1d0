/*
 * Adapter for list dialogs that shows one text row per string, with an optional flag per row and a
 * gray background on the row at index selected. When countryCodeList is given it must run parallel
 * to items, holding lowercase codes; each row then looks up the drawable flag_ plus its code.
 * Without a code list the image view is hidden, which is how language and currency lists are
 * drawn.
 */
package com.norrivex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.norrivex.R
import com.norrivex.util.Utils

class CountryLanguageDialogAdapter(
    val context: Context,
    val items: List<String>?,
    private val countryCodeList: List<String>? = null,
    private val selected: Int = -1
) : BaseAdapter() {

    constructor(context: Context, strings: Array<String>, countryCodeList: List<String>? = null, selected: Int = -1)
            : this(context, arrayListOf(*strings), countryCodeList, selected)

    override fun getItem(position: Int) = items?.get(position) ?: ""

    override fun getItemId(position: Int) = position.toLong()

    override fun getCount() = items?.size ?: 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val layoutView = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.alertdialog_adapter_item, null)

        if (Utils.isRTL()) layoutView.layoutDirection = View.LAYOUT_DIRECTION_RTL

        // With codes, each row reads the code at its own index, so the list needs at least as many
        // codes as items.
        countryCodeList?.let {
            val image = layoutView.findViewById<ImageView>(R.id.image)
            // "gbk" and "sf" share the gb flag.
            val code: String = if (it[position] == "gbk" || it[position] == "sf") "gb" else it[position]
            val src = "drawable/flag_$code"
            try {
                image.visibility = View.VISIBLE
                // getIdentifier returns 0 when no drawable has that name, and getDrawable then
                // throws.
                val id = context.resources.getIdentifier(context.packageName + ':' + src, null, null)
                image.setImageDrawable(ContextCompat.getDrawable(context, id))
            } catch (exception: Exception) {
                // INVISIBLE keeps the image's space, so rows without a flag stay aligned with
                // flagged rows.
                image.visibility = View.INVISIBLE
            }
        } ?: layoutView.findViewById<ImageView>(R.id.image).run {
            // Without codes the image takes no space.
            visibility = View.GONE
        }

        layoutView.findViewById<TextView>(R.id.textView).run {
            typeface = ResourcesCompat.getFont(context, R.font.hanken_sans_regular)
            text = items!![position]
        }

        // Reset on every bind, so recycled rows do not carry an old highlight.
        layoutView.setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (selected > -1 && position == selected) R.color.gray_f4 else R.color.white
            )
        )

        return layoutView
    }
}
