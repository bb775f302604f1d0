/*
 * Ties the view tree of the activity_my_account_not_loggedin layout to typed, final fields, so
 * callers reach each child without doing their own lookups. Callers either inflate the layout
 * through one of the two inflate overloads, which both end in bind, or pass an already inflated
 * root to bind directly. bind looks up 27 child views in a fixed order and wraps the toolbar child
 * in its own ToolbarBinding. Only after every lookup has succeeded does it build the instance, so
 * an object of this class exists only when every required view was found. If a lookup fails, the
 * first missing view in that order is reported by resource name through a NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norrivex.R;
import com.norrivex.component.MDNSButton;

/**
 * A view binding class for the layout activity_my_account_not_loggedin.
 */
public final class ActivityMyAccountNotLoggedinBinding implements ViewBinding {
    /**
     * The layout's top-level view. bind casts whatever root it receives to ConstraintLayout when
     * it builds the instance, so a root of another type fails with ClassCastException even when
     * every child was found.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LinearLayout aboutLayout;

    @NonNull
    public final LinearLayout agreementsLayout;

    @NonNull
    public final ImageView arrow10;

    @NonNull
    public final ImageView arrow11;

    @NonNull
    public final ImageView arrow16;

    @NonNull
    public final ImageView arrow8;

    @NonNull
    public final ImageView arrow9;

    @NonNull
    public final ImageView arrowStores;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final LinearLayout campaignsLayout;

    @NonNull
    public final ImageView curvedArrowDown;

    @NonNull
    public final LinearLayout customerNorrivexInfoLayout;

    @NonNull
    public final LinearLayout customerService;

    @NonNull
    public final TextView forUserActions;

    @NonNull
    public final MDNSButton loginButton;

    @NonNull
    public final MDNSButton loginOrSignup;

    @NonNull
    public final LinearLayout myNorrivexLayout;

    /**
     * Typed as a plain View because its lookup in bind takes no cast, so a view of any class
     * carrying this id is accepted.
     */
    @NonNull
    public final View myNorrivexLayoutSeparator;

    @NonNull
    public final TextView myNorrivexNewTag;

    @NonNull
    public final LinearLayout newLoginSignupButtonWrapper;

    @NonNull
    public final RelativeLayout newLoginSignupLayout;

    @NonNull
    public final RelativeLayout oldLoginSignupLayout;

    @NonNull
    public final MDNSButton signupButton;

    @NonNull
    public final LinearLayout storesLayout;

    @NonNull
    public final TextView text16;

    /**
     * Holds a nested binding rather than a view. bind finds the child with the toolbar id, passes
     * it to ToolbarBinding.bind and stores the result here, so the toolbar's own children are
     * reached through this object.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final TextView welcome;

    /**
     * Stores each reference exactly as given. bind is the path that guarantees every argument was
     * actually found in the tree before this runs.
     */
    public ActivityMyAccountNotLoggedinBinding(@NonNull ConstraintLayout root,
            @NonNull LinearLayout aboutLayout, @NonNull LinearLayout agreementsLayout,
            @NonNull ImageView arrow10, @NonNull ImageView arrow11, @NonNull ImageView arrow16,
            @NonNull ImageView arrow8, @NonNull ImageView arrow9, @NonNull ImageView arrowStores,
            @NonNull BottomNavigationView bottomNavigation, @NonNull LinearLayout campaignsLayout,
            @NonNull ImageView curvedArrowDown,
            @NonNull LinearLayout customerNorrivexInfoLayout,
            @NonNull LinearLayout customerService, @NonNull TextView forUserActions,
            @NonNull MDNSButton loginButton, @NonNull MDNSButton loginOrSignup,
            @NonNull LinearLayout myNorrivexLayout, @NonNull View myNorrivexLayoutSeparator,
            @NonNull TextView myNorrivexNewTag,
            @NonNull LinearLayout newLoginSignupButtonWrapper,
            @NonNull RelativeLayout newLoginSignupLayout,
            @NonNull RelativeLayout oldLoginSignupLayout, @NonNull MDNSButton signupButton,
            @NonNull LinearLayout storesLayout, @NonNull TextView text16,
            @NonNull ToolbarBinding toolbar, @NonNull TextView welcome) {
        this.root = root;
        this.aboutLayout = aboutLayout;
        this.agreementsLayout = agreementsLayout;
        this.arrow10 = arrow10;
        this.arrow11 = arrow11;
        this.arrow16 = arrow16;
        this.arrow8 = arrow8;
        this.arrow9 = arrow9;
        this.arrowStores = arrowStores;
        this.bottomNavigation = bottomNavigation;
        this.campaignsLayout = campaignsLayout;
        this.curvedArrowDown = curvedArrowDown;
        this.customerNorrivexInfoLayout = customerNorrivexInfoLayout;
        this.customerService = customerService;
        this.forUserActions = forUserActions;
        this.loginButton = loginButton;
        this.loginOrSignup = loginOrSignup;
        this.myNorrivexLayout = myNorrivexLayout;
        this.myNorrivexLayoutSeparator = myNorrivexLayoutSeparator;
        this.myNorrivexNewTag = myNorrivexNewTag;
        this.newLoginSignupButtonWrapper = newLoginSignupButtonWrapper;
        this.newLoginSignupLayout = newLoginSignupLayout;
        this.oldLoginSignupLayout = oldLoginSignupLayout;
        this.signupButton = signupButton;
        this.storesLayout = storesLayout;
        this.text16 = text16;
        this.toolbar = toolbar;
        this.welcome = welcome;
    }

