/*
 * Binds the tab bar badge layout, a LinearLayout root with two TextViews, badgeCount and
 * badgeCountPlus, that are found by id. The root is also stored as tabbarBadge. inflate delegates
 * to bind, which stops at the first child not found and throws with its name.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class TabbarBadgeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView badgeCount;

  @NonNull
  public final TextView badgeCountPlus;

  /**
   * Same object as rootView; bind fills it from the root instead of a lookup.
   */
  @NonNull
  public final LinearLayout tabbarBadge;

  @NonNull
  public static TabbarBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabbarBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so it uses parent only for layout params. Attaching, if requested,
    // is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.tabbar_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbarBadgeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, with id updated first. If badgeCount exists but badgeCountPlus does
    // not, the break leaves id at badgeCountPlus and the exception message names it.
    missingId: {
      id = R.id.badgeCount;
      TextView badgeCount = ViewBindings.findChildViewById(rootView, id);
      if (badgeCount == null) {
        break missingId;
      }

      id = R.id.badgeCountPlus;
      TextView badgeCountPlus = ViewBindings.findChildViewById(rootView, id);
      if (badgeCountPlus == null) {
        break missingId;
      }

      final LinearLayout tabbarBadge = (LinearLayout) rootView;

      return new TabbarBadgeBinding((LinearLayout) rootView, badgeCount, badgeCountPlus, tabbarBadge);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public TabbarBadgeBinding(@NonNull LinearLayout rootView, @NonNull TextView badgeCount,
      @NonNull TextView badgeCountPlus, @NonNull LinearLayout tabbarBadge) {
    this.rootView = rootView;
    this.badgeCount = badgeCount;
    this.badgeCountPlus = badgeCountPlus;
    this.tabbarBadge = tabbarBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
