/*
 * Binds the views of the activity_cart layout to typed final fields, so callers can reach each one
 * without their own findViewById calls. Construction runs one way: an inflate overload turns the
 * layout into a view tree and hands its root to bind. bind looks up every required child by id in
 * a fixed order and passes the results, by position, to the constructor. If any lookup returns
 * null, bind stops at that id and throws with the view's resource name, so bind never returns a
 * binding with a missing view. The toolbar entry is wrapped in a nested ToolbarBinding rather than
 * kept as a plain view.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;
import com.norrivex.component.MDNSButton;

/**
 * Implements ViewBinding so code that only knows that interface can still reach the root through
 * getRoot. All fields are public and final and are set once in the constructor; nothing here
 * reassigns them, so a new view tree needs a new inflate or bind call.
 */
public final class ActivityCartBinding implements ViewBinding {
    /**
     * The root of the inflated tree, stored from the constructor's rootView argument; getRoot
     * returns it, and bind found every other view beneath it.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView backToShopping;

    @NonNull
    public final ConstraintLayout basketGiftBackgroundLayout;

    @NonNull
    public final ImageView basketGiftImage;

    @NonNull
    public final ConstraintLayout basketGiftLayout;

    @NonNull
    public final TextView basketGiftPrompt;

    @NonNull
    public final TextView basketGiftQuestion;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final TextView couponDiscount;

    @NonNull
    public final TextView couponDiscountCode;

    @NonNull
    public final LinearLayout couponDiscountLayout;

    @NonNull
    public final TextView couponDiscountText;

    @NonNull
    public final LinearLayout emptyBasketLayout;

    @NonNull
    public final TextView emptyBasketTitle;

    @NonNull
    public final ImageView icDelivery;

    @NonNull
    public final TextView itemsTotalPrice;

    @NonNull
    public final TextView itemsTotalPriceText;

    @NonNull
    public final TextView oldTotal;

    @NonNull
    public final ConstraintLayout openTotalDetails;

    /**
     * Declared as a plain View, so bind accepts whatever view class carries the overlay id.
     */
    @NonNull
    public final View overlay;

    /**
     * Typed as MDNSButton; the view behind the proceedToCheckout id must be that class or a
     * subclass, otherwise bind fails with a ClassCastException instead of the missing-view
     * exception.
     */
    @NonNull
    public final MDNSButton proceedToCheckout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView shippingCost;

    @NonNull
    public final TextView shippingCostCountry;

    @NonNull
    public final LinearLayout shippingCostLayout;

    @NonNull
    public final TextView shippingCostText;

    @NonNull
    public final TextView shippingDiscount;

    @NonNull
    public final TableRow shippingDiscountLayout;

    @NonNull
    public final TextView shippingDiscountText;

    @NonNull
    public final CoordinatorLayout snackBarCoordinatorLayout;

    @NonNull
    public final TextView supplierDeliveryNote;

    @NonNull
    public final LinearLayout supplierDeliveryNoteLayout;

    @NonNull
    public final TableRow tableRowItemsTotal;

    @NonNull
    public final TextView testShowHideDetailsText;

    @NonNull
    public final TextView testTotal;

    /**
     * Holds a nested binding, not a view: bind finds the toolbar view and wraps it with
     * ToolbarBinding.bind before construction.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final TextView total;

    @NonNull
    public final ImageView totalArrow;

    @NonNull
    public final LinearLayout totalDetails;

    @NonNull
    public final TextView totalText;

    @NonNull
    public final TextView voucherDiscountAmountLabel;

    /**
     * A ConstraintLayout Group is itself a View, so bind looks it up by id like the other fields.
     */
    @NonNull
    public final Group voucherDiscountGroup;

    @NonNull
    public final ImageView voucherDiscountInfoImage;

    @NonNull
    public final TextView voucherDiscountLabelText;

    @NonNull
    public final TextView voucherInfoAmount;

    @NonNull
    public final ConstraintLayout voucherInfoBasketLayout;

    @NonNull
    public final ImageView voucherInfoIcon;

    @NonNull
    public final TextView voucherInfoText;

    /**
     * Second Group field; it is looked up the same way and fails bind the same way as
     * voucherDiscountGroup.
     */
    @NonNull
    public final Group voucherTooltipGroup;

    @NonNull
    public final TextView voucherTooltipText;

    @NonNull
    public final ImageView voucherTooltipTriangle;

