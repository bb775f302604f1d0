/*
 * Holds typed references to the views of the layout_affiliate_create_list layout, so callers can
 * reach them without repeated lookups. Either inflate overload reads the layout and hands its root
 * to bind, which finds seven child views by id and passes them to the constructor. Bind can also
 * be called directly on a view that was inflated elsewhere. The root must be a ConstraintLayout
 * and all seven children must be present, or bind throws rather than returning a partly filled
 * holder.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrivex.R;

/**
 * Every field is final and set once in the constructor, and getRoot returns the same
 * ConstraintLayout that was passed in.
 */
public final class LayoutAffiliateCreateListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeNewListBottomsheet;

  @NonNull
  public final TextView createListTitle;

  @NonNull
  public final TextView newListCreateButton;

  @NonNull
  public final ProgressBar newListCreateProgress;

  @NonNull
  public final TextInputEditText tieNewListBottomSheetInput;

  @NonNull
  public final TextInputLayout tilNewListBottomSheetInput;

  @NonNull
  public final View view;

  /**
   * Stores the given views without checking them; only bind guarantees that each one was actually
   * found in the layout.
   */
  public LayoutAffiliateCreateListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeNewListBottomsheet, @NonNull TextView createListTitle,
      @NonNull TextView newListCreateButton, @NonNull ProgressBar newListCreateProgress,
      @NonNull TextInputEditText tieNewListBottomSheetInput,
      @NonNull TextInputLayout tilNewListBottomSheetInput, @NonNull View view) {
    this.rootView = rootView;
    this.closeNewListBottomsheet = closeNewListBottomsheet;
    this.createListTitle = createListTitle;
    this.newListCreateButton = newListCreateButton;
    this.newListCreateProgress = newListCreateProgress;
    this.tieNewListBottomSheetInput = tieNewListBottomSheetInput;
    this.tilNewListBottomSheetInput = tilNewListBottomSheetInput;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAffiliateCreateListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root detached, and its layout attributes are not resolved
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAffiliateCreateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout params while the
    // call still returns the layout's own root; attaching here would return the parent instead, so
    // the add is done by hand below.
    View root = inflater.inflate(R.layout.layout_affiliate_create_list, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAffiliateCreateListBinding bind(@NonNull View rootView) {
    // The first child that cannot be found leaves the block with its id kept for the error.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the missing view;
    // for example, if create_list_title is absent, id holds R.id.create_list_title and the five
    // later lookups never run.
    missingId: {
      id = R.id.close_new_list_bottomsheet;
      ImageView closeNewListBottomsheet = ViewBindings.findChildViewById(rootView, id);
      if (closeNewListBottomsheet == null) {
        break missingId;
      }

      id = R.id.create_list_title;
      TextView createListTitle = ViewBindings.findChildViewById(rootView, id);
      if (createListTitle == null) {
        break missingId;
      }

      id = R.id.new_list_create_button;
      TextView newListCreateButton = ViewBindings.findChildViewById(rootView, id);
      if (newListCreateButton == null) {
        break missingId;
      }

      id = R.id.new_list_create_progress;
      ProgressBar newListCreateProgress = ViewBindings.findChildViewById(rootView, id);
      if (newListCreateProgress == null) {
        break missingId;
      }

      id = R.id.tie_new_list_bottom_sheet_input;
      TextInputEditText tieNewListBottomSheetInput = ViewBindings.findChildViewById(rootView, id);
      if (tieNewListBottomSheetInput == null) {
        break missingId;
      }

      id = R.id.til_new_list_bottom_sheet_input;
      TextInputLayout tilNewListBottomSheetInput = ViewBindings.findChildViewById(rootView, id);
      if (tilNewListBottomSheetInput == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed; a root of any other type throws
      // ClassCastException here.
      return new LayoutAffiliateCreateListBinding((ConstraintLayout) rootView,
          closeNewListBottomsheet, createListTitle, newListCreateButton, newListCreateProgress,
          tieNewListBottomSheetInput, tilNewListBottomSheetInput, view);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