    /**
     * Narrows the ViewBinding return type from View to ConstraintLayout, so callers get the root's
     * real type without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityMyAccountNotLoggedinBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent the inflated root gets no layout params from a container and is attached
        // nowhere; the caller decides where it goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMyAccountNotLoggedinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while attachToRoot is false lets LayoutInflater build the root's
        // layout params from the parent without adding it. Attaching separately below keeps bind
        // working on the layout's own root, because inflate called with attachToRoot true would
        // return the parent instead.
        View root = inflater.inflate(R.layout.activity_my_account_not_loggedin, parent, false);
        // Passing true requires a non-null parent; with a null parent the addView call below
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches below rootView for each required child in the same order the fields are declared.
     * Each result is cast to its field's type, so a view that has the right id but a different
     * class raises ClassCastException rather than the missing-view error.
     */
    @NonNull
    public static ActivityMyAccountNotLoggedinBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Any failed lookup breaks out of this block and skips the return, so control reaches the
        // throw below only when a view is missing, and id still holds the id of that first missing
        // view. For example, if arrow16 is absent, aboutLayout through arrow11 are found, id is
        // set to R.id.arrow16, the break fires and the message names arrow16. The views after it
        // are never looked up.
        missingId: {
            id = R.id.aboutLayout;
            LinearLayout aboutLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.aboutLayout);
            if (aboutLayout == null) {
                break missingId;
            }

