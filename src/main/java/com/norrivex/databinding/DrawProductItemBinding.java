/*
 * Wraps the draw_product_item layout so callers reach its eleven child views through typed final
 * fields instead of repeated id lookups. Both inflate overloads inflate the layout without
 * attaching it, add it to the parent only when asked, then hand the root to bind. bind resolves
 * every child id in a fixed order and either returns a fully populated binding or throws, so a
 * binding built by bind never holds a missing child. The root itself must be a ConstraintLayout or
 * the cast in bind fails.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class DrawProductItemBinding implements ViewBinding {
  /**
   * The layout's root, which getRoot returns and which inflate adds to the parent when asked.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView applyCount;

  @NonNull
  public final TextView applyTheDrawButton;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final TextView buyButton;

  @NonNull
  public final TextView newPrice;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView timer;

  @NonNull
  public final View view;

  public DrawProductItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView applyCount,
      @NonNull TextView applyTheDrawButton, @NonNull LinearLayout buttonsLayout,
      @NonNull TextView buyButton, @NonNull TextView newPrice, @NonNull TextView oldPrice,
      @NonNull ImageView productImage, @NonNull TextView productName, @NonNull TextView timeText,
      @NonNull TextView timer, @NonNull View view) {
    this.rootView = rootView;
    this.applyCount = applyCount;
    this.applyTheDrawButton = applyTheDrawButton;
    this.buttonsLayout = buttonsLayout;
    this.buyButton = buyButton;
    this.newPrice = newPrice;
    this.oldPrice = oldPrice;
    this.productImage = productImage;
    this.productName = productName;
    this.timeText = timeText;
    this.timer = timer;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive layout params from, and
    // attachToParent false keeps that null parent from ever being dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because inflating with true would return the parent
    // rather than the new root. bind would then search the wrong view. The parent is still passed
    // so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.draw_product_item, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawProductItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is set before each lookup, so breaking out leaves it holding exactly the id that failed.
    // Lookups run in field order, so if both newPrice and timer were absent the error would name
    // newPrice.
    missingId: {
      id = R.id.applyCount;
      TextView applyCount = ViewBindings.findChildViewById(rootView, id);
      if (applyCount == null) {
        break missingId;
      }

      id = R.id.applyTheDrawButton;
      TextView applyTheDrawButton = ViewBindings.findChildViewById(rootView, id);
      if (applyTheDrawButton == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.buyButton;
      TextView buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.newPrice;
      TextView newPrice = ViewBindings.findChildViewById(rootView, id);
      if (newPrice == null) {
        break missingId;
      }

      id = R.id.oldPrice;
      TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. A root that is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-view error.
      return new DrawProductItemBinding((ConstraintLayout) rootView, applyCount, applyTheDrawButton,
          buttonsLayout, buyButton, newPrice, oldPrice, productImage, productName, timeText, timer,
          view);
    }
    // getResourceName turns the integer id into its full resource name, so the message names the
    // missing view's entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
