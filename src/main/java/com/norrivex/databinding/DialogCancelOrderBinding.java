/*
 * Gives typed access to the dialog_cancel_order layout: the title and subtitle, the TextViews
 * btnCancelOrder and btnDismissCancel, the cancelReasonsGroup RadioGroup, and nine reason
 * RadioButtons. Either inflate the layout, which hands its root to bind, or call bind directly on
 * an existing root. bind resolves all fourteen ids in a fixed sequence and returns the binding
 * only when each one is present. Otherwise it throws a NullPointerException naming the first id
 * that was not found. Nothing here reads or changes view state, such as which reason is checked.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class DialogCancelOrderBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that type when building the binding.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnCancelOrder;

  @NonNull
  public final TextView btnDismissCancel;

  @NonNull
  public final TextView cancelOrderSubtitle;

  @NonNull
  public final TextView cancelOrderTitle;

  /**
   * The group and every reason button are held as separate references; this class stores no
   * selection, so the checked reason must be read from the views themselves.
   */
  @NonNull
  public final RadioGroup cancelReasonsGroup;

  @NonNull
  public final RadioButton reasonAccidentalPurchase;

  @NonNull
  public final RadioButton reasonCashOnDelivery;

  @NonNull
  public final RadioButton reasonChangeOfMind;

  @NonNull
  public final RadioButton reasonDeliveryDelay;

  @NonNull
  public final RadioButton reasonForgotCoupon;

  @NonNull
  public final RadioButton reasonPaymentMethod;

  @NonNull
  public final RadioButton reasonShippingCost;

  @NonNull
  public final RadioButton reasonSupplyDelay;

  @NonNull
  public final RadioButton reasonWrongItem;

  /**
   * Assigns the references unchecked; the annotations are not enforced at run time, so bind is the
   * path that ensures none is null.
   */
  public DialogCancelOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancelOrder, @NonNull TextView btnDismissCancel,
      @NonNull TextView cancelOrderSubtitle, @NonNull TextView cancelOrderTitle,
      @NonNull RadioGroup cancelReasonsGroup, @NonNull RadioButton reasonAccidentalPurchase,
      @NonNull RadioButton reasonCashOnDelivery, @NonNull RadioButton reasonChangeOfMind,
      @NonNull RadioButton reasonDeliveryDelay, @NonNull RadioButton reasonForgotCoupon,
      @NonNull RadioButton reasonPaymentMethod, @NonNull RadioButton reasonShippingCost,
      @NonNull RadioButton reasonSupplyDelay, @NonNull RadioButton reasonWrongItem) {
    this.rootView = rootView;
    this.btnCancelOrder = btnCancelOrder;
    this.btnDismissCancel = btnDismissCancel;
    this.cancelOrderSubtitle = cancelOrderSubtitle;
    this.cancelOrderTitle = cancelOrderTitle;
    this.cancelReasonsGroup = cancelReasonsGroup;
    this.reasonAccidentalPurchase = reasonAccidentalPurchase;
    this.reasonCashOnDelivery = reasonCashOnDelivery;
    this.reasonChangeOfMind = reasonChangeOfMind;
    this.reasonDeliveryDelay = reasonDeliveryDelay;
    this.reasonForgotCoupon = reasonForgotCoupon;
    this.reasonPaymentMethod = reasonPaymentMethod;
    this.reasonShippingCost = reasonShippingCost;
    this.reasonSupplyDelay = reasonSupplyDelay;
    this.reasonWrongItem = reasonWrongItem;
  }

  /**
   * Returns the LinearLayout root, narrowed from View, so callers avoid a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancelOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Single-argument inflate delegates here with a null parent and no attaching.
   */
  @NonNull
  public static DialogCancelOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself, so the returned view is the layout root
    // rather than parent, which is what bind needs.
    View root = inflater.inflate(R.layout.dialog_cancel_order, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root that already contains this layout; a root that is not a LinearLayout fails
   * with ClassCastException at the final cast, after every lookup has succeeded.
   */
  @NonNull
  public static DialogCancelOrderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which goes into the error message.
    int id;
    missingId: {
      id = R.id.btn_cancel_order;
      TextView btnCancelOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelOrder == null) {
        break missingId;
      }

      id = R.id.btn_dismiss_cancel;
      TextView btnDismissCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDismissCancel == null) {
        break missingId;
      }

      id = R.id.cancel_order_subtitle;
      TextView cancelOrderSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrderSubtitle == null) {
        break missingId;
      }

      id = R.id.cancel_order_title;
      TextView cancelOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrderTitle == null) {
        break missingId;
      }

      id = R.id.cancel_reasons_group;
      RadioGroup cancelReasonsGroup = ViewBindings.findChildViewById(rootView, id);
      if (cancelReasonsGroup == null) {
        break missingId;
      }

      // The nine reason buttons are checked in the same order as their fields; every reason id
      // must exist in the layout, since a single absent button makes bind throw.
      id = R.id.reason_accidental_purchase;
      RadioButton reasonAccidentalPurchase = ViewBindings.findChildViewById(rootView, id);
      if (reasonAccidentalPurchase == null) {
        break missingId;
      }

      id = R.id.reason_cash_on_delivery;
      RadioButton reasonCashOnDelivery = ViewBindings.findChildViewById(rootView, id);
      if (reasonCashOnDelivery == null) {
        break missingId;
      }

      id = R.id.reason_change_of_mind;
      RadioButton reasonChangeOfMind = ViewBindings.findChildViewById(rootView, id);
      if (reasonChangeOfMind == null) {
        break missingId;
      }

      id = R.id.reason_delivery_delay;
      RadioButton reasonDeliveryDelay = ViewBindings.findChildViewById(rootView, id);
      if (reasonDeliveryDelay == null) {
        break missingId;
      }

      id = R.id.reason_forgot_coupon;
      RadioButton reasonForgotCoupon = ViewBindings.findChildViewById(rootView, id);
      if (reasonForgotCoupon == null) {
        break missingId;
      }

      id = R.id.reason_payment_method;
      RadioButton reasonPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (reasonPaymentMethod == null) {
        break missingId;
      }

      id = R.id.reason_shipping_cost;
      RadioButton reasonShippingCost = ViewBindings.findChildViewById(rootView, id);
      if (reasonShippingCost == null) {
        break missingId;
      }

      id = R.id.reason_supply_delay;
      RadioButton reasonSupplyDelay = ViewBindings.findChildViewById(rootView, id);
      if (reasonSupplyDelay == null) {
        break missingId;
      }

      id = R.id.reason_wrong_item;
      RadioButton reasonWrongItem = ViewBindings.findChildViewById(rootView, id);
      if (reasonWrongItem == null) {
        break missingId;
      }

      // Runs only when all fourteen lookups returned non-null views.
      return new DialogCancelOrderBinding((LinearLayout) rootView, btnCancelOrder, btnDismissCancel,
          cancelOrderSubtitle, cancelOrderTitle, cancelReasonsGroup, reasonAccidentalPurchase,
          reasonCashOnDelivery, reasonChangeOfMind, reasonDeliveryDelay, reasonForgotCoupon,
          reasonPaymentMethod, reasonShippingCost, reasonSupplyDelay, reasonWrongItem);
    }
    // getResourceName yields the package:type/entry name of the failing id for the message; an id
    // with no name makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
