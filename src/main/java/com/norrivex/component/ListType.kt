/*
 * Two enum constants, DIALOG and DROPDOWN, carrying integer codes 0 and 1.
 */
package com.norrivex.component

enum class ListType(val type: Int) {
    DIALOG(0),
    DROPDOWN(1);
}
