/*
 * Binds the coupon list item layout to typed fields: a code area with two AutofitTextView views,
 * an info area, and text views for usage information, description and expiry date. Inflation goes
 * through the coupon_list_item layout into bind, which resolves seven child IDs in order. It stops
 * at the first missing one with a NullPointerException naming it, and otherwise returns a holder
 * whose final fields all belong to that one view tree.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

import me.grantland.widget.AutofitTextView;

public final class CouponListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout codeLayout;

  /**
   * couponCode and couponCodeText are both AutofitTextView from the me.grantland widget package; a
   * plain TextView under these IDs would fail the type check when bind assigns them.
   */
  @NonNull
  public final AutofitTextView couponCode;

  @NonNull
  public final AutofitTextView couponCodeText;

  @NonNull
  public final TextView couponUsageInformationText;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView expiryDate;

  @NonNull
  public final LinearLayout infoLayout;

  /**
   * Stores the references unchanged; their validity comes from bind, which calls this only after
   * every lookup succeeded.
   */
  public CouponListItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout codeLayout,
      @NonNull AutofitTextView couponCode, @NonNull AutofitTextView couponCodeText,
      @NonNull TextView couponUsageInformationText, @NonNull TextView description,
      @NonNull TextView expiryDate, @NonNull LinearLayout infoLayout) {
    this.rootView = rootView;
    this.codeLayout = codeLayout;
    this.couponCode = couponCode;
    this.couponCodeText = couponCodeText;
    this.couponUsageInformationText = couponUsageInformationText;
    this.description = description;
    this.expiryDate = expiryDate;
    this.infoLayout = infoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is added to it below only when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.coupon_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before testing for null, so breaking out of the labeled
    // block leaves id naming the first absent view. Example: if codeLayout, couponCode and
    // couponCodeText exist but the usage text does not, id is R.id.coupon_usage_information_text
    // at the break.
    missingId: {
      id = R.id.codeLayout;
      LinearLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.couponCode;
      AutofitTextView couponCode = ViewBindings.findChildViewById(rootView, id);
      if (couponCode == null) {
        break missingId;
      }

      id = R.id.couponCodeText;
      AutofitTextView couponCodeText = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeText == null) {
        break missingId;
      }

      // The resource ID uses underscores while the field is camelCase, so searching the layout for
      // couponUsageInformationText finds nothing; the same holds for expiry_date and expiryDate
      // below.
      id = R.id.coupon_usage_information_text;
      TextView couponUsageInformationText = ViewBindings.findChildViewById(rootView, id);
      if (couponUsageInformationText == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.expiry_date;
      TextView expiryDate = ViewBindings.findChildViewById(rootView, id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      return new CouponListItemBinding((LinearLayout) rootView, codeLayout, couponCode,
          couponCodeText, couponUsageInformationText, description, expiryDate, infoLayout);
    }
    // Runs only after a break; the resource name makes the exception message point to the missing
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
