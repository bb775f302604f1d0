/*
 * Holds typed references to the views of the activity_voucher_transaction layout, so callers reach
 * each child without repeating id lookups. Callers get an instance from inflate, which inflates
 * the layout and passes the root to bind, or they call bind directly on a view tree already
 * inflated from that layout. bind looks up every required child by id and wraps the toolbar child
 * in its own ToolbarBinding. It then either returns a fully populated instance or throws, naming
 * the first id it could not find. All fields are final and set once, in the constructor.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norrivex.R;

public final class ActivityVoucherTransactionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final TextView myVoucherCurrentBalanceAmount;

  @NonNull
  public final TextView myVoucherCurrentBalanceLabel;

  @NonNull
  public final TextView myVoucherDescription;

  @NonNull
  public final View myVoucherDivider;

  @NonNull
  public final RecyclerView myVoucherTransactionList;

  @NonNull
  public final TextView myVoucherWalletText;

  @NonNull
  public final Guideline rightGuideline;

  /**
   * Nested binding for the included toolbar layout, built by ToolbarBinding.bind from the view
   * with id toolbar, so that layout's children are reached through this object rather than as
   * direct fields here.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Stores the given references without checking them; bind is the path that ensures each one was
   * actually found, so calling this constructor directly moves that duty to the caller.
   */
  public ActivityVoucherTransactionBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull Guideline leftGuideline,
      @NonNull TextView myVoucherCurrentBalanceAmount,
      @NonNull TextView myVoucherCurrentBalanceLabel, @NonNull TextView myVoucherDescription,
      @NonNull View myVoucherDivider, @NonNull RecyclerView myVoucherTransactionList,
      @NonNull TextView myVoucherWalletText, @NonNull Guideline rightGuideline,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.leftGuideline = leftGuideline;
    this.myVoucherCurrentBalanceAmount = myVoucherCurrentBalanceAmount;
    this.myVoucherCurrentBalanceLabel = myVoucherCurrentBalanceLabel;
    this.myVoucherDescription = myVoucherDescription;
    this.myVoucherDivider = myVoucherDivider;
    this.myVoucherTransactionList = myVoucherTransactionList;
    this.myVoucherWalletText = myVoucherWalletText;
    this.rightGuideline = rightGuideline;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that bind received, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityVoucherTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent
    // until someone adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attachToRoot
    // is false so the root itself comes back rather than the parent; attachment, when requested,
    // happens just below, and the parent must then be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_voucher_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoucherTransactionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: any failed lookup breaks out with id still holding the id that failed, so the
    // throw below runs only on a miss, and the return inside runs only when all ten lookups
    // succeed.
    missingId: {
      id = R.id.bottom_navigation;
      // findChildViewById searches the root's descendants and yields null when no view has this
      // id; because lookups run in this fixed order, only the first missing view in the list is
      // reported when several are absent.
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.leftGuideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.myVoucherCurrentBalanceAmount;
      TextView myVoucherCurrentBalanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (myVoucherCurrentBalanceAmount == null) {
        break missingId;
      }

      id = R.id.myVoucherCurrentBalanceLabel;
      TextView myVoucherCurrentBalanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (myVoucherCurrentBalanceLabel == null) {
        break missingId;
      }

      id = R.id.myVoucherDescription;
      TextView myVoucherDescription = ViewBindings.findChildViewById(rootView, id);
      if (myVoucherDescription == null) {
        break missingId;
      }

      id = R.id.myVoucherDivider;
      View myVoucherDivider = ViewBindings.findChildViewById(rootView, id);
      if (myVoucherDivider == null) {
        break missingId;
      }

      id = R.id.myVoucherTransactionList;
      RecyclerView myVoucherTransactionList = ViewBindings.findChildViewById(rootView, id);
      if (myVoucherTransactionList == null) {
        break missingId;
      }

      id = R.id.myVoucherWalletText;
      TextView myVoucherWalletText = ViewBindings.findChildViewById(rootView, id);
      if (myVoucherWalletText == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound only after its view is confirmed to exist, and the untyped View is
      // handed to the nested binding rather than stored here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, for example when
      // bind is handed the root of a different layout.
      return new ActivityVoucherTransactionBinding((ConstraintLayout) rootView, bottomNavigation,
          leftGuideline, myVoucherCurrentBalanceAmount, myVoucherCurrentBalanceLabel,
          myVoucherDescription, myVoucherDivider, myVoucherTransactionList, myVoucherWalletText,
          rightGuideline, binding_toolbar);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing toolbar, for
    // instance, is reported by the toolbar id's name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
