/*
 * Binds the draws_info_dialog layout, whose root is a LinearLayout, to three TextViews and a plain
 * View. The inflate overloads produce an unattached root, add it to the parent only on request,
 * and defer to bind. bind resolves closeDialog, drawDialogDescription, drawDialogTitle and view in
 * that order. It throws on the first one that is absent, so a returned binding has all four.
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

public final class DrawsInfoDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView closeDialog;

  @NonNull
  public final TextView drawDialogDescription;

  @NonNull
  public final TextView drawDialogTitle;

  /**
   * Typed only as View, so callers need a cast for any widget-specific methods.
   */
  @NonNull
  public final View view;

  public DrawsInfoDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView closeDialog,
      @NonNull TextView drawDialogDescription, @NonNull TextView drawDialogTitle,
      @NonNull View view) {
    this.rootView = rootView;
    this.closeDialog = closeDialog;
    this.drawDialogDescription = drawDialogDescription;
    this.drawDialogTitle = drawDialogTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawsInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated without container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawsInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.draws_info_dialog, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawsInfoDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.closeDialog;
      TextView closeDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.drawDialogDescription;
      TextView drawDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (drawDialogDescription == null) {
        break missingId;
      }

      id = R.id.drawDialogTitle;
      TextView drawDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (drawDialogTitle == null) {
        break missingId;
      }

      // R.id.view is the same resource id the draw_product_item binding uses. That causes no clash
      // here, because the lookup only searches this root's descendants.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new DrawsInfoDialogBinding((LinearLayout) rootView, closeDialog, drawDialogDescription,
          drawDialogTitle, view);
    }
    // Runs only after a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
