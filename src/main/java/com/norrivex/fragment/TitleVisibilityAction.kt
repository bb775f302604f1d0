/*
 * A function object that takes a Context and rebuilds the fragment's title row. It can be invoked
 * again at any time, because it first clears the layout and then adds one TextView per key. Titles
 * appear in the order of the chart's keys, so whichever key comes first gets the emphasis.
 */
package com.norrivex.fragment

import android.content.Context
import android.graphics.Paint
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norrivex.R
import com.norrivex.adapter.model.ProductDetailSizes
import com.norrivex.util.FontsSingleton
import com.norrivex.util.Utils

/**
 * Fills the fragment's titleLayout with one title per international size scale, the first scale
 * (the one the sizes are listed in) bold and underlined. Does nothing without a chart or a view.
 */
class TitleVisibilityAction(private val productDetailSizes: ProductDetailSizes, private val fragment: Fragment) : (Context) -> Unit {

    override fun invoke(context: Context) {
        // Returns quietly when the fragment has no view, for example before its view exists or
        // after it is destroyed.
        val titleLayout = fragment.view?.findViewById<LinearLayout>(R.id.titleLayout) ?: return
        val sizeChart = productDetailSizes.internationalSizes ?: return
        val fonts = FontsSingleton.getInstance(context)

        // Clearing first keeps repeated invocations from stacking duplicate titles.
        titleLayout.removeAllViews()

        // A null key list adds nothing. For three keys, the titles have index 0, 1 and 2, and only
        // the first is bold and underlined.
        sizeChart.keys?.forEachIndexed { index, countrySize ->
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // dp values are turned into pixels for this context's screen density.
            layoutParams.marginStart = Utils.dpToPx(context, 14f)

            val titleCountry = TextView(context)
            titleCountry.layoutParams = layoutParams
            titleCountry.setPadding(Utils.dpToPx(context, 5f), 0, Utils.dpToPx(context, 5f), 0)
            titleCountry.text = countrySize.title
            titleCountry.textSize = 14f
            titleCountry.setTextColor(ContextCompat.getColor(context, R.color.black))
            if (index == 0) {
                titleCountry.typeface = fonts.avenirNextDemiBold
                // The OR keeps the paint flags already set and adds underlining.
                titleCountry.paintFlags = titleCountry.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            } else {
                titleCountry.typeface = fonts.avenirNextRegular
            }

            titleLayout.addView(titleCountry)
        }
    }
}
