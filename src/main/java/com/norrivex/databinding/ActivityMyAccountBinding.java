/*
 * Turns the inflated my-account layout into one object holding typed, final references to its
 * child views, so screen code reaches each view through a field instead of looking it up by id.
 * Both inflate overloads end in bind, which looks up every required id under the root in a fixed
 * order and passes the results to the constructor. Building the object is all-or-nothing: if any
 * id has no matching view, bind throws a NullPointerException naming the first missing id, and no
 * binding object exists. The fields are final and set once, so the object reflects the view tree
 * as it stood when bind ran.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norrivex.R;

/**
 * Holds one field per bound view plus the root, and getRoot returns that root to callers that need
 * the whole tree as a single view.
 */
public final class ActivityMyAccountBinding implements ViewBinding {
  /**
   * The root of the inflated tree. bind never looks it up by id; it is the rootView passed to
   * bind, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout aboutLayout;

  @NonNull
  public final LinearLayout agreementsLayout;

  @NonNull
  public final ImageView arrow1;

  @NonNull
  public final ImageView arrow10;

  @NonNull
  public final ImageView arrow11;

  @NonNull
  public final ImageView arrow12;

  @NonNull
  public final ImageView arrow13;

  @NonNull
  public final ImageView arrow14;

  @NonNull
  public final ImageView arrow15;

  @NonNull
  public final ImageView arrow16;

  @NonNull
  public final ImageView arrow17;

  @NonNull
  public final ImageView arrow18;

  @NonNull
  public final ImageView arrow4;

  @NonNull
  public final ImageView arrow5;

  @NonNull
  public final ImageView arrow6;

  @NonNull
  public final ImageView arrow7;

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
  public final LinearLayout customerNorrivexInfoLayout;

  @NonNull
  public final LinearLayout customerService;

  @NonNull
  public final LinearLayout influencerPanel;

  @NonNull
  public final TextView influencerPanelNewBadge;

  /**
   * Typed only as View, so bind accepts any view class that carries this id; the same holds for
   * myCombinesBorder, myListView, referAFriendLayoutView and view4.
   */
  @NonNull
  public final View influencerPanelView;

  @NonNull
  public final TextView logout;

  @NonNull
  public final LinearLayout myAddressesLayout;

  @NonNull
  public final LinearLayout myCollections;

  @NonNull
  public final View myCombinesBorder;

  @NonNull
  public final LinearLayout myCombinesLayout;

  @NonNull
  public final LinearLayout myCouponsLayout;

  @NonNull
  public final View myListView;

  @NonNull
  public final LinearLayout myNorrivexLayout;

  @NonNull
  public final TextView myNorrivexNewTag;

  @NonNull
  public final LinearLayout myOrdersLayout;

  @NonNull
  public final TextView newTextView;

  @NonNull
  public final LinearLayout notificationsLayout;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final LinearLayout referAFriendLayout;

  @NonNull
  public final View referAFriendLayoutView;

  @NonNull
  public final LinearLayout savedCardsLayout;

  @NonNull
  public final LinearLayout selfService;

  @NonNull
  public final LinearLayout storesLayout;

  @NonNull
  public final TextView text15;

