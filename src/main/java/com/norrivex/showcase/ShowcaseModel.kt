/*
 * Parcelable value holder for text, colours, button visibility and focus-area geometry given as
 * centre and radius or as a Rect. Every field has a default (empty, zero, true or null), and
 * Parcelize generates the parceling code.
 */
package com.norrivex.showcase

import android.graphics.Rect
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ShowcaseModel(
    val descriptionText: String? = "",
    val buttonText: String? = "",
    val buttonVisibility: Boolean = true,
    val colorDescriptionText: Int? = 0,
    val alphaBackground: Int? = 0,
    val cxFocusArea: Float? = 0f,
    val cyFocusArea: Float? = 0f,
    val radiusFocusArea: Float = 0f,
    val rect: Rect? = null,
    val buttonBackgroundRes: Int? = 0,
    val buttonTextColor: Int? = 0
) : Parcelable
