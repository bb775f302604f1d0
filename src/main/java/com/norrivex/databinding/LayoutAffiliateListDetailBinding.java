/*
 * Wraps the views of the layout_affiliate_list_detail layout in one object whose public final
 * fields point straight at each required child, so callers skip repeated ID lookups. Either
 * inflate overload builds the view tree and hands it to bind. Bind finds every child by ID, wraps
 * the error_layout child in its own LayoutAffiliateListErrorBinding, and passes everything to the
 * constructor. The instance cannot change after construction, and it reads the tree without
 * changing it. A missing child stops binding with a NullPointerException that names that ID.
 */
package com.norrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrivex.R;

/**
 * Holds one field per child that bind resolves, plus the root. Each field is set once in the
 * constructor and marked NonNull, because bind will not build the object when any lookup returns
 * null.
 */
public final class LayoutAffiliateListDetailBinding implements ViewBinding {
    @NonNull
    public final ImageView addProduct;
    @NonNull
    public final TextView addProductToList;
    @NonNull
    public final TextView addProductToListLong;
    @NonNull
    public final LinearLayout affiliateSearchBar;
    @NonNull
    public final ImageView affiliateSearchIcon;
    @NonNull
    public final ImageView btnClearText;
    @NonNull
    public final ImageView closeListDetailBottomsheet;
    @NonNull
    public final TextView creatorInfluencerName;
    @NonNull
    public final TextView detailListTitle;
    @NonNull
    public final EditText editTextSearch;
    /**
     * Nested binding rather than a raw view: the error_layout child goes through
     * LayoutAffiliateListErrorBinding.bind, so its LinearLayout root is reached through this
     * field.
     */
    @NonNull
    public final LayoutAffiliateListErrorBinding errorLayout;
    @NonNull
    public final TextView followListButton;
    @NonNull
    public final TextView followersCount;
    @NonNull
    public final LinearLayout layoutEmptyListDetailScreen;
    @NonNull
    public final ConstraintLayout layoutTop;
    @NonNull
    public final ImageView listSettings;
    @NonNull
    public final RecyclerView recyclerAffiliateListDetail;
    /**
     * Top-level view of the inflated layout, returned by getRoot. Bind fills it by casting the
     * view it receives to LinearLayout, so the layout's root must be a LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final LinearLayout titleContainer;
    /**
     * Typed only as View, so bind accepts whatever view class carries R.id.view without a cast.
     * The same holds for view1 below.
     */
    @NonNull
    public final View view;
    @NonNull
    public final View view1;
    @NonNull
    public final TextView viewsCount;
    @NonNull
    public final LinearLayout viewsFollowersLayout;

