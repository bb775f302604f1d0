/*
 * Binds the item_single_opportunity layout to an object holding its root RelativeLayout and seven
 * required descendant views in final fields. Inflation goes through the three-argument inflate,
 * which ends in bind. bind fetches the children one by one in declaration order and builds the
 * object only when every one was found; otherwise it throws with the absent view's resource name.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class ItemSingleOpportunityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Button btnAddToBasket;

  @NonNull
  public final ImageView ivProductImage;

  @NonNull
  public final LinearLayout llItemCard;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceWithoutDiscount;

  @NonNull
  public final TextView tvProductBrand;

  @NonNull
  public final TextView tvProductName;

  public ItemSingleOpportunityBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAddToBasket, @NonNull ImageView ivProductImage,
      @NonNull LinearLayout llItemCard, @NonNull TextView tvPrice,
      @NonNull TextView tvPriceWithoutDiscount, @NonNull TextView tvProductBrand,
      @NonNull TextView tvProductName) {
    this.rootLayout = rootView;
    this.btnAddToBasket = btnAddToBasket;
    this.ivProductImage = ivProductImage;
    this.llItemCard = llItemCard;
    this.tvPrice = tvPrice;
    this.tvPriceWithoutDiscount = tvPriceWithoutDiscount;
    this.tvProductBrand = tvProductBrand;
    this.tvProductName = tvProductName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemSingleOpportunityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The result is detached, and the root's layout_ attributes are
    // dropped since no parent can create layout params from them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleOpportunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_single_opportunity, parent, false);
    // Attaching is kept separate from inflation so that bind always receives the inflated layout
    // root rather than the parent; a null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleOpportunityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnAddToBasket;
      // findChildViewById looks only below rootView; if the id matched a view of another class,
      // this assignment would throw ClassCastException.
      Button btnAddToBasket = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToBasket == null) {
        break missingId;
      }

      id = R.id.ivProductImage;
      ImageView ivProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProductImage == null) {
        break missingId;
      }

      id = R.id.llItemCard;
      LinearLayout llItemCard = ViewBindings.findChildViewById(rootView, id);
      if (llItemCard == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceWithoutDiscount;
      TextView tvPriceWithoutDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceWithoutDiscount == null) {
        break missingId;
      }

      id = R.id.tvProductBrand;
      TextView tvProductBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvProductBrand == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point. rootView itself is cast, so binding a view that
      // is not a RelativeLayout fails here even though all children were found.
      return new ItemSingleOpportunityBinding((RelativeLayout) rootView, btnAddToBasket,
          ivProductImage, llItemCard, tvPrice, tvPriceWithoutDiscount, tvProductBrand,
          tvProductName);
    }
    // getResourceName turns the failed id into package:type/entry form. With ivProductImage
    // absent, only btnAddToBasket was checked before it, and the message names ivProductImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
