/*
 * Binds the order_list_item layout to typed fields: a CardView root holding order text views, a
 * RecyclerView for the order's products, a status layout and a track button. The inflate overloads
 * inflate the layout without attaching it, optionally add it to the given parent, then pass the
 * root to bind. bind runs ten id lookups in the same order as the fields and stops at the first
 * view it cannot find, throwing with that id's resource name. Only an instance built by bind is
 * known to have every field filled.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class OrderListItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderDetail;

  @NonNull
  public final TextView orderProdCount;

  @NonNull
  public final RecyclerView orderProdRv;

  @NonNull
  public final RelativeLayout orderStatusLyt;

  @NonNull
  public final TextView orderStatusText;

  @NonNull
  public final TextView orderSummary;

  @NonNull
  public final TextView orderTotal;

  @NonNull
  public final Button orderTrackBtn;

  @NonNull
  public final TextView supplierDeliveryNote;

  /**
   * Assigns the references as passed, with no checks of its own; the null checks happen in bind,
   * not here.
   */
  public OrderListItemBinding(@NonNull CardView rootView, @NonNull TextView orderDate,
      @NonNull TextView orderDetail, @NonNull TextView orderProdCount,
      @NonNull RecyclerView orderProdRv, @NonNull RelativeLayout orderStatusLyt,
      @NonNull TextView orderStatusText, @NonNull TextView orderSummary,
      @NonNull TextView orderTotal, @NonNull Button orderTrackBtn,
      @NonNull TextView supplierDeliveryNote) {
    this.rootView = rootView;
    this.orderDate = orderDate;
    this.orderDetail = orderDetail;
    this.orderProdCount = orderProdCount;
    this.orderProdRv = orderProdRv;
    this.orderStatusLyt = orderStatusLyt;
    this.orderStatusText = orderStatusText;
    this.orderSummary = orderSummary;
    this.orderTotal = orderTotal;
    this.orderTrackBtn = orderTrackBtn;
    this.supplierDeliveryNote = supplierDeliveryNote;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater apply the root's layout params
    // from it while deferring the attach. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.order_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups stop at the first null. For example, if order_prod_rv is absent, the six views after
    // it are never searched for, and the message names order_prod_rv.
    missingId: {
      id = R.id.order_date;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.order_detail;
      TextView orderDetail = ViewBindings.findChildViewById(rootView, id);
      if (orderDetail == null) {
        break missingId;
      }

      id = R.id.order_prod_count;
      TextView orderProdCount = ViewBindings.findChildViewById(rootView, id);
      if (orderProdCount == null) {
        break missingId;
      }

      id = R.id.order_prod_rv;
      // The generic lookup takes its type from this variable. A view of another class under this
      // id fails here with ClassCastException rather than returning null.
      RecyclerView orderProdRv = ViewBindings.findChildViewById(rootView, id);
      if (orderProdRv == null) {
        break missingId;
      }

      id = R.id.order_status_lyt;
      RelativeLayout orderStatusLyt = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusLyt == null) {
        break missingId;
      }

      id = R.id.order_status_text;
      TextView orderStatusText = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusText == null) {
        break missingId;
      }

      id = R.id.order_summary;
      TextView orderSummary = ViewBindings.findChildViewById(rootView, id);
      if (orderSummary == null) {
        break missingId;
      }

      id = R.id.order_total;
      TextView orderTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotal == null) {
        break missingId;
      }

      id = R.id.order_track_btn;
      Button orderTrackBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderTrackBtn == null) {
        break missingId;
      }

      id = R.id.supplierDeliveryNote;
      TextView supplierDeliveryNote = ViewBindings.findChildViewById(rootView, id);
      if (supplierDeliveryNote == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a CardView.
      return new OrderListItemBinding((CardView) rootView, orderDate, orderDetail, orderProdCount,
          orderProdRv, orderStatusLyt, orderStatusText, orderSummary, orderTotal, orderTrackBtn,
          supplierDeliveryNote);
    }
    // id still holds the value set just before the failed check, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
