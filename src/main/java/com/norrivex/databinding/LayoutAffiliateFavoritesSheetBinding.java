/*
 * Holds typed references to the views of the layout_affiliate_favorites_sheet layout: a
 * LinearLayout root plus eighteen views found by id. The inflate overloads read the layout and
 * pass its root to bind; bind looks up each view in a fixed order and hands all of them to the
 * constructor. If any lookup fails, bind throws with the name of the first missing id, so a caller
 * either gets a holder with every field set or gets no holder. The holder keeps no other state.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

/**
 * Each field is final and set once, so the holder keeps pointing at the same views for as long as
 * it is kept.
 */
public final class LayoutAffiliateFavoritesSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView addToListButton;

  @NonNull
  public final ImageView affiliateSearchIcon;

  @NonNull
  public final ImageView btnClearText;

  @NonNull
  public final TextView clearSelectedFavs;

  @NonNull
  public final ImageView closeFavoriteBottomsheet;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final TextView favoriteListSize;

  @NonNull
  public final TextView favoriteTitleList;

  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final NestedScrollView nestedLayout;

  @NonNull
  public final LinearLayout reLayout;

  @NonNull
  public final RecyclerView recyclerFavoriteList;

  @NonNull
  public final FrameLayout recyclerViewContainer;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ImageView spinner;

  @NonNull
  public final RelativeLayout spinnerBottom;

  @NonNull
  public final View topEmptyView;

  @NonNull
  public final View view;

  /**
   * Takes the views positionally in the same order as the fields; bind relies on that order when
   * it calls this. No argument is checked here.
   */
  public LayoutAffiliateFavoritesSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addToListButton, @NonNull ImageView affiliateSearchIcon,
      @NonNull ImageView btnClearText, @NonNull TextView clearSelectedFavs,
      @NonNull ImageView closeFavoriteBottomsheet, @NonNull EditText editTextSearch,
      @NonNull TextView favoriteListSize, @NonNull TextView favoriteTitleList,
      @NonNull ConstraintLayout layoutTop, @NonNull NestedScrollView nestedLayout,
      @NonNull LinearLayout reLayout, @NonNull RecyclerView recyclerFavoriteList,
      @NonNull FrameLayout recyclerViewContainer, @NonNull LinearLayout searchBar,
      @NonNull ImageView spinner, @NonNull RelativeLayout spinnerBottom,
      @NonNull View topEmptyView, @NonNull View view) {
    this.rootView = rootView;
    this.addToListButton = addToListButton;
    this.affiliateSearchIcon = affiliateSearchIcon;
    this.btnClearText = btnClearText;
    this.clearSelectedFavs = clearSelectedFavs;
    this.closeFavoriteBottomsheet = closeFavoriteBottomsheet;
    this.editTextSearch = editTextSearch;
    this.favoriteListSize = favoriteListSize;
    this.favoriteTitleList = favoriteTitleList;
    this.layoutTop = layoutTop;
    this.nestedLayout = nestedLayout;
    this.reLayout = reLayout;
    this.recyclerFavoriteList = recyclerFavoriteList;
    this.recyclerViewContainer = recyclerViewContainer;
    this.searchBar = searchBar;
    this.spinner = spinner;
    this.spinnerBottom = spinnerBottom;
    this.topEmptyView = topEmptyView;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAffiliateFavoritesSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and its own layout attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAffiliateFavoritesSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent build layout params for the
    // root while keeping the returned view the layout root; the optional add below then attaches
    // it.
    View root = inflater.inflate(R.layout.layout_affiliate_favorites_sheet, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAffiliateFavoritesSheetBinding bind(@NonNull View rootView) {
    // The first child that cannot be found leaves the block with its id kept for the error.
    int id;
    // Lookups search all of rootView's descendants, so a view nested several levels deep is found
    // as readily as a direct child; the holder does not record that nesting.
    missingId: {
      id = R.id.add_to_list_button;
      TextView addToListButton = ViewBindings.findChildViewById(rootView, id);
      if (addToListButton == null) {
        break missingId;
      }

      id = R.id.affiliate_search_icon;
      ImageView affiliateSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (affiliateSearchIcon == null) {
        break missingId;
      }

      id = R.id.btn_clear_text;
      ImageView btnClearText = ViewBindings.findChildViewById(rootView, id);
      if (btnClearText == null) {
        break missingId;
      }

      id = R.id.clear_selected_favs;
      TextView clearSelectedFavs = ViewBindings.findChildViewById(rootView, id);
      if (clearSelectedFavs == null) {
        break missingId;
      }

      id = R.id.close_favorite_bottomsheet;
      ImageView closeFavoriteBottomsheet = ViewBindings.findChildViewById(rootView, id);
      if (closeFavoriteBottomsheet == null) {
        break missingId;
      }

      // The result of findChildViewById is cast to the declared type on assignment, so a view with
      // this id that is not an EditText throws ClassCastException here rather than breaking out.
      id = R.id.editText_search;
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.favorite_list_size;
      TextView favoriteListSize = ViewBindings.findChildViewById(rootView, id);
      if (favoriteListSize == null) {
        break missingId;
      }

      id = R.id.favorite_title_list;
      TextView favoriteTitleList = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTitleList == null) {
        break missingId;
      }

      id = R.id.layout_top;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.recycler_favorite_list;
      RecyclerView recyclerFavoriteList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFavoriteList == null) {
        break missingId;
      }

      id = R.id.recycler_view_container;
      FrameLayout recyclerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewContainer == null) {
        break missingId;
      }

      id = R.id.search_bar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // Field names follow the ids used here; for example, this ImageView is bound from
      // R.id.spinner, whatever it shows at runtime.
      id = R.id.spinner;
      ImageView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.spinnerBottom;
      RelativeLayout spinnerBottom = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBottom == null) {
        break missingId;
      }

      id = R.id.topEmptyView;
      View topEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (topEmptyView == null) {
        break missingId;
      }

      // This is the eighteenth and last lookup; reaching the return below means none of the
      // lookups broke out.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout; it runs only after every child is found, so a wrong
      // root type fails with ClassCastException instead of the missing-view error.
      return new LayoutAffiliateFavoritesSheetBinding((LinearLayout) rootView, addToListButton,
          affiliateSearchIcon, btnClearText, clearSelectedFavs, closeFavoriteBottomsheet,
          editTextSearch, favoriteListSize, favoriteTitleList, layoutTop, nestedLayout, reLayout,
          recyclerFavoriteList, recyclerViewContainer, searchBar, spinner, spinnerBottom,
          topEmptyView, view);
    }
    // Reached only through a break, so id holds the first id that was not found; getResourceName
    // gives its readable package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying that name, rather than as a null
    // field later on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
