/*
 * Caps the length of an EditText's text and reports every edit to a listener. beforeTextChanged
 * snapshots the old text, and onTextChanged notifies the listener. afterTextChanged enforces
 * maxChangeableLength only when a RemoteConfig limit flag is on and the limit is not -1.
 */
package com.norrivex.component

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import com.norrivex.singletons.RemoteConfig

class MDNSTextWatcher(
        var editText: EditText,
        var maxChangeableLength: Int = -1,
        var listener: MDNSTextWatcherListener
) : TextWatcher {
    private var lastText = ""

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        s?.let {
            lastText = s.toString()
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        listener.onTextChanged()
    }

    override fun afterTextChanged(s: Editable?) {
        val remoteConfig = RemoteConfig
        if (remoteConfig.isNameSurnameLimitEnabled || remoteConfig.isUpdateAddressLimitEnabled) {
            if (maxChangeableLength != -1) {
                s?.let {
                    if (editText.hasFocus()) {
                        // With a limit of 5, typing into "abcde" gives "abcdef". That is longer
                        // than the snapshot, so it is cut back to "abcde" with the cursor at the
                        // end and "Max : 5" is reported. The re-entrant call then sees length 5
                        // and stops. A deletion that leaves the text over the limit only reports
                        // the error.
                        if (s.length > maxChangeableLength) {
                            if (lastText.length < s.length) {
                                editText.setText(s.subSequence(0, maxChangeableLength))
                                editText.setSelection(editText.length())
                            }
                            listener.setError("Max : $maxChangeableLength")
                        }
                    } else {
                        // Unfocused text already over the limit, such as prefilled text, is kept
                        // whole, and the filter caps it at its current length.
                        if (s.length > maxChangeableLength) {
                            editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(s.length))
                        }
                    }
                }
            }
        }
    }

    interface MDNSTextWatcherListener {
        fun setError(errorMsg: String)
        fun onTextChanged()
    }
}