  /**
   * Unlike every other field, this holds a nested binding rather than a view. bind builds it by
   * passing the view with id toolbar to ToolbarBinding.bind.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final TextView userName;

  @NonNull
  public final View view4;

  public ActivityMyAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout aboutLayout, @NonNull LinearLayout agreementsLayout,
      @NonNull ImageView arrow1, @NonNull ImageView arrow10, @NonNull ImageView arrow11,
      @NonNull ImageView arrow12, @NonNull ImageView arrow13, @NonNull ImageView arrow14,
      @NonNull ImageView arrow15, @NonNull ImageView arrow16, @NonNull ImageView arrow17,
      @NonNull ImageView arrow18, @NonNull ImageView arrow4, @NonNull ImageView arrow5,
      @NonNull ImageView arrow6, @NonNull ImageView arrow7, @NonNull ImageView arrow8,
      @NonNull ImageView arrow9, @NonNull ImageView arrowStores,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull LinearLayout campaignsLayout, @NonNull LinearLayout customerNorrivexInfoLayout,
      @NonNull LinearLayout customerService, @NonNull LinearLayout influencerPanel,
      @NonNull TextView influencerPanelNewBadge, @NonNull View influencerPanelView,
      @NonNull TextView logout, @NonNull LinearLayout myAddressesLayout,
      @NonNull LinearLayout myCollections, @NonNull View myCombinesBorder,
      @NonNull LinearLayout myCombinesLayout, @NonNull LinearLayout myCouponsLayout,
      @NonNull View myListView, @NonNull LinearLayout myNorrivexLayout,
      @NonNull TextView myNorrivexNewTag, @NonNull LinearLayout myOrdersLayout,
      @NonNull TextView newTextView, @NonNull LinearLayout notificationsLayout,
      @NonNull ImageView profilePicture, @NonNull LinearLayout referAFriendLayout,
      @NonNull View referAFriendLayoutView, @NonNull LinearLayout savedCardsLayout,
      @NonNull LinearLayout selfService, @NonNull LinearLayout storesLayout,
      @NonNull TextView text15, @NonNull ToolbarBinding toolbar,
      @NonNull LinearLayout userInfoLayout, @NonNull TextView userName, @NonNull View view4) {
    // The parameter rootView is stored in the field rootLayout, which getRoot returns.
    this.rootLayout = rootView;
    this.aboutLayout = aboutLayout;
    this.agreementsLayout = agreementsLayout;
    this.arrow1 = arrow1;
    this.arrow10 = arrow10;
    this.arrow11 = arrow11;
    this.arrow12 = arrow12;
    this.arrow13 = arrow13;
    this.arrow14 = arrow14;
    this.arrow15 = arrow15;
    this.arrow16 = arrow16;
    this.arrow17 = arrow17;
    this.arrow18 = arrow18;
    this.arrow4 = arrow4;
    this.arrow5 = arrow5;
    this.arrow6 = arrow6;
    this.arrow7 = arrow7;
    this.arrow8 = arrow8;
    this.arrow9 = arrow9;
    this.arrowStores = arrowStores;
    this.bottomNavigation = bottomNavigation;
    this.campaignsLayout = campaignsLayout;
    this.customerNorrivexInfoLayout = customerNorrivexInfoLayout;
    this.customerService = customerService;
    this.influencerPanel = influencerPanel;
    this.influencerPanelNewBadge = influencerPanelNewBadge;
    this.influencerPanelView = influencerPanelView;
    this.logout = logout;
    this.myAddressesLayout = myAddressesLayout;
    this.myCollections = myCollections;
    this.myCombinesBorder = myCombinesBorder;
    this.myCombinesLayout = myCombinesLayout;
    this.myCouponsLayout = myCouponsLayout;
    this.myListView = myListView;
    this.myNorrivexLayout = myNorrivexLayout;
    this.myNorrivexNewTag = myNorrivexNewTag;
    this.myOrdersLayout = myOrdersLayout;
    this.newTextView = newTextView;
    this.notificationsLayout = notificationsLayout;
    this.profilePicture = profilePicture;
    this.referAFriendLayout = referAFriendLayout;
    this.referAFriendLayoutView = referAFriendLayoutView;
    this.savedCardsLayout = savedCardsLayout;
    this.selfService = selfService;
    this.storesLayout = storesLayout;
    this.text15 = text15;
    this.toolbar = toolbar;
    this.userInfoLayout = userInfoLayout;
    this.userName = userName;
    this.view4 = view4;
  }

  /**
   * Returns the same ConstraintLayout on every call: the tree that bind was given.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and without attaching. The root therefore gets no layout parameters
   * from a parent, and the caller is responsible for placing it.
   */
  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching is requested. A non-null parent
    // still lets the inflater build the root's layout parameters from that parent, and the
    // explicit addView below does the attaching. This way the returned tree is the inflated layout
    // itself, not the parent that the inflater would return if it attached.
    View root = inflater.inflate(R.layout.activity_my_account, parent, false);
    // Passing true for attachToParent requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, but bind only searches below root, so it finds the same
    // views whether or not the root was attached.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required ids, whether it came fresh from inflate or is
   * already on screen. It checks every id before building the object.
   */
  @NonNull
  public static ActivityMyAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is written before each lookup, so when a break leaves the block, id still holds the value
    // that failed. For example, if aboutLayout and agreementsLayout are found but arrow1 is not,
    // id equals R.id.arrow1 at the break. The error then names arrow1, and the views after it are
    // never searched.
    missingId: {
      id = R.id.aboutLayout;
      // findChildViewById searches the descendants of rootView but not rootView itself. Its
      // generic result is cast to the declared type at this assignment, so a view that has this id
      // but a different class fails with ClassCastException rather than coming back as null.
      LinearLayout aboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.agreementsLayout;
      LinearLayout agreementsLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementsLayout == null) {
        break missingId;
      }

