/*
 * Runnable that re-enables its view when run; the view can be reassigned.
 */
package com.norrivex.component

import android.view.View

internal class SuggestionViewReenableTask(var itemView: View) : Runnable {
    override fun run() {
        itemView.isEnabled = true
    }
}
