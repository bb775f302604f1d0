/*
 * Gives typed access to the activity_flutter_influencer_combine_my_combines layout: a
 * ConstraintLayout root with a BottomNavigationView and a FitSystemWindowFrameLayout. Either
 * inflate overload produces the view tree and passes its root to bind. bind looks up both children
 * by id and builds the binding, or throws with the resource name of the first id that is absent.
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

public final class ActivityFlutterInfluencerCombineMyCombinesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * Bound from the id flutter_influencer_combine_my_combines, and non-null in any binding produced
   * by bind.
   */
  @NonNull
  public final FitSystemWindowFrameLayout flutterInfluencerCombineMyCombines;

  public ActivityFlutterInfluencerCombineMyCombinesBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull FitSystemWindowFrameLayout flutterInfluencerCombineMyCombines) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.flutterInfluencerCombineMyCombines = flutterInfluencerCombineMyCombines;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlutterInfluencerCombineMyCombinesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlutterInfluencerCombineMyCombinesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; when attachToParent is true the root is added by hand
    // below, so a null parent there throws.
    View root = inflater.inflate(R.layout.activity_flutter_influencer_combine_my_combines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlutterInfluencerCombineMyCombinesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. If bottom_navigation is missing,
    // flutter_influencer_combine_my_combines is never searched and the error names
    // bottom_navigation.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.flutter_influencer_combine_my_combines;
      FitSystemWindowFrameLayout flutterInfluencerCombineMyCombines = ViewBindings.findChildViewById(rootView, id);
      if (flutterInfluencerCombineMyCombines == null) {
        break missingId;
      }

      // The root handed to bind must be a ConstraintLayout; otherwise this cast throws
      // ClassCastException instead of the missing-id error.
      return new ActivityFlutterInfluencerCombineMyCombinesBinding((ConstraintLayout) rootView, bottomNavigation,
          flutterInfluencerCombineMyCombines);
    }
    // Converts the int id into its full name so the message identifies which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
