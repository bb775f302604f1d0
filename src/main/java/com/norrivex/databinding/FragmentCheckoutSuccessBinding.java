/*
 * Holds typed references to the views of the fragment_checkout_success layout, whose root is a
 * ScrollView, so callers reach them without their own findViewById calls. There are two entry
 * points: inflate builds the layout and passes its root to bind, or bind can be called directly on
 * a root that already exists. bind looks up each id beneath the root in a fixed order and stops at
 * the first one that is not found, throwing with that id's resource name. Only when every lookup
 * succeeds does it call the constructor, which stores the views in final fields that getRoot and
 * callers read.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;
import com.norrivex.component.MDNSTextInput;

/**
 * Instances are built either by bind, which has resolved every view first, or by a direct
 * constructor call. Direct calls do no checking of their own.
 */
public final class FragmentCheckoutSuccessBinding implements ViewBinding {
  /**
   * The layout's top-level view. getRoot returns it, and bind casts the inflated root to this
   * type.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * A ConstraintLayout Barrier positions itself from the views it references. It draws nothing, so
   * it is looked up only so that it can be stored here.
   */
  @NonNull
  public final Barrier addressBottomBarrier;

  /**
   * Declared as plain View, so any view class carrying this id passes the lookup in bind.
   */
  @NonNull
  public final View addressBottomView;

  @NonNull
  public final TextView addressCity;

  @NonNull
  public final TextView addressDetail;

  @NonNull
  public final TextView cashOnDeliveryPrice;

  /**
   * A ConstraintLayout Group applies its own visibility to every view it references. Setting
   * visibility on this field also shows or hides those views, and it overrides visibility set on
   * them one by one.
   */
  @NonNull
  public final Group cashOnDeliveryPriceGroup;

  @NonNull
  public final TextView cashOnDeliveryPriceText;

  @NonNull
  public final TextView checkoutSuccessVoucherBalance;

  @NonNull
  public final TextView checkoutSuccessVoucherBalanceAmount;

  @NonNull
  public final View checkoutSuccessVoucherDivider;

  @NonNull
  public final Group checkoutSuccessVoucherInfoGroup;

  @NonNull
  public final TextView checkoutSuccessVoucherLabel;

  @NonNull
  public final TextView checkoutSuccessVoucherUsage;

  @NonNull
  public final TextView checkoutSuccessVoucherUsageAmount;

  @NonNull
  public final Group checkoutSuccessVoucherUsageGroup;

  /**
   * Typed as MDNSButton. The view with this id must be that class or a subclass of it, or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final MDNSButton continueShopping;

  @NonNull
  public final View continueShoppingBottomView;

  @NonNull
  public final TextView couponDiscount;

  @NonNull
  public final Group couponDiscountGroup;

  @NonNull
  public final TextView couponDiscountText;

  @NonNull
  public final TextView deliveryMethodText;

  @NonNull
  public final TextView deliveryMethodTitleText;

  /**
   * A Guideline is an invisible ConstraintLayout anchor. Other views align to it, and it can be
   * moved at run time through its layout params.
   */
  @NonNull
  public final Guideline leftGuideline1;

  @NonNull
  public final Guideline leftGuideline2;

  /**
   * Typed as MDNSTextInput. The same class rule as continueShopping applies to the view found for
   * this id.
   */
  @NonNull
  public final MDNSTextInput nationalId;

  @NonNull
  public final View nationalIdBottomView;

  @NonNull
  public final TextView nationalIdDescription;

  @NonNull
  public final View nationalIdInputContainer;

  @NonNull
  public final Group nationalIdInputContainerGroup;

  /**
   * An android.widget.Space takes up layout room but draws nothing.
   */
  @NonNull
  public final Space nationalIdNegativeMarginSpacer;

  @NonNull
  public final ImageView nationalIdSavedCheck;

  @NonNull
  public final View nationalIdSavedContainer;

  @NonNull
  public final Group nationalIdSavedContainerGroup;

  @NonNull
  public final TextView nationalIdSavedText;

  @NonNull
  public final TextView navigationToMyOrdersPage;

