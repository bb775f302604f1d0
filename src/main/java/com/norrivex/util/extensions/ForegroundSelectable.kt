/*
 * Chooses which selectable foreground setForegroundSelectable applies to a view.
 */
package com.norrivex.util.extensions

enum class ForegroundSelectable {
    NONE,
    NORMAL,
    BORDERLESS
}
