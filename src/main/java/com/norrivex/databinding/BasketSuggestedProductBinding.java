/*
 * Gives typed access to the views of the basket_suggested_product layout. Both inflate overloads
 * end in bind, which can also be called on a tree inflated elsewhere. bind treats the root as the
 * container and looks up the suggestion RecyclerView among its descendants, throwing a
 * NullPointerException that names the resource if it is absent.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class BasketSuggestedProductBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerSuggestionProduct;

  @NonNull
  public final RecyclerView recyclerviewSuggestion;

  public BasketSuggestedProductBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerSuggestionProduct,
      @NonNull RecyclerView recyclerviewSuggestion) {
    this.rootView = rootView;
    this.containerSuggestionProduct = containerSuggestionProduct;
    this.recyclerviewSuggestion = recyclerviewSuggestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasketSuggestedProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasketSuggestedProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params while still
    // returning the layout's own root, which bind needs. Attaching is then done by hand, and a
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.basket_suggested_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasketSuggestedProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById never matches the root itself, so the container is taken as the root
      // directly; it and rootView are the same object.
      LinearLayout containerSuggestionProduct = (LinearLayout) rootView;

      id = R.id.recyclerview_suggestion;
      RecyclerView recyclerviewSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewSuggestion == null) {
        break missingId;
      }

      return new BasketSuggestedProductBinding((LinearLayout) rootView, containerSuggestionProduct,
          recyclerviewSuggestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
