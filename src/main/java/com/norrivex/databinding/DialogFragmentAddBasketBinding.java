/*
 * Binds the dialog_fragment_add_basket layout, whose root is a FrameLayout, to six typed
 * references: the addToBasket and errorText TextViews, the rvSize list, the sizeChartClose image,
 * and the header and title containers. inflate builds the view tree and passes its root to bind.
 * bind looks up each id in turn and either builds the object from all six views or throws, naming
 * the first id it could not find.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class DialogFragmentAddBasketBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView addToBasket;

  @NonNull
  public final TextView errorText;

  /**
   * Only the RecyclerView reference is held; no adapter or layout manager is set here, so the
   * caller must supply them before it can show items.
   */
  @NonNull
  public final RecyclerView rvSize;

  @NonNull
  public final ImageView sizeChartClose;

  @NonNull
  public final RelativeLayout sizeChartHeader;

  @NonNull
  public final LinearLayout titleLayout;

  public DialogFragmentAddBasketBinding(@NonNull FrameLayout rootView,
      @NonNull TextView addToBasket, @NonNull TextView errorText, @NonNull RecyclerView rvSize,
      @NonNull ImageView sizeChartClose, @NonNull RelativeLayout sizeChartHeader,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.addToBasket = addToBasket;
    this.errorText = errorText;
    this.rvSize = rvSize;
    this.sizeChartClose = sizeChartClose;
    this.sizeChartHeader = sizeChartHeader;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAddBasketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAddBasketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done separately so that the inflated
    // root, not parent, comes back and is passed to bind.
    View root = inflater.inflate(R.layout.dialog_fragment_add_basket, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAddBasketBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which goes into the error message.
    int id;
    missingId: {
      // Lookups stop at the first null; if both errorText and titleLayout are absent, the message
      // names errorText only.
      id = R.id.addToBasket;
      TextView addToBasket = ViewBindings.findChildViewById(rootView, id);
      if (addToBasket == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.rvSize;
      RecyclerView rvSize = ViewBindings.findChildViewById(rootView, id);
      if (rvSize == null) {
        break missingId;
      }

      id = R.id.sizeChartClose;
      ImageView sizeChartClose = ViewBindings.findChildViewById(rootView, id);
      if (sizeChartClose == null) {
        break missingId;
      }

      id = R.id.sizeChartHeader;
      RelativeLayout sizeChartHeader = ViewBindings.findChildViewById(rootView, id);
      if (sizeChartHeader == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only when all six views were found; a root other than a FrameLayout raises
      // ClassCastException here.
      return new DialogFragmentAddBasketBinding((FrameLayout) rootView, addToBasket, errorText,
          rvSize, sizeChartClose, sizeChartHeader, titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
