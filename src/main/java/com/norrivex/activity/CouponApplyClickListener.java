/*
 * Applies the coupon typed into the dialog's code field when the positive button is clicked,
 * passing the code together with the activity and dialog held by the CouponDialogListener to
 * BaseCartActivity.triggerApplyCouponInDialog.
 */
package com.norrivex.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class CouponApplyClickListener implements View.OnClickListener{

    @NonNull
    public final CouponDialogListener listener;

    @Nullable
    public final AppCompatEditText editText;

    public CouponApplyClickListener(@NonNull CouponDialogListener listener, @Nullable AppCompatEditText editText){
        this.listener = listener;
        this.editText = editText;
    }



    @Override
    public void onClick(View view) {
        // editText is null when the dialog lacked one of its views, and an empty code is ignored
        // too; in both cases the click does nothing.
        if (editText != null) {
            final String couponCode = editText.getText().toString();
            if (!couponCode.isEmpty()) {
                BaseCartActivity.triggerApplyCouponInDialog(listener.activity, listener.dialog, couponCode);
            }
        }

    }
}
