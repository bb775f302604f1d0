/*
 * Binds the basket_coupon_item layout, rooted at a RelativeLayout, to fields for a dropdown arrow,
 * two coupon text views and the options layout. inflate expands the layout and hands the root to
 * bind. bind looks up three children by id and reuses the root itself as the options layout. It
 * returns a binding or throws, naming the first missing id.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class BasketCouponItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView couponDropdownArrow;

  /**
   * Refers to the same object as rootView, because bind passes the root for both constructor
   * arguments.
   */
  @NonNull
  public final RelativeLayout couponOptionsLayout;

  @NonNull
  public final TextView discountCoupon;

  @NonNull
  public final TextView discountCouponText;

  public BasketCouponItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView couponDropdownArrow, @NonNull RelativeLayout couponOptionsLayout,
      @NonNull TextView discountCoupon, @NonNull TextView discountCouponText) {
    this.rootView = rootView;
    this.couponDropdownArrow = couponDropdownArrow;
    this.couponOptionsLayout = couponOptionsLayout;
    this.discountCoupon = discountCoupon;
    this.discountCouponText = discountCouponText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasketCouponItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasketCouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.basket_coupon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasketCouponItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.couponDropdownArrow;
      ImageView couponDropdownArrow = ViewBindings.findChildViewById(rootView, id);
      if (couponDropdownArrow == null) {
        break missingId;
      }

      // The options layout is the root view itself.
      RelativeLayout couponOptionsLayout = (RelativeLayout) rootView;

      // No lookup is made for the options layout, so it can never cause the missing-view error.
      // findChildViewById searches only descendants and would not find the root by its own id.
      id = R.id.discountCoupon;
      TextView discountCoupon = ViewBindings.findChildViewById(rootView, id);
      if (discountCoupon == null) {
        break missingId;
      }

      id = R.id.discountCouponText;
      TextView discountCouponText = ViewBindings.findChildViewById(rootView, id);
      if (discountCouponText == null) {
        break missingId;
      }

      return new BasketCouponItemBinding((RelativeLayout) rootView, couponDropdownArrow,
          couponOptionsLayout, discountCoupon, discountCouponText);
    }
    // Example: if discountCoupon is missing, the message reads "Missing required view with ID: "
    // followed by the package:id/discountCoupon name, and discountCouponText is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
