/*
 * Fills a plain list or dialog with one text row per string, each drawn with the shared regular
 * typeface. Row views are reused through a ViewHolder stored in the view's tag.
 */
package com.norrivex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrivex.R;
import com.norrivex.util.FontsSingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertAdapter extends BaseAdapter {

    public final LayoutInflater inflater;

    public final Typeface typeface;

    public final List<String> items;

    /**
     * The list is kept as given, not copied. A null list yields a count of 0.
     */
    public AlertAdapter(@NonNull final Context context, final List<String> items) {
        super();
        inflater = LayoutInflater.from(context);
        typeface = FontsSingleton.getInstance(context).getTitilliumWebRegular();
        this.items = items;
    }

    public AlertAdapter(@NonNull final Context context, final String[] items) {
        // Arrays.asList gives a fixed-size view of the array, and copying it into an ArrayList
        // gives the adapter its own resizable list.
        this(context, new ArrayList<String>(Arrays.asList(items)));
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(final int position, @Nullable View view, final ViewGroup parent) {
        final ViewHolder holder;
        // The typeface is set only when a row is inflated, because a reused row keeps it along
        // with its holder in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.alert_adapter_item, null);
            holder = new ViewHolder();
            holder.textView = view.findViewById(R.id.textView);
            holder.textView.setTypeface(typeface);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        // Only the text changes per position, so a reused row shows the new string with its
        // existing styling.
        holder.textView.setText(items.get(position));
        return view;
    }

    public static class ViewHolder {

        public TextView textView;

    }

}
