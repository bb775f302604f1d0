/*
 * Gives typed access to the views of the activity_draw layout: a root ConstraintLayout plus
 * fourteen child views found by id. Both inflate overloads build the view tree and hand its root
 * to bind. bind looks up every required id in turn, then either returns a binding holding all of
 * them or throws with the name of the first id it could not find. The fields are final and set
 * once in the constructor, so each binding covers exactly one inflated tree, and inflating again
 * yields a separate tree and binding.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.norrivex.R;

public final class ActivityDrawBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind casts the view it is given to ConstraintLayout, so
   * the layout's top element must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ViewPager2 drawViewpager;

  @NonNull
  public final TabLayout drawsTabs;

  @NonNull
  public final ConstraintLayout nestedScrollLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TabLayout newDrawsTabs;

  @NonNull
  public final TextView tempToolBarTitle;

  @NonNull
  public final ConstraintLayout tempToolbar;

  @NonNull
  public final ImageView tempToolbarBack;

  @NonNull
  public final RelativeLayout winnersLayout;

  @NonNull
  public final TextView wonFirst;

  @NonNull
  public final TextView wonSecond;

  @NonNull
  public final TextView wonsTextLong;

  @NonNull
  public final TextView wonsTextShort;

  /**
   * Stores each reference as given and checks none of them; bind is the path that ensures no field
   * is null, so a direct caller of this constructor takes on that duty.
   */
  public ActivityDrawBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull ViewPager2 drawViewpager,
      @NonNull TabLayout drawsTabs, @NonNull ConstraintLayout nestedScrollLayout,
      @NonNull NestedScrollView nestedScrollView, @NonNull TabLayout newDrawsTabs,
      @NonNull TextView tempToolBarTitle, @NonNull ConstraintLayout tempToolbar,
      @NonNull ImageView tempToolbarBack, @NonNull RelativeLayout winnersLayout,
      @NonNull TextView wonFirst, @NonNull TextView wonSecond, @NonNull TextView wonsTextLong,
      @NonNull TextView wonsTextShort) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.drawViewpager = drawViewpager;
    this.drawsTabs = drawsTabs;
    this.nestedScrollLayout = nestedScrollLayout;
    this.nestedScrollView = nestedScrollView;
    this.newDrawsTabs = newDrawsTabs;
    this.tempToolBarTitle = tempToolBarTitle;
    this.tempToolbar = tempToolbar;
    this.tempToolbarBack = tempToolbarBack;
    this.winnersLayout = winnersLayout;
    this.wonFirst = wonFirst;
    this.wonSecond = wonSecond;
    this.wonsTextLong = wonsTextLong;
    this.wonsTextShort = wonsTextShort;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityDrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to that
    // parent while leaving attachment to the next step. When attachToParent is true, a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_draw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it names the view that
    // was missing.
    int id;
    // Lookups run in field order and stop at the first null. For example, if bottom_navigation is
    // found but drawViewpager is not, the break leaves id at R.id.drawViewpager and the later
    // views are never searched.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.drawViewpager;
      ViewPager2 drawViewpager = ViewBindings.findChildViewById(rootView, id);
      if (drawViewpager == null) {
        break missingId;
      }

      id = R.id.drawsTabs;
      TabLayout drawsTabs = ViewBindings.findChildViewById(rootView, id);
      if (drawsTabs == null) {
        break missingId;
      }

      id = R.id.nestedScrollLayout;
      ConstraintLayout nestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.newDrawsTabs;
      TabLayout newDrawsTabs = ViewBindings.findChildViewById(rootView, id);
      if (newDrawsTabs == null) {
        break missingId;
      }

      id = R.id.tempToolBarTitle;
      TextView tempToolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tempToolBarTitle == null) {
        break missingId;
      }

      id = R.id.tempToolbar;
      ConstraintLayout tempToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tempToolbar == null) {
        break missingId;
      }

      id = R.id.tempToolbarBack;
      ImageView tempToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (tempToolbarBack == null) {
        break missingId;
      }

      id = R.id.winnersLayout;
      RelativeLayout winnersLayout = ViewBindings.findChildViewById(rootView, id);
      if (winnersLayout == null) {
        break missingId;
      }

      id = R.id.wonFirst;
      TextView wonFirst = ViewBindings.findChildViewById(rootView, id);
      if (wonFirst == null) {
        break missingId;
      }

      id = R.id.wonSecond;
      TextView wonSecond = ViewBindings.findChildViewById(rootView, id);
      if (wonSecond == null) {
        break missingId;
      }

      id = R.id.wonsTextLong;
      TextView wonsTextLong = ViewBindings.findChildViewById(rootView, id);
      if (wonsTextLong == null) {
        break missingId;
      }

      id = R.id.wonsTextShort;
      TextView wonsTextShort = ViewBindings.findChildViewById(rootView, id);
      if (wonsTextShort == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // the given root is not a ConstraintLayout.
      return new ActivityDrawBinding((ConstraintLayout) rootView, bottomNavigation, drawViewpager,
          drawsTabs, nestedScrollLayout, nestedScrollView, newDrawsTabs, tempToolBarTitle,
          tempToolbar, tempToolbarBack, winnersLayout, wonFirst, wonSecond, wonsTextLong,
          wonsTextShort);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // shows the id as written in the layout rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
