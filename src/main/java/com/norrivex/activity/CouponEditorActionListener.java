/*
 * Applies the entered coupon code when the keyboard's Done action fires, the same way the dialog's
 * positive button does.
 */
package com.norrivex.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

public class CouponEditorActionListener implements TextView.OnEditorActionListener {

    @NonNull
    public final CouponDialogListener listener;

    @NonNull
    public final AppCompatEditText editText;

    public CouponEditorActionListener(@NonNull CouponDialogListener listener, @NonNull AppCompatEditText editText){
        this.listener = listener;
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Done is always consumed, even with an empty code, so no default IME handling follows;
        // other actions return false and keep their default behaviour.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            final String couponCode = editText.getText().toString();
            if (!couponCode.isEmpty()) {
                BaseCartActivity.triggerApplyCouponInDialog(listener.activity, listener.dialog, couponCode);
            }
            return true;
        }
        return false;
    }
}
