/*
 * Gives typed access to the voucher payment layout, whose root is a ConstraintLayout holding a
 * title text, a description text, a divider, a FrameLayout named paymentAddNewAddressButton and a
 * LinearLayout named voucherNoAddressWarningLayout. Either inflate overload inflates
 * R.layout.fragment_payment_voucher and calls bind. bind requires all five ids and throws on the
 * first one it cannot find, so a returned binding has no null fields.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class FragmentPaymentVoucherBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView checkoutVoucherPaymentDescription;

  /**
   * Typed as plain View, so the layout may use any view class for the divider without breaking the
   * lookup.
   */
  @NonNull
  public final View checkoutVoucherPaymentDivider;

  @NonNull
  public final TextView checkoutVoucherPaymentTitle;

  @NonNull
  public final FrameLayout paymentAddNewAddressButton;

  @NonNull
  public final LinearLayout voucherNoAddressWarningLayout;

  /**
   * Stores the five child references unchanged; only bind checks that they exist.
   */
  public FragmentPaymentVoucherBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView checkoutVoucherPaymentDescription,
      @NonNull View checkoutVoucherPaymentDivider, @NonNull TextView checkoutVoucherPaymentTitle,
      @NonNull FrameLayout paymentAddNewAddressButton,
      @NonNull LinearLayout voucherNoAddressWarningLayout) {
    this.rootView = rootView;
    this.checkoutVoucherPaymentDescription = checkoutVoucherPaymentDescription;
    this.checkoutVoucherPaymentDivider = checkoutVoucherPaymentDivider;
    this.checkoutVoucherPaymentTitle = checkoutVoucherPaymentTitle;
    this.paymentAddNewAddressButton = paymentAddNewAddressButton;
    this.voucherNoAddressWarningLayout = voucherNoAddressWarningLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params. Attaching is done below, so the returned view is
    // always the layout root, never parent, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_payment_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentVoucherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These first three ids are snake_case in the layout but map to camelCase fields, so
      // renaming one in the layout changes the R.id constant this line refers to.
      id = R.id.checkout_voucher_payment_description;
      TextView checkoutVoucherPaymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherPaymentDescription == null) {
        break missingId;
      }

      id = R.id.checkout_voucher_payment_divider;
      View checkoutVoucherPaymentDivider = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherPaymentDivider == null) {
        break missingId;
      }

      id = R.id.checkout_voucher_payment_title;
      TextView checkoutVoucherPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherPaymentTitle == null) {
        break missingId;
      }

      id = R.id.paymentAddNewAddressButton;
      FrameLayout paymentAddNewAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentAddNewAddressButton == null) {
        break missingId;
      }

      id = R.id.voucherNoAddressWarningLayout;
      LinearLayout voucherNoAddressWarningLayout = ViewBindings.findChildViewById(rootView, id);
      if (voucherNoAddressWarningLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root type would throw ClassCastException
      // at this cast.
      return new FragmentPaymentVoucherBinding((ConstraintLayout) rootView,
          checkoutVoucherPaymentDescription, checkoutVoucherPaymentDivider,
          checkoutVoucherPaymentTitle, paymentAddNewAddressButton, voucherNoAddressWarningLayout);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null, because it
    // is reassigned only right before each lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
