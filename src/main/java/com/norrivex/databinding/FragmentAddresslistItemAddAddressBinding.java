/*
 * Binds the single add-new-address row of R.layout.fragment_addresslist_item_add_address. With
 * only one child to find, bind checks it directly instead of using a labeled block, and inflate
 * follows the same pattern of detached inflation followed by an optional addView.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class FragmentAddresslistItemAddAddressBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout addNewAddress;

  public FragmentAddresslistItemAddAddressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addNewAddress) {
    this.rootView = rootView;
    this.addNewAddress = addNewAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddresslistItemAddAddressBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddresslistItemAddAddressBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_addresslist_item_add_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddresslistItemAddAddressBinding bind(@NonNull View rootView) {
    // The search covers only rootView's descendants, so an id carried by the root itself would not
    // count and would lead to the exception below.
    int id = R.id.addNewAddress;
    LinearLayout addNewAddress = ViewBindings.findChildViewById(rootView, id);
    if (addNewAddress == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout; any other type throws ClassCastException here, after the
    // lookup has succeeded.
    return new FragmentAddresslistItemAddAddressBinding((LinearLayout) rootView, addNewAddress);
  }
}
