/*
 * Rewrites a TextView's links into clickable spans that report a numeric policy ID. The text comes
 * from an HTML string resource when stringId is given, otherwise from the view's current text as a
 * plain string, which keeps no URL spans to convert. Each URLSpan is swapped in place for a
 * ClickableSpan, and LinkMovementMethod makes those spans respond to taps.
 */
package com.norrivex.util.extensions

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.norrivex.R
import com.norrivex.util.Utils

fun TextView.prepareAcceptPolicyText(
    color: Int,
    stringId: Int? = null,
    onClicked: (policyType: Int) -> Unit
) {

    val text = stringId?.let {
        Utils.fromHtml(context.getString(it))
    } ?: text.toString()

    this.text = null

    val ssBuilder = SpannableStringBuilder(text)
    val urls =
        ssBuilder.getSpans(0, ssBuilder.length, URLSpan::class.java)
    for (span in urls) {
        val start = ssBuilder.getSpanStart(span)
        val end = ssBuilder.getSpanEnd(span)
        val flags = ssBuilder.getSpanFlags(span)

        var policyId = -1
        try {
            // todo prone to breaking
            policyId = span.url.replace(Regex("[^0-9]"), "").toInt()
        } catch (exception: NumberFormatException) {
        }

        if (policyId != -1) {
            val myClickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    view.apply {
                        // The view stays disabled for 400 ms after each click.
                        isEnabled = false;

                        onClicked(policyId)

                        postDelayed({ isEnabled = true }, 400)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)

                    // color is a resource ID, resolved again on each draw.
                    ds.color = ContextCompat.getColor(context, color)
                    ds.linkColor = ContextCompat.getColor(context, color)
                }
            }
            ssBuilder.removeSpan(span)
            ssBuilder.setSpan(myClickableSpan, start, end, flags)
        }

    }

    linksClickable = true
    movementMethod = LinkMovementMethod.getInstance()
    typeface = ResourcesCompat.getFont(context, R.font.hanken_sans_regular)
    setTextColor(ContextCompat.getColor(context, color))
    highlightColor = Color.TRANSPARENT;
    this.text = ssBuilder
}
