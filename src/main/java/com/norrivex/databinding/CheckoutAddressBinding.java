/*
 * Gives typed access to the address card of the checkout_address layout: the address text fields,
 * the edit icon, and the two layouts for the with-address and no-address states. Callers get an
 * instance from inflate or bind. bind resolves seven child views in a fixed order and stops at the
 * first one not found, so a returned object never holds a null view. Nothing here changes which
 * state layout is visible; callers do that through the fields.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class CheckoutAddressBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView addressCity;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final RelativeLayout defaultAddressLayout;

  @NonNull
  public final ImageView editAddress;

  @NonNull
  public final LinearLayout noAddressLayout;

  @NonNull
  public final TextView phoneNumber;

  /**
   * Stores the references as given without checks; bind is the path that verifies each one exists.
   */
  public CheckoutAddressBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull TextView addressCity, @NonNull TextView addressTitle,
      @NonNull RelativeLayout defaultAddressLayout, @NonNull ImageView editAddress,
      @NonNull LinearLayout noAddressLayout, @NonNull TextView phoneNumber) {
    this.rootView = rootView;
    this.address = address;
    this.addressCity = addressCity;
    this.addressTitle = addressTitle;
    this.defaultAddressLayout = defaultAddressLayout;
    this.editAddress = editAddress;
    this.noAddressLayout = noAddressLayout;
    this.phoneNumber = phoneNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkout_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutAddressBinding bind(@NonNull View rootView) {
    // Lookups search the root's children and their descendants, not the root itself. Their order
    // decides the error: with addressTitle and phoneNumber both missing, the block breaks at
    // addressTitle and reports only that one.
    int id;
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.addressCity;
      TextView addressCity = ViewBindings.findChildViewById(rootView, id);
      if (addressCity == null) {
        break missingId;
      }

      id = R.id.addressTitle;
      TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.defaultAddressLayout;
      RelativeLayout defaultAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultAddressLayout == null) {
        break missingId;
      }

      id = R.id.editAddress;
      ImageView editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.noAddressLayout;
      LinearLayout noAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (noAddressLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views.
      return new CheckoutAddressBinding((LinearLayout) rootView, address, addressCity, addressTitle,
          defaultAddressLayout, editAddress, noAddressLayout, phoneNumber);
    }
    // getResourceName turns the int ID into its full name in package:id/entry form, for example
    // ending in id/phoneNumber, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
