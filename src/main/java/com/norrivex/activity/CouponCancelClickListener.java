/*
 * Closes the coupon dialog when its negative button is clicked, then hides the soft keyboard
 * through the activity held by the CouponDialogListener.
 */
package com.norrivex.activity;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.norrivex.util.Utils;

public class CouponCancelClickListener implements View.OnClickListener{

    @NonNull
    public final CouponDialogListener listener;

    @NonNull
    public final DialogInterface dialog;

    public CouponCancelClickListener(@NonNull CouponDialogListener listener, @NonNull DialogInterface dialog){
        this.listener = listener;
        this.dialog = dialog;
    }



    @Override
    public void onClick(View v) {
        dialog.dismiss();

        //Hide the keyboard
        Utils.hideKeyboard(listener.activity);
    }
}
