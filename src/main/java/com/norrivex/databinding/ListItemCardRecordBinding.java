/*
 * Binds the list_item_card_record layout: two images, a delete container and three text views
 * under a ConstraintLayout root. inflate builds the tree, optionally attaches it to a parent, and
 * hands the root to bind. bind checks the six children in a fixed order and reports only the first
 * one it cannot find. A returned binding holds every view non-null, and its fields never change.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class ListItemCardRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageViewCardType;

  @NonNull
  public final LinearLayout layoutCardDelete;

  @NonNull
  public final TextView tvBankName;

  @NonNull
  public final TextView tvCardHolderName;

  @NonNull
  public final TextView tvCardNumber;

  public ListItemCardRecordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView3,
      @NonNull ImageView imageViewCardType, @NonNull LinearLayout layoutCardDelete,
      @NonNull TextView tvBankName, @NonNull TextView tvCardHolderName,
      @NonNull TextView tvCardNumber) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.imageViewCardType = imageViewCardType;
    this.layoutCardDelete = layoutCardDelete;
    this.tvBankName = tvBankName;
    this.tvCardHolderName = tvCardHolderName;
    this.tvCardNumber = tvCardNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCardRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCardRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns this layout's root rather than the parent. bind
    // relies on that root to find the children and to cast.
    View root = inflater.inflate(R.layout.list_item_card_record, parent, false);
    if (attachToParent) {
      // Calling this with attachToParent true and a null parent throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCardRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, and each overwrites id first, so id always names the view
      // being sought at the moment of a break.
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageViewCardType;
      ImageView imageViewCardType = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCardType == null) {
        break missingId;
      }

      id = R.id.layoutCardDelete;
      LinearLayout layoutCardDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardDelete == null) {
        break missingId;
      }

      id = R.id.tvBankName;
      TextView tvBankName = ViewBindings.findChildViewById(rootView, id);
      if (tvBankName == null) {
        break missingId;
      }

      id = R.id.tvCardHolderName;
      TextView tvCardHolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvCardHolderName == null) {
        break missingId;
      }

      id = R.id.tvCardNumber;
      TextView tvCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNumber == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException
      // here after all six lookups have succeeded.
      return new ListItemCardRecordBinding((ConstraintLayout) rootView, imageView3,
          imageViewCardType, layoutCardDelete, tvBankName, tvCardHolderName, tvCardNumber);
    }
    // Example: if tvBankName and tvCardNumber are both absent, the search stops at tvBankName. The
    // message names only id/tvBankName, and tvCardNumber is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
