/*
 * Adapter for list dialogs that shows one text row per string and gives the row at index selected
 * a gray background, every other row white. A null items list counts as empty, so getView, which
 * reads items directly, only runs while the list is non-null; -1 as selected highlights nothing.
 */
package com.norrivex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.norrivex.R
import com.norrivex.util.Utils

class AlertDialogAdapter(
    val context: Context,
    val items: List<String>?,
    private val selected: Int = -1
) : BaseAdapter() {

    /**
     * Copies the array into an ArrayList for the main constructor.
     */
    constructor(context: Context, strings: Array<String>, selected: Int = -1)
            : this(context, arrayListOf(*strings), selected)

    override fun getItem(position: Int) = items?.get(position) ?: ""

    override fun getItemId(position: Int) = position.toLong()

    override fun getCount() = items?.size ?: 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused; a new one is inflated without a parent.
        val layoutView = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.alertdialog_adapter_item, null)

        if (Utils.isRTL()) layoutView.layoutDirection = View.LAYOUT_DIRECTION_RTL

        layoutView.findViewById<TextView>(R.id.textView).run {
            typeface = ResourcesCompat.getFont(context, R.font.hanken_sans_regular)
            text = items!![position]
        }

        // Set on every bind, so a recycled row never keeps the highlight of another position.
        layoutView.setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (selected > -1 && position == selected) R.color.gray_f4 else R.color.white
            )
        )

        return layoutView
    }
}
