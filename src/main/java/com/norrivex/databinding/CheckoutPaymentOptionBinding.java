/*
 * Gives typed access to one payment option entry of the checkout_payment_option layout: its name,
 * logo row, selection check icon, a detail container, a frame for nested content, a no-address
 * warning and an add-address button frame. The tree is inflated against the parent for layout
 * params, attached by hand if asked, and handed to bind. bind resolves seven children in a fixed
 * order before casting the root. Any missing child aborts with a NullPointerException naming its
 * resource.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class CheckoutPaymentOptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout noAddressWarningLayout;

  @NonNull
  public final FrameLayout paymentAddNewAddressButton;

  @NonNull
  public final ImageView paymentCheck;

  @NonNull
  public final RelativeLayout paymentDetailViewContainer;

  @NonNull
  public final FrameLayout paymentFragment;

  @NonNull
  public final LinearLayout paymentLogoLayout;

  @NonNull
  public final TextView paymentName;

  /**
   * Stores references unchecked; bind is what guarantees each is present.
   */
  public CheckoutPaymentOptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout noAddressWarningLayout,
      @NonNull FrameLayout paymentAddNewAddressButton, @NonNull ImageView paymentCheck,
      @NonNull RelativeLayout paymentDetailViewContainer, @NonNull FrameLayout paymentFragment,
      @NonNull LinearLayout paymentLogoLayout, @NonNull TextView paymentName) {
    this.rootView = rootView;
    this.noAddressWarningLayout = noAddressWarningLayout;
    this.paymentAddNewAddressButton = paymentAddNewAddressButton;
    this.paymentCheck = paymentCheck;
    this.paymentDetailViewContainer = paymentDetailViewContainer;
    this.paymentFragment = paymentFragment;
    this.paymentLogoLayout = paymentLogoLayout;
    this.paymentName = paymentName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutPaymentOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutPaymentOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkout_payment_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutPaymentOptionBinding bind(@NonNull View rootView) {
    // id tracks the current lookup. If paymentCheck were the first absent view, the block breaks
    // there and the message names paymentCheck, leaving the later four unchecked.
    int id;
    missingId: {
      id = R.id.noAddressWarningLayout;
      LinearLayout noAddressWarningLayout = ViewBindings.findChildViewById(rootView, id);
      if (noAddressWarningLayout == null) {
        break missingId;
      }

      id = R.id.paymentAddNewAddressButton;
      // The button is bound as a FrameLayout; findChildViewById returns the declared type, so a
      // different view class under this ID throws ClassCastException at this assignment.
      FrameLayout paymentAddNewAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentAddNewAddressButton == null) {
        break missingId;
      }

      id = R.id.paymentCheck;
      ImageView paymentCheck = ViewBindings.findChildViewById(rootView, id);
      if (paymentCheck == null) {
        break missingId;
      }

      id = R.id.paymentDetailViewContainer;
      RelativeLayout paymentDetailViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetailViewContainer == null) {
        break missingId;
      }

      id = R.id.paymentFragment;
      FrameLayout paymentFragment = ViewBindings.findChildViewById(rootView, id);
      if (paymentFragment == null) {
        break missingId;
      }

      id = R.id.paymentLogoLayout;
      LinearLayout paymentLogoLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentLogoLayout == null) {
        break missingId;
      }

      id = R.id.paymentName;
      TextView paymentName = ViewBindings.findChildViewById(rootView, id);
      if (paymentName == null) {
        break missingId;
      }

      // Reached only once all seven lookups succeed; the root cast comes last.
      return new CheckoutPaymentOptionBinding((LinearLayout) rootView, noAddressWarningLayout,
          paymentAddNewAddressButton, paymentCheck, paymentDetailViewContainer, paymentFragment,
          paymentLogoLayout, paymentName);
    }
    // Only IDs set inside the block reach here, so getResourceName always has an ID from R to
    // resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
