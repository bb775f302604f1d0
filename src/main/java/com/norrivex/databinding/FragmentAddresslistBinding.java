/*
 * Binds the address-list layout's bottom bar, list and save button to final fields. inflate builds
 * R.layout.fragment_addresslist and passes its root to bind; bind finds each child in order and
 * either builds the binding or throws for the first id it cannot find.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;

public final class FragmentAddresslistBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MDNSButton saveAndContinue;

  public FragmentAddresslistBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bottomBar, @NonNull RecyclerView recyclerView,
      @NonNull MDNSButton saveAndContinue) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.recyclerView = recyclerView;
    this.saveAndContinue = saveAndContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddresslistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddresslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false so that the layout's own root comes back, then adds it to parent by
    // hand when asked; parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_addresslist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddresslistBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then names it in the error.
    int id;
    // Same early exit as the larger bindings: a break skips the return and leads to the throw,
    // with id holding the lookup that failed.
    missingId: {
      id = R.id.bottomBar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.saveAndContinue;
      MDNSButton saveAndContinue = ViewBindings.findChildViewById(rootView, id);
      if (saveAndContinue == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with a ClassCastException, and only after all
      // three lookups have succeeded.
      return new FragmentAddresslistBinding((LinearLayout) rootView, bottomBar, recyclerView,
          saveAndContinue);
    }
    // For a missing recyclerView, the message names its full resource name, in the form
    // package:id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
