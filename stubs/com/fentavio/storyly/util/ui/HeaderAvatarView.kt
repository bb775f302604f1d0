// Stand-in for the Storyly SDK's round header avatar, written from this app's calls; not the
// vendor's SDK. Kotlin because the caller passes `styling` as a named argument. It is an ImageView
// that draws a circular border in the styling's (or the last set) border colour.
package com.fentavio.storyly.util.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.ImageView
import com.fentavio.storyly.styling.HeaderStyling

class HeaderAvatarView(context: Context, styling: HeaderStyling) : ImageView(context) {

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        scaleType = ScaleType.CENTER_CROP
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = 2f * context.resources.displayMetrics.density
        borderPaint.color = styling.borderColor
    }

    fun setBorderColor(color: Int) {
        borderPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = (Math.min(width, height) - borderPaint.strokeWidth) / 2f
        if (radius > 0f) {
            canvas.drawCircle(width / 2f, height / 2f, radius, borderPaint)
        }
    }
}