    public ActivityCartBinding(@NonNull RelativeLayout rootView, @NonNull TextView backToShopping,
                                @NonNull ConstraintLayout basketGiftBackgroundLayout,
                                @NonNull ImageView basketGiftImage,
                                @NonNull ConstraintLayout basketGiftLayout,
                                @NonNull TextView basketGiftPrompt,
                                @NonNull TextView basketGiftQuestion,
                                @NonNull LinearLayout bottomBar, @NonNull TextView couponDiscount,
                                @NonNull TextView couponDiscountCode,
                                @NonNull LinearLayout couponDiscountLayout,
                                @NonNull TextView couponDiscountText,
                                @NonNull LinearLayout emptyBasketLayout,
                                @NonNull TextView emptyBasketTitle, @NonNull ImageView icDelivery,
                                @NonNull TextView itemsTotalPrice,
                                @NonNull TextView itemsTotalPriceText, @NonNull TextView oldTotal,
                                @NonNull ConstraintLayout openTotalDetails, @NonNull View overlay,
                                @NonNull MDNSButton proceedToCheckout,
                                @NonNull RecyclerView recyclerView,
                                @NonNull TextView shippingCost,
                                @NonNull TextView shippingCostCountry,
                                @NonNull LinearLayout shippingCostLayout,
                                @NonNull TextView shippingCostText,
                                @NonNull TextView shippingDiscount,
                                @NonNull TableRow shippingDiscountLayout,
                                @NonNull TextView shippingDiscountText,
                                @NonNull CoordinatorLayout snackBarCoordinatorLayout,
                                @NonNull TextView supplierDeliveryNote,
                                @NonNull LinearLayout supplierDeliveryNoteLayout,
                                @NonNull TableRow tableRowItemsTotal,
                                @NonNull TextView testShowHideDetailsText,
                                @NonNull TextView testTotal, @NonNull ToolbarBinding toolbar,
                                @NonNull TextView total, @NonNull ImageView totalArrow,
                                @NonNull LinearLayout totalDetails, @NonNull TextView totalText,
                                @NonNull TextView voucherDiscountAmountLabel,
                                @NonNull Group voucherDiscountGroup,
                                @NonNull ImageView voucherDiscountInfoImage,
                                @NonNull TextView voucherDiscountLabelText,
                                @NonNull TextView voucherInfoAmount,
                                @NonNull ConstraintLayout voucherInfoBasketLayout,
                                @NonNull ImageView voucherInfoIcon,
                                @NonNull TextView voucherInfoText,
                                @NonNull Group voucherTooltipGroup,
                                @NonNull TextView voucherTooltipText,
                                @NonNull ImageView voucherTooltipTriangle) {
        // The root arrives as rootView and is kept under the name rootLayout.
        this.rootLayout = rootView;
        this.backToShopping = backToShopping;
        this.basketGiftBackgroundLayout = basketGiftBackgroundLayout;
        this.basketGiftImage = basketGiftImage;
        this.basketGiftLayout = basketGiftLayout;
        this.basketGiftPrompt = basketGiftPrompt;
        this.basketGiftQuestion = basketGiftQuestion;
        this.bottomBar = bottomBar;
        this.couponDiscount = couponDiscount;
        this.couponDiscountCode = couponDiscountCode;
        this.couponDiscountLayout = couponDiscountLayout;
        this.couponDiscountText = couponDiscountText;
        this.emptyBasketLayout = emptyBasketLayout;
        this.emptyBasketTitle = emptyBasketTitle;
        this.icDelivery = icDelivery;
        this.itemsTotalPrice = itemsTotalPrice;
        this.itemsTotalPriceText = itemsTotalPriceText;
        this.oldTotal = oldTotal;
        this.openTotalDetails = openTotalDetails;
        this.overlay = overlay;
        this.proceedToCheckout = proceedToCheckout;
        this.recyclerView = recyclerView;
        this.shippingCost = shippingCost;
        this.shippingCostCountry = shippingCostCountry;
        this.shippingCostLayout = shippingCostLayout;
        this.shippingCostText = shippingCostText;
        this.shippingDiscount = shippingDiscount;
        this.shippingDiscountLayout = shippingDiscountLayout;
        this.shippingDiscountText = shippingDiscountText;
        this.snackBarCoordinatorLayout = snackBarCoordinatorLayout;
        this.supplierDeliveryNote = supplierDeliveryNote;
        this.supplierDeliveryNoteLayout = supplierDeliveryNoteLayout;
        this.tableRowItemsTotal = tableRowItemsTotal;
        this.testShowHideDetailsText = testShowHideDetailsText;
        this.testTotal = testTotal;
        // Stores the nested binding that bind created from the toolbar view; the toolbar View
        // itself is not kept as a field here.
        this.toolbar = toolbar;
        this.total = total;
        this.totalArrow = totalArrow;
        this.totalDetails = totalDetails;
        this.totalText = totalText;
        this.voucherDiscountAmountLabel = voucherDiscountAmountLabel;
        this.voucherDiscountGroup = voucherDiscountGroup;
        this.voucherDiscountInfoImage = voucherDiscountInfoImage;
        this.voucherDiscountLabelText = voucherDiscountLabelText;
        this.voucherInfoAmount = voucherInfoAmount;
        this.voucherInfoBasketLayout = voucherInfoBasketLayout;
        this.voucherInfoIcon = voucherInfoIcon;
        this.voucherInfoText = voucherInfoText;
        this.voucherTooltipGroup = voucherTooltipGroup;
        this.voucherTooltipText = voucherTooltipText;
        this.voucherTooltipTriangle = voucherTooltipTriangle;
    }

