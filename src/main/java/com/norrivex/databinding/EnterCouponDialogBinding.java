/*
 * Binds the enter_coupon_dialog layout, a LinearLayout root, to five views: an error row, its
 * text, an AppCompatEditText for the coupon code, a title and a description. inflate inflates the
 * layout unattached, optionally adds the root to the parent, then calls bind. bind looks up the
 * five children in field order and throws NullPointerException naming the first missing id.
 * Otherwise every field is set.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class EnterCouponDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final AppCompatEditText etCouponCode;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView useAnotherCouponDescription;

  public EnterCouponDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout errorLayout, @NonNull TextView errorText,
      @NonNull AppCompatEditText etCouponCode, @NonNull TextView title,
      @NonNull TextView useAnotherCouponDescription) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.etCouponCode = etCouponCode;
    this.title = title;
    this.useAnotherCouponDescription = useAnotherCouponDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterCouponDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterCouponDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enter_coupon_dialog, parent, false);
    // Attaching requires a non-null parent, since addView is invoked on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterCouponDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is assigned before each lookup, so a break leaves it set to the failed child. With
    // errorText and title both missing, the message names errorText.
    missingId: {
      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.etCouponCode;
      // findChildViewById is generic, so the assignment casts the result to AppCompatEditText. A
      // view of another class under this id would throw ClassCastException rather than the
      // missing-view error.
      AppCompatEditText etCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (etCouponCode == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.useAnotherCouponDescription;
      TextView useAnotherCouponDescription = ViewBindings.findChildViewById(rootView, id);
      if (useAnotherCouponDescription == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new EnterCouponDialogBinding((LinearLayout) rootView, errorLayout, errorText,
          etCouponCode, title, useAnotherCouponDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
