package com.norrivex.fragment

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norrivex.adapter.model.ProductDetailSizes
import com.norrivex.util.Utils

/**
 * Spacing for the horizontal size list: 8 dp between size cells and 16 dp before the first and
 * after the last one. Start and end follow the list's layout direction.
 */
class SizeItemDecoration(private val sizes: ProductDetailSizes, private val fragment: Fragment) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return

        val context = fragment.context ?: return
        val edge = Utils.dpToPx(context, 16f)
        val half = Utils.dpToPx(context, 4f)

        val start = if (position == 0) edge else half
        val end = if (position == state.itemCount - 1) edge else half

        if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            outRect.set(end, 0, start, 0)
        } else {
            outRect.set(start, 0, end, 0)
        }
    }
}
