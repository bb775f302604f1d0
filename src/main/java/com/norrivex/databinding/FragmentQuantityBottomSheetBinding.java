/*
 * Holds typed references to the quantity bottom sheet layout: a FrameLayout root, a Button named
 * closeButton and a LinearLayout named quantityContainer. Either inflate overload builds the tree
 * from R.layout.fragment_quantity_bottom_sheet and calls bind. bind looks up both children and
 * throws a NullPointerException naming the first one missing.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class FragmentQuantityBottomSheetBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout quantityContainer;

  public FragmentQuantityBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull Button closeButton, @NonNull LinearLayout quantityContainer) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.quantityContainer = quantityContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuantityBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuantityBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching happens below, so a true attachToParent with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_quantity_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuantityBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // If closeButton is absent, the break leaves id at R.id.closeButton, quantityContainer is
    // never looked up, and the message names closeButton.
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.quantityContainer;
      LinearLayout quantityContainer = ViewBindings.findChildViewById(rootView, id);
      if (quantityContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentQuantityBottomSheetBinding((FrameLayout) rootView, closeButton,
          quantityContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
