/*
 * Runnable that sets the stored view's enabled flag back to true.
 */
package com.norrivex.component

import android.view.View

internal class RecentViewReenableTask(private var itemView: View) : Runnable {
    override fun run() {

        itemView.isEnabled = true
    }
}
