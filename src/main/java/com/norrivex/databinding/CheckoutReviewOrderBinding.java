/*
 * Holds typed references to the views of the checkout_review_order layout, so callers can reach
 * them without their own id lookups. Either inflate method inflates that layout and passes the
 * result to bind. bind looks up each required child id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. A binding is only built once every
 * lookup succeeds, so each field is non-null and, being final, keeps pointing at the same view for
 * the binding's life.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

/**
 * Implements ViewBinding so generic code can take any binding and call getRoot. The layout's root
 * must be a LinearLayout, because bind casts it to that type both for reviewOrderLayout and for
 * the constructor call.
 */
public final class CheckoutReviewOrderBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. When the binding comes from bind, reviewOrderLayout holds
   * this same object.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView codFee;

  @NonNull
  public final TableRow codFeeLayout;

  @NonNull
  public final TextView couponDiscount;

  @NonNull
  public final TextView couponDiscountCode;

  @NonNull
  public final LinearLayout couponDiscountLayout;

  @NonNull
  public final TextView couponDiscountText;

  @NonNull
  public final ImageView icDelivery;

  @NonNull
  public final TextView itemsTotalPrice;

  @NonNull
  public final TextView itemsTotalPriceText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout recyclerViewContainer;

  @NonNull
  public final ImageView reviewOptionsClose;

  @NonNull
  public final LinearLayout reviewOrderLayout;

  @NonNull
  public final TextView shippingCost;

  @NonNull
  public final TextView shippingCostCountry;

  @NonNull
  public final LinearLayout shippingCostLayout;

  @NonNull
  public final TextView shippingCostText;

  @NonNull
  public final TextView shippingDiscount;

  @NonNull
  public final TableRow shippingDiscountLayout;

  @NonNull
  public final TextView shippingDiscountText;

  @NonNull
  public final TextView supplierDeliveryNote;

  @NonNull
  public final LinearLayout supplierDeliveryNoteLayout;

  @NonNull
  public final TableRow tableRowItemsTotal;

  @NonNull
  public final TextView voucherDiscountAmountLabel;

  /**
   * A ConstraintLayout Group, so setting its visibility applies to every view it references in the
   * layout, and those views can be shown or hidden together through this one field.
   */
  @NonNull
  public final Group voucherDiscountGroup;

  @NonNull
  public final ImageView voucherDiscountInfoImage;

  @NonNull
  public final TextView voucherDiscountLabelText;

  /**
   * Also a Group whose visibility drives the views it references in the layout, independently of
   * voucherDiscountGroup.
   */
  @NonNull
  public final Group voucherTooltipGroup;

  @NonNull
  public final TextView voucherTooltipText;

  @NonNull
  public final ImageView voucherTooltipTriangle;

  /**
   * Stores the given views as they are, without checking them. bind is the path that guarantees
   * every view was found, so a direct caller must supply matching, non-null views itself.
   */
  public CheckoutReviewOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView codFee,
      @NonNull TableRow codFeeLayout, @NonNull TextView couponDiscount,
      @NonNull TextView couponDiscountCode, @NonNull LinearLayout couponDiscountLayout,
      @NonNull TextView couponDiscountText, @NonNull ImageView icDelivery,
      @NonNull TextView itemsTotalPrice, @NonNull TextView itemsTotalPriceText,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout recyclerViewContainer,
      @NonNull ImageView reviewOptionsClose, @NonNull LinearLayout reviewOrderLayout,
      @NonNull TextView shippingCost, @NonNull TextView shippingCostCountry,
      @NonNull LinearLayout shippingCostLayout, @NonNull TextView shippingCostText,
      @NonNull TextView shippingDiscount, @NonNull TableRow shippingDiscountLayout,
      @NonNull TextView shippingDiscountText, @NonNull TextView supplierDeliveryNote,
      @NonNull LinearLayout supplierDeliveryNoteLayout, @NonNull TableRow tableRowItemsTotal,
      @NonNull TextView voucherDiscountAmountLabel, @NonNull Group voucherDiscountGroup,
      @NonNull ImageView voucherDiscountInfoImage, @NonNull TextView voucherDiscountLabelText,
      @NonNull Group voucherTooltipGroup, @NonNull TextView voucherTooltipText,
      @NonNull ImageView voucherTooltipTriangle) {
    this.rootView = rootView;
    this.codFee = codFee;
    this.codFeeLayout = codFeeLayout;
    this.couponDiscount = couponDiscount;
    this.couponDiscountCode = couponDiscountCode;
    this.couponDiscountLayout = couponDiscountLayout;
    this.couponDiscountText = couponDiscountText;
    this.icDelivery = icDelivery;
    this.itemsTotalPrice = itemsTotalPrice;
    this.itemsTotalPriceText = itemsTotalPriceText;
    this.recyclerView = recyclerView;
    this.recyclerViewContainer = recyclerViewContainer;
    this.reviewOptionsClose = reviewOptionsClose;
    this.reviewOrderLayout = reviewOrderLayout;
    this.shippingCost = shippingCost;
    this.shippingCostCountry = shippingCostCountry;
    this.shippingCostLayout = shippingCostLayout;
    this.shippingCostText = shippingCostText;
    this.shippingDiscount = shippingDiscount;
    this.shippingDiscountLayout = shippingDiscountLayout;
    this.shippingDiscountText = shippingDiscountText;
    this.supplierDeliveryNote = supplierDeliveryNote;
    this.supplierDeliveryNoteLayout = supplierDeliveryNoteLayout;
    this.tableRowItemsTotal = tableRowItemsTotal;
    this.voucherDiscountAmountLabel = voucherDiscountAmountLabel;
    this.voucherDiscountGroup = voucherDiscountGroup;
    this.voucherDiscountInfoImage = voucherDiscountInfoImage;
    this.voucherDiscountLabelText = voucherDiscountLabelText;
    this.voucherTooltipGroup = voucherTooltipGroup;
    this.voucherTooltipText = voucherTooltipText;
    this.voucherTooltipTriangle = voucherTooltipTriangle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutReviewOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false keeps this path from ever reaching addView, and the root gets no
    // layout parameters from a container until the caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutReviewOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than the parent,
    // which is what bind needs. A non-null parent still supplies the layout parameters for that
    // root.
    View root = inflater.inflate(R.layout.checkout_review_order, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException. Adding after inflation keeps root pointing at the inflated
    // LinearLayout even when attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutReviewOrderBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the view that was
    // missing.
    int id;
    // Each lookup leaves this labeled block on the first null, skipping every later lookup and the
    // constructor, so only the first missing id is ever reported. Example: if codFee is found but
    // codFeeLayout is not, id is R.id.codFeeLayout when the block exits, and the message ends with
    // id/codFeeLayout.
    missingId: {
      id = R.id.codFee;
      // findChildViewById searches the views below rootView, so an id set on rootView itself would
      // not match here. The root is handled by a cast further down instead.
      TextView codFee = ViewBindings.findChildViewById(rootView, id);
      if (codFee == null) {
        break missingId;
      }

      id = R.id.codFeeLayout;
      TableRow codFeeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codFeeLayout == null) {
        break missingId;
      }

      id = R.id.couponDiscount;
      TextView couponDiscount = ViewBindings.findChildViewById(rootView, id);
      if (couponDiscount == null) {
        break missingId;
      }

      id = R.id.couponDiscountCode;
      TextView couponDiscountCode = ViewBindings.findChildViewById(rootView, id);
      if (couponDiscountCode == null) {
        break missingId;
      }

      id = R.id.couponDiscountLayout;
      LinearLayout couponDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponDiscountLayout == null) {
        break missingId;
      }

      id = R.id.couponDiscountText;
      TextView couponDiscountText = ViewBindings.findChildViewById(rootView, id);
      if (couponDiscountText == null) {
        break missingId;
      }

      // The resource id here is ic_delivery, not the field name, so a failure at this step reports
      // ic_delivery.
      id = R.id.ic_delivery;
      ImageView icDelivery = ViewBindings.findChildViewById(rootView, id);
      if (icDelivery == null) {
        break missingId;
      }

      id = R.id.itemsTotalPrice;
      TextView itemsTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemsTotalPrice == null) {
        break missingId;
      }

      id = R.id.itemsTotalPriceText;
      TextView itemsTotalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (itemsTotalPriceText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The binding only finds this list; it sets no adapter or layout manager on it.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewContainer;
      RelativeLayout recyclerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewContainer == null) {
        break missingId;
      }

      id = R.id.reviewOptionsClose;
      ImageView reviewOptionsClose = ViewBindings.findChildViewById(rootView, id);
      if (reviewOptionsClose == null) {
        break missingId;
      }

      // The root itself serves as reviewOrderLayout, so no id check applies to it. If rootView is
      // not a LinearLayout, this cast throws ClassCastException after the first twelve lookups and
      // before the rest run.
      LinearLayout reviewOrderLayout = (LinearLayout) rootView;

      id = R.id.shippingCost;
      TextView shippingCost = ViewBindings.findChildViewById(rootView, id);
      if (shippingCost == null) {
        break missingId;
      }

      id = R.id.shippingCostCountry;
      TextView shippingCostCountry = ViewBindings.findChildViewById(rootView, id);
      if (shippingCostCountry == null) {
        break missingId;
      }

      id = R.id.shippingCostLayout;
      LinearLayout shippingCostLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingCostLayout == null) {
        break missingId;
      }

      id = R.id.shippingCostText;
      TextView shippingCostText = ViewBindings.findChildViewById(rootView, id);
      if (shippingCostText == null) {
        break missingId;
      }

      id = R.id.shippingDiscount;
      TextView shippingDiscount = ViewBindings.findChildViewById(rootView, id);
      if (shippingDiscount == null) {
        break missingId;
      }

      id = R.id.shippingDiscountLayout;
      TableRow shippingDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingDiscountLayout == null) {
        break missingId;
      }

      id = R.id.shippingDiscountText;
      TextView shippingDiscountText = ViewBindings.findChildViewById(rootView, id);
      if (shippingDiscountText == null) {
        break missingId;
      }

      id = R.id.supplierDeliveryNote;
      TextView supplierDeliveryNote = ViewBindings.findChildViewById(rootView, id);
      if (supplierDeliveryNote == null) {
        break missingId;
      }

      id = R.id.supplierDeliveryNoteLayout;
      LinearLayout supplierDeliveryNoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (supplierDeliveryNoteLayout == null) {
        break missingId;
      }

      id = R.id.tableRowItemsTotal;
      TableRow tableRowItemsTotal = ViewBindings.findChildViewById(rootView, id);
      if (tableRowItemsTotal == null) {
        break missingId;
      }

      id = R.id.voucherDiscountAmountLabel;
      TextView voucherDiscountAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (voucherDiscountAmountLabel == null) {
        break missingId;
      }

      id = R.id.voucherDiscountGroup;
      Group voucherDiscountGroup = ViewBindings.findChildViewById(rootView, id);
      if (voucherDiscountGroup == null) {
        break missingId;
      }

      id = R.id.voucherDiscountInfoImage;
      ImageView voucherDiscountInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (voucherDiscountInfoImage == null) {
        break missingId;
      }

      id = R.id.voucherDiscountLabelText;
      TextView voucherDiscountLabelText = ViewBindings.findChildViewById(rootView, id);
      if (voucherDiscountLabelText == null) {
        break missingId;
      }

      id = R.id.voucherTooltipGroup;
      Group voucherTooltipGroup = ViewBindings.findChildViewById(rootView, id);
      if (voucherTooltipGroup == null) {
        break missingId;
      }

      id = R.id.voucherTooltipText;
      TextView voucherTooltipText = ViewBindings.findChildViewById(rootView, id);
      if (voucherTooltipText == null) {
        break missingId;
      }

      id = R.id.voucherTooltipTriangle;
      ImageView voucherTooltipTriangle = ViewBindings.findChildViewById(rootView, id);
      if (voucherTooltipTriangle == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root is cast again for the rootView field, so
      // rootView and reviewOrderLayout are the same object.
      return new CheckoutReviewOrderBinding((LinearLayout) rootView, codFee, codFeeLayout,
          couponDiscount, couponDiscountCode, couponDiscountLayout, couponDiscountText, icDelivery,
          itemsTotalPrice, itemsTotalPriceText, recyclerView, recyclerViewContainer,
          reviewOptionsClose, reviewOrderLayout, shippingCost, shippingCostCountry,
          shippingCostLayout, shippingCostText, shippingDiscount, shippingDiscountLayout,
          shippingDiscountText, supplierDeliveryNote, supplierDeliveryNoteLayout,
          tableRowItemsTotal, voucherDiscountAmountLabel, voucherDiscountGroup,
          voucherDiscountInfoImage, voucherDiscountLabelText, voucherTooltipGroup,
          voucherTooltipText, voucherTooltipTriangle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so a caller either gets a complete
    // binding or an exception naming the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
