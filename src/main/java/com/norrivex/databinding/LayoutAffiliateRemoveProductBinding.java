/*
 * Holds typed references to the views of the layout_affiliate_remove_product layout, whose root
 * must be a LinearLayout. Both inflate overloads inflate that layout without attaching it, add it
 * to the given parent if asked, and then pass the root to bind. bind looks up ten descendant views
 * by id in a fixed order. It either builds the binding from all of them or throws on the first one
 * it cannot find. Every field is final and set once in the constructor, so a binding never changes
 * after it is created.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class LayoutAffiliateRemoveProductBinding implements ViewBinding {
  /**
   * Same object passed to bind once the cast there succeeds; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView clearSelectedItems;

  @NonNull
  public final ImageView closeRemoveProductSheet;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final NestedScrollView nestedLayout;

  @NonNull
  public final LinearLayout reLayout;

  @NonNull
  public final RecyclerView recyclerRemoveItemProducts;

  @NonNull
  public final TextView removeItems;

  @NonNull
  public final TextView settingsListTitle;

  @NonNull
  public final View topEmptyView;

  @NonNull
  public final View view;

  /**
   * Stores each argument as given without checking it, so the non-null promise holds only when the
   * binding comes from bind; direct callers must keep it themselves.
   */
  public LayoutAffiliateRemoveProductBinding(@NonNull LinearLayout rootView,
      @NonNull TextView clearSelectedItems, @NonNull ImageView closeRemoveProductSheet,
      @NonNull RelativeLayout layoutTop, @NonNull NestedScrollView nestedLayout,
      @NonNull LinearLayout reLayout, @NonNull RecyclerView recyclerRemoveItemProducts,
      @NonNull TextView removeItems, @NonNull TextView settingsListTitle,
      @NonNull View topEmptyView, @NonNull View view) {
    this.rootView = rootView;
    this.clearSelectedItems = clearSelectedItems;
    this.closeRemoveProductSheet = closeRemoveProductSheet;
    this.layoutTop = layoutTop;
    this.nestedLayout = nestedLayout;
    this.reLayout = reLayout;
    this.recyclerRemoveItemProducts = recyclerRemoveItemProducts;
    this.removeItems = removeItems;
    this.settingsListTitle = settingsListTitle;
    this.topEmptyView = topEmptyView;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAffiliateRemoveProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has nothing to build layout params from, so the layout_*
    // attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAffiliateRemoveProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so this returns the
    // layout's own root rather than the parent. The parent is still used for layout params, and
    // the view is added by hand below.
    View root = inflater.inflate(R.layout.layout_affiliate_remove_product, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAffiliateRemoveProductBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a break leaves this block it still holds the id
    // that was not found, and the lookups after it are never run. Example: if
    // close_remove_product_sheet is absent, the first lookup succeeds and the second breaks. The
    // exception then names close_remove_product_sheet, even if later ids are also absent.
    missingId: {
      id = R.id.clear_selected_items;
      TextView clearSelectedItems = ViewBindings.findChildViewById(rootView, id);
      if (clearSelectedItems == null) {
        break missingId;
      }

      id = R.id.close_remove_product_sheet;
      ImageView closeRemoveProductSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeRemoveProductSheet == null) {
        break missingId;
      }

      id = R.id.layout_top;
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.nested_layout;
      NestedScrollView nestedLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedLayout == null) {
        break missingId;
      }

      id = R.id.re_layout;
      LinearLayout reLayout = ViewBindings.findChildViewById(rootView, id);
      if (reLayout == null) {
        break missingId;
      }

      id = R.id.recycler_remove_item_products;
      RecyclerView recyclerRemoveItemProducts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRemoveItemProducts == null) {
        break missingId;
      }

      id = R.id.remove_items;
      TextView removeItems = ViewBindings.findChildViewById(rootView, id);
      if (removeItems == null) {
        break missingId;
      }

      id = R.id.settings_list_title;
      TextView settingsListTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsListTitle == null) {
        break missingId;
      }

      id = R.id.topEmptyView;
      View topEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (topEmptyView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, for example when
      // bind is called on a view that was not inflated from this layout.
      return new LayoutAffiliateRemoveProductBinding((LinearLayout) rootView, clearSelectedItems,
          closeRemoveProductSheet, layoutTop, nestedLayout, reLayout, recyclerRemoveItemProducts,
          removeItems, settingsListTitle, topEmptyView, view);
    }
    // getResourceName gives the full package:type/entry name, so the message names the id instead
    // of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
