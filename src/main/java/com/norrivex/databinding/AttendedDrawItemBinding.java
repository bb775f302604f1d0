/*
 * Binds the attended_draw_item layout, rooted at a ConstraintLayout, to fields for the application
 * time, draw info, product image, product name and a plain View. inflate expands the layout and
 * passes its root to bind. bind looks up the five children in that order and returns a binding
 * only if every one exists; otherwise it throws, naming the first missing id.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class AttendedDrawItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView applicationTime;

  @NonNull
  public final TextView drawInfo;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productName;

  /**
   * Typed only as View, so a widget of any class with id view satisfies bind, and no narrowing
   * cast can fail for it.
   */
  @NonNull
  public final View view;

  public AttendedDrawItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView applicationTime, @NonNull TextView drawInfo,
      @NonNull ImageView productImage, @NonNull TextView productName, @NonNull View view) {
    this.rootView = rootView;
    this.applicationTime = applicationTime;
    this.drawInfo = drawInfo;
    this.productImage = productImage;
    this.productName = productName;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendedDrawItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendedDrawItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that addView below is the only attach. A view can have only one
    // parent, so attaching it twice would throw IllegalStateException.
    View root = inflater.inflate(R.layout.attended_draw_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendedDrawItemBinding bind(@NonNull View rootView) {
    int id;
    // Example: if productImage is absent but the first two children exist, id is R.id.productImage
    // when the break happens and the exception names productImage. productName and view are never
    // looked up.
    missingId: {
      id = R.id.applicationTime;
      TextView applicationTime = ViewBindings.findChildViewById(rootView, id);
      if (applicationTime == null) {
        break missingId;
      }

      id = R.id.drawInfo;
      TextView drawInfo = ViewBindings.findChildViewById(rootView, id);
      if (drawInfo == null) {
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

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new AttendedDrawItemBinding((ConstraintLayout) rootView, applicationTime, drawInfo,
          productImage, productName, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
