/*
 * Shows refine options as tappable text labels and highlights one chosen label. A tap calls the
 * listener with the row position, stores that position as selected and rebinds all rows, so the
 * previous label returns to black text on the plain background and the new one gets white text on
 * the selected background. While isClickable is false, taps are ignored entirely.
 */
package com.norrivex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.model.RefineOption;
import com.norrivex.util.FontsSingleton;

import java.util.List;

public class BulletRecyclerAdapter extends RecyclerView.Adapter<BulletRecyclerAdapter.ViewHolder> {

    public List<RefineOption> options;
    public LayoutInflater inflater;
    public ItemClickListener itemClickListener;
    /**
     * -1 means no row is highlighted.
     */
    public int selectedPosition = -1;
    /**
     * When false, taps neither notify the listener nor move the highlight.
     */
    public boolean isClickable = true;

    // data is passed into the constructor
    public BulletRecyclerAdapter(Context context, List<RefineOption> options, ItemClickListener clickListener) {
        this.inflater = LayoutInflater.from(context);
        this.options = options;
        this.itemClickListener = clickListener;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.product_list_additional_filters_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RefineOption option = options.get(position);
        holder.textView.setText(option.getName());

        // Set the listener
        holder.textView.setOnClickListener(view -> handleItemClick(position, view));

        // Both branches set color and background, so a recycled view never keeps the previous
        // row's style.
        if (selectedPosition == position) {

            holder.textView.setTextColor(Color.parseColor("#FFFFFFFF"));
            holder.textView.setBackground(ContextCompat.getDrawable(holder.textView.getContext(), R.drawable.border_radius_selected));

        } else {
            holder.textView.setTextColor(Color.parseColor("#000000"));
            holder.textView.setBackground(ContextCompat.getDrawable(holder.textView.getContext(), R.drawable.border_radius));
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return options.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textName);
            // The typeface is set once per holder, not on each bind.
            textView.setTypeface(FontsSingleton.getInstance(textView.getContext()).getAvenirNextRegular());
        }
    }

    // allows clicks events to be caught
    private void handleItemClick(int position, View view) {
        if (isClickable) {
            // The listener runs before the highlight moves, so selectedPosition still holds the
            // previous row during the call.
            itemClickListener.onItemClick(position);
            selectedPosition = position;
            // Rebinds every row so both the old and the new selection redraw.
            notifyDataSetChanged();
        }
    }

    // receives the position of a clicked item
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
