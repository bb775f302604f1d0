/*
 * Holds typed references to three views of layout_empty_favorites plus its LinearLayout root.
 * inflate inflates the layout without attaching it, adds it to a parent if asked, and passes the
 * root to bind. bind resolves close_dialog, homepage_button and view in that order and throws on
 * the first one it cannot find.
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

public final class LayoutEmptyFavoritesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView closeDialog;

  @NonNull
  public final TextView homepageButton;

  @NonNull
  public final View view;

  public LayoutEmptyFavoritesBinding(@NonNull LinearLayout rootView, @NonNull TextView closeDialog,
      @NonNull TextView homepageButton, @NonNull View view) {
    this.rootView = rootView;
    this.closeDialog = closeDialog;
    this.homepageButton = homepageButton;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means no layout params are built from the root's layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_empty_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the failing id in place for the message
    // below. If close_dialog and view are both absent, only close_dialog is reported.
    missingId: {
      id = R.id.close_dialog;
      TextView closeDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.homepage_button;
      TextView homepageButton = ViewBindings.findChildViewById(rootView, id);
      if (homepageButton == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other type throws ClassCastException.
      return new LayoutEmptyFavoritesBinding((LinearLayout) rootView, closeDialog, homepageButton,
          view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
