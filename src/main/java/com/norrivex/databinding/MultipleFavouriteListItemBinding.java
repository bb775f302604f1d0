/*
 * Binds the multiple_favourite_list_item layout, which holds buttons, image views, text views and
 * price views under a RelativeLayout root. inflate builds the tree and passes its root to bind.
 * bind resolves the required children in a fixed order and stops at the first missing one with a
 * NullPointerException naming it. layoutItemFavourite is not looked up; it is the root itself, so
 * that field and rootView refer to the same view. Every field is final and non-null once a binding
 * is returned.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.ImageViewAspectRatio;

import me.grantland.widget.AutofitTextView;

public final class MultipleFavouriteListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addFavouritesContainer;

  @NonNull
  public final ImageView affiliateAddFavourites;

  @NonNull
  public final ImageView affiliateCheckbox;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final Button btAddCart;

  @NonNull
  public final Button btVariant;

  @NonNull
  public final ImageViewAspectRatio image;

  @NonNull
  public final RelativeLayout layoutItemFavourite;

  @NonNull
  public final TextView name;

  @NonNull
  public final AutofitTextView newPrice;

  @NonNull
  public final AutofitTextView oldPrice;

  @NonNull
  public final ImageButton remove;

  public MultipleFavouriteListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addFavouritesContainer,
      @NonNull ImageView affiliateAddFavourites, @NonNull ImageView affiliateCheckbox,
      @NonNull TextView brandName, @NonNull Button btAddCart, @NonNull Button btVariant,
      @NonNull ImageViewAspectRatio image, @NonNull RelativeLayout layoutItemFavourite,
      @NonNull TextView name, @NonNull AutofitTextView newPrice,
      @NonNull AutofitTextView oldPrice, @NonNull ImageButton remove) {
    this.rootView = rootView;
    this.addFavouritesContainer = addFavouritesContainer;
    this.affiliateAddFavourites = affiliateAddFavourites;
    this.affiliateCheckbox = affiliateCheckbox;
    this.brandName = brandName;
    this.btAddCart = btAddCart;
    this.btVariant = btVariant;
    this.image = image;
    this.layoutItemFavourite = layoutItemFavourite;
    this.name = name;
    this.newPrice = newPrice;
    this.oldPrice = oldPrice;
    this.remove = remove;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleFavouriteListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleFavouriteListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is kept from attaching so it returns the layout root, which bind casts twice.
    // Attachment to the parent happens below.
    View root = inflater.inflate(R.layout.multiple_favourite_list_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleFavouriteListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first writes its ID to id. A break therefore leaves id on the first view that
      // was not found.
      id = R.id.add_favourites_container;
      RelativeLayout addFavouritesContainer = ViewBindings.findChildViewById(rootView, id);
      if (addFavouritesContainer == null) {
        break missingId;
      }

      id = R.id.affiliate_add_favourites;
      ImageView affiliateAddFavourites = ViewBindings.findChildViewById(rootView, id);
      if (affiliateAddFavourites == null) {
        break missingId;
      }

      id = R.id.affiliate_checkbox;
      ImageView affiliateCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (affiliateCheckbox == null) {
        break missingId;
      }

      id = R.id.brandName;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.bt_add_cart;
      Button btAddCart = ViewBindings.findChildViewById(rootView, id);
      if (btAddCart == null) {
        break missingId;
      }

      id = R.id.bt_variant;
      Button btVariant = ViewBindings.findChildViewById(rootView, id);
      if (btVariant == null) {
        break missingId;
      }

      id = R.id.image;
      // The image is held as ImageViewAspectRatio, so the view under this ID must be of that type,
      // or the assignment fails with a ClassCastException.
      ImageViewAspectRatio image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // This is the root itself, so there is no lookup and no missing-view check for it. Changing
      // layoutItemFavourite's properties changes rootView as well.
      RelativeLayout layoutItemFavourite = (RelativeLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.newPrice;
      // Both prices are typed as AutofitTextView and must be views of that class in the layout.
      AutofitTextView newPrice = ViewBindings.findChildViewById(rootView, id);
      if (newPrice == null) {
        break missingId;
      }

      id = R.id.oldPrice;
      AutofitTextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageButton remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // Returning here needs all eleven looked-up children present. The root is passed twice, as
      // rootView and as layoutItemFavourite.
      return new MultipleFavouriteListItemBinding((RelativeLayout) rootView,
          addFavouritesContainer, affiliateAddFavourites, affiliateCheckbox, brandName, btAddCart,
          btVariant, image, layoutItemFavourite, name, newPrice, oldPrice, remove);
    }
    // Example: if bt_variant is missing but everything before it exists, id holds R.id.bt_variant.
    // The message then ends in id/bt_variant, and the later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
