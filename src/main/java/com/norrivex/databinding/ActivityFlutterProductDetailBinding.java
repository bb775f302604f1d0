/*
 * Gives typed access to the activity_flutter_product_detail layout: a ConstraintLayout root with a
 * single FitSystemWindowFrameLayout child found by id. inflate builds the tree and passes its root
 * to bind. bind either returns a binding with that child or throws naming its id. Unlike the other
 * bindings here, it holds no bottom navigation view.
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

import com.norrivex.R;
import com.norrivex.fragment.FitSystemWindowFrameLayout;

public final class ActivityFlutterProductDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Taken from the id flutter_product_detail_container; it is the only child bind requires.
   */
  @NonNull
  public final FitSystemWindowFrameLayout flutterProductDetailContainer;

  public ActivityFlutterProductDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FitSystemWindowFrameLayout flutterProductDetailContainer) {
    this.rootView = rootView;
    this.flutterProductDetailContainer = flutterProductDetailContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlutterProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlutterProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; attaching happens below when attachToParent is true,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_flutter_product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlutterProductDetailBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a failure always reports flutter_product_detail_container.
    missingId: {
      id = R.id.flutter_product_detail_container;
      FitSystemWindowFrameLayout flutterProductDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (flutterProductDetailContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityFlutterProductDetailBinding((ConstraintLayout) rootView,
          flutterProductDetailContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
