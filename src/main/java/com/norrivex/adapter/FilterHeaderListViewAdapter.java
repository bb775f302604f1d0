/*
 * Builds the filter screen's header list: one row per HeaderItem, showing its title, a count of
 * selected options and a highlighted style when the header is clicked. The count comes from
 * scanning every RefineType in the map and adding the selected options of those whose name equals
 * the header title. Tapping a row passes its position to the listener. Rows reuse views through a
 * holder stored in the view tag, and the indicator arrow is mirrored for right-to-left layouts.
 */
package com.norrivex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.norrivex.R;
import com.norrivex.model.HeaderItem;
import com.norrivex.model.RefineOption;
import com.norrivex.model.RefineType;
import com.norrivex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

public class FilterHeaderListViewAdapter extends ArrayAdapter<HeaderItem> {

    public ArrayList<HeaderItem> headerItems;
    public Context context;
    public FilterHeaderClickListener clickListener;
    public HashMap<String, RefineType> refineTypes;
    public boolean isRtl;

    public FilterHeaderListViewAdapter(ArrayList<HeaderItem> headerItems, Context context, FilterHeaderClickListener clickListener, HashMap<String, RefineType> refineTypes) {
        super(context, R.layout.filter_header_item, headerItems);
        this.headerItems = headerItems;
        this.context = context;
        this.clickListener = clickListener;
        this.refineTypes = refineTypes;
        // Read once; a direction change after construction is not picked up by this adapter.
        isRtl = Utils.isRTL();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HeaderItem item = getItem(position);
        FilterHeaderViewHolder filterHeaderViewHolder;

        if (convertView == null) {
            filterHeaderViewHolder = new FilterHeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_header_item, parent, false);
            filterHeaderViewHolder.titleView = (AutofitTextView) convertView.findViewById(R.id.filter_header_textView);
            filterHeaderViewHolder.indicatorImage = (ImageView) convertView.findViewById(R.id.indicator_image);
            // Mirroring is applied only when the holder is first created; reused views keep it.
            filterHeaderViewHolder.indicatorImage.setRotationY(isRtl ? 180f : 0f);
        } else {
            filterHeaderViewHolder = (FilterHeaderViewHolder) convertView.getTag();
        }
        // Stored on both paths so a view inflated here carries its holder for later reuse.
        convertView.setTag(filterHeaderViewHolder);

        // The clicked flag is read from headerItems and the title from getItem; both come from the
        // same list handed to super.
        if (headerItems.get(position).getClicked()) {
            filterHeaderViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.menu_text));
            filterHeaderViewHolder.indicatorImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.triangle_left));
        } else {
            filterHeaderViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.menu_text));
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_bg));
            // Resource id 0 clears the indicator image on unclicked rows.
            filterHeaderViewHolder.indicatorImage.setImageResource(0);
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener changed after binding is still used, and a
                // null one is skipped.
                if (getClickListener(FilterHeaderListViewAdapter.this) != null) {
                    getClickListener(FilterHeaderListViewAdapter.this).onFilterHeaderSelected(position);
                }
            }
        });

        int selectedCount = 0;

        // Matches by name rather than map key, so every entry with that name adds to the count; a
        // header titled Size with two selected options shows Size(2).
        for (Map.Entry<String, RefineType> refineType : refineTypes.entrySet()) {

            RefineType value = refineType.getValue();

            if (TextUtils.equals(value.getName(), item.getHeaderTitle())) {
                for (RefineOption option : value.getOptions()) {
                    if (option.isSelected()) {
                        selectedCount++;
                    }
                }
            }
        }

        // With no selected options the plain title is shown, without parentheses.
        if (selectedCount > 0) {
            filterHeaderViewHolder.titleView.setText(item.getHeaderTitle() + "(" + String.valueOf(selectedCount) + ")");
        } else {
            filterHeaderViewHolder.titleView.setText(item.getHeaderTitle());
        }


        return convertView;
    }


    public static class FilterHeaderViewHolder {
        public AutofitTextView titleView;
        public ImageView indicatorImage;
    }

    /**
     * Static accessor the row click handler uses to reach the adapter's current listener.
     */
    public static FilterHeaderClickListener getClickListener(FilterHeaderListViewAdapter filterHeaderListViewAdapter) {
        return filterHeaderListViewAdapter.clickListener;
    }

    public interface FilterHeaderClickListener {
        void onFilterHeaderSelected(int position);
    }
}
