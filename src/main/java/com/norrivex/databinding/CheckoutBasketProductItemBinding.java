/*
 * Gives typed access to one product row of the checkout basket in the checkout_basket_product_item
 * layout: brand and product names, image, current and old price, two campaign labels, a gift
 * label, quantity and selected variants. An instance comes from inflate, which inflates and then
 * binds, or from bind on an existing tree. bind resolves twelve child views one by one and aborts
 * with a NullPointerException naming the first absent ID. As a result, every field of a returned
 * instance refers to a real view in that tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

/**
 * Instances hold no state beyond the view references, which stay tied to the one inflated tree;
 * binding the same tree twice yields two objects pointing to the same views.
 */
public final class CheckoutBasketProductItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final TextView campaignTextViewNoPrice;

  @NonNull
  public final TextView campaignTextViewWithPrice;

  @NonNull
  public final TextView gift;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final LinearLayout quantityVariantLayout;

  @NonNull
  public final TextView selectedVariants;

  /**
   * Assigns the thirteen references unchecked; only bind confirms they exist.
   */
  public CheckoutBasketProductItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView brandName, @NonNull TextView campaignTextViewNoPrice,
      @NonNull TextView campaignTextViewWithPrice, @NonNull TextView gift,
      @NonNull ImageView image, @NonNull TextView oldPrice, @NonNull TextView price,
      @NonNull LinearLayout priceLayout, @NonNull TextView productName, @NonNull TextView quantity,
      @NonNull LinearLayout quantityVariantLayout, @NonNull TextView selectedVariants) {
    this.rootView = rootView;
    this.brandName = brandName;
    this.campaignTextViewNoPrice = campaignTextViewNoPrice;
    this.campaignTextViewWithPrice = campaignTextViewWithPrice;
    this.gift = gift;
    this.image = image;
    this.oldPrice = oldPrice;
    this.price = price;
    this.priceLayout = priceLayout;
    this.productName = productName;
    this.quantity = quantity;
    this.quantityVariantLayout = quantityVariantLayout;
    this.selectedVariants = selectedVariants;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutBasketProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutBasketProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. The manual addView below is what attaches, and it
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.checkout_basket_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutBasketProductItemBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names the view that
    // was missing; views later in the sequence are never looked up in that case.
    int id;
    missingId: {
      // Each lookup searches the root's children and their descendants but never the root, so an
      // ID placed on the root element would be reported as missing.
      id = R.id.brandName;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.campaignTextViewNoPrice;
      TextView campaignTextViewNoPrice = ViewBindings.findChildViewById(rootView, id);
      if (campaignTextViewNoPrice == null) {
        break missingId;
      }

      id = R.id.campaignTextViewWithPrice;
      TextView campaignTextViewWithPrice = ViewBindings.findChildViewById(rootView, id);
      if (campaignTextViewWithPrice == null) {
        break missingId;
      }

      id = R.id.gift;
      TextView gift = ViewBindings.findChildViewById(rootView, id);
      if (gift == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.oldPrice;
      TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.quantityVariantLayout;
      LinearLayout quantityVariantLayout = ViewBindings.findChildViewById(rootView, id);
      if (quantityVariantLayout == null) {
        break missingId;
      }

      id = R.id.selectedVariants;
      TextView selectedVariants = ViewBindings.findChildViewById(rootView, id);
      if (selectedVariants == null) {
        break missingId;
      }

      // The root cast happens only here, after all twelve lookups, so a root that is not a
      // LinearLayout throws ClassCastException instead.
      return new CheckoutBasketProductItemBinding((LinearLayout) rootView, brandName,
          campaignTextViewNoPrice, campaignTextViewWithPrice, gift, image, oldPrice, price,
          priceLayout, productName, quantity, quantityVariantLayout, selectedVariants);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
