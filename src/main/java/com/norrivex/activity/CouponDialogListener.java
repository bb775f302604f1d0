/*
 * Runs when the coupon dialog is shown, because its buttons and inflated views are looked up only
 * then. It sets fonts and colours on both buttons, styles the title, description and code field,
 * and opens the keyboard on that field. Keyboard Done and the positive button both apply the
 * entered code, and the negative button dismisses the dialog.
 */
package com.norrivex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.norrivex.R;

/*
** Styles the coupon dialog's buttons and fields once it is shown and sets their listeners.
 */
public class CouponDialogListener implements DialogInterface.OnShowListener{

    @NonNull
    public final BaseCartActivity activity;

    @NonNull
    public final AlertDialog dialog;

    public CouponDialogListener(@NonNull BaseCartActivity activity, @NonNull AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // AlertDialog creates its buttons when it is shown, which is why they are fetched in
        // onShow rather than when the dialog is built.
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTypeface(BaseCartActivity.getFontsSingleton(activity).getAvenirNextMedium());
        negativeButton.setTextColor(ContextCompat.getColor(BaseCartActivity.getContext(activity), R.color.gray_7c));
        negativeButton.setAllCaps(false);

        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTypeface(BaseCartActivity.getFontsSingleton(activity).getAvenirNextDemiBold());
        positiveButton.setTextColor(ContextCompat.getColor(BaseCartActivity.getContext(activity), R.color.mn_orange));
        positiveButton.setAllCaps(false);

        // We define custom components and some listeners in this section
        final TextView title = (TextView) dialog.findViewById(R.id.title);
        final TextView useAnotherCouponDescription = (TextView) dialog.findViewById(R.id.useAnotherCouponDescription);
        final AppCompatEditText editText = (AppCompatEditText) dialog.findViewById(R.id.etCouponCode);

        //All views should be non-null
        if(title != null && useAnotherCouponDescription != null && editText != null) {
            title.setTypeface(BaseCartActivity.getFontsSingleton(activity).getAvenirNextMedium());
            useAnotherCouponDescription.setTypeface(BaseCartActivity.getFontsSingleton(activity).getAvenirNextMedium());
            editText.setTypeface(BaseCartActivity.getFontsSingleton(activity).getAvenirNextMedium());


            // Focus plus an implicit soft input request opens the keyboard on the code field as
            // the dialog appears; a null InputMethodManager just leaves the keyboard closed.
            editText.requestFocus();
            editText.performClick();
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
            editText.setOnEditorActionListener(new CouponEditorActionListener(this, editText));
        }

        // Setting click listeners replaces the dialog's default dismiss-on-click, so the cancel
        // listener dismisses explicitly, while applying leaves the dialog open and passes it to
        // triggerApplyCouponInDialog.
        negativeButton.setOnClickListener(new CouponCancelClickListener(this, dialogInterface));
        positiveButton.setOnClickListener(new CouponApplyClickListener(this, editText));



    }

}