  @NonNull
  public final View orderDetailTotalBorder;

  @NonNull
  public final View orderDetailsContainer;

  @NonNull
  public final View orderDetailsDetailContainer;

  @NonNull
  public final Group orderDetailsGroup;

  @NonNull
  public final TextView orderDetailsTitleText;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final View orderNumberBottomView;

  @NonNull
  public final TextView orderSuccessDescription1;

  @NonNull
  public final TextView orderTotal;

  @NonNull
  public final View orderTotalBottomView;

  @NonNull
  public final TextView orderTotalText;

  @NonNull
  public final TextView paymentMethod;

  @NonNull
  public final View paymentMethodBottomView;

  @NonNull
  public final View paymentMethodContainer;

  @NonNull
  public final TextView paymentMethodTitleText;

  /**
   * A RecyclerView shows no rows until an adapter and a layout manager are set on it. Nothing in
   * this class sets either one.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View recyclerViewBottomBorder;

  @NonNull
  public final Guideline rightGuideline1;

  @NonNull
  public final Guideline rightGuideline2;

  /**
   * Held as MDNSButton, like continueShopping. Bind fails unless the view found for this id is an
   * MDNSButton.
   */
  @NonNull
  public final MDNSButton saveNationalId;

  @NonNull
  public final View shippingAddressContainer;

  @NonNull
  public final Group shippingAddressGroup;

  @NonNull
  public final TextView shippingAddressTitle;

  @NonNull
  public final TextView shippingAddressTitleText;

  @NonNull
  public final TextView shippingCost;

  @NonNull
  public final TextView shippingCostText;

  @NonNull
  public final View smsVerificationSuccessContainer;

  @NonNull
  public final TextView smsVerificationSuccessDescription;

  @NonNull
  public final Group smsVerificationSuccessGroup;

  @NonNull
  public final ImageView smsVerificationSuccessImage;

  @NonNull
  public final TextView smsVerificationSuccessText;

  @NonNull
  public final TextView subTotal;

  @NonNull
  public final TextView subTotalText;

  @NonNull
  public final View successHeaderContainer;

  @NonNull
  public final View successHeaderMainContainer;

  @NonNull
  public final ImageView successIcon;

  @NonNull
  public final TextView thanksForYourOrder;

