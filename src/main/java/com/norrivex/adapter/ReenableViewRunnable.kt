/*
 * Runnable that re-enables the view it holds; the suggestion adapter posts it 400 ms after
 * disabling a button.
 */
package com.norrivex.adapter

import android.view.View

class ReenableViewRunnable(private val view: View) : Runnable {
    override fun run() {
        view.isEnabled = true
    }
}
