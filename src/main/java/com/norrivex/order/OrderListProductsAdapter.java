/*
 * Shows a horizontal-style list of product image URLs, one image per row, loaded through Picasso.
 * A row tap reports the row's adapter position to an optional OnItemClickListener. The tapped view
 * is disabled during the callback, and an OnClickRunable is posted on it 400 ms later.
 */
package com.norrivex.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OrderListProductsAdapter extends RecyclerView.Adapter<OrderListProductsAdapter.RecyclerViewHolder> {

    public final OnItemClickListener listener;

    @NonNull
    public final Context context;

    public List<String> items;

    public OrderListProductsAdapter(@NonNull Context context, List<String> items, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;

        // A null list becomes an empty one, so getItemCount returns 0 and binding never meets
        // null; a given list is kept by reference, not copied.
        this.items = items == null ? new ArrayList<>() : items;
    }

    private void onItemViewClick(RecyclerViewHolder holder, View v) {
        // With no listener a tap does nothing and the view is never disabled.
        if (listener == null)
            return;
        v.setEnabled(false);
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the row is being
        // removed or rebound, and that value is passed on as is.
        listener.onItemClick(v, holder.getAdapterPosition());

        v.postDelayed(new OnClickRunable(v), 400);
    }

    public String getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        final String imageUrl = items.get(position);

        // The URL passes through Utils.sanitizedUrl first; the same placeholder shows while
        // loading and when loading fails.
        Picasso.get()
                .load(Utils.sanitizedUrl(imageUrl))
                .centerInside()
                .fit()
                .placeholder(R.drawable.placeholder_liste)
                .error(R.drawable.placeholder_liste)
                .into(holder.image);

        holder.itemView.setOnClickListener(v -> onItemViewClick(holder, v));

    }

    @Override
    public @NonNull
    RecyclerViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.order_list_prod_item, parent, false);
        return new RecyclerViewHolder(view, listener);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public RecyclerViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            image = itemView.findViewById(R.id.order_list_prod_image);
        }
    }
}