      id = R.id.arrow1;
      ImageView arrow1 = ViewBindings.findChildViewById(rootView, id);
      if (arrow1 == null) {
        break missingId;
      }

      id = R.id.arrow10;
      ImageView arrow10 = ViewBindings.findChildViewById(rootView, id);
      if (arrow10 == null) {
        break missingId;
      }

      id = R.id.arrow11;
      ImageView arrow11 = ViewBindings.findChildViewById(rootView, id);
      if (arrow11 == null) {
        break missingId;
      }

      id = R.id.arrow12;
      ImageView arrow12 = ViewBindings.findChildViewById(rootView, id);
      if (arrow12 == null) {
        break missingId;
      }

      id = R.id.arrow13;
      ImageView arrow13 = ViewBindings.findChildViewById(rootView, id);
      if (arrow13 == null) {
        break missingId;
      }

      id = R.id.arrow14;
      ImageView arrow14 = ViewBindings.findChildViewById(rootView, id);
      if (arrow14 == null) {
        break missingId;
      }

      id = R.id.arrow15;
      ImageView arrow15 = ViewBindings.findChildViewById(rootView, id);
      if (arrow15 == null) {
        break missingId;
      }

      id = R.id.arrow16;
      ImageView arrow16 = ViewBindings.findChildViewById(rootView, id);
      if (arrow16 == null) {
        break missingId;
      }

      id = R.id.arrow17;
      ImageView arrow17 = ViewBindings.findChildViewById(rootView, id);
      if (arrow17 == null) {
        break missingId;
      }

      id = R.id.arrow18;
      ImageView arrow18 = ViewBindings.findChildViewById(rootView, id);
      if (arrow18 == null) {
        break missingId;
      }

      id = R.id.arrow4;
      ImageView arrow4 = ViewBindings.findChildViewById(rootView, id);
      if (arrow4 == null) {
        break missingId;
      }

      id = R.id.arrow5;
      ImageView arrow5 = ViewBindings.findChildViewById(rootView, id);
      if (arrow5 == null) {
        break missingId;
      }

      id = R.id.arrow6;
      ImageView arrow6 = ViewBindings.findChildViewById(rootView, id);
      if (arrow6 == null) {
        break missingId;
      }

      id = R.id.arrow7;
      ImageView arrow7 = ViewBindings.findChildViewById(rootView, id);
      if (arrow7 == null) {
        break missingId;
      }

      id = R.id.arrow8;
      ImageView arrow8 = ViewBindings.findChildViewById(rootView, id);
      if (arrow8 == null) {
        break missingId;
      }

      id = R.id.arrow9;
      ImageView arrow9 = ViewBindings.findChildViewById(rootView, id);
      if (arrow9 == null) {
        break missingId;
      }

      id = R.id.arrowStores;
      ImageView arrowStores = ViewBindings.findChildViewById(rootView, id);
      if (arrowStores == null) {
        break missingId;
      }

      // The resource id here is bottom_navigation while the field is bottomNavigation. The id, not
      // the field name, decides the lookup and the text of the error.
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.campaignsLayout;
      LinearLayout campaignsLayout = ViewBindings.findChildViewById(rootView, id);
      if (campaignsLayout == null) {
        break missingId;
      }

      id = R.id.customerNorrivexInfoLayout;
      LinearLayout customerNorrivexInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (customerNorrivexInfoLayout == null) {
        break missingId;
      }

      id = R.id.customerService;
      LinearLayout customerService = ViewBindings.findChildViewById(rootView, id);
      if (customerService == null) {
        break missingId;
      }

      id = R.id.influencerPanel;
      LinearLayout influencerPanel = ViewBindings.findChildViewById(rootView, id);
      if (influencerPanel == null) {
        break missingId;
      }

      id = R.id.influencerPanelNewBadge;
      TextView influencerPanelNewBadge = ViewBindings.findChildViewById(rootView, id);
      if (influencerPanelNewBadge == null) {
        break missingId;
      }

