/*
 * Wraps the fragment_remove_membership layout so callers reach its password input and
 * removeMembership button through typed final fields instead of repeated id lookups. Either
 * inflate overload builds the view tree and hands it to bind, which checks that both views exist
 * before calling the constructor. bind can also be called alone on a tree inflated elsewhere.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.norrivex.R;

public final class FragmentRemoveMembershipBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextInputLayout password;

  @NonNull
  public final Button removeMembership;

  @NonNull
  public static FragmentRemoveMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoveMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so the returned view is the layout's
    // own root; parent only supplies layout parameters, and any attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_remove_membership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  public FragmentRemoveMembershipBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputLayout password, @NonNull Button removeMembership) {
    this.rootView = rootView;
    this.password = password;
    this.removeMembership = removeMembership;
  }

  @NonNull
  public static FragmentRemoveMembershipBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.password;
      TextInputLayout password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.removeMembership;
      Button removeMembership = ViewBindings.findChildViewById(rootView, id);
      if (removeMembership == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentRemoveMembershipBinding((FrameLayout) rootView, password,
          removeMembership);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
