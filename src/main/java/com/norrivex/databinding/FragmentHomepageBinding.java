/*
 * Wraps the homepage layout, whose binding exposes only its FrameLayout root. inflate parses the
 * layout, and bind casts the root without looking up any children.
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

public final class FragmentHomepageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public FragmentHomepageBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout's root; attaching happens below, and a null
    // parent there throws.
    View root = inflater.inflate(R.layout.fragment_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomepageBinding bind(@NonNull View rootView) {
    // With no child lookups, the only checks are this null test, which throws with the message
    // rootView, and the cast below, which throws ClassCastException for any root that is not a
    // FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

      return new FragmentHomepageBinding((FrameLayout) rootView);
  }
}
