/*
 * Binds the layout_affiliate_list_detail_settings layout. An inflate overload builds the tree,
 * bind finds five required children by ID beneath the root, and the constructor stores them with
 * the root as final fields. The root must be a ConstraintLayout, since bind casts the incoming
 * view to that class.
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

import com.norrivex.R;

public final class LayoutAffiliateListDetailSettingsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout addNewProductFromDetails;
    @NonNull
    public final ImageView closeDetailSettings;
    @NonNull
    public final TextView detailSettingsListTitle;
    @NonNull
    public final LinearLayout removeProductFromDetails;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final View view;

    /**
     * Stores references without checks. rootView comes first, then the children in the same order
     * bind looks them up.
     */
    public LayoutAffiliateListDetailSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout addNewProductFromDetails, @NonNull ImageView closeDetailSettings, @NonNull TextView detailSettingsListTitle, @NonNull LinearLayout removeProductFromDetails, @NonNull View view) {
        this.rootView = rootView;
        this.addNewProductFromDetails = addNewProductFromDetails;
        this.closeDetailSettings = closeDetailSettings;
        this.detailSettingsListTitle = detailSettingsListTitle;
        this.removeProductFromDetails = removeProductFromDetails;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutAffiliateListDetailSettingsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so the layout root itself is returned. It adds that root to
     * viewGroup only when z is true, which needs a non-null viewGroup.
     */
    @NonNull
    public static LayoutAffiliateListDetailSettingsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_affiliate_list_detail_settings, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutAffiliateListDetailSettingsBinding bind(@NonNull View view) {
        // i tracks the ID about to be searched, so after any failed lookup it holds the first
        // missing child's ID. If close_detail_settings is absent, for instance, i stops at
        // R.id.close_detail_settings and the later three lookups never run.
        int i = R.id.add_new_product_from_details;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.add_new_product_from_details);
        if (linearLayout != null) {
            i = R.id.close_detail_settings;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.close_detail_settings);
            if (imageView != null) {
                i = R.id.detail_settings_list_title;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.detail_settings_list_title);
                if (textView != null) {
                    i = R.id.remove_product_from_details;
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.remove_product_from_details);
                    if (linearLayout2 != null) {
                        i = R.id.view;
                        View findChildViewById = ViewBindings.findChildViewById(view, R.id.view);
                        if (findChildViewById != null) {
                            // Built only when all five lookups succeed. Casting the incoming view
                            // to ConstraintLayout throws ClassCastException for any other root
                            // class.
                            return new LayoutAffiliateListDetailSettingsBinding((ConstraintLayout) view, linearLayout, imageView, textView, linearLayout2, findChildViewById);
                        }
                    }
                }
            }
        }
        // Reached when any of the five lookups returns null. The message carries the resource name
        // resolved from i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
