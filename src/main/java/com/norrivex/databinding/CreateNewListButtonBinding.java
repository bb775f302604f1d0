/*
 * Wraps the create-new-list button layout, whose RelativeLayout root holds a child RelativeLayout
 * with ID create_new_list. bind looks up only that child. layoutPopupContainer is not searched for
 * but taken as the root itself, so rootView and layoutPopupContainer are the same object.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class CreateNewListButtonBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout createNewList;

  /**
   * This alias of rootView is assigned in bind without any lookup, so it can never be reported
   * missing.
   */
  @NonNull
  public final RelativeLayout layoutPopupContainer;

  public CreateNewListButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout createNewList, @NonNull RelativeLayout layoutPopupContainer) {
    this.rootView = rootView;
    this.createNewList = createNewList;
    this.layoutPopupContainer = layoutPopupContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateNewListButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateNewListButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the root to parent only when attachToParent is true; parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.create_new_list_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateNewListButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.create_new_list;
      RelativeLayout createNewList = ViewBindings.findChildViewById(rootView, id);
      if (createNewList == null) {
        break missingId;
      }

      // No lookup happens here: the root view is reused under this name, and a root that is not a
      // RelativeLayout throws ClassCastException.
      RelativeLayout layoutPopupContainer = (RelativeLayout) rootView;

      return new CreateNewListButtonBinding((RelativeLayout) rootView, createNewList,
          layoutPopupContainer);
    }
    // Only the create_new_list lookup can break out of the block, so this message always names
    // that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
