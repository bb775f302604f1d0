/*
 * Binds the activity_main layout: a RelativeLayout root holding a bottom navigation bar, two
 * further RelativeLayouts, a Button and two TextViews, each kept as a final field. The inflate
 * overloads build the view tree and hand it to bind. bind resolves the six children in a fixed
 * order, then either returns a complete binding or throws for the first id it cannot find. The
 * class stores references only; showing or hiding forceUpdateLayout or filling the text views is
 * left to its callers.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norrivex.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final RelativeLayout forceUpdateLayout;

  @NonNull
  public final RelativeLayout searchAndFirstoryFragment;

  @NonNull
  public final Button updateNow;

  @NonNull
  public final TextView updateRequired;

  @NonNull
  public final TextView updateRequiredDescription;

  /**
   * No null or type checks happen here; bind is the path that guarantees every field was found.
   */
  public ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull RelativeLayout forceUpdateLayout,
      @NonNull RelativeLayout searchAndFirstoryFragment, @NonNull Button updateNow,
      @NonNull TextView updateRequired, @NonNull TextView updateRequiredDescription) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.forceUpdateLayout = forceUpdateLayout;
    this.searchAndFirstoryFragment = searchAndFirstoryFragment;
    this.updateNow = updateNow;
    this.updateRequired = updateRequired;
    this.updateRequiredDescription = updateRequiredDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attachToParent true needs a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // id is updated before each lookup so it names the failure after a break; if forceUpdateLayout
    // and updateNow are both missing, the message names forceUpdateLayout because it is looked up
    // first.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.forceUpdateLayout;
      RelativeLayout forceUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (forceUpdateLayout == null) {
        break missingId;
      }

      // Looked up by its own id like the other children, so it is a separate view from the
      // RelativeLayout root even though both have the same type.
      id = R.id.search_and_firstory_fragment;
      RelativeLayout searchAndFirstoryFragment = ViewBindings.findChildViewById(rootView, id);
      if (searchAndFirstoryFragment == null) {
        break missingId;
      }

      id = R.id.updateNow;
      Button updateNow = ViewBindings.findChildViewById(rootView, id);
      if (updateNow == null) {
        break missingId;
      }

      id = R.id.updateRequired;
      TextView updateRequired = ViewBindings.findChildViewById(rootView, id);
      if (updateRequired == null) {
        break missingId;
      }

      id = R.id.updateRequiredDescription;
      TextView updateRequiredDescription = ViewBindings.findChildViewById(rootView, id);
      if (updateRequiredDescription == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout; arguments follow
      // the constructor's parameter order.
      return new ActivityMainBinding((RelativeLayout) rootView, bottomNavigation, forceUpdateLayout,
          searchAndFirstoryFragment, updateNow, updateRequired, updateRequiredDescription);
    }
    // Only the first missing id reaches the message; any later missing views are found only after
    // this one is restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
