/*
 * Binds the views of the order_product_list_order_detail_item layout to typed, final fields so
 * callers can reach them without their own findViewById calls. Either inflate overload creates the
 * layout and passes its root to bind, or a caller with an already inflated root calls bind
 * directly. bind looks up each required child id in a fixed order. Only when every one is found
 * does it hand them all to the constructor; the first missing id stops the search and raises a
 * NullPointerException naming it. The object keeps no other state, and its fields never change
 * after construction.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;
import com.norrivex.component.StateProgressBar;

/**
 * One instance serves one inflated copy of the layout. Binding the same root twice yields two
 * objects that hold the same view instances.
 */
public final class OrderProductListOrderDetailItemBinding implements ViewBinding {
  /**
   * Root of the layout as passed to bind, which casts it to LinearLayout; getRoot returns this
   * same reference.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Each view field below is filled from the id of the same name, for example cancelOrder from
   * R.id.cancelOrder. Each is non-null because bind refuses to build the object while any of them
   * is missing.
   */
  @NonNull
  public final MDNSButton cancelOrder;

  @NonNull
  public final TextView cargoPrice;

  @NonNull
  public final TextView cargoPriceLabel;

  @NonNull
  public final LinearLayout cargoPriceParent;

  @NonNull
  public final TextView cashOnDeliveryPrice;

  @NonNull
  public final TextView cashOnDeliveryPriceLabel;

  @NonNull
  public final LinearLayout cashOnDeliveryPriceParent;

  @NonNull
  public final TextView couponDiscount;

  @NonNull
  public final TextView couponDiscountLabel;

  @NonNull
  public final LinearLayout couponDiscountParent;

  @NonNull
  public final TextView doneShipmentLabel;

  @NonNull
  public final TextView doneShipmentText;

  @NonNull
  public final LinearLayout estimatedDeliveryTimeLyt;

  @NonNull
  public final LinearLayout generalDetailsView;

  @NonNull
  public final TextView interestCost;

  @NonNull
  public final TextView interestCostLabel;

  @NonNull
  public final LinearLayout interestCostParent;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderDateLabel;

  @NonNull
  public final LinearLayout orderDateParent;

  @NonNull
  public final TextView orderEstimatedDeliveryTimeLabel;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView orderProductTotal;

  @NonNull
  public final TextView orderProductTotalLabel;

  @NonNull
  public final LinearLayout orderProductTotalParent;

  /**
   * Declared as StateProgressBar, so the view with id orderStateGraph must be that class or a
   * subclass; otherwise the implicit cast on bind's assignment throws ClassCastException.
   */
  @NonNull
  public final StateProgressBar orderStateGraph;

  @NonNull
  public final TextView orderTotal;

  @NonNull
  public final TextView orderTotalLabel;

  @NonNull
  public final LinearLayout orderTotalParent;

  /**
   * previousReturns, returnItems, trackYourShipmentBtn and cancelOrder all use the MDNSButton
   * type, so the same class rule applies to all four ids.
   */
  @NonNull
  public final MDNSButton previousReturns;

  @NonNull
  public final MDNSButton returnItems;

  @NonNull
  public final LinearLayout returnsLayout;

  @NonNull
  public final LinearLayout shipmentDoneLyt;

  @NonNull
  public final TextView shipmentTrackingCargo;

  @NonNull
  public final TextView shipmentTrackingNo;

  @NonNull
  public final MDNSButton trackYourShipmentBtn;

  @NonNull
  public final LinearLayout trackYourShipmentLyt;

