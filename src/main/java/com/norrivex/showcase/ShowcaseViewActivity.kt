package com.norrivex.showcase

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.norrivex.databinding.DefaultShowcaseViewBinding

/**
 * Dims the screen except the focus area of the SHOWCASE_MODEL extra and explains it in a popup
 * whose arrow points at the focus. Tapping the dimmed area or the popup's button closes it.
 */
class ShowcaseViewActivity : AppCompatActivity() {

    private lateinit var binding: DefaultShowcaseViewBinding

    private lateinit var model: ShowcaseModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        model = intent.getParcelableExtra("SHOWCASE_MODEL")!!

        val root = FrameLayout(this)
        val overlay = FocusOverlayView(this, model)
        overlay.setOnClickListener { finish() }
        root.addView(overlay, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        binding = DefaultShowcaseViewBinding.inflate(layoutInflater, root, false)
        root.addView(binding.root)
        setContentView(root)

        binding.layoutPopup.setBackgroundColor(Color.WHITE)
        binding.popupText.text = model.descriptionText
        model.colorDescriptionText?.let { binding.popupText.setTextColor(it) }

        binding.closePopup.text = model.buttonText
        binding.closePopup.visibility = if (model.buttonVisibility) View.VISIBLE else View.GONE
        model.buttonBackgroundRes?.takeIf { it != 0 }?.let { binding.closePopup.setBackgroundResource(it) }
        model.buttonTextColor?.let { binding.closePopup.setTextColor(it) }
        binding.closePopup.setOnClickListener { finish() }

        root.post { placePopup(root) }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * The popup goes above a focus in the lower half of the screen, with its arrow at its bottom
     * pointing down, and below any other focus, with the arrow at its top turned up.
     */
    private fun placePopup(root: View) {
        val rect = model.rect ?: return
        val location = IntArray(2)
        root.getLocationOnScreen(location)

        val focusTop = (rect.top - location[1]).toFloat()
        val focusBottom = (rect.bottom - location[1]).toFloat()
        val centerX = (model.cxFocusArea ?: rect.exactCenterX()) - location[0]
        val centerY = (model.cyFocusArea ?: rect.exactCenterY()) - location[1]

        val arrow = binding.down
        val popup = binding.root
        if (centerY > root.height / 2f) {
            arrow.rotation = 0f
            popup.y = focusTop - popup.height
            arrow.y = (popup.height - arrow.height).toFloat()
        } else {
            arrow.rotation = 180f
            popup.y = focusBottom
            arrow.y = 0f
        }
        arrow.x = centerX - arrow.width / 2f
    }

    /**
     * Draws the dim layer with the focus rectangle, rounded by radiusFocusArea, cut out of it.
     */
    @SuppressLint("ViewConstructor")
    private class FocusOverlayView(context: Context, private val model: ShowcaseModel) : View(context) {

        private val dimPaint = Paint().apply {
            color = Color.argb(model.alphaBackground ?: 0, 0, 0, 0)
        }

        private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        init {
            // Clearing needs a layer of its own, or the cut would go through the window too.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dimPaint)

            val rect = model.rect ?: return
            val location = IntArray(2)
            getLocationOnScreen(location)
            val focus = RectF(rect)
            focus.offset(-location[0].toFloat(), -location[1].toFloat())
            canvas.drawRoundRect(focus, model.radiusFocusArea, model.radiusFocusArea, clearPaint)
        }
    }
}