      id = R.id.influencerPanelView;
      View influencerPanelView = ViewBindings.findChildViewById(rootView, id);
      if (influencerPanelView == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.myAddressesLayout;
      LinearLayout myAddressesLayout = ViewBindings.findChildViewById(rootView, id);
      if (myAddressesLayout == null) {
        break missingId;
      }

      id = R.id.myCollections;
      LinearLayout myCollections = ViewBindings.findChildViewById(rootView, id);
      if (myCollections == null) {
        break missingId;
      }

      id = R.id.myCombinesBorder;
      View myCombinesBorder = ViewBindings.findChildViewById(rootView, id);
      if (myCombinesBorder == null) {
        break missingId;
      }

      id = R.id.myCombinesLayout;
      LinearLayout myCombinesLayout = ViewBindings.findChildViewById(rootView, id);
      if (myCombinesLayout == null) {
        break missingId;
      }

      id = R.id.myCouponsLayout;
      LinearLayout myCouponsLayout = ViewBindings.findChildViewById(rootView, id);
      if (myCouponsLayout == null) {
        break missingId;
      }

      // The id my_list_view fills the field myListView; the error text for this view uses the id
      // spelling.
      id = R.id.my_list_view;
      View myListView = ViewBindings.findChildViewById(rootView, id);
      if (myListView == null) {
        break missingId;
      }

      id = R.id.myNorrivexLayout;
      LinearLayout myNorrivexLayout = ViewBindings.findChildViewById(rootView, id);
      if (myNorrivexLayout == null) {
        break missingId;
      }

      id = R.id.myNorrivexNewTag;
      TextView myNorrivexNewTag = ViewBindings.findChildViewById(rootView, id);
      if (myNorrivexNewTag == null) {
        break missingId;
      }

      id = R.id.myOrdersLayout;
      LinearLayout myOrdersLayout = ViewBindings.findChildViewById(rootView, id);
      if (myOrdersLayout == null) {
        break missingId;
      }

      id = R.id.newTextView;
      TextView newTextView = ViewBindings.findChildViewById(rootView, id);
      if (newTextView == null) {
        break missingId;
      }

      id = R.id.notificationsLayout;
      LinearLayout notificationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLayout == null) {
        break missingId;
      }

      id = R.id.profilePicture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.referAFriendLayout;
      LinearLayout referAFriendLayout = ViewBindings.findChildViewById(rootView, id);
      if (referAFriendLayout == null) {
        break missingId;
      }

      id = R.id.referAFriendLayoutView;
      View referAFriendLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (referAFriendLayoutView == null) {
        break missingId;
      }

      id = R.id.savedCardsLayout;
      LinearLayout savedCardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (savedCardsLayout == null) {
        break missingId;
      }

      id = R.id.selfService;
      LinearLayout selfService = ViewBindings.findChildViewById(rootView, id);
      if (selfService == null) {
        break missingId;
      }

      id = R.id.storesLayout;
      LinearLayout storesLayout = ViewBindings.findChildViewById(rootView, id);
      if (storesLayout == null) {
        break missingId;
      }

      id = R.id.text15;
      TextView text15 = ViewBindings.findChildViewById(rootView, id);
      if (text15 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it only serves as the input to the nested binding built
      // next.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built as soon as the toolbar view is found, before userInfoLayout,
      // userName and view4 are checked. It is this binding, not the view, that the constructor
      // receives.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.userInfoLayout;
      LinearLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The cast of rootView to ConstraintLayout
      // happens here, so a root of another class passes all the id checks and only then fails with
      // ClassCastException.
      return new ActivityMyAccountBinding((ConstraintLayout) rootView, aboutLayout,
          agreementsLayout, arrow1, arrow10, arrow11, arrow12, arrow13, arrow14, arrow15, arrow16,
          arrow17, arrow18, arrow4, arrow5, arrow6, arrow7, arrow8, arrow9, arrowStores,
          bottomNavigation, campaignsLayout, customerNorrivexInfoLayout, customerService,
          influencerPanel, influencerPanelNewBadge, influencerPanelView, logout, myAddressesLayout,
          myCollections, myCombinesBorder, myCombinesLayout, myCouponsLayout, myListView,
          myNorrivexLayout, myNorrivexNewTag, myOrdersLayout, newTextView, notificationsLayout,
          profilePicture, referAFriendLayout, referAFriendLayoutView, savedCardsLayout,
          selfService, storesLayout, text15, binding_toolbar, userInfoLayout, userName, view4);
    }
    // getResourceName turns the saved int id into its full resource name, of the form
    // package:type/entry, so the message names the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Every field is required, so no partial binding can be returned. A layout that lacks any one
    // id always ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
