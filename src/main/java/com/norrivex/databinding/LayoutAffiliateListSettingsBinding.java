/*
 * Binds the layout_affiliate_list_settings layout, whose ConstraintLayout root holds a title, a
 * close icon, four LinearLayout rows and a plain View. The inflate overloads create the tree and
 * pass it to bind, which finds each of the seven children by ID and builds the binding, whose
 * fields are fixed from then on. An absent child aborts binding with a NullPointerException naming
 * it.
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

public final class LayoutAffiliateListSettingsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout addNewProduct;
    @NonNull
    public final ImageView closeSettingsBottomsheet;
    @NonNull
    public final LinearLayout editListName;
    @NonNull
    public final LinearLayout removeList;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView settingsListTitle;
    @NonNull
    public final LinearLayout shareList;
    @NonNull
    public final View view;

    /**
     * Assigns every field from its argument without validation. After rootView, the parameter
     * order matches the order in which bind looks the children up.
     */
    public LayoutAffiliateListSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout addNewProduct, @NonNull ImageView closeSettingsBottomsheet, @NonNull LinearLayout editListName, @NonNull LinearLayout removeList, @NonNull TextView settingsListTitle, @NonNull LinearLayout shareList, @NonNull View view) {
        this.rootView = rootView;
        this.addNewProduct = addNewProduct;
        this.closeSettingsBottomsheet = closeSettingsBottomsheet;
        this.editListName = editListName;
        this.removeList = removeList;
        this.settingsListTitle = settingsListTitle;
        this.shareList = shareList;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutAffiliateListSettingsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching (attachToRoot false), so the returned view is the layout root.
     * viewGroup only lends LayoutParams unless z is true; then the root is appended to it, and
     * viewGroup must not be null.
     */
    @NonNull
    public static LayoutAffiliateListSettingsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_affiliate_list_settings, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Each lookup runs only if the one before it succeeded, so the first absent child ends the
     * search and the later IDs are never queried.
     */
    @NonNull
    public static LayoutAffiliateListSettingsBinding bind(@NonNull View view) {
        // Some IDs here are camelCase (addNewProduct, editListName, removeList, shareList) while
        // others use underscores, and each R.id name must match the layout as written. i records
        // each ID before its lookup so a failure reports the first missing one; a missing
        // editListName, for example, leaves i at R.id.editListName.
        int i = R.id.addNewProduct;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.addNewProduct);
        if (linearLayout != null) {
            i = R.id.close_settings_bottomsheet;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.close_settings_bottomsheet);
            if (imageView != null) {
                i = R.id.editListName;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.editListName);
                if (linearLayout2 != null) {
                    i = R.id.removeList;
                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.removeList);
                    if (linearLayout3 != null) {
                        i = R.id.settings_list_title;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.settings_list_title);
                        if (textView != null) {
                            i = R.id.shareList;
                            LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.shareList);
                            if (linearLayout4 != null) {
                                i = R.id.view;
                                View findChildViewById = ViewBindings.findChildViewById(view, R.id.view);
                                if (findChildViewById != null) {
                                    // Built only after all seven lookups succeed. The incoming
                                    // view is cast to ConstraintLayout, so a different root class
                                    // fails here with ClassCastException.
                                    return new LayoutAffiliateListSettingsBinding((ConstraintLayout) view, linearLayout, imageView, linearLayout2, linearLayout3, textView, linearLayout4, findChildViewById);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Common failure exit. getResourceName converts the ID held in i into a readable resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