  public FragmentCheckoutSuccessBinding(@NonNull ScrollView rootView,
      @NonNull Barrier addressBottomBarrier, @NonNull View addressBottomView,
      @NonNull TextView addressCity, @NonNull TextView addressDetail,
      @NonNull TextView cashOnDeliveryPrice, @NonNull Group cashOnDeliveryPriceGroup,
      @NonNull TextView cashOnDeliveryPriceText, @NonNull TextView checkoutSuccessVoucherBalance,
      @NonNull TextView checkoutSuccessVoucherBalanceAmount,
      @NonNull View checkoutSuccessVoucherDivider,
      @NonNull Group checkoutSuccessVoucherInfoGroup, @NonNull TextView checkoutSuccessVoucherLabel,
      @NonNull TextView checkoutSuccessVoucherUsage,
      @NonNull TextView checkoutSuccessVoucherUsageAmount,
      @NonNull Group checkoutSuccessVoucherUsageGroup, @NonNull MDNSButton continueShopping,
      @NonNull View continueShoppingBottomView, @NonNull TextView couponDiscount,
      @NonNull Group couponDiscountGroup, @NonNull TextView couponDiscountText,
      @NonNull TextView deliveryMethodText, @NonNull TextView deliveryMethodTitleText,
      @NonNull Guideline leftGuideline1, @NonNull Guideline leftGuideline2,
      @NonNull MDNSTextInput nationalId, @NonNull View nationalIdBottomView,
      @NonNull TextView nationalIdDescription, @NonNull View nationalIdInputContainer,
      @NonNull Group nationalIdInputContainerGroup, @NonNull Space nationalIdNegativeMarginSpacer,
      @NonNull ImageView nationalIdSavedCheck, @NonNull View nationalIdSavedContainer,
      @NonNull Group nationalIdSavedContainerGroup, @NonNull TextView nationalIdSavedText,
      @NonNull TextView navigationToMyOrdersPage, @NonNull View orderDetailTotalBorder,
      @NonNull View orderDetailsContainer, @NonNull View orderDetailsDetailContainer,
      @NonNull Group orderDetailsGroup, @NonNull TextView orderDetailsTitleText,
      @NonNull TextView orderNumber, @NonNull View orderNumberBottomView,
      @NonNull TextView orderSuccessDescription1, @NonNull TextView orderTotal,
      @NonNull View orderTotalBottomView, @NonNull TextView orderTotalText,
      @NonNull TextView paymentMethod, @NonNull View paymentMethodBottomView,
      @NonNull View paymentMethodContainer, @NonNull TextView paymentMethodTitleText,
      @NonNull RecyclerView recyclerView, @NonNull View recyclerViewBottomBorder,
      @NonNull Guideline rightGuideline1, @NonNull Guideline rightGuideline2,
      @NonNull MDNSButton saveNationalId, @NonNull View shippingAddressContainer,
      @NonNull Group shippingAddressGroup, @NonNull TextView shippingAddressTitle,
      @NonNull TextView shippingAddressTitleText, @NonNull TextView shippingCost,
      @NonNull TextView shippingCostText, @NonNull View smsVerificationSuccessContainer,
      @NonNull TextView smsVerificationSuccessDescription,
      @NonNull Group smsVerificationSuccessGroup, @NonNull ImageView smsVerificationSuccessImage,
      @NonNull TextView smsVerificationSuccessText, @NonNull TextView subTotal,
      @NonNull TextView subTotalText, @NonNull View successHeaderContainer,
      @NonNull View successHeaderMainContainer, @NonNull ImageView successIcon,
      @NonNull TextView thanksForYourOrder) {
    // Each assignment is independent, so the order here has no effect. What matters is the
    // parameter order, which bind must follow.
    this.rootView = rootView;
    this.addressBottomBarrier = addressBottomBarrier;
    this.addressBottomView = addressBottomView;
    this.addressCity = addressCity;
    this.addressDetail = addressDetail;
    this.cashOnDeliveryPrice = cashOnDeliveryPrice;
    this.cashOnDeliveryPriceGroup = cashOnDeliveryPriceGroup;
    this.cashOnDeliveryPriceText = cashOnDeliveryPriceText;
    this.checkoutSuccessVoucherBalance = checkoutSuccessVoucherBalance;
    this.checkoutSuccessVoucherBalanceAmount = checkoutSuccessVoucherBalanceAmount;
    this.checkoutSuccessVoucherDivider = checkoutSuccessVoucherDivider;
    this.checkoutSuccessVoucherInfoGroup = checkoutSuccessVoucherInfoGroup;
    this.checkoutSuccessVoucherLabel = checkoutSuccessVoucherLabel;
    this.checkoutSuccessVoucherUsage = checkoutSuccessVoucherUsage;
    this.checkoutSuccessVoucherUsageAmount = checkoutSuccessVoucherUsageAmount;
    this.checkoutSuccessVoucherUsageGroup = checkoutSuccessVoucherUsageGroup;
    this.continueShopping = continueShopping;
    this.continueShoppingBottomView = continueShoppingBottomView;
    this.couponDiscount = couponDiscount;
    this.couponDiscountGroup = couponDiscountGroup;
    this.couponDiscountText = couponDiscountText;
    this.deliveryMethodText = deliveryMethodText;
    this.deliveryMethodTitleText = deliveryMethodTitleText;
    this.leftGuideline1 = leftGuideline1;
    this.leftGuideline2 = leftGuideline2;
    this.nationalId = nationalId;
    this.nationalIdBottomView = nationalIdBottomView;
    this.nationalIdDescription = nationalIdDescription;
    this.nationalIdInputContainer = nationalIdInputContainer;
    this.nationalIdInputContainerGroup = nationalIdInputContainerGroup;
    this.nationalIdNegativeMarginSpacer = nationalIdNegativeMarginSpacer;
    this.nationalIdSavedCheck = nationalIdSavedCheck;
    this.nationalIdSavedContainer = nationalIdSavedContainer;
    this.nationalIdSavedContainerGroup = nationalIdSavedContainerGroup;
    this.nationalIdSavedText = nationalIdSavedText;
    this.navigationToMyOrdersPage = navigationToMyOrdersPage;
    this.orderDetailTotalBorder = orderDetailTotalBorder;
    this.orderDetailsContainer = orderDetailsContainer;
    this.orderDetailsDetailContainer = orderDetailsDetailContainer;
    this.orderDetailsGroup = orderDetailsGroup;
    this.orderDetailsTitleText = orderDetailsTitleText;
    this.orderNumber = orderNumber;
    this.orderNumberBottomView = orderNumberBottomView;
    this.orderSuccessDescription1 = orderSuccessDescription1;
    this.orderTotal = orderTotal;
    this.orderTotalBottomView = orderTotalBottomView;
    this.orderTotalText = orderTotalText;
    this.paymentMethod = paymentMethod;
    this.paymentMethodBottomView = paymentMethodBottomView;
    this.paymentMethodContainer = paymentMethodContainer;
    this.paymentMethodTitleText = paymentMethodTitleText;
    this.recyclerView = recyclerView;
    this.recyclerViewBottomBorder = recyclerViewBottomBorder;
    this.rightGuideline1 = rightGuideline1;
    this.rightGuideline2 = rightGuideline2;
    this.saveNationalId = saveNationalId;
    this.shippingAddressContainer = shippingAddressContainer;
    this.shippingAddressGroup = shippingAddressGroup;
    this.shippingAddressTitle = shippingAddressTitle;
    this.shippingAddressTitleText = shippingAddressTitleText;
    this.shippingCost = shippingCost;
    this.shippingCostText = shippingCostText;
    this.smsVerificationSuccessContainer = smsVerificationSuccessContainer;
    this.smsVerificationSuccessDescription = smsVerificationSuccessDescription;
    this.smsVerificationSuccessGroup = smsVerificationSuccessGroup;
    this.smsVerificationSuccessImage = smsVerificationSuccessImage;
    this.smsVerificationSuccessText = smsVerificationSuccessText;
    this.subTotal = subTotal;
    this.subTotalText = subTotalText;
    this.successHeaderContainer = successHeaderContainer;
    this.successHeaderMainContainer = successHeaderMainContainer;
    this.successIcon = successIcon;
    this.thanksForYourOrder = thanksForYourOrder;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers can use scroll methods
   * without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same instance on every call. Holding the binding keeps the whole view tree
    // reachable.
    return rootView;
  }

