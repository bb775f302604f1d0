/*
 * Binds the toolbar layout, a RelativeLayout root with seven children looked up by id: hMtext and
 * hMview, a back ImageView, a bottom line View, two title TextViews and a ProgressBar. The root is
 * also exposed as toolbar. inflate creates the tree and hands it to bind, which checks each child
 * in a fixed order and throws for the first one not found, naming it by resource name.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView hMtext;

  @NonNull
  public final RelativeLayout hMview;

  @NonNull
  public final ImageView toolBarBack;

  /**
   * Typed only as View, so callers must cast it to use any widget-specific methods.
   */
  @NonNull
  public final View toolBarBottomline;

  @NonNull
  public final TextView toolBarTitle;

  @NonNull
  public final TextView toolBarTitleRight;

  /**
   * Refers to the same RelativeLayout as rootView.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final ProgressBar toolbarProgressBar;

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here; attachToParent set to true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break reports exactly that view. For
    // example, if every view up to toolBarTitleRight is found but toolbarProgressBar is not, the
    // message names toolbarProgressBar.
    missingId: {
      id = R.id.hMtext;
      TextView hMtext = ViewBindings.findChildViewById(rootView, id);
      if (hMtext == null) {
        break missingId;
      }

      id = R.id.hMview;
      RelativeLayout hMview = ViewBindings.findChildViewById(rootView, id);
      if (hMview == null) {
        break missingId;
      }

      id = R.id.toolBarBack;
      ImageView toolBarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolBarBack == null) {
        break missingId;
      }

      id = R.id.toolBarBottomline;
      View toolBarBottomline = ViewBindings.findChildViewById(rootView, id);
      if (toolBarBottomline == null) {
        break missingId;
      }

      id = R.id.toolBarTitle;
      TextView toolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolBarTitle == null) {
        break missingId;
      }

      id = R.id.toolBarTitleRight;
      TextView toolBarTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (toolBarTitleRight == null) {
        break missingId;
      }

      // Taken from the root by a cast, not by a lookup, so it cannot trigger the break; a root
      // that is not a RelativeLayout throws ClassCastException here.
      final RelativeLayout toolbar = (RelativeLayout) rootView;

      id = R.id.toolbarProgressBar;
      ProgressBar toolbarProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarProgressBar == null) {
        break missingId;
      }

      return new ToolbarBinding((RelativeLayout) rootView, hMtext, hMview, toolBarBack,
          toolBarBottomline, toolBarTitle, toolBarTitleRight, toolbar, toolbarProgressBar);
    }
    // Reached only via a break; getResourceName turns the stored id into its package:type/name
    // form for the message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public ToolbarBinding(@NonNull RelativeLayout rootView, @NonNull TextView hMtext,
      @NonNull RelativeLayout hMview, @NonNull ImageView toolBarBack,
      @NonNull View toolBarBottomline, @NonNull TextView toolBarTitle,
      @NonNull TextView toolBarTitleRight, @NonNull RelativeLayout toolbar,
      @NonNull ProgressBar toolbarProgressBar) {
    this.rootView = rootView;
    this.hMtext = hMtext;
    this.hMview = hMview;
    this.toolBarBack = toolBarBack;
    this.toolBarBottomline = toolBarBottomline;
    this.toolBarTitle = toolBarTitle;
    this.toolBarTitleRight = toolBarTitleRight;
    this.toolbar = toolbar;
    this.toolbarProgressBar = toolbarProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
