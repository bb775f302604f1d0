/*
 * RecyclerView adapter that shows each NotifyModel as a description and a dd/MM/yyyy date in a
 * notification_list_item row. The owner provides the list through the constructor or setItems, and
 * setItems redraws every row. Row clicks are sent to the OnItemClickListener with the position at
 * click time, and the row is disabled until OnClickRunable is posted 400 ms later.
 */
package com.norrivex.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.services.models.NotifyModel;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.OnClickRunable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.RecyclerViewHolder> {
    @NonNull
    public final Context context;
    public final FontsSingleton fonts;
    /**
     * May be null, as NotificationFragment first passes it. getItemCount allows for that, but
     * getItem and onBindViewHolder expect a list.
     */
    public ArrayList<NotifyModel> items;
    public OnItemClickListener itemClickListener;

    @NonNull
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public NotificationsAdapter(@NonNull Context context, ArrayList<NotifyModel> items, OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.items = items;
        this.fonts = FontsSingleton.getInstance(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public NotifyModel getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.notification_list_item, viewGroup, false);

        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view);
        // Fonts are set once when a holder is created, not on every bind, because recycled holders
        // keep them.
        recyclerViewHolder.description.setTypeface(fonts.getTitilliumWebRegular());
        recyclerViewHolder.date.setTypeface(fonts.getTitilliumWebRegular());

        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder recyclerViewHolder, int position) {

        final NotifyModel item = items.get(position);

        recyclerViewHolder.description.setText(item.getDescription());
        // A null date shows as an empty string instead of being formatted.
        recyclerViewHolder.date.setText(item.getDate() != null ? dateFormat.format(item.getDate()) : "");

        // Each bind sets a new listener, which replaces the one left by the holder's previous
        // item.
        recyclerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                if (itemClickListener != null) {
                    v.setEnabled(false);
                    // Takes the position at click time rather than the bound position, since rows
                    // may move after binding. It can be -1, which the listener has to allow for.
                    itemClickListener.onItemClick(v, recyclerViewHolder.getAdapterPosition());
                    v.postDelayed(new OnClickRunable(v), 400L);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(ArrayList<NotifyModel> items) {
        this.items = items;
        // The given list is stored as is, not copied, and notifyDataSetChanged redraws every row.
        notifyDataSetChanged();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView description;
        public TextView date;

        /**
         * Looks up the two text views once so that bind calls reuse them.
         */
        public RecyclerViewHolder(@NonNull View view) {
            super(view);
            description = view.findViewById(R.id.description);
            date = view.findViewById(R.id.date);
        }
    }
}