            id = R.id.agreementsLayout;
            LinearLayout agreementsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.agreementsLayout);
            if (agreementsLayout == null) {
                break missingId;
            }

            id = R.id.arrow10;
            ImageView arrow10 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.arrow10);
            if (arrow10 == null) {
                break missingId;
            }

            id = R.id.arrow11;
            ImageView arrow11 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.arrow11);
            if (arrow11 == null) {
                break missingId;
            }

            id = R.id.arrow16;
            ImageView arrow16 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.arrow16);
            if (arrow16 == null) {
                break missingId;
            }

            id = R.id.arrow8;
            ImageView arrow8 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.arrow8);
            if (arrow8 == null) {
                break missingId;
            }

            id = R.id.arrow9;
            ImageView arrow9 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.arrow9);
            if (arrow9 == null) {
                break missingId;
            }

            id = R.id.arrowStores;
            ImageView arrowStores = (ImageView) ViewBindings.findChildViewById(rootView, R.id.arrowStores);
            if (arrowStores == null) {
                break missingId;
            }

            id = R.id.bottom_navigation;
            BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, R.id.bottom_navigation);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = R.id.campaignsLayout;
            LinearLayout campaignsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.campaignsLayout);
            if (campaignsLayout == null) {
                break missingId;
            }

            id = R.id.curved_arrow_down;
            ImageView curvedArrowDown = (ImageView) ViewBindings.findChildViewById(rootView, R.id.curved_arrow_down);
            if (curvedArrowDown == null) {
                break missingId;
            }

            id = R.id.customerNorrivexInfoLayout;
            LinearLayout customerNorrivexInfoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.customerNorrivexInfoLayout);
            if (customerNorrivexInfoLayout == null) {
                break missingId;
            }

            id = R.id.customerService;
            LinearLayout customerService = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.customerService);
            if (customerService == null) {
                break missingId;
            }

            id = R.id.forUserActions;
            TextView forUserActions = (TextView) ViewBindings.findChildViewById(rootView, R.id.forUserActions);
            if (forUserActions == null) {
                break missingId;
            }

            id = R.id.loginButton;
            MDNSButton loginButton = (MDNSButton) ViewBindings.findChildViewById(rootView, R.id.loginButton);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.loginOrSignup;
            MDNSButton loginOrSignup = (MDNSButton) ViewBindings.findChildViewById(rootView, R.id.loginOrSignup);
            if (loginOrSignup == null) {
                break missingId;
            }

            id = R.id.myNorrivexLayout;
            LinearLayout myNorrivexLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.myNorrivexLayout);
            if (myNorrivexLayout == null) {
                break missingId;
            }

            id = R.id.myNorrivexLayoutSeparator;
            View myNorrivexLayoutSeparator = ViewBindings.findChildViewById(rootView, R.id.myNorrivexLayoutSeparator);
            if (myNorrivexLayoutSeparator == null) {
                break missingId;
            }

            id = R.id.myNorrivexNewTag;
            TextView myNorrivexNewTag = (TextView) ViewBindings.findChildViewById(rootView, R.id.myNorrivexNewTag);
            if (myNorrivexNewTag == null) {
                break missingId;
            }

            id = R.id.newLoginSignupButtonWrapper;
            LinearLayout newLoginSignupButtonWrapper = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.newLoginSignupButtonWrapper);
            if (newLoginSignupButtonWrapper == null) {
                break missingId;
            }

            id = R.id.newLoginSignupLayout;
            RelativeLayout newLoginSignupLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.newLoginSignupLayout);
            if (newLoginSignupLayout == null) {
                break missingId;
            }

            id = R.id.oldLoginSignupLayout;
            RelativeLayout oldLoginSignupLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.oldLoginSignupLayout);
            if (oldLoginSignupLayout == null) {
                break missingId;
            }

            id = R.id.signupButton;
            MDNSButton signupButton = (MDNSButton) ViewBindings.findChildViewById(rootView, R.id.signupButton);
            if (signupButton == null) {
                break missingId;
            }

            id = R.id.storesLayout;
            LinearLayout storesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.storesLayout);
            if (storesLayout == null) {
                break missingId;
            }

            id = R.id.text16;
            TextView text16 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text16);
            if (text16 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Fetched as a plain View because it is handed to ToolbarBinding.bind instead of being
            // stored directly.
            View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }
            // The nested binding is built before welcome is checked. If welcome turns out to be
            // missing, this binding is dropped along with the thrown exception.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.welcome;
            TextView welcome = (TextView) ViewBindings.findChildViewById(rootView, R.id.welcome);
            if (welcome == null) {
                break missingId;
            }

            // Reached only when all 27 lookups succeeded. Arguments follow the constructor's
            // parameter order, and the toolbar slot gets the nested binding rather than the raw
            // view.
            return new ActivityMyAccountNotLoggedinBinding((ConstraintLayout) rootView, aboutLayout,
                    agreementsLayout, arrow10, arrow11, arrow16, arrow8, arrow9, arrowStores,
                    bottomNavigation, campaignsLayout, curvedArrowDown, customerNorrivexInfoLayout,
                    customerService, forUserActions, loginButton, loginOrSignup, myNorrivexLayout,
                    myNorrivexLayoutSeparator, myNorrivexNewTag, newLoginSignupButtonWrapper,
                    newLoginSignupLayout, oldLoginSignupLayout, signupButton, storesLayout, text16,
                    binding_toolbar, welcome);
        }
        // getResourceName turns the numeric id into its full resource name, of the form
        // package:id/entry, so the message identifies the view by name instead of by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
