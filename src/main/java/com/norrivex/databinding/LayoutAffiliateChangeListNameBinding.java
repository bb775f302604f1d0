/*
 * Binds the layout_affiliate_change_list_name layout, rooted at a ConstraintLayout, to final
 * fields for a TextView, an ImageView, a Material TextInputEditText and TextInputLayout, and a
 * plain View. inflate creates the tree and calls bind. bind builds the object only after all five
 * ids resolve beneath the root; otherwise it throws with the first absent id's resource name.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrivex.R;

public final class LayoutAffiliateChangeListNameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView changeListTitleButton;

  @NonNull
  public final ImageView closeChangeListNameBottomsheet;

  @NonNull
  public final TextInputEditText tieBottomSheetInput;

  @NonNull
  public final TextInputLayout tilBottomSheetInput;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup; only its presence is
   * checked.
   */
  @NonNull
  public final View view;

  public LayoutAffiliateChangeListNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView changeListTitleButton, @NonNull ImageView closeChangeListNameBottomsheet,
      @NonNull TextInputEditText tieBottomSheetInput,
      @NonNull TextInputLayout tilBottomSheetInput, @NonNull View view) {
    this.rootLayout = rootView;
    this.changeListTitleButton = changeListTitleButton;
    this.closeChangeListNameBottomsheet = closeChangeListNameBottomsheet;
    this.tieBottomSheetInput = tieBottomSheetInput;
    this.tilBottomSheetInput = tilBottomSheetInput;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutAffiliateChangeListNameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes yield no layout params and the tree
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAffiliateChangeListNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout root that bind needs;
    // attaching happens below and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_affiliate_change_list_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAffiliateChangeListNameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.change_list_title_button;
      TextView changeListTitleButton = ViewBindings.findChildViewById(rootView, id);
      if (changeListTitleButton == null) {
        break missingId;
      }

      id = R.id.close_change_list_name_bottomsheet;
      ImageView closeChangeListNameBottomsheet = ViewBindings.findChildViewById(rootView, id);
      if (closeChangeListNameBottomsheet == null) {
        break missingId;
      }

      // Looked up separately from til_bottom_sheet_input, and checked first. Each must exist
      // beneath the root.
      id = R.id.tie_bottom_sheet_input;
      TextInputEditText tieBottomSheetInput = ViewBindings.findChildViewById(rootView, id);
      if (tieBottomSheetInput == null) {
        break missingId;
      }

      id = R.id.til_bottom_sheet_input;
      TextInputLayout tilBottomSheetInput = ViewBindings.findChildViewById(rootView, id);
      if (tilBottomSheetInput == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only after all five lookups; a root that is not a ConstraintLayout throws
      // ClassCastException on this cast.
      return new LayoutAffiliateChangeListNameBinding((ConstraintLayout) rootView,
          changeListTitleButton, closeChangeListNameBottomsheet, tieBottomSheetInput,
          tilBottomSheetInput, view);
    }
    // The error names the first absent view in package:type/entry form; with view absent, the four
    // other ids were all found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
