/*
 * Wraps the item_multiple_opportunity layout in an object whose final fields reference its root
 * RelativeLayout and seven views under it. Both inflate overloads finish in bind, which looks up
 * each required child by id in a fixed order and passes them to the constructor, so an instance
 * built this way has no null field. A layout lacking any required id makes bind throw instead of
 * returning a partly filled object.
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

public final class ItemMultipleOpportunityBinding implements ViewBinding {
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

  public ItemMultipleOpportunityBinding(@NonNull RelativeLayout rootView,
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
  public static ItemMultipleOpportunityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root's layout_ attributes are not turned
    // into layout params because no parent exists to build them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultipleOpportunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach set to false so that it only supplies layout params. Attaching
    // is then done by hand, which means attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_multiple_opportunity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultipleOpportunityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block lets every failed lookup jump to the single error path below while id
    // still holds the id that failed.
    missingId: {
      id = R.id.btnAddToBasket;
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

      // Reached only after all seven lookups succeeded; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ItemMultipleOpportunityBinding((RelativeLayout) rootView, btnAddToBasket,
          ivProductImage, llItemCard, tvPrice, tvPriceWithoutDiscount, tvProductBrand,
          tvProductName);
    }
    // Names the first absent view in package:type/entry form. For example, if tvPrice is absent,
    // the three lookups before it passed, the three after it never ran, and the message ends in
    // its entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
