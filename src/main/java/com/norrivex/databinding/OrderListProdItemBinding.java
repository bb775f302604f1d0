/*
 * Binds the order_list_prod_item layout, a FrameLayout root holding one image view, to typed
 * fields. The inflate overloads inflate unattached, add the root to the parent if asked, and pass
 * it to bind. bind throws if the image view cannot be found.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class OrderListProdItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView orderListProdImage;

  public OrderListProdItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView orderListProdImage) {
    this.rootView = rootView;
    this.orderListProdImage = orderListProdImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderListProdItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderListProdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. With attachToParent true, a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.order_list_prod_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderListProdItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // There is a single lookup, so the only name the thrown message can ever carry is
    // order_list_prod_image.
    missingId: {
      id = R.id.order_list_prod_image;
      ImageView orderListProdImage = ViewBindings.findChildViewById(rootView, id);
      if (orderListProdImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a FrameLayout.
      return new OrderListProdItemBinding((FrameLayout) rootView, orderListProdImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
