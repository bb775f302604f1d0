/*
 * Holds typed references to the views of the checkout layout, so callers reach them through fields
 * instead of repeated id lookups. A caller either inflates the layout with one of the two inflate
 * methods, which both end in bind, or hands an already inflated root straight to bind. bind looks
 * up each required child by id in a fixed order. It fails on the first one absent with a
 * NullPointerException naming that id, and otherwise passes every view to the constructor. The
 * toolbar is the one child wrapped in its own nested binding rather than stored as a plain view.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;

/**
 * Every field is final and set once by the constructor, so a binding stays tied to the one view
 * tree it was built from; inflating again yields a new instance with new views.
 */
public final class ActivityCheckoutBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind casts the root it receives to ConstraintLayout only after
   * all lookups succeed, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView addressError;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ConstraintLayout bottomBarTotalLayout;

  @NonNull
  public final LinearLayout cargoOptionsLayout;

  /**
   * Bound from the resource id empty_fragment, whose spelling differs from this field's name, so
   * searching the layout for the field name will not find it.
   */
  @NonNull
  public final FrameLayout emptyFragment;

  @NonNull
  public final TextView myVoucherTitle;

  @NonNull
  public final TextView oldTotal;

  @NonNull
  public final View overlay;

  @NonNull
  public final LinearLayout paymentLayout;

  @NonNull
  public final LinearLayout paymentOptionsLayout;

  /**
   * Typed as MDNSButton, so the view with id placeOrder must be that class or a subclass, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MDNSButton placeOrder;

  @NonNull
  public final RelativeLayout progressbarAddress;

  @NonNull
  public final RelativeLayout progressbarCargoOptions;

  @NonNull
  public final RelativeLayout progressbarPaymentOptions;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView shippingError;

  @NonNull
  public final LinearLayout shippingLayout;

  @NonNull
  public final TextView shippingTitle;

  @NonNull
  public final CoordinatorLayout snackBarCoordinatorLayout;

  /**
   * Unlike the other fields this is a nested binding, built in bind by passing the toolbar view to
   * ToolbarBinding.bind, so the toolbar's own children are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView total;

  @NonNull
  public final ImageView totalArrow;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView voucherBalance;

  @NonNull
  public final TextView voucherBalanceText;

  @NonNull
  public final CheckBox voucherCheckbox;

  @NonNull
  public final TextView voucherCheckboxText;

  @NonNull
  public final ConstraintLayout voucherLayout;

  @NonNull
  public final View voucherLayoutBottom;

  @NonNull
  public final View voucherLayoutContainer;

  @NonNull
  public final Group voucherTooltipGroupInMyVoucher;

  @NonNull
  public final ImageView voucherTooltipInfoButtonInMyVoucher;

  @NonNull
  public final TextView voucherTooltipTextInMyVoucher;

  @NonNull
  public final ImageView voucherTooltipTriangleInMyVoucher;

  /**
   * Stores each argument unchanged without null checks; the NonNull promise rests on callers, and
   * bind calls this only after every lookup has returned a view.
   */
  public ActivityCheckoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addressError,
      @NonNull LinearLayout addressLayout, @NonNull LinearLayout bottomBar,
      @NonNull ConstraintLayout bottomBarTotalLayout, @NonNull LinearLayout cargoOptionsLayout,
      @NonNull FrameLayout emptyFragment, @NonNull TextView myVoucherTitle,
      @NonNull TextView oldTotal, @NonNull View overlay, @NonNull LinearLayout paymentLayout,
      @NonNull LinearLayout paymentOptionsLayout, @NonNull MDNSButton placeOrder,
      @NonNull RelativeLayout progressbarAddress, @NonNull RelativeLayout progressbarCargoOptions,
      @NonNull RelativeLayout progressbarPaymentOptions, @NonNull ScrollView scrollView,
      @NonNull TextView shippingError, @NonNull LinearLayout shippingLayout,
      @NonNull TextView shippingTitle, @NonNull CoordinatorLayout snackBarCoordinatorLayout,
      @NonNull ToolbarBinding toolbar, @NonNull TextView total, @NonNull ImageView totalArrow,
      @NonNull TextView totalText, @NonNull TextView voucherBalance,
      @NonNull TextView voucherBalanceText, @NonNull CheckBox voucherCheckbox,
      @NonNull TextView voucherCheckboxText, @NonNull ConstraintLayout voucherLayout,
      @NonNull View voucherLayoutBottom, @NonNull View voucherLayoutContainer,
      @NonNull Group voucherTooltipGroupInMyVoucher,
      @NonNull ImageView voucherTooltipInfoButtonInMyVoucher,
      @NonNull TextView voucherTooltipTextInMyVoucher,
      @NonNull ImageView voucherTooltipTriangleInMyVoucher) {
    this.rootView = rootView;
    this.addressError = addressError;
    this.addressLayout = addressLayout;
    this.bottomBar = bottomBar;
    this.bottomBarTotalLayout = bottomBarTotalLayout;
    this.cargoOptionsLayout = cargoOptionsLayout;
    this.emptyFragment = emptyFragment;
    this.myVoucherTitle = myVoucherTitle;
    this.oldTotal = oldTotal;
    this.overlay = overlay;
    this.paymentLayout = paymentLayout;
    this.paymentOptionsLayout = paymentOptionsLayout;
    this.placeOrder = placeOrder;
    this.progressbarAddress = progressbarAddress;
    this.progressbarCargoOptions = progressbarCargoOptions;
    this.progressbarPaymentOptions = progressbarPaymentOptions;
    this.scrollView = scrollView;
    this.shippingError = shippingError;
    this.shippingLayout = shippingLayout;
    this.shippingTitle = shippingTitle;
    this.snackBarCoordinatorLayout = snackBarCoordinatorLayout;
    this.toolbar = toolbar;
    this.total = total;
    this.totalArrow = totalArrow;
    this.totalText = totalText;
    this.voucherBalance = voucherBalance;
    this.voucherBalanceText = voucherBalanceText;
    this.voucherCheckbox = voucherCheckbox;
    this.voucherCheckboxText = voucherCheckboxText;
    this.voucherLayout = voucherLayout;
    this.voucherLayoutBottom = voucherLayoutBottom;
    this.voucherLayoutContainer = voucherLayoutContainer;
    this.voucherTooltipGroupInMyVoucher = voucherTooltipGroupInMyVoucher;
    this.voucherTooltipInfoButtonInMyVoucher = voucherTooltipInfoButtonInMyVoucher;
    this.voucherTooltipTextInMyVoucher = voucherTooltipTextInMyVoucher;
    this.voucherTooltipTriangleInMyVoucher = voucherTooltipTriangleInMyVoucher;
  }

  /**
   * Returns the same view that bind received as its root, so this is the view to attach or set as
   * content for this layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a parent and the
   * caller must attach it.
   */
  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, while a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_checkout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already added to the
    // parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the expected ids, not only a freshly inflated one; it
   * does one lookup per view and caches nothing between calls.
   */
  @NonNull
  public static ActivityCheckoutBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups go in field order and id is overwritten before each, so on a break it holds the
      // first missing id; with addressError and addressLayout found but bottomBar absent, the
      // error names bottomBar and the views after it are never checked.
      id = R.id.addressError;
      TextView addressError = ViewBindings.findChildViewById(rootView, id);
      if (addressError == null) {
        break missingId;
      }

      id = R.id.addressLayout;
      LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottomBarTotalLayout;
      ConstraintLayout bottomBarTotalLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarTotalLayout == null) {
        break missingId;
      }

      id = R.id.cargoOptionsLayout;
      LinearLayout cargoOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cargoOptionsLayout == null) {
        break missingId;
      }

      id = R.id.empty_fragment;
      FrameLayout emptyFragment = ViewBindings.findChildViewById(rootView, id);
      if (emptyFragment == null) {
        break missingId;
      }

      id = R.id.myVoucherTitle;
      TextView myVoucherTitle = ViewBindings.findChildViewById(rootView, id);
      if (myVoucherTitle == null) {
        break missingId;
      }

      id = R.id.oldTotal;
      TextView oldTotal = ViewBindings.findChildViewById(rootView, id);
      if (oldTotal == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.paymentLayout;
      LinearLayout paymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentLayout == null) {
        break missingId;
      }

      id = R.id.paymentOptionsLayout;
      LinearLayout paymentOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionsLayout == null) {
        break missingId;
      }

      id = R.id.placeOrder;
      MDNSButton placeOrder = ViewBindings.findChildViewById(rootView, id);
      if (placeOrder == null) {
        break missingId;
      }

      id = R.id.progressbarAddress;
      RelativeLayout progressbarAddress = ViewBindings.findChildViewById(rootView, id);
      if (progressbarAddress == null) {
        break missingId;
      }

      id = R.id.progressbarCargoOptions;
      RelativeLayout progressbarCargoOptions = ViewBindings.findChildViewById(rootView, id);
      if (progressbarCargoOptions == null) {
        break missingId;
      }

      id = R.id.progressbarPaymentOptions;
      RelativeLayout progressbarPaymentOptions = ViewBindings.findChildViewById(rootView, id);
      if (progressbarPaymentOptions == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shippingError;
      TextView shippingError = ViewBindings.findChildViewById(rootView, id);
      if (shippingError == null) {
        break missingId;
      }

      id = R.id.shippingLayout;
      LinearLayout shippingLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingLayout == null) {
        break missingId;
      }

      id = R.id.shippingTitle;
      TextView shippingTitle = ViewBindings.findChildViewById(rootView, id);
      if (shippingTitle == null) {
        break missingId;
      }

      id = R.id.snackBarCoordinatorLayout;
      CoordinatorLayout snackBarCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (snackBarCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because only its presence is checked here; its typed children are
      // resolved by the nested binding on the next step.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Nothing here catches exceptions, so any failure inside ToolbarBinding.bind leaves this
      // method as it is rather than through the missing-id message below.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.totalArrow;
      ImageView totalArrow = ViewBindings.findChildViewById(rootView, id);
      if (totalArrow == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.voucherBalance;
      TextView voucherBalance = ViewBindings.findChildViewById(rootView, id);
      if (voucherBalance == null) {
        break missingId;
      }

      id = R.id.voucherBalanceText;
      TextView voucherBalanceText = ViewBindings.findChildViewById(rootView, id);
      if (voucherBalanceText == null) {
        break missingId;
      }

      id = R.id.voucherCheckbox;
      CheckBox voucherCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (voucherCheckbox == null) {
        break missingId;
      }

      id = R.id.voucherCheckboxText;
      TextView voucherCheckboxText = ViewBindings.findChildViewById(rootView, id);
      if (voucherCheckboxText == null) {
        break missingId;
      }

      id = R.id.voucherLayout;
      ConstraintLayout voucherLayout = ViewBindings.findChildViewById(rootView, id);
      if (voucherLayout == null) {
        break missingId;
      }

      id = R.id.voucherLayoutBottom;
      View voucherLayoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (voucherLayoutBottom == null) {
        break missingId;
      }

      id = R.id.voucherLayoutContainer;
      View voucherLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (voucherLayoutContainer == null) {
        break missingId;
      }

      id = R.id.voucherTooltipGroupInMyVoucher;
      Group voucherTooltipGroupInMyVoucher = ViewBindings.findChildViewById(rootView, id);
      if (voucherTooltipGroupInMyVoucher == null) {
        break missingId;
      }

      id = R.id.voucherTooltipInfoButtonInMyVoucher;
      ImageView voucherTooltipInfoButtonInMyVoucher = ViewBindings.findChildViewById(rootView, id);
      if (voucherTooltipInfoButtonInMyVoucher == null) {
        break missingId;
      }

      id = R.id.voucherTooltipTextInMyVoucher;
      TextView voucherTooltipTextInMyVoucher = ViewBindings.findChildViewById(rootView, id);
      if (voucherTooltipTextInMyVoucher == null) {
        break missingId;
      }

      id = R.id.voucherTooltipTriangleInMyVoucher;
      ImageView voucherTooltipTriangleInMyVoucher = ViewBindings.findChildViewById(rootView, id);
      if (voucherTooltipTriangleInMyVoucher == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast happens here, after all lookups.
      return new ActivityCheckoutBinding((ConstraintLayout) rootView, addressError, addressLayout,
          bottomBar, bottomBarTotalLayout, cargoOptionsLayout, emptyFragment, myVoucherTitle,
          oldTotal, overlay, paymentLayout, paymentOptionsLayout, placeOrder, progressbarAddress,
          progressbarCargoOptions, progressbarPaymentOptions, scrollView, shippingError,
          shippingLayout, shippingTitle, snackBarCoordinatorLayout, binding_toolbar, total,
          totalArrow, totalText, voucherBalance, voucherBalanceText, voucherCheckbox,
          voucherCheckboxText, voucherLayout, voucherLayoutBottom, voucherLayoutContainer,
          voucherTooltipGroupInMyVoucher, voucherTooltipInfoButtonInMyVoucher,
          voucherTooltipTextInMyVoucher, voucherTooltipTriangleInMyVoucher);
    }
    // Runs only after a break; getResourceName turns the stored id into its resource name for the
    // message, and it throws its own exception if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException is thrown, so callers need no try block and a layout
    // lacking a view fails at bind time instead of at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
