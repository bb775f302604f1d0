/*
 * Runs a block with the fragment's context only while the fragment is attached.
 */
package com.norrivex.util.extensions

import android.content.Context
import androidx.fragment.app.Fragment

inline fun Fragment.checkIfFragmentAttached(operation: Context.() -> Unit) {
    if (isAdded && context != null) {
        operation(requireContext())
    }
}