    /**
     * Narrows the return type of ViewBinding.getRoot from View to RelativeLayout, so callers that
     * use this class directly need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the stored reference rather than doing a fresh lookup, so it is the same object
        // for the life of this binding.
        return rootLayout;
    }

    /**
     * Shorthand for the three-argument form with no parent and no attach. With a null parent,
     * LayoutInflater has no container to build layout params for, so the root's layout_width and
     * layout_height attributes are not turned into LayoutParams; use the other overload when those
     * matter.
     */
    @NonNull
    public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, whatever the caller asked; a non-null parent
        // is still passed so that the root gets layout params suited to that parent's type.
        View root = inflater.inflate(R.layout.activity_cart, parent, false);
        // Attaching happens here instead, so calling with attachToParent true and a null parent
        // ends in a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a required view is missing, the exception is thrown
        // with the root already added to parent.
        return bind(root);
    }

    /**
     * Takes a root that was already inflated and checks the required views in field order. Each
     * lookup uses ViewBindings.findChildViewById, which searches the descendants of rootView but
     * not rootView itself. rootView must be a RelativeLayout, since it is cast for the
     * constructor. Example: if the tree has every id up to voucherInfoBasketLayout but no
     * voucherInfoIcon, all earlier checks pass, id ends up holding the voucherInfoIcon id, and the
     * block is left without returning.
     */
    @NonNull
    public static ActivityCartBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first child view that is not found.
        int id;
        missingId:
        {
            // id is set before each lookup, so when the null check that follows breaks out, id
            // names the view just searched for and no later one.
            id = R.id.backToShopping;
            // findChildViewById is generic, and the type of this variable fixes its result type,
            // so a view with the right id but a different class throws ClassCastException here
            // instead of being treated as missing.
            TextView backToShopping = ViewBindings.findChildViewById(rootView, id);
            if (backToShopping == null) {
                break missingId;
            }

            id = R.id.basketGiftBackgroundLayout;
            ConstraintLayout basketGiftBackgroundLayout = ViewBindings.findChildViewById(rootView, id);
            if (basketGiftBackgroundLayout == null) {
                break missingId;
            }

            id = R.id.basketGiftImage;
            ImageView basketGiftImage = ViewBindings.findChildViewById(rootView, id);
            if (basketGiftImage == null) {
                break missingId;
            }

            id = R.id.basketGiftLayout;
            ConstraintLayout basketGiftLayout = ViewBindings.findChildViewById(rootView, id);
            if (basketGiftLayout == null) {
                break missingId;
            }

            id = R.id.basketGiftPrompt;
            TextView basketGiftPrompt = ViewBindings.findChildViewById(rootView, id);
            if (basketGiftPrompt == null) {
                break missingId;
            }

            id = R.id.basketGiftQuestion;
            TextView basketGiftQuestion = ViewBindings.findChildViewById(rootView, id);
            if (basketGiftQuestion == null) {
                break missingId;
            }

            id = R.id.bottomBar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.couponDiscount;
            TextView couponDiscount = ViewBindings.findChildViewById(rootView, id);
            if (couponDiscount == null) {
                break missingId;
            }

            id = R.id.couponDiscountCode;
            TextView couponDiscountCode = ViewBindings.findChildViewById(rootView, id);
            if (couponDiscountCode == null) {
                break missingId;
            }

            id = R.id.couponDiscountLayout;
            LinearLayout couponDiscountLayout = ViewBindings.findChildViewById(rootView, id);
            if (couponDiscountLayout == null) {
                break missingId;
            }

            id = R.id.couponDiscountText;
            TextView couponDiscountText = ViewBindings.findChildViewById(rootView, id);
            if (couponDiscountText == null) {
                break missingId;
            }

            id = R.id.emptyBasketLayout;
            LinearLayout emptyBasketLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyBasketLayout == null) {
                break missingId;
            }

            id = R.id.emptyBasketTitle;
            TextView emptyBasketTitle = ViewBindings.findChildViewById(rootView, id);
            if (emptyBasketTitle == null) {
                break missingId;
            }

            // The lookup uses the id name ic_delivery while the field is named icDelivery, so a
            // search for one name will not find the other.
            id = R.id.ic_delivery;
            ImageView icDelivery = ViewBindings.findChildViewById(rootView, id);
            if (icDelivery == null) {
                break missingId;
            }

            id = R.id.itemsTotalPrice;
            TextView itemsTotalPrice = ViewBindings.findChildViewById(rootView, id);
            if (itemsTotalPrice == null) {
                break missingId;
            }

            id = R.id.itemsTotalPriceText;
            TextView itemsTotalPriceText = ViewBindings.findChildViewById(rootView, id);
            if (itemsTotalPriceText == null) {
                break missingId;
            }

            id = R.id.oldTotal;
            TextView oldTotal = ViewBindings.findChildViewById(rootView, id);
            if (oldTotal == null) {
                break missingId;
            }

            id = R.id.openTotalDetails;
            ConstraintLayout openTotalDetails = ViewBindings.findChildViewById(rootView, id);
            if (openTotalDetails == null) {
                break missingId;
            }

            // Only the null check applies to overlay, because it is held as a View and any view
            // class passes the assignment.
            id = R.id.overlay;
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            id = R.id.proceedToCheckout;
            MDNSButton proceedToCheckout = ViewBindings.findChildViewById(rootView, id);
            if (proceedToCheckout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.shippingCost;
            TextView shippingCost = ViewBindings.findChildViewById(rootView, id);
            if (shippingCost == null) {
                break missingId;
            }

            id = R.id.shippingCostCountry;
            TextView shippingCostCountry = ViewBindings.findChildViewById(rootView, id);
            if (shippingCostCountry == null) {
                break missingId;
            }

            id = R.id.shippingCostLayout;
            LinearLayout shippingCostLayout = ViewBindings.findChildViewById(rootView, id);
            if (shippingCostLayout == null) {
                break missingId;
            }

            id = R.id.shippingCostText;
            TextView shippingCostText = ViewBindings.findChildViewById(rootView, id);
            if (shippingCostText == null) {
                break missingId;
            }

            id = R.id.shippingDiscount;
            TextView shippingDiscount = ViewBindings.findChildViewById(rootView, id);
            if (shippingDiscount == null) {
                break missingId;
            }

            id = R.id.shippingDiscountLayout;
            TableRow shippingDiscountLayout = ViewBindings.findChildViewById(rootView, id);
            if (shippingDiscountLayout == null) {
                break missingId;
            }

            id = R.id.shippingDiscountText;
            TextView shippingDiscountText = ViewBindings.findChildViewById(rootView, id);
            if (shippingDiscountText == null) {
                break missingId;
            }

            id = R.id.snackBarCoordinatorLayout;
            CoordinatorLayout snackBarCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (snackBarCoordinatorLayout == null) {
                break missingId;
            }

            id = R.id.supplierDeliveryNote;
            TextView supplierDeliveryNote = ViewBindings.findChildViewById(rootView, id);
            if (supplierDeliveryNote == null) {
                break missingId;
            }

            id = R.id.supplierDeliveryNoteLayout;
            LinearLayout supplierDeliveryNoteLayout = ViewBindings.findChildViewById(rootView, id);
            if (supplierDeliveryNoteLayout == null) {
                break missingId;
            }

            id = R.id.tableRowItemsTotal;
            TableRow tableRowItemsTotal = ViewBindings.findChildViewById(rootView, id);
            if (tableRowItemsTotal == null) {
                break missingId;
            }

            id = R.id.testShowHideDetailsText;
            TextView testShowHideDetailsText = ViewBindings.findChildViewById(rootView, id);
            if (testShowHideDetailsText == null) {
                break missingId;
            }

            id = R.id.testTotal;
            TextView testTotal = ViewBindings.findChildViewById(rootView, id);
            if (testTotal == null) {
                break missingId;
            }

            // Looked up as a plain View because it only feeds ToolbarBinding.bind; the null check
            // comes first, so that call never receives null.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The result of this call takes the view's place in the constructor arguments;
            // whatever ToolbarBinding.bind does with the toolbar happens here, before the lookups
            // for total and the views after it.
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

            id = R.id.totalDetails;
            LinearLayout totalDetails = ViewBindings.findChildViewById(rootView, id);
            if (totalDetails == null) {
                break missingId;
            }

            id = R.id.totalText;
            TextView totalText = ViewBindings.findChildViewById(rootView, id);
            if (totalText == null) {
                break missingId;
            }

            id = R.id.voucherDiscountAmountLabel;
            TextView voucherDiscountAmountLabel = ViewBindings.findChildViewById(rootView, id);
            if (voucherDiscountAmountLabel == null) {
                break missingId;
            }

            id = R.id.voucherDiscountGroup;
            // Group lookups follow the same rule as widgets: a missing group stops bind just like
            // a missing TextView.
            Group voucherDiscountGroup = ViewBindings.findChildViewById(rootView, id);
            if (voucherDiscountGroup == null) {
                break missingId;
            }

            id = R.id.voucherDiscountInfoImage;
            ImageView voucherDiscountInfoImage = ViewBindings.findChildViewById(rootView, id);
            if (voucherDiscountInfoImage == null) {
                break missingId;
            }

            id = R.id.voucherDiscountLabelText;
            TextView voucherDiscountLabelText = ViewBindings.findChildViewById(rootView, id);
            if (voucherDiscountLabelText == null) {
                break missingId;
            }

            id = R.id.voucherInfoAmount;
            TextView voucherInfoAmount = ViewBindings.findChildViewById(rootView, id);
            if (voucherInfoAmount == null) {
                break missingId;
            }

            id = R.id.voucherInfoBasketLayout;
            ConstraintLayout voucherInfoBasketLayout = ViewBindings.findChildViewById(rootView, id);
            if (voucherInfoBasketLayout == null) {
                break missingId;
            }

            id = R.id.voucherInfoIcon;
            ImageView voucherInfoIcon = ViewBindings.findChildViewById(rootView, id);
            if (voucherInfoIcon == null) {
                break missingId;
            }

            id = R.id.voucherInfoText;
            TextView voucherInfoText = ViewBindings.findChildViewById(rootView, id);
            if (voucherInfoText == null) {
                break missingId;
            }

            id = R.id.voucherTooltipGroup;
            Group voucherTooltipGroup = ViewBindings.findChildViewById(rootView, id);
            if (voucherTooltipGroup == null) {
                break missingId;
            }

            id = R.id.voucherTooltipText;
            TextView voucherTooltipText = ViewBindings.findChildViewById(rootView, id);
            if (voucherTooltipText == null) {
                break missingId;
            }

            // This is the last check; reaching the return below means every lookup in this block
            // succeeded.
            id = R.id.voucherTooltipTriangle;
            ImageView voucherTooltipTriangle = ViewBindings.findChildViewById(rootView, id);
            if (voucherTooltipTriangle == null) {
                break missingId;
            }

            // The cast to RelativeLayout is the only type check on rootView itself and throws
            // ClassCastException for any other root class. Arguments are positional and must match
            // the constructor order; binding_toolbar, not the toolbar View, fills the toolbar
            // slot.
            return new ActivityCartBinding((RelativeLayout) rootView, backToShopping,
                    basketGiftBackgroundLayout, basketGiftImage, basketGiftLayout,
                    basketGiftPrompt, basketGiftQuestion, bottomBar, couponDiscount,
                    couponDiscountCode, couponDiscountLayout, couponDiscountText,
                    emptyBasketLayout, emptyBasketTitle, icDelivery, itemsTotalPrice,
                    itemsTotalPriceText, oldTotal, openTotalDetails, overlay, proceedToCheckout,
                    recyclerView, shippingCost, shippingCostCountry, shippingCostLayout,
                    shippingCostText, shippingDiscount, shippingDiscountLayout,
                    shippingDiscountText, snackBarCoordinatorLayout, supplierDeliveryNote,
                    supplierDeliveryNoteLayout, tableRowItemsTotal, testShowHideDetailsText,
                    testTotal, binding_toolbar, total, totalArrow, totalDetails, totalText,
                    voucherDiscountAmountLabel, voucherDiscountGroup, voucherDiscountInfoImage,
                    voucherDiscountLabelText, voucherInfoAmount, voucherInfoBasketLayout,
                    voucherInfoIcon, voucherInfoText, voucherTooltipGroup, voucherTooltipText,
                    voucherTooltipTriangle);
        }
        // Reached only through a break, with id holding the first missing view's id;
        // getResourceName turns it into a name of the form package:id/entry, such as
        // package:id/voucherInfoIcon in the example above.
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins the fixed prefix and that name, for example Missing required view with
        // ID: package:id/voucherInfoIcon. Nothing is returned, so callers never get a binding with
        // some fields unset.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