    /**
     * Stores the references as given and checks none of them. Bind is the path that ensures each
     * argument was actually found in the tree. The parameter order puts rootView first, ahead of
     * the field order, so a direct call must follow this signature.
     */
    public LayoutAffiliateListDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView addProduct, @NonNull TextView addProductToList, @NonNull TextView addProductToListLong, @NonNull LinearLayout affiliateSearchBar, @NonNull ImageView affiliateSearchIcon, @NonNull ImageView btnClearText, @NonNull ImageView closeListDetailBottomsheet, @NonNull TextView creatorInfluencerName, @NonNull TextView detailListTitle, @NonNull EditText editTextSearch, @NonNull LayoutAffiliateListErrorBinding errorLayout, @NonNull TextView followListButton, @NonNull TextView followersCount, @NonNull LinearLayout layoutEmptyListDetailScreen, @NonNull ConstraintLayout layoutTop, @NonNull ImageView listSettings, @NonNull RecyclerView recyclerAffiliateListDetail, @NonNull LinearLayout titleContainer, @NonNull View view, @NonNull View view1, @NonNull TextView viewsCount, @NonNull LinearLayout viewsFollowersLayout) {
        this.rootView = rootView;
        this.addProduct = addProduct;
        this.addProductToList = addProductToList;
        this.addProductToListLong = addProductToListLong;
        this.affiliateSearchBar = affiliateSearchBar;
        this.affiliateSearchIcon = affiliateSearchIcon;
        this.btnClearText = btnClearText;
        this.closeListDetailBottomsheet = closeListDetailBottomsheet;
        this.creatorInfluencerName = creatorInfluencerName;
        this.detailListTitle = detailListTitle;
        this.editTextSearch = editTextSearch;
        this.errorLayout = errorLayout;
        this.followListButton = followListButton;
        this.followersCount = followersCount;
        this.layoutEmptyListDetailScreen = layoutEmptyListDetailScreen;
        this.layoutTop = layoutTop;
        this.listSettings = listSettings;
        this.recyclerAffiliateListDetail = recyclerAffiliateListDetail;
        this.titleContainer = titleContainer;
        this.view = view;
        this.view1 = view1;
        this.viewsCount = viewsCount;
        this.viewsFollowersLayout = viewsFollowersLayout;
    }

    /**
     * Meets ViewBinding.getRoot with a narrower LinearLayout return type. This is the view a
     * caller places on screen or into a parent.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no LayoutParams from a parent
     * until a caller adds it somewhere.
     */
    @NonNull
    public static LayoutAffiliateListDetailBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates the layout and binds it; z decides whether the new root is also appended to
     * viewGroup. When z is true, viewGroup must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static LayoutAffiliateListDetailBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false here, so inflate returns the new root itself rather than
        // the parent. A given viewGroup still supplies LayoutParams for the root. Attaching, when
        // asked for, happens on the next lines instead.
        View inflate = layoutInflater.inflate(R.layout.layout_affiliate_list_detail, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // Binding runs after any attachment, so a missing child raises its exception only after
        // the root may already have been added to viewGroup.
        return bind(inflate);
    }

    /**
     * Looks up each required child under view in a fixed order, with each lookup nested inside the
     * previous success. It builds the binding only once all 22 children are found.
     */
    @NonNull
    public static LayoutAffiliateListDetailBinding bind(@NonNull View view) {
        // i is set to each ID just before that ID is looked up, so when a lookup fails and control
        // falls through to the throw, i names the first missing child. For example, if add_product
        // and add_product_to_list exist but add_product_to_list_long does not, i ends as
        // R.id.add_product_to_list_long and that name appears in the message.
        int i = R.id.add_product;
        // Each cast assumes the view found under that ID has the declared widget class. A view of
        // another class raises ClassCastException, not the NullPointerException used for absent
        // views.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.add_product);
        if (imageView != null) {
            i = R.id.add_product_to_list;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.add_product_to_list);
            if (textView != null) {
                i = R.id.add_product_to_list_long;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.add_product_to_list_long);
                if (textView2 != null) {
                    i = R.id.affiliate_search_bar;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.affiliate_search_bar);
                    if (linearLayout != null) {
                        i = R.id.affiliate_search_icon;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.affiliate_search_icon);
                        if (imageView2 != null) {
                            i = R.id.btn_clear_text;
                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_clear_text);
                            if (imageView3 != null) {
                                i = R.id.close_list_detail_bottomsheet;
                                ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, R.id.close_list_detail_bottomsheet);
                                if (imageView4 != null) {
                                    i = R.id.creator_influencer_name;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.creator_influencer_name);
                                    if (textView3 != null) {
                                        i = R.id.detail_list_title;
                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.detail_list_title);
                                        if (textView4 != null) {
                                            i = R.id.editText_search;
                                            EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.editText_search);
                                            if (editText != null) {
                                                i = R.id.error_layout;
                                                // Fetched as a plain View because it goes straight
                                                // to the nested binding's bind, which does its own
                                                // cast to LinearLayout.
                                                View findChildViewById = ViewBindings.findChildViewById(view, R.id.error_layout);
                                                if (findChildViewById != null) {
                                                    // Wrapped before the remaining lookups, so a wrong
                                                    // root class in the error layout fails here even if
                                                    // later children are also missing.
                                                    LayoutAffiliateListErrorBinding bind = LayoutAffiliateListErrorBinding.bind(findChildViewById);
                                                    i = R.id.follow_list_button;
                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.follow_list_button);
                                                    if (textView5 != null) {
                                                        i = R.id.followers_count;
                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.followers_count);
                                                        if (textView6 != null) {
                                                            i = R.id.layout_empty_list_detail_screen;
                                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_empty_list_detail_screen);
                                                            if (linearLayout2 != null) {
                                                                i = R.id.layout_top;
                                                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.layout_top);
                                                                if (constraintLayout != null) {
                                                                    i = R.id.list_settings;
                                                                    ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, R.id.list_settings);
                                                                    if (imageView5 != null) {
                                                                        i = R.id.recycler_affiliate_list_detail;
                                                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_affiliate_list_detail);
                                                                        if (recyclerView != null) {
                                                                            i = R.id.title_container;
                                                                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.title_container);
                                                                            if (linearLayout3 != null) {
                                                                                i = R.id.view;
                                                                                // The parameter named view is the root being
                                                                                // searched. R.id.view is a separate child ID that
                                                                                // shares the name, and this lookup looks for that
                                                                                // child beneath the root.
                                                                                View findChildViewById2 = ViewBindings.findChildViewById(view, R.id.view);
                                                                                if (findChildViewById2 != null) {
                                                                                    i = R.id.view1;
                                                                                    View findChildViewById3 = ViewBindings.findChildViewById(view, R.id.view1);
                                                                                    if (findChildViewById3 != null) {
                                                                                        i = R.id.views_count;
                                                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.views_count);
                                                                                        if (textView7 != null) {
                                                                                            i = R.id.views_followers_layout;
                                                                                            LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.views_followers_layout);
                                                                                            if (linearLayout4 != null) {
                                                                                                // Reached only when every lookup succeeded. The
                                                                                                // incoming view itself becomes rootView through a
                                                                                                // LinearLayout cast, and each found child fills its
                                                                                                // matching constructor slot.
                                                                                                return new LayoutAffiliateListDetailBinding((LinearLayout) view, imageView, textView, textView2, linearLayout, imageView2, imageView3, imageView4, textView3, textView4, editText, bind, textView5, textView6, linearLayout2, constraintLayout, imageView5, recyclerView, linearLayout3, findChildViewById2, findChildViewById3, textView7, linearLayout4);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shared exit for every failed lookup. getResourceName turns the integer ID held in i into
        // its full name of the form package:id/entry, so the message shows which child is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
