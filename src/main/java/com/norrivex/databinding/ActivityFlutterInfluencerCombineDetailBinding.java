/*
 * Gives typed access to the activity_flutter_influencer_combine_detail layout: a ConstraintLayout
 * root, a BottomNavigationView and a FitSystemWindowFrameLayout. inflate creates the tree and
 * forwards its root to bind. bind resolves both children by id and returns a binding, or throws a
 * NullPointerException naming the first id it could not find.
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

public final class ActivityFlutterInfluencerCombineDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * Bound from the id flutter_influencer_combine_detail; bind guarantees it is non-null once a
   * binding exists.
   */
  @NonNull
  public final FitSystemWindowFrameLayout flutterInfluencerCombineDetail;

  public ActivityFlutterInfluencerCombineDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull FitSystemWindowFrameLayout flutterInfluencerCombineDetail) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.flutterInfluencerCombineDetail = flutterInfluencerCombineDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlutterInfluencerCombineDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlutterInfluencerCombineDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params matching that
    // parent; the conditional addView below then attaches it, which fails if parent is null.
    View root = inflater.inflate(R.layout.activity_flutter_influencer_combine_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlutterInfluencerCombineDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a single failure exit. Any null lookup breaks to the code after
    // it, while success returns from inside, so the throw below runs only on a miss.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.flutter_influencer_combine_detail;
      FitSystemWindowFrameLayout flutterInfluencerCombineDetail = ViewBindings.findChildViewById(rootView, id);
      if (flutterInfluencerCombineDetail == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's root element is a ConstraintLayout; another root
      // type throws ClassCastException.
      return new ActivityFlutterInfluencerCombineDetailBinding((ConstraintLayout) rootView, bottomNavigation,
          flutterInfluencerCombineDetail);
    }
    // Resolves the failing id to its full resource name, ending in id/bottom_navigation or
    // id/flutter_influencer_combine_detail depending on which lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
