/*
 * Holds null-check, boolean-to-value and TextView styling helpers; then turns a Boolean into its
 * argument or null, and boolFilter adds an elvis fallback to "0".
 */
@file:JvmName("CommonExtensionKt")

package com.norrivex.util.extensions

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norrivex.R

inline fun <A, B, R> ifNotNull(a: A?, b: B?, code: (A, B) -> R) {
    if (a != null && b != null) code(a, b)
}

/**
 * Runs code on every argument, but only when none of them is null.
 */
fun <A> ifAllNotNull(code: (A) -> Unit, vararg a: A) {
    if (a.all { it != null }) a.forEach(code)
}

fun <A> ifAnyNotNull(code: (A) -> Unit, vararg a: A) {
    if (a.any { it != null }) a.filterNotNull().forEach(code)
}

inline fun TextView.isAffiliateButtonEnabled(isEnabled: Boolean) {
    this.isEnabled = isEnabled
    isClickable = isEnabled


    // Disabled state swaps to the gray rounded drawable, enabled state to the orange one.
    background = ContextCompat.getDrawable(
        context,
        if (isEnabled) R.drawable.bg_orange_filled_rounded_button else R.drawable.bg_gray_filled_rounded_button
    )
}

/**
 * color is a color resource ID, resolved through the view's context.
 */
inline fun TextView.setColorToText(color: Int) {
    this.setTextColor(ContextCompat.getColor(this.context, color))
}

val boolFilter = { param: Boolean -> param.then("1") ?: "0" }

fun filterBool(param: Boolean): String {
    return if (param) "1"
    else "0"
}

fun test() {
    val next = boolFilter.invoke(true)
    print(next)
}

fun <T : Any> Boolean.then(param: T): T? = if (this) param else null

@JvmName("thenIf")
fun <T : Any> then(condition: Boolean, param: T): T? = condition.then(param)
