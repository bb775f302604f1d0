/*
 * Binds the order_product_list_address_item layout, a LinearLayout root, to typed fields for the
 * delivery address and phone text views, their title views and a nested shipping address layout.
 * Both inflate overloads inflate the layout unattached, add it to the parent only when asked, and
 * then call bind. bind looks up six child views by id in field order and throws on the first one
 * missing, naming its resource.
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

public final class OrderProductListAddressItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView deliveryAddress;

  @NonNull
  public final TextView deliveryPhone;

  @NonNull
  public final LinearLayout shippingAddressView;

  @NonNull
  public final TextView titleAddress;

  @NonNull
  public final TextView titleDeliveryInfo;

  @NonNull
  public final TextView titlePhone;

  /**
   * Keeps the references exactly as passed. Only bind checks that each one was found.
   */
  public OrderProductListAddressItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deliveryAddress, @NonNull TextView deliveryPhone,
      @NonNull LinearLayout shippingAddressView, @NonNull TextView titleAddress,
      @NonNull TextView titleDeliveryInfo, @NonNull TextView titlePhone) {
    this.rootView = rootView;
    this.deliveryAddress = deliveryAddress;
    this.deliveryPhone = deliveryPhone;
    this.shippingAddressView = shippingAddressView;
    this.titleAddress = titleAddress;
    this.titleDeliveryInfo = titleDeliveryInfo;
    this.titlePhone = titlePhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderProductListAddressItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderProductListAddressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params, and attaching happens below. So
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.order_product_list_address_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderProductListAddressItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // The first null ends the block. For example, if shippingAddressView is absent, title_address,
    // title_delivery_info and title_phone are never looked up, and the message names
    // shippingAddressView.
    missingId: {
      id = R.id.delivery_address;
      TextView deliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (deliveryAddress == null) {
        break missingId;
      }

      id = R.id.delivery_phone;
      TextView deliveryPhone = ViewBindings.findChildViewById(rootView, id);
      if (deliveryPhone == null) {
        break missingId;
      }

      id = R.id.shippingAddressView;
      LinearLayout shippingAddressView = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressView == null) {
        break missingId;
      }

      id = R.id.title_address;
      TextView titleAddress = ViewBindings.findChildViewById(rootView, id);
      if (titleAddress == null) {
        break missingId;
      }

      id = R.id.title_delivery_info;
      TextView titleDeliveryInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleDeliveryInfo == null) {
        break missingId;
      }

      id = R.id.title_phone;
      TextView titlePhone = ViewBindings.findChildViewById(rootView, id);
      if (titlePhone == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new OrderProductListAddressItemBinding((LinearLayout) rootView, deliveryAddress,
          deliveryPhone, shippingAddressView, titleAddress, titleDeliveryInfo, titlePhone);
    }
    // Reached only by a break, so id is the lookup that just failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
