/*
 * Binds the affiliate_list_fragment layout: a RecyclerView, a LinearLayout for the empty-list
 * screen, and two included layouts, each wrapped in its own binding (CreateNewListButtonBinding
 * and LayoutAffiliateListErrorBinding). inflate produces the view tree and passes it to bind,
 * which looks up the four ids in order and binds each included layout as soon as its view is
 * found. bind returns the populated instance, or throws naming the first id that was absent.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

public final class AffiliateListFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding for the included create_new_list_popup view, giving access to that layout's own
   * children.
   */
  @NonNull
  public final CreateNewListButtonBinding createNewListPopup;

  /**
   * The same error binding type the followed-list fragment binding uses, bound here from this
   * layout's error_layout id.
   */
  @NonNull
  public final LayoutAffiliateListErrorBinding errorLayout;

  @NonNull
  public final LinearLayout layoutEmptyListScreen;

  @NonNull
  public final RecyclerView recyclerviewAffiliateLists;

  public AffiliateListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CreateNewListButtonBinding createNewListPopup,
      @NonNull LayoutAffiliateListErrorBinding errorLayout,
      @NonNull LinearLayout layoutEmptyListScreen,
      @NonNull RecyclerView recyclerviewAffiliateLists) {
    this.rootView = rootView;
    this.createNewListPopup = createNewListPopup;
    this.errorLayout = errorLayout;
    this.layoutEmptyListScreen = layoutEmptyListScreen;
    this.recyclerviewAffiliateLists = recyclerviewAffiliateLists;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AffiliateListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AffiliateListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root; when attachToParent is true the
    // parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.affiliate_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AffiliateListFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: any null lookup breaks out with id holding the missing id, which skips the
    // constructor call and reaches the throw.
    missingId: {
      id = R.id.create_new_list_popup;
      View createNewListPopup = ViewBindings.findChildViewById(rootView, id);
      if (createNewListPopup == null) {
        break missingId;
      }
      // Bound immediately after its view is found, so this nested bind runs before error_layout is
      // even looked up.
      CreateNewListButtonBinding binding_createNewListPopup = CreateNewListButtonBinding.bind(createNewListPopup);

      id = R.id.error_layout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      LayoutAffiliateListErrorBinding binding_errorLayout = LayoutAffiliateListErrorBinding.bind(errorLayout);

      id = R.id.layout_empty_list_screen;
      LinearLayout layoutEmptyListScreen = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyListScreen == null) {
        break missingId;
      }

      id = R.id.recyclerview_affiliate_lists;
      RecyclerView recyclerviewAffiliateLists = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewAffiliateLists == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new AffiliateListFragmentBinding((ConstraintLayout) rootView,
          binding_createNewListPopup, binding_errorLayout, layoutEmptyListScreen,
          recyclerviewAffiliateLists);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
