/*
 * Holds the views of the custom toast message layout: a ConstraintLayout root and a list_title
 * text view inside it. The inflate overloads build the layout from custom_toast_message_layout and
 * pass it to bind. bind casts the root, finds list_title, and throws a NullPointerException naming
 * that ID when it is missing.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class CustomToastMessageLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind assigns the root under both names.
   */
  @NonNull
  public final ConstraintLayout customSnackbarLayout;

  @NonNull
  public final TextView listTitle;

  public CustomToastMessageLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout customSnackbarLayout, @NonNull TextView listTitle) {
    this.rootView = rootView;
    this.customSnackbarLayout = customSnackbarLayout;
    this.listTitle = listTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToastMessageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root is returned; attaching, when requested,
    // is done here and needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_toast_message_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastMessageLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type fails with
      // ClassCastException before list_title is searched for.
      ConstraintLayout customSnackbarLayout = (ConstraintLayout) rootView;

      id = R.id.list_title;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      return new CustomToastMessageLayoutBinding((ConstraintLayout) rootView,
          customSnackbarLayout, listTitle);
    }
    // list_title is the only lookup that can break, so this always reports that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
