/*
 * Binds the list_item_affiliate_lists layout, whose LinearLayout root holds one required text
 * view. inflate builds the view tree and calls bind, and bind either returns a binding with both
 * references set or throws if the text view is absent.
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

public final class ListItemAffiliateListsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView affiliateListName;

  public ListItemAffiliateListsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView affiliateListName) {
    this.rootView = rootView;
    this.affiliateListName = affiliateListName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAffiliateListsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAffiliateListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself. A non-null parent still shapes
    // its layout parameters, and the root is added below only when asked.
    View root = inflater.inflate(R.layout.list_item_affiliate_lists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAffiliateListsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.affiliate_list_name;
      TextView affiliateListName = ViewBindings.findChildViewById(rootView, id);
      if (affiliateListName == null) {
        break missingId;
      }

      return new ListItemAffiliateListsBinding((LinearLayout) rootView, affiliateListName);
    }
    // getResourceName turns the numeric ID into a readable package:id/entry string. With this
    // layout the message would end in id/affiliate_list_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
