/*
 * Binds the empty_fragment layout, whose root is itself the only bound view. bind checks for null,
 * casts the root to FrameLayout and stores it in both fields. It does no child lookups, so there
 * is no missing-id error path.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrivex.R;

public final class EmptyFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout emptyFragment;

  public EmptyFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout emptyFragment) {
    this.rootView = rootView;
    this.emptyFragment = emptyFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyFragmentBinding bind(@NonNull View rootView) {
    // No child lookup runs here, so nothing else would reject a null root before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as rootView, not a child; a root that is not a FrameLayout throws
    // ClassCastException.
    FrameLayout emptyFragment = (FrameLayout) rootView;
    return new EmptyFragmentBinding((FrameLayout) rootView, emptyFragment);
  }
}
