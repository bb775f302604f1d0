/*
 * Feeds an expandable side-menu list from a list of MenuItem groups, each of which holds the child
 * MenuItems shown beneath it. The list widget asks for counts, then calls getGroupView and
 * getChildView for each visible row. Both reuse inflated rows through the ViewHolder kept in each
 * view's tag. The items field starts null, and getGroupCount reports zero groups for it. setItems
 * replaces the list and triggers a redraw.
 */
package com.norrivex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.norrivex.R;
import com.norrivex.model.MenuItem;
import com.norrivex.util.FontsSingleton;

import java.util.List;

public class MenuListViewAdapter extends BaseExpandableListAdapter {
    @NonNull
    public final Context context;
    /**
     * Shared font provider, fetched once so that each row bind does not look it up again.
     */
    public final FontsSingleton fonts;

    /**
     * Group positions index into this list, and child positions index into each group's
     * getChildren() list.
     */
    public List<MenuItem> items;

    public MenuListViewAdapter(@NonNull Context context) {
        this.context = context;
        this.fonts = FontsSingleton.getInstance(context);
    }

    @Override
    public MenuItem getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are bare positions, so they are unique only within one group; hasStableIds returns
        // false so the list does not rely on them across data changes.
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, @Nullable View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when no recycled view is offered. The typeface is set here once,
        // because nothing in the child bind changes it later.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.left_list_item, null);
            holder.label = convertView.findViewById(R.id.name);

            // Set avenir next regular
            holder.label.setTypeface(fonts.getAvenirNextRegular());

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty localized name falls back to getNameEn, so the row is never left blank
        // while an English name exists.
        if (!TextUtils.isEmpty(items.get(groupPosition).getChildren().get(childPosition).getName())) {
            holder.label.setText(items.get(groupPosition).getChildren().get(childPosition).getName());
        } else {
            holder.label.setText(items.get(groupPosition).getChildren().get(childPosition).getNameEn());
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return items.get(groupPosition).getChildren().size();
    }

    @Override
    public MenuItem getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, @Nullable View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Header rows inflate a different layout, which also has the arrow icon and the promo
        // image.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.left_menu_list_item_header, null);
            holder.label = convertView.findViewById(R.id.title);

            // Set avenir next regular
            holder.label.setTypeface(fonts.getAvenirNextRegular());

            holder.icon = convertView.findViewById(R.id.img);
            holder.promoImage = convertView.findViewById(R.id.imgPromo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MenuItem item = items.get(groupPosition);

        if (!TextUtils.isEmpty(item.getName())) {
            holder.label.setText(item.getName());
        } else {
            holder.label.setText(item.getNameEn());
        }

        // A group with no children shows right_arrow. A group with children shows collapse while
        // open and expand while closed; for example, a group with three children and isExpanded
        // true gets collapse.
        int resId = R.drawable.right_arrow;
        if (item.getChildren().size() != 0) {
            if (isExpanded) {
                resId = R.drawable.collapse;
            } else {
                resId = R.drawable.expand;
            }
        }

        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, resId));
        // A link containing ".dhtml" gets the medium typeface, the venetian_red tint and a visible
        // promo image. The else branch restores every one of these, because a recycled header may
        // still carry the highlighted styling from another group.
        if (item.getLink() != null && !item.getLink().isEmpty() && item.getLink().contains(".dhtml")) {
            holder.label.setTypeface(fonts.getAvenirNextMedium());
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.venetian_red));
            holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.venetian_red));
            holder.promoImage.setVisibility(View.VISIBLE);
        } else {
            holder.label.setTypeface(fonts.getAvenirNextRegular());
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.menu_text));
            holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.text_gray));
            holder.promoImage.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public List<MenuItem> getItems() {
        return items;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
        // Tells the list to re-query counts and rebind the visible rows for the new data.
        notifyDataSetChanged();
    }

    public void setLastExpandPosition(int lastPosition) {
        notifyDataSetChanged();
    }

    /**
     * Child rows fill only label, so icon and promoImage stay null in holders created by
     * getChildView.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView label;
        public ImageView promoImage;
    }
}
