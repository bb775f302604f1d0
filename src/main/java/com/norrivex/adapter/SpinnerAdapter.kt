/*
 * Spinner adapter whose first entry is a placeholder: it cannot be selected, is drawn one pixel
 * tall in the drop-down and calls onDropdownShown whenever the drop-down binds it. All rows go
 * through bindItemView, which sets the row's text from list and shows R.id.textView only in
 * drop-down rows, hiding it in the closed field.
 */
package com.norrivex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import com.norrivex.R

class SpinnerAdapter(
    context: Context,
    var list: List<String>,
    private val onDropdownShown: () -> Unit
) :
    ArrayAdapter<String>(context, 0, list) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindItemView(position, convertView, parent, false)
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {

        // İlk elemanın tıklanmasını engellemek için 'enabled' değeri buna bağlandı.
        // İlk eleman spinner'da görünse de, drop down'da gözükmesin istendi.
        if (position == 0) onDropdownShown()
        // Drop-down rows use the default isDropdown true, so their text is visible.
        val view = bindItemView(position, convertView, parent)

        // Height is set for every position, so a recycled one-pixel placeholder row grows back to
        // full height when reused for another entry.
        view.layoutParams =
            view.layoutParams.also { it.height = if (position == 0) 1 else FrameLayout.LayoutParams.MATCH_PARENT }
        return view
    }

    /**
     * Position 0 is the only disabled entry.
     */
    override fun isEnabled(position: Int) = position != 0
    /**
     * Tells the list that enabled states vary, so isEnabled is asked per row.
     */
    override fun areAllItemsEnabled() = false

    /**
     * setting isDropdown to false because we are in field. Otherwise use true in dropdown
     */
    private fun bindItemView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
        isDropdown: Boolean = true
    ): View {
        // Reuses a recycled view when given; otherwise inflates spinner_item without attaching it.
        val view =
            convertView ?: LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false)

        view.findViewById<TextView>(R.id.textView)?.text = list[position]
        // Visibility is set both ways, so a view recycled between field and drop-down gets the
        // right state.
        view.findViewById<TextView>(R.id.textView)?.visibility =
            if (isDropdown) View.VISIBLE else View.GONE

        return view
    }
}
