/*
 * Fills a RecyclerView with banner images loaded from each StaticBanner's URL by Picasso, using
 * one placeholder image for both loading and error. The list starts null and shows no rows until
 * updateList supplies one and triggers a full redraw. Taps go to the item click listener with the
 * holder's current adapter position.
 */
package com.norrivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.services.models.banners.BaseBanner;
import com.norrivex.services.models.banners.StaticBanner;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomepageCategoriesAndBrandsAdapter extends RecyclerView.Adapter<HomepageCategoriesAndBrandsAdapter.RecyclerViewHolder> {

    @NonNull
    public final Context context;
    public List<StaticBanner> banners;
    public final OnItemClickListener itemClickListener;

    public HomepageCategoriesAndBrandsAdapter(@NonNull Context context, OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty so the view can be attached before any data arrives.
        return (banners == null) ? 0 : banners.size();
    }

    public StaticBanner getItem(int position) {
        return banners.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the banner's own id as the item id instead of the position.
        return banners.get(position).getId();
    }

    public void updateList(List<StaticBanner> banners) {
        // Keeps the caller's list without copying it and redraws every row.
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, int position) {

        final BaseBanner category = banners.get(position);

        Picasso.get().load(Utils.sanitizedUrl(category.getImageUrl()))
                .placeholder(R.drawable.placeholder_category)
                .error(R.drawable.placeholder_category)
                .into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                // With no listener, a tap does nothing.
                if (itemClickListener != null) {
                    // The view is disabled before the callback, and an OnClickRunable holding it
                    // is posted 400 ms later.
                    view.setEnabled(false);
                    // Reads the position at tap time, not the bound position, so the callback gets
                    // where the row is now.
                    itemClickListener.onItemClick(view, holder.getAdapterPosition());
                    view.postDelayed(new OnClickRunable(view), 400L);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.homepage_category_list_item, parent, false);
        // When Utils.isRTL() is true, each row is turned 180 degrees around its vertical axis,
        // which mirrors it.
        itemView.setRotationY(Utils.isRTL() ? 180f : 0f);
        return new RecyclerViewHolder(itemView, itemClickListener);
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public RelativeLayout layout;

        public RecyclerViewHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            // Assumes the inflated layout's root is a RelativeLayout, or this cast fails.
            layout = (RelativeLayout) itemView;
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
