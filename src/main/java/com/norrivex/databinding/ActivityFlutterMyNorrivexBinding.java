/*
 * Gives typed access to the activity_flutter_my_norrivex layout: a ConstraintLayout root, a bottom
 * navigation bar and a FitSystemWindowFrameLayout. inflate creates the tree and hands its root to
 * bind. bind returns a filled binding or stops with a NullPointerException on the first missing
 * id. getRoot returns the same ConstraintLayout that bind received.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norrivex.R;
import com.norrivex.fragment.FitSystemWindowFrameLayout;

/**
 * Binding for activity_flutter_my_norrivex. The id my_norrivex maps to the field myNorrivex, and
 * both views are required.
 */
public final class ActivityFlutterMyNorrivexBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FitSystemWindowFrameLayout myNorrivex;

  /**
   * Assigns the references without checking them; only bind verifies that each one was found.
   */
  public ActivityFlutterMyNorrivexBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FitSystemWindowFrameLayout myNorrivex) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.myNorrivex = myNorrivex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlutterMyNorrivexBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlutterMyNorrivexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that parent;
    // attaching is the separate step below and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_flutter_my_norrivex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlutterMyNorrivexBinding bind(@NonNull View rootView) {
    // Stays set to the id being looked up, so the catch-all path after the block knows which view
    // failed.
    int id;
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // Looked up only after bottom_navigation was found; when both are absent, the error reports
      // bottom_navigation.
      id = R.id.my_norrivex;
      FitSystemWindowFrameLayout myNorrivex = ViewBindings.findChildViewById(rootView, id);
      if (myNorrivex == null) {
        break missingId;
      }

      // The cast requires the given root to be a ConstraintLayout and throws ClassCastException
      // for any other view type.
      return new ActivityFlutterMyNorrivexBinding((ConstraintLayout) rootView, bottomNavigation,
          myNorrivex);
    }
    // E.g. "<package>:id/my_norrivex".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
