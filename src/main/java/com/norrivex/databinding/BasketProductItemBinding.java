/*
 * Binds one basket product row, the basket_product_item layout with a LinearLayout root, to
 * seventeen typed child fields. These cover the title, image, prices, campaign texts, gift info,
 * quantity controls, selected variants, a remove icon and a supplier badge. inflate expands the
 * layout and passes its root to bind, which resolves the children one by one in constructor order.
 * bind stops at the first absent id and throws with its resource name, so a binding built by bind
 * never holds a null field.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class BasketProductItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The two campaign text views are separate required children. bind fails if either is absent, so
   * code choosing between them can use either without a null check.
   */
  @NonNull
  public final TextView campaignTextViewNoPrice;

  @NonNull
  public final TextView campaignTextViewWithPrice;

  @NonNull
  public final TextView gift;

  @NonNull
  public final TextView giftQuantity;

  @NonNull
  public final ImageView image;

  /**
   * Typed ImageButton, unlike remove, which is an ImageView. A layout view with this id but of the
   * wrong class fails in bind with ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final ImageButton minusButton;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final ImageButton plusButton;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final LinearLayout quantityControls;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final LinearLayout quantityVariantLayout;

  @NonNull
  public final ImageView remove;

  @NonNull
  public final TextView selectedVariants;

  @NonNull
  public final ImageView supplierBadge;

  @NonNull
  public final TextView title;

  /**
   * Stores the views as given without checking them. bind is the path that ensures they are
   * present, so direct callers must pass non-null views themselves.
   */
  public BasketProductItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView campaignTextViewNoPrice, @NonNull TextView campaignTextViewWithPrice,
      @NonNull TextView gift, @NonNull TextView giftQuantity, @NonNull ImageView image,
      @NonNull ImageButton minusButton, @NonNull TextView oldPrice,
      @NonNull ImageButton plusButton, @NonNull TextView price, @NonNull LinearLayout priceLayout,
      @NonNull LinearLayout quantityControls, @NonNull TextView quantityText,
      @NonNull LinearLayout quantityVariantLayout, @NonNull ImageView remove,
      @NonNull TextView selectedVariants, @NonNull ImageView supplierBadge,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.campaignTextViewNoPrice = campaignTextViewNoPrice;
    this.campaignTextViewWithPrice = campaignTextViewWithPrice;
    this.gift = gift;
    this.giftQuantity = giftQuantity;
    this.image = image;
    this.minusButton = minusButton;
    this.oldPrice = oldPrice;
    this.plusButton = plusButton;
    this.price = price;
    this.priceLayout = priceLayout;
    this.quantityControls = quantityControls;
    this.quantityText = quantityText;
    this.quantityVariantLayout = quantityVariantLayout;
    this.remove = remove;
    this.selectedVariants = selectedVariants;
    this.supplierBadge = supplierBadge;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasketProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasketProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. If attachToParent is true and parent is null,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.basket_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasketProductItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it holds the id that failed and all
      // later lookups are skipped.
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

      // The resource id is gift_quantity while the field is giftQuantity, so this R reference must
      // match the layout's snake_case id.
      id = R.id.gift_quantity;
      TextView giftQuantity = ViewBindings.findChildViewById(rootView, id);
      if (giftQuantity == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.minusButton;
      ImageButton minusButton = ViewBindings.findChildViewById(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.oldPrice;
      TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.plusButton;
      ImageButton plusButton = ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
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

      id = R.id.quantityControls;
      LinearLayout quantityControls = ViewBindings.findChildViewById(rootView, id);
      if (quantityControls == null) {
        break missingId;
      }

      id = R.id.quantityText;
      TextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      id = R.id.quantityVariantLayout;
      LinearLayout quantityVariantLayout = ViewBindings.findChildViewById(rootView, id);
      if (quantityVariantLayout == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // As with gift_quantity, this id is snake_case in the layout and camelCase in the field.
      id = R.id.selected_variants;
      TextView selectedVariants = ViewBindings.findChildViewById(rootView, id);
      if (selectedVariants == null) {
        break missingId;
      }

      id = R.id.supplierBadge;
      ImageView supplierBadge = ViewBindings.findChildViewById(rootView, id);
      if (supplierBadge == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which matches the lookup order. The root cast
      // throws ClassCastException if the layout root is not a LinearLayout.
      return new BasketProductItemBinding((LinearLayout) rootView, campaignTextViewNoPrice,
          campaignTextViewWithPrice, gift, giftQuantity, image, minusButton, oldPrice, plusButton,
          price, priceLayout, quantityControls, quantityText, quantityVariantLayout, remove,
          selectedVariants, supplierBadge, title);
    }
    // Example: if only oldPrice is absent, the six earlier lookups succeed, the break leaves id as
    // R.id.oldPrice, and the message ends with id/oldPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
