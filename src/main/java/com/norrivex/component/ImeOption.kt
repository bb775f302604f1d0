/*
 * Two enum constants, NEXT and DONE, carrying integer codes 0 and 1.
 */
package com.norrivex.component

enum class ImeOption(val type: Int) {
    NEXT(0),
    DONE(1);
}
