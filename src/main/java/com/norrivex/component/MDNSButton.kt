/*
 * Builds a clickable rounded button as a FrameLayout that holds a centered AppCompatTextView and
 * optional start and end icons. The init block works in a fixed order. It loads the defaults, lets
 * MDNSButton styled attributes override them, and lets a plain color background override the fill.
 * Only then does it build the GradientDrawable background, the ripple foreground, the text view
 * and the icons. Callers restyle the button after construction through textView and
 * getButtonBackground.
 */
package com.norrivex.component

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import com.norrivex.Norrivex
import com.norrivex.R
import com.norrivex.util.Utils

class MDNSButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init before any child is added, so it is initialized once the constructor
     * returns.
     */
    lateinit var textView: AppCompatTextView

    private var leftIcon: ImageView? = null
    private var rightIcon: ImageView? = null

    private lateinit var buttonBackground: GradientDrawable

    /**
     * These defaults resolve through Norrivex.appContext, while the margin defaults below use the
     * view's own context.
     */
    private val defaultTextColor = ContextCompat.getColor(Norrivex.appContext, R.color.black)
    private val defaultTextSize = Utils.dpToPx(Norrivex.appContext, 14f)
    private val defaultBackgroundColor = ContextCompat.getColor(Norrivex.appContext, R.color.transparent)
    private val defaultCornerRadius = Utils.dpToPx(Norrivex.appContext, 8f)

    private val defaultStrokeColor = ContextCompat.getColor(Norrivex.appContext, R.color.gray_ea)
    private val defaultStrokeWidth = Utils.dpToPx(Norrivex.appContext, 1f)

    private val defaultTopMargin = Utils.dpToPx(context, 14f)
    private val defaultBottomMargin = Utils.dpToPx(context, 15f)
    private val defaultAllCaps = false
    private val defaultStroke = false

    private var text: String? = null
    private var textColor: Int = 0

    private var textSize: Int = 0
    private var allCaps: Boolean = false

    private var backgroundColor: Int = 0
    private var cornerRadius: Int = 0

    private var strokeEnabled: Boolean = false
    private var strokeColor: Int = 0
    private var strokeWidth: Int = 0

    private var minTextSize: Int = 0

    private var topMargin: Int = 0
    private var bottomMargin: Int = 0

    private var leftDrawable: Drawable? = null
    private var rightDrawable: Drawable? = null

    /**
     * Defaults are copied first so that each attribute lookup below can fall back to them, and a
     * view built without attrs still has complete values.
     */
    init {
        backgroundColor = defaultBackgroundColor
        cornerRadius = defaultCornerRadius
        strokeEnabled = defaultStroke
        strokeColor = defaultStrokeColor
        strokeWidth = defaultStrokeWidth
        topMargin = defaultTopMargin
        bottomMargin = defaultBottomMargin
        textColor = defaultTextColor
        textSize = defaultTextSize
        allCaps = defaultAllCaps

        if (null != attrs) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.MDNSButton)

            text = a.getString(R.styleable.MDNSButton_text)

            textColor = a.getColor(R.styleable.MDNSButton_textColor, defaultTextColor)

            textSize = a.getDimension(R.styleable.MDNSButton_textSize, defaultTextSize.toFloat()).toInt()

            // The fallback is allCaps, which already holds defaultAllCaps, so without the
            // attribute the text keeps its own case.
            allCaps = a.getBoolean(R.styleable.MDNSButton_textAllCaps, allCaps)

            /*
            Background
             */
            strokeEnabled = a.getBoolean(R.styleable.MDNSButton_strokeEnabled, strokeEnabled)
            cornerRadius = a.getDimension(R.styleable.MDNSButton_cornerRadius, cornerRadius.toFloat()).toInt()
            strokeColor = a.getColor(R.styleable.MDNSButton_strokeColor, strokeColor)
            strokeWidth = a.getDimension(R.styleable.MDNSButton_strokeWidth, strokeWidth.toFloat()).toInt()

            leftDrawable = a.getDrawable(R.styleable.MDNSButton_leftDrawable)
            rightDrawable = a.getDrawable(R.styleable.MDNSButton_rightDrawable)

            // A missing attribute yields 0, which later selects fixed-size text instead of
            // auto-sizing.
            minTextSize = a.getDimension(R.styleable.MDNSButton_autoSizeMinTextSize, 0f).toInt()

            topMargin = a.getDimension(R.styleable.MDNSButton_itemMarginTop, topMargin.toFloat()).toInt()
            bottomMargin = a.getDimension(R.styleable.MDNSButton_itemMarginBottom, bottomMargin.toFloat()).toInt()

            a.recycle()
        }

        // The FrameLayout constructor has already applied any android:background. A solid color
        // there replaces the transparent default fill, so it is kept inside the rounded drawable
        // that replaces the background below.
        val bgDrawable = background
        if (bgDrawable is ColorDrawable) {
            backgroundColor = bgDrawable.color
        }

        buttonBackground = GradientDrawable()
        buttonBackground.setColor(backgroundColor)
        buttonBackground.shape = GradientDrawable.RECTANGLE
        buttonBackground.cornerRadius = cornerRadius.toFloat()
        if (strokeEnabled)
            buttonBackground.setStroke(strokeWidth, strokeColor)
        background = buttonBackground

        // The ripple sits in the foreground, so it draws over the rounded background without
        // replacing it.
        foreground = ContextCompat.getDrawable(context, R.drawable.ripple_bg)

        setPadding(Utils.dpToPx(context, 16f), 0, Utils.dpToPx(context, 16f), 0)

        isClickable = true
        isFocusable = true

        textView = AppCompatTextView(context)

        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)

        layoutParams.topMargin = topMargin
        layoutParams.bottomMargin = bottomMargin
        layoutParams.gravity = Gravity.CENTER

        textView.layoutParams = layoutParams
        textView.typeface = ResourcesCompat.getFont(context, R.font.hanken_sans_medium)

        // A minimum of zero means one fixed size in pixels. Otherwise the text is held to one line
        // and shrinks through preset sizes.
        if (minTextSize == 0)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        else {
            textView.maxLines = 1
            // Both bounds go from pixels to sp by dividing by scaledDensity and truncating, so
            // with scaledDensity 2, 20px and 28px give 10 and 14.
            val minTextSize = (minTextSize / resources.displayMetrics.scaledDensity).toInt()
            val maxTextSize = (textSize / resources.displayMetrics.scaledDensity).toInt()
            val step = 1

            // The array holds (max - min) / step + 2 entries counting up from min in 1sp steps, so
            // min 10 and max 14 give the presets 10, 11, 12, 13, 14, 15.
            val textSizes = IntArray((maxTextSize - minTextSize) / step + 2)
            for (i in textSizes.indices)
                textSizes[i] = minTextSize + i * step

            TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(
                    textView,
                    textSizes,
                    TypedValue.COMPLEX_UNIT_SP
            )
        }

        // Zero extra spacing with multiplier 1 keeps the font's own line height.
        textView.setLineSpacing(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 0f, resources.displayMetrics
                ), 1f
        )

        textView.text = text
        textView.isAllCaps = allCaps
        textView.setTextColor(textColor)
        textView.gravity = Gravity.CENTER

        // The text view is added first, so icons added after it draw on top of it where they
        // overlap.
        addView(textView)

        if (null != leftDrawable)
            addView(createIcon(1))

        if (null != rightDrawable)
            addView(createIcon(2))
    }

    /**
     * When where is 1 it picks the left drawable with start gravity, and for any other value the
     * right drawable with end gravity. Both sides get fixed 14dp vertical margins, not the
     * attribute margins.
     */
    fun createIcon(where: Int): ImageView {
        val imageView = ImageView(context)
        imageView.setImageDrawable(if (where == 1) leftDrawable else rightDrawable)
        val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = if (where == 1) Gravity.START or Gravity.CENTER_VERTICAL
        else Gravity.END or Gravity.CENTER_VERTICAL

        layoutParams.topMargin = Utils.dpToPx(context, 14f)
        layoutParams.bottomMargin = Utils.dpToPx(context, 14f)
        imageView.layoutParams = layoutParams
        return imageView
    }

    /**
     * Returns the GradientDrawable built in init, so changing its color or stroke restyles the
     * button in place.
     */
    fun getButtonBackground(): GradientDrawable? = buttonBackground

    fun getLeftIcon(): ImageView? = leftIcon

    fun getRightIcon(): ImageView? = rightIcon
}