  /**
   * Inflates with no parent and attachToParent set to false. With no parent, LayoutInflater does
   * not turn the root's layout_width and layout_height into LayoutParams, so whoever adds the root
   * later supplies them.
   */
  @NonNull
  public static FragmentCheckoutSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument form, so both paths share the same lookup and failure
    // behaviour.
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the root get LayoutParams that suit that parent, even when it is not
   * attached.
   */
  @NonNull
  public static FragmentCheckoutSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here. With true, LayoutInflater returns the parent instead
    // of the inflated view, and bind needs the inflated view itself.
    View root = inflater.inflate(R.layout.fragment_checkout_success, parent, false);
    // Attaching is done by hand after inflating. If attachToParent is true while parent is null,
    // addView is invoked on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching. If bind throws for a missing id, the root has already been
    // added to the parent and stays there.
    return bind(root);
  }

  /**
   * Looks up each required view beneath rootView and builds the binding. It either returns a
   * binding with every field set or throws; it never returns a partly filled one.
   */
  @NonNull
  public static FragmentCheckoutSuccessBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the failure code after the block can read the
    // last id that was tried.
    int id;
    // A labeled block whose break skips the return at its end and lands on the throw below. It
    // stands in for a chain of nested ifs.
    missingId: {
      // Each step sets id before the lookup. After a break, id therefore holds the id of the view
      // that was missing.
      id = R.id.addressBottomBarrier;
      // ViewBindings.findChildViewById searches the views under rootView and returns null if
      // nothing has this id. The generic return type is cast to the declared local type, so a view
      // of another class with this id throws a ClassCastException instead of returning null.
      Barrier addressBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (addressBottomBarrier == null) {
        break missingId;
      }

      id = R.id.addressBottomView;
      // Assigned to a plain View, so only absence can fail this step; no class mismatch is
      // possible.
      View addressBottomView = ViewBindings.findChildViewById(rootView, id);
      if (addressBottomView == null) {
        break missingId;
      }

      id = R.id.addressCity;
      TextView addressCity = ViewBindings.findChildViewById(rootView, id);
      // Trace: if the layout lacks addressCity, the two lookups above succeed, id becomes
      // R.id.addressCity, this check breaks out, and the error names addressCity. The lookups
      // after it are never tried.
      if (addressCity == null) {
        break missingId;
      }

      id = R.id.addressDetail;
      TextView addressDetail = ViewBindings.findChildViewById(rootView, id);
      if (addressDetail == null) {
        break missingId;
      }

      id = R.id.cashOnDeliveryPrice;
      TextView cashOnDeliveryPrice = ViewBindings.findChildViewById(rootView, id);
      if (cashOnDeliveryPrice == null) {
        break missingId;
      }

      id = R.id.cashOnDeliveryPriceGroup;
      // Group is a ConstraintLayout helper, so this id must belong to a Group and not to a regular
      // view.
      Group cashOnDeliveryPriceGroup = ViewBindings.findChildViewById(rootView, id);
      if (cashOnDeliveryPriceGroup == null) {
        break missingId;
      }

      id = R.id.cashOnDeliveryPriceText;
      TextView cashOnDeliveryPriceText = ViewBindings.findChildViewById(rootView, id);
      if (cashOnDeliveryPriceText == null) {
        break missingId;
      }

      id = R.id.checkoutSuccessVoucherBalance;
      TextView checkoutSuccessVoucherBalance = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSuccessVoucherBalance == null) {
        break missingId;
      }

      id = R.id.checkoutSuccessVoucherBalanceAmount;
      // Lookups run in the field order of this class. When several ids are missing, only the first
      // one in that order is reported.
      TextView checkoutSuccessVoucherBalanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSuccessVoucherBalanceAmount == null) {
        break missingId;
      }

      id = R.id.checkoutSuccessVoucherDivider;
      View checkoutSuccessVoucherDivider = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSuccessVoucherDivider == null) {
        break missingId;
      }

      id = R.id.checkoutSuccessVoucherInfoGroup;
      // A Group like cashOnDeliveryPriceGroup. Its visibility drives all the views it references.
      Group checkoutSuccessVoucherInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSuccessVoucherInfoGroup == null) {
        break missingId;
      }

      id = R.id.checkoutSuccessVoucherLabel;
      TextView checkoutSuccessVoucherLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSuccessVoucherLabel == null) {
        break missingId;
      }

      id = R.id.checkoutSuccessVoucherUsage;
      TextView checkoutSuccessVoucherUsage = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSuccessVoucherUsage == null) {
        break missingId;
      }

      id = R.id.checkoutSuccessVoucherUsageAmount;
      TextView checkoutSuccessVoucherUsageAmount = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSuccessVoucherUsageAmount == null) {
        break missingId;
      }

      id = R.id.checkoutSuccessVoucherUsageGroup;
      Group checkoutSuccessVoucherUsageGroup = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSuccessVoucherUsageGroup == null) {
        break missingId;
      }

      id = R.id.continueShopping;
      // The first custom-typed lookup. A layout that uses a different button class under this id
      // fails at the assignment, not at the null check.
      MDNSButton continueShopping = ViewBindings.findChildViewById(rootView, id);
      if (continueShopping == null) {
        break missingId;
      }

      id = R.id.continueShoppingBottomView;
      View continueShoppingBottomView = ViewBindings.findChildViewById(rootView, id);
      if (continueShoppingBottomView == null) {
        break missingId;
      }

      id = R.id.couponDiscount;
      TextView couponDiscount = ViewBindings.findChildViewById(rootView, id);
      if (couponDiscount == null) {
        break missingId;
      }

      id = R.id.couponDiscountGroup;
      Group couponDiscountGroup = ViewBindings.findChildViewById(rootView, id);
      if (couponDiscountGroup == null) {
        break missingId;
      }

      id = R.id.couponDiscountText;
      TextView couponDiscountText = ViewBindings.findChildViewById(rootView, id);
      if (couponDiscountText == null) {
        break missingId;
      }

      id = R.id.deliveryMethodText;
      TextView deliveryMethodText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryMethodText == null) {
        break missingId;
      }

      id = R.id.deliveryMethodTitleText;
      TextView deliveryMethodTitleText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryMethodTitleText == null) {
        break missingId;
      }

      id = R.id.leftGuideline1;
      // The Guideline must exist under rootView even though it is never drawn, or bind fails here.
      Guideline leftGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline1 == null) {
        break missingId;
      }

      id = R.id.leftGuideline2;
      Guideline leftGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline2 == null) {
        break missingId;
      }

      id = R.id.nationalId;
      // Same rule as continueShopping: the view found must be an MDNSTextInput or a subclass of
      // it.
      MDNSTextInput nationalId = ViewBindings.findChildViewById(rootView, id);
      if (nationalId == null) {
        break missingId;
      }

      id = R.id.nationalIdBottomView;
      View nationalIdBottomView = ViewBindings.findChildViewById(rootView, id);
      if (nationalIdBottomView == null) {
        break missingId;
      }

      id = R.id.nationalIdDescription;
      TextView nationalIdDescription = ViewBindings.findChildViewById(rootView, id);
      if (nationalIdDescription == null) {
        break missingId;
      }

      id = R.id.nationalIdInputContainer;
      View nationalIdInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (nationalIdInputContainer == null) {
        break missingId;
      }

      id = R.id.nationalIdInputContainerGroup;
      Group nationalIdInputContainerGroup = ViewBindings.findChildViewById(rootView, id);
      if (nationalIdInputContainerGroup == null) {
        break missingId;
      }

      id = R.id.nationalIdNegativeMarginSpacer;
      // A Space with this id is required. Removing it from the layout breaks bind even though it
      // shows nothing.
      Space nationalIdNegativeMarginSpacer = ViewBindings.findChildViewById(rootView, id);
      if (nationalIdNegativeMarginSpacer == null) {
        break missingId;
      }

      id = R.id.nationalIdSavedCheck;
      ImageView nationalIdSavedCheck = ViewBindings.findChildViewById(rootView, id);
      if (nationalIdSavedCheck == null) {
        break missingId;
      }

      id = R.id.nationalIdSavedContainer;
      View nationalIdSavedContainer = ViewBindings.findChildViewById(rootView, id);
      if (nationalIdSavedContainer == null) {
        break missingId;
      }

      id = R.id.nationalIdSavedContainerGroup;
      Group nationalIdSavedContainerGroup = ViewBindings.findChildViewById(rootView, id);
      if (nationalIdSavedContainerGroup == null) {
        break missingId;
      }

      id = R.id.nationalIdSavedText;
      TextView nationalIdSavedText = ViewBindings.findChildViewById(rootView, id);
      if (nationalIdSavedText == null) {
        break missingId;
      }

      id = R.id.navigationToMyOrdersPage;
      // A TextView is required here. A Button would pass, since Button extends TextView, but an
      // ImageView would not.
      TextView navigationToMyOrdersPage = ViewBindings.findChildViewById(rootView, id);
      if (navigationToMyOrdersPage == null) {
        break missingId;
      }

      id = R.id.orderDetailTotalBorder;
      View orderDetailTotalBorder = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailTotalBorder == null) {
        break missingId;
      }

      id = R.id.orderDetailsContainer;
      View orderDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsContainer == null) {
        break missingId;
      }

      id = R.id.orderDetailsDetailContainer;
      View orderDetailsDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsDetailContainer == null) {
        break missingId;
      }

      id = R.id.orderDetailsGroup;
      // Group lookups are checked for null like any other view. A Group absent from the layout
      // stops bind just the same.
      Group orderDetailsGroup = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsGroup == null) {
        break missingId;
      }

      id = R.id.orderDetailsTitleText;
      TextView orderDetailsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsTitleText == null) {
        break missingId;
      }

      id = R.id.orderNumber;
      TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderNumber == null) {
        break missingId;
      }

      id = R.id.orderNumberBottomView;
      View orderNumberBottomView = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberBottomView == null) {
        break missingId;
      }

      id = R.id.orderSuccessDescription1;
      TextView orderSuccessDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (orderSuccessDescription1 == null) {
        break missingId;
      }

      id = R.id.orderTotal;
      TextView orderTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotal == null) {
        break missingId;
      }

      id = R.id.orderTotalBottomView;
      View orderTotalBottomView = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalBottomView == null) {
        break missingId;
      }

      id = R.id.orderTotalText;
      TextView orderTotalText = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalText == null) {
        break missingId;
      }

      id = R.id.paymentMethod;
      TextView paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = R.id.paymentMethodBottomView;
      View paymentMethodBottomView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodBottomView == null) {
        break missingId;
      }

      id = R.id.paymentMethodContainer;
      View paymentMethodContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodContainer == null) {
        break missingId;
      }

      id = R.id.paymentMethodTitleText;
      TextView paymentMethodTitleText = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTitleText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // Only the RecyclerView instance is fetched here; its adapter, layout manager and items are
      // left untouched.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewBottomBorder;
      View recyclerViewBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBottomBorder == null) {
        break missingId;
      }

      id = R.id.rightGuideline1;
      Guideline rightGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline1 == null) {
        break missingId;
      }

      id = R.id.rightGuideline2;
      // The second right-side Guideline is the last guideline looked up. A missing one is reported
      // under its own id name.
      Guideline rightGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline2 == null) {
        break missingId;
      }

      id = R.id.saveNationalId;
      MDNSButton saveNationalId = ViewBindings.findChildViewById(rootView, id);
      if (saveNationalId == null) {
        break missingId;
      }

      id = R.id.shippingAddressContainer;
      View shippingAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressContainer == null) {
        break missingId;
      }

      id = R.id.shippingAddressGroup;
      // Same Group rule as the other groups: it must be present, and its visibility governs the
      // views it references.
      Group shippingAddressGroup = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressGroup == null) {
        break missingId;
      }

      id = R.id.shippingAddressTitle;
      TextView shippingAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressTitle == null) {
        break missingId;
      }

      id = R.id.shippingAddressTitleText;
      TextView shippingAddressTitleText = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressTitleText == null) {
        break missingId;
      }

      id = R.id.shippingCost;
      TextView shippingCost = ViewBindings.findChildViewById(rootView, id);
      if (shippingCost == null) {
        break missingId;
      }

      id = R.id.shippingCostText;
      TextView shippingCostText = ViewBindings.findChildViewById(rootView, id);
      if (shippingCostText == null) {
        break missingId;
      }

      id = R.id.smsVerificationSuccessContainer;
      View smsVerificationSuccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (smsVerificationSuccessContainer == null) {
        break missingId;
      }

      id = R.id.smsVerificationSuccessDescription;
      TextView smsVerificationSuccessDescription = ViewBindings.findChildViewById(rootView, id);
      if (smsVerificationSuccessDescription == null) {
        break missingId;
      }

      id = R.id.smsVerificationSuccessGroup;
      // Another required Group. Like the others, it has no visual content of its own.
      Group smsVerificationSuccessGroup = ViewBindings.findChildViewById(rootView, id);
      if (smsVerificationSuccessGroup == null) {
        break missingId;
      }

      id = R.id.smsVerificationSuccessImage;
      ImageView smsVerificationSuccessImage = ViewBindings.findChildViewById(rootView, id);
      if (smsVerificationSuccessImage == null) {
        break missingId;
      }

      id = R.id.smsVerificationSuccessText;
      TextView smsVerificationSuccessText = ViewBindings.findChildViewById(rootView, id);
      if (smsVerificationSuccessText == null) {
        break missingId;
      }

      id = R.id.subTotal;
      TextView subTotal = ViewBindings.findChildViewById(rootView, id);
      if (subTotal == null) {
        break missingId;
      }

      id = R.id.subTotalText;
      TextView subTotalText = ViewBindings.findChildViewById(rootView, id);
      if (subTotalText == null) {
        break missingId;
      }

      id = R.id.successHeaderContainer;
      View successHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (successHeaderContainer == null) {
        break missingId;
      }

      id = R.id.successHeaderMainContainer;
      View successHeaderMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (successHeaderMainContainer == null) {
        break missingId;
      }

      id = R.id.successIcon;
      // Must be an ImageView or a subclass of one; a plain View with this id throws a
      // ClassCastException.
      ImageView successIcon = ViewBindings.findChildViewById(rootView, id);
      if (successIcon == null) {
        break missingId;
      }

      id = R.id.thanksForYourOrder;
      // The last lookup. Passing this null check means every earlier lookup also succeeded.
      TextView thanksForYourOrder = ViewBindings.findChildViewById(rootView, id);
      if (thanksForYourOrder == null) {
        break missingId;
      }

      // The cast checks that rootView is a ScrollView and throws a ClassCastException otherwise,
      // even after every lookup has passed. Arguments go by position, and many neighbouring
      // parameters share the type TextView or View. Reordering them here or in the constructor
      // would compile and silently put views in the wrong fields.
      return new FragmentCheckoutSuccessBinding((ScrollView) rootView, addressBottomBarrier,
          addressBottomView, addressCity, addressDetail, cashOnDeliveryPrice,
          cashOnDeliveryPriceGroup, cashOnDeliveryPriceText, checkoutSuccessVoucherBalance,
          checkoutSuccessVoucherBalanceAmount, checkoutSuccessVoucherDivider,
          checkoutSuccessVoucherInfoGroup, checkoutSuccessVoucherLabel,
          checkoutSuccessVoucherUsage, checkoutSuccessVoucherUsageAmount,
          checkoutSuccessVoucherUsageGroup, continueShopping, continueShoppingBottomView,
          couponDiscount, couponDiscountGroup, couponDiscountText, deliveryMethodText,
          deliveryMethodTitleText, leftGuideline1, leftGuideline2, nationalId, nationalIdBottomView,
          nationalIdDescription, nationalIdInputContainer, nationalIdInputContainerGroup,
          nationalIdNegativeMarginSpacer, nationalIdSavedCheck, nationalIdSavedContainer,
          nationalIdSavedContainerGroup, nationalIdSavedText, navigationToMyOrdersPage,
          orderDetailTotalBorder, orderDetailsContainer, orderDetailsDetailContainer,
          orderDetailsGroup, orderDetailsTitleText, orderNumber, orderNumberBottomView,
          orderSuccessDescription1, orderTotal, orderTotalBottomView, orderTotalText, paymentMethod,
          paymentMethodBottomView, paymentMethodContainer, paymentMethodTitleText, recyclerView,
          recyclerViewBottomBorder, rightGuideline1, rightGuideline2, saveNationalId,
          shippingAddressContainer, shippingAddressGroup, shippingAddressTitle,
          shippingAddressTitleText, shippingCost, shippingCostText, smsVerificationSuccessContainer,
          smsVerificationSuccessDescription, smsVerificationSuccessGroup,
          smsVerificationSuccessImage, smsVerificationSuccessText, subTotal, subTotalText,
          successHeaderContainer, successHeaderMainContainer, successIcon, thanksForYourOrder);
    }
    // Reached only through a break. getResourceName turns the int id into a string of the form
    // package:id/entry, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException whose message carries the resource name of
    // the first missing view. Callers catching other exception types will not catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