  public OrderProductListOrderDetailItemBinding(@NonNull LinearLayout rootView,
      @NonNull MDNSButton cancelOrder, @NonNull TextView cargoPrice, @NonNull TextView cargoPriceLabel,
      @NonNull LinearLayout cargoPriceParent, @NonNull TextView cashOnDeliveryPrice,
      @NonNull TextView cashOnDeliveryPriceLabel,
      @NonNull LinearLayout cashOnDeliveryPriceParent, @NonNull TextView couponDiscount,
      @NonNull TextView couponDiscountLabel, @NonNull LinearLayout couponDiscountParent,
      @NonNull TextView doneShipmentLabel, @NonNull TextView doneShipmentText,
      @NonNull LinearLayout estimatedDeliveryTimeLyt, @NonNull LinearLayout generalDetailsView,
      @NonNull TextView interestCost, @NonNull TextView interestCostLabel,
      @NonNull LinearLayout interestCostParent, @NonNull TextView orderDate,
      @NonNull TextView orderDateLabel, @NonNull LinearLayout orderDateParent,
      @NonNull TextView orderEstimatedDeliveryTimeLabel, @NonNull TextView orderNo,
      @NonNull TextView orderProductTotal, @NonNull TextView orderProductTotalLabel,
      @NonNull LinearLayout orderProductTotalParent, @NonNull StateProgressBar orderStateGraph,
      @NonNull TextView orderTotal, @NonNull TextView orderTotalLabel,
      @NonNull LinearLayout orderTotalParent, @NonNull MDNSButton previousReturns,
      @NonNull MDNSButton returnItems, @NonNull LinearLayout returnsLayout,
      @NonNull LinearLayout shipmentDoneLyt, @NonNull TextView shipmentTrackingCargo,
      @NonNull TextView shipmentTrackingNo, @NonNull MDNSButton trackYourShipmentBtn,
      @NonNull LinearLayout trackYourShipmentLyt) {
    this.rootView = rootView;
    this.cancelOrder = cancelOrder;
    this.cargoPrice = cargoPrice;
    this.cargoPriceLabel = cargoPriceLabel;
    this.cargoPriceParent = cargoPriceParent;
    this.cashOnDeliveryPrice = cashOnDeliveryPrice;
    this.cashOnDeliveryPriceLabel = cashOnDeliveryPriceLabel;
    this.cashOnDeliveryPriceParent = cashOnDeliveryPriceParent;
    this.couponDiscount = couponDiscount;
    this.couponDiscountLabel = couponDiscountLabel;
    this.couponDiscountParent = couponDiscountParent;
    this.doneShipmentLabel = doneShipmentLabel;
    this.doneShipmentText = doneShipmentText;
    this.estimatedDeliveryTimeLyt = estimatedDeliveryTimeLyt;
    this.generalDetailsView = generalDetailsView;
    this.interestCost = interestCost;
    this.interestCostLabel = interestCostLabel;
    this.interestCostParent = interestCostParent;
    this.orderDate = orderDate;
    this.orderDateLabel = orderDateLabel;
    this.orderDateParent = orderDateParent;
    this.orderEstimatedDeliveryTimeLabel = orderEstimatedDeliveryTimeLabel;
    this.orderNo = orderNo;
    this.orderProductTotal = orderProductTotal;
    this.orderProductTotalLabel = orderProductTotalLabel;
    this.orderProductTotalParent = orderProductTotalParent;
    this.orderStateGraph = orderStateGraph;
    this.orderTotal = orderTotal;
    this.orderTotalLabel = orderTotalLabel;
    this.orderTotalParent = orderTotalParent;
    this.previousReturns = previousReturns;
    this.returnItems = returnItems;
    this.returnsLayout = returnsLayout;
    this.shipmentDoneLyt = shipmentDoneLyt;
    this.shipmentTrackingCargo = shipmentTrackingCargo;
    this.shipmentTrackingNo = shipmentTrackingNo;
    this.trackYourShipmentBtn = trackYourShipmentBtn;
    this.trackYourShipmentLyt = trackYourShipmentLyt;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use layout methods on
   * the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root's XML layout attributes are therefore
   * not turned into layout params, which suits a caller that adds the view itself.
   */
  @NonNull
  public static OrderProductListOrderDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is then called on it
   * directly.
   */
  @NonNull
  public static OrderProductListOrderDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, but a non-null parent still lets it build layout
    // params for the root from the XML.
    View root = inflater.inflate(R.layout.order_product_list_order_detail_item, parent, false);
    // Attaching happens before bind runs, so if an id is missing the exception is thrown after the
    // view has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a root inflated from this layout, or any tree with the same ids and view classes.
   * rootView must be a LinearLayout for the final cast to succeed.
   */
  @NonNull
  public static OrderProductListOrderDetailItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A successful run leaves through the return inside this labeled block, and every break lands
    // on the code after it, which reports the last id stored. The String missingId declared there
    // lives in a different name space from this label, so the two do not clash.
    missingId: {
      id = R.id.cancelOrder;
      // findChildViewById searches below rootView and returns null when nothing carries the id.
      // Its result is cast to the variable's type, so a view of another class throws
      // ClassCastException here instead of producing null.
      MDNSButton cancelOrder = ViewBindings.findChildViewById(rootView, R.id.cancelOrder);
      if (cancelOrder == null) {
        break missingId;
      }

      // Assigning id before each lookup keeps the report in step with the search. If cancelOrder
      // is found but cargoPrice is not, the break happens with id still equal to R.id.cargoPrice.
      id = R.id.cargoPrice;
      TextView cargoPrice = ViewBindings.findChildViewById(rootView, R.id.cargoPrice);
      if (cargoPrice == null) {
        break missingId;
      }

      id = R.id.cargoPriceLabel;
      TextView cargoPriceLabel = ViewBindings.findChildViewById(rootView, R.id.cargoPriceLabel);
      if (cargoPriceLabel == null) {
        break missingId;
      }

      id = R.id.cargoPriceParent;
      LinearLayout cargoPriceParent = ViewBindings.findChildViewById(rootView, R.id.cargoPriceParent);
      if (cargoPriceParent == null) {
        break missingId;
      }

      id = R.id.cashOnDeliveryPrice;
      TextView cashOnDeliveryPrice = ViewBindings.findChildViewById(rootView, R.id.cashOnDeliveryPrice);
      if (cashOnDeliveryPrice == null) {
        break missingId;
      }

      id = R.id.cashOnDeliveryPriceLabel;
      TextView cashOnDeliveryPriceLabel = ViewBindings.findChildViewById(rootView, R.id.cashOnDeliveryPriceLabel);
      if (cashOnDeliveryPriceLabel == null) {
        break missingId;
      }

      id = R.id.cashOnDeliveryPriceParent;
      LinearLayout cashOnDeliveryPriceParent = ViewBindings.findChildViewById(rootView, R.id.cashOnDeliveryPriceParent);
      if (cashOnDeliveryPriceParent == null) {
        break missingId;
      }

      id = R.id.couponDiscount;
      TextView couponDiscount = ViewBindings.findChildViewById(rootView, R.id.couponDiscount);
      if (couponDiscount == null) {
        break missingId;
      }

      id = R.id.couponDiscountLabel;
      TextView couponDiscountLabel = ViewBindings.findChildViewById(rootView, R.id.couponDiscountLabel);
      if (couponDiscountLabel == null) {
        break missingId;
      }

      id = R.id.couponDiscountParent;
      LinearLayout couponDiscountParent = ViewBindings.findChildViewById(rootView, R.id.couponDiscountParent);
      if (couponDiscountParent == null) {
        break missingId;
      }

      id = R.id.doneShipmentLabel;
      TextView doneShipmentLabel = ViewBindings.findChildViewById(rootView, R.id.doneShipmentLabel);
      if (doneShipmentLabel == null) {
        break missingId;
      }

      id = R.id.doneShipmentText;
      TextView doneShipmentText = ViewBindings.findChildViewById(rootView, R.id.doneShipmentText);
      if (doneShipmentText == null) {
        break missingId;
      }

      id = R.id.estimatedDeliveryTimeLyt;
      LinearLayout estimatedDeliveryTimeLyt = ViewBindings.findChildViewById(rootView, R.id.estimatedDeliveryTimeLyt);
      if (estimatedDeliveryTimeLyt == null) {
        break missingId;
      }

      id = R.id.generalDetailsView;
      LinearLayout generalDetailsView = ViewBindings.findChildViewById(rootView, R.id.generalDetailsView);
      if (generalDetailsView == null) {
        break missingId;
      }

      id = R.id.interestCost;
      TextView interestCost = ViewBindings.findChildViewById(rootView, R.id.interestCost);
      if (interestCost == null) {
        break missingId;
      }

      id = R.id.interestCostLabel;
      TextView interestCostLabel = ViewBindings.findChildViewById(rootView, R.id.interestCostLabel);
      if (interestCostLabel == null) {
        break missingId;
      }

      id = R.id.interestCostParent;
      LinearLayout interestCostParent = ViewBindings.findChildViewById(rootView, R.id.interestCostParent);
      if (interestCostParent == null) {
        break missingId;
      }

      id = R.id.orderDate;
      TextView orderDate = ViewBindings.findChildViewById(rootView, R.id.orderDate);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.orderDateLabel;
      TextView orderDateLabel = ViewBindings.findChildViewById(rootView, R.id.orderDateLabel);
      if (orderDateLabel == null) {
        break missingId;
      }

      id = R.id.orderDateParent;
      LinearLayout orderDateParent = ViewBindings.findChildViewById(rootView, R.id.orderDateParent);
      if (orderDateParent == null) {
        break missingId;
      }

      id = R.id.orderEstimatedDeliveryTimeLabel;
      TextView orderEstimatedDeliveryTimeLabel = ViewBindings.findChildViewById(rootView, R.id.orderEstimatedDeliveryTimeLabel);
      if (orderEstimatedDeliveryTimeLabel == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several ids are missing only the first in the
      // sequence is reported. A layout lacking both orderNo and returnItems is reported as missing
      // orderNo.
      id = R.id.orderNo;
      TextView orderNo = ViewBindings.findChildViewById(rootView, R.id.orderNo);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.orderProductTotal;
      TextView orderProductTotal = ViewBindings.findChildViewById(rootView, R.id.orderProductTotal);
      if (orderProductTotal == null) {
        break missingId;
      }

      id = R.id.orderProductTotalLabel;
      TextView orderProductTotalLabel = ViewBindings.findChildViewById(rootView, R.id.orderProductTotalLabel);
      if (orderProductTotalLabel == null) {
        break missingId;
      }

      id = R.id.orderProductTotalParent;
      LinearLayout orderProductTotalParent = ViewBindings.findChildViewById(rootView, R.id.orderProductTotalParent);
      if (orderProductTotalParent == null) {
        break missingId;
      }

      id = R.id.orderStateGraph;
      StateProgressBar orderStateGraph = ViewBindings.findChildViewById(rootView, R.id.orderStateGraph);
      if (orderStateGraph == null) {
        break missingId;
      }

      id = R.id.orderTotal;
      TextView orderTotal = ViewBindings.findChildViewById(rootView, R.id.orderTotal);
      if (orderTotal == null) {
        break missingId;
      }

      id = R.id.orderTotalLabel;
      TextView orderTotalLabel = ViewBindings.findChildViewById(rootView, R.id.orderTotalLabel);
      if (orderTotalLabel == null) {
        break missingId;
      }

      id = R.id.orderTotalParent;
      LinearLayout orderTotalParent = ViewBindings.findChildViewById(rootView, R.id.orderTotalParent);
      if (orderTotalParent == null) {
        break missingId;
      }

      id = R.id.previousReturns;
      MDNSButton previousReturns = ViewBindings.findChildViewById(rootView, R.id.previousReturns);
      if (previousReturns == null) {
        break missingId;
      }

      id = R.id.returnItems;
      MDNSButton returnItems = ViewBindings.findChildViewById(rootView, R.id.returnItems);
      if (returnItems == null) {
        break missingId;
      }

      id = R.id.returnsLayout;
      LinearLayout returnsLayout = ViewBindings.findChildViewById(rootView, R.id.returnsLayout);
      if (returnsLayout == null) {
        break missingId;
      }

      id = R.id.shipmentDoneLyt;
      LinearLayout shipmentDoneLyt = ViewBindings.findChildViewById(rootView, R.id.shipmentDoneLyt);
      if (shipmentDoneLyt == null) {
        break missingId;
      }

      id = R.id.shipmentTrackingCargo;
      TextView shipmentTrackingCargo = ViewBindings.findChildViewById(rootView, R.id.shipmentTrackingCargo);
      if (shipmentTrackingCargo == null) {
        break missingId;
      }

      id = R.id.shipmentTrackingNo;
      TextView shipmentTrackingNo = ViewBindings.findChildViewById(rootView, R.id.shipmentTrackingNo);
      if (shipmentTrackingNo == null) {
        break missingId;
      }

      id = R.id.trackYourShipmentBtn;
      MDNSButton trackYourShipmentBtn = ViewBindings.findChildViewById(rootView, R.id.trackYourShipmentBtn);
      if (trackYourShipmentBtn == null) {
        break missingId;
      }

      id = R.id.trackYourShipmentLyt;
      LinearLayout trackYourShipmentLyt = ViewBindings.findChildViewById(rootView, R.id.trackYourShipmentLyt);
      if (trackYourShipmentLyt == null) {
        break missingId;
      }

      // Reached only after every lookup above succeeds. The cast still throws ClassCastException
      // if the root is another kind of view, even when every child id was found.
      return new OrderProductListOrderDetailItemBinding((LinearLayout) rootView, cancelOrder,
          cargoPrice, cargoPriceLabel, cargoPriceParent, cashOnDeliveryPrice,
          cashOnDeliveryPriceLabel, cashOnDeliveryPriceParent, couponDiscount, couponDiscountLabel,
          couponDiscountParent, doneShipmentLabel, doneShipmentText, estimatedDeliveryTimeLyt,
          generalDetailsView, interestCost, interestCostLabel, interestCostParent, orderDate,
          orderDateLabel, orderDateParent, orderEstimatedDeliveryTimeLabel, orderNo,
          orderProductTotal, orderProductTotalLabel, orderProductTotalParent, orderStateGraph,
          orderTotal, orderTotalLabel, orderTotalParent, previousReturns, returnItems, returnsLayout,
          shipmentDoneLyt, shipmentTrackingCargo, shipmentTrackingNo, trackYourShipmentBtn,
          trackYourShipmentLyt);
    }
    // getResourceName turns the int id into a readable package:type/entry name, so the message
    // names the view's entry, such as orderNo, rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
