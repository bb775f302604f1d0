/*
 * View helpers for layout timing, enlarged checkbox touch areas, rounded stroked backgrounds,
 * ripple foregrounds and recoloring layered input backgrounds. The input-color helpers expect the
 * background to be a LayerDrawable whose inside, otherBorders and bottomBorder layers are
 * GradientDrawables, and throw ClassCastException otherwise.
 */
package com.norrivex.util.extensions

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.norrivex.R
import com.norrivex.util.Utils

inline fun <T : View> T.afterMeasured(crossinline f: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Waits for a pass with nonzero width and height, then removes itself before calling f
            // so f runs once; a view that is never sized keeps the listener.
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                f()
            }
        }
    })
}

fun CheckBox.expandViewHitArea() {
    val parent = parent as View

    // Let the checkbox receive touches from the parent's whole area
    parent.post {
        val parentLayoutRect = Rect()
        val checkBoxHitRect = Rect()
        parent.getHitRect(parentLayoutRect)
        this.getHitRect(checkBoxHitRect)
        // The rect spans the parent's own coordinates, from 0,0 to its width and height; the
        // parent's hit rect is used only for its size.
        checkBoxHitRect.left = 0
        checkBoxHitRect.top = 0
        checkBoxHitRect.right = parentLayoutRect.width()
        checkBoxHitRect.bottom = parentLayoutRect.height()
        val touchDelegate = TouchDelegate(checkBoxHitRect, this)
        // Replaces any touch delegate the parent already had.
        parent.touchDelegate = touchDelegate
    }
}

fun LinearLayout.makeCheckboxAndTextClickable() {
    // Needs at least one CheckBox child, otherwise a click throws
    // UninitializedPropertyAccessException; with several, each gets an enlarged hit area and the
    // last one is toggled.
    lateinit var checkbox: CheckBox
    children.forEach {
        if (it is CheckBox) {
            checkbox = it
            checkbox.expandViewHitArea()
        }
    }
    this.setOnClickListener { checkbox.isChecked = !checkbox.isChecked }
}

inline fun View.setBackgroundColorStrokeAndRadius(
    @ColorRes bgColor: Int? = null,
    @ColorRes strokeColor: Int? = null,

    strokeWidth: Int = Utils.dpToPx(context,1f),
    radius: Int = 0
) {
    val shape = GradientDrawable()
    // Null colors fall back to transparent; a strokeWidth of 0 or less leaves the shape without a
    // stroke.
    val bgColorRes = bgColor ?: R.color.transparent
    shape.setColor(ContextCompat.getColor(context, bgColorRes))
    shape.shape = GradientDrawable.RECTANGLE

    shape.cornerRadius = Utils.dpToPx(context, radius).toFloat()

    if (strokeWidth > 0) {
        val ctx = context
        shape.setStroke(
            Utils.dpToPx(ctx, strokeWidth),
            ContextCompat.getColor(ctx, strokeColor ?: R.color.transparent)
        )
    }
    background = shape
}

inline fun View.setForegroundSelectable(type: ForegroundSelectable) {
    // NONE clears the foreground with a transparent color; the other two resolve the theme's
    // selectable background attributes to a drawable.
    val drawable: Drawable? = when (type) {
        ForegroundSelectable.NONE -> {
            ColorDrawable(ContextCompat.getColor(context, R.color.transparent))
        }

        ForegroundSelectable.NORMAL,
        ForegroundSelectable.BORDERLESS -> {
            with(TypedValue()) {
                val attr = if (type == ForegroundSelectable.NORMAL) {
                    android.R.attr.selectableItemBackground
                } else {
                    android.R.attr.selectableItemBackgroundBorderless
                }
                // resolveRefs true follows attribute references so resourceId names the final
                // drawable.
                context.theme.resolveAttribute(attr, this, true)
                AppCompatResources.getDrawable(context, this.resourceId)
            }
        }
    }
    setForeground(drawable)
}

inline fun View.setInputBackgroundColor(bgColor: Int) {
    val drawable = background as LayerDrawable
    val gradientDrawable = drawable.findDrawableByLayerId(R.id.inside) as GradientDrawable
    // bgColor is a color int, not a resource ID as in setBackgroundColorStrokeAndRadius.
    gradientDrawable.setColor(bgColor)
    background = drawable
}

inline fun View.setInputBorderColors(borderColor: Int, bottomBorderColor: Int? = null) {
    val drawable = background as LayerDrawable

    val otherBorders =
        drawable.findDrawableByLayerId(R.id.otherBorders) as GradientDrawable
    otherBorders.setColor(borderColor)

    val bottomBorder =
        drawable.findDrawableByLayerId(R.id.bottomBorder) as GradientDrawable
    // Without bottomBorderColor the bottom border takes borderColor too.
    bottomBorder.setColor(bottomBorderColor ?: borderColor)

    background = drawable
}

fun setMultiVisibility(isVisible: Boolean, vararg views: View) {
    for (view in views)
        // Hidden views use GONE, so they give up their layout space.
        if (isVisible) view.visibility =
            View.VISIBLE else view.visibility = View.GONE
}
