/*
 * Base RecyclerView adapter that wraps a subclass's content with any number of header views before
 * it and footer views after it. Adapter positions are laid out as headers, then content, then
 * footers, and every method turns an adapter position into a header index, content position or
 * footer index by subtracting the counts before it. Header and footer view types are negative
 * offsets from fixed bases, so onCreateViewHolder can recover which stored view to wrap.
 * Subclasses supply only content counts, ids, types, creation and binding. Click listeners are
 * wired at bind time and receive both the adapter position and the position within their section.
 */
package com.norrivex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.util.OnClickRunable;

import java.util.ArrayList;

public abstract class BaseHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i has view type -1000 + i, and footer i has -2000 + i. These ranges stay apart only
     * while there are fewer than 1000 headers.
     */
    public static final int HEADER_VIEW_TYPE = -1000;
    public static final int FOOTER_VIEW_TYPE = -2000;

    /**
     * Content types are the subclass's own values added to 0. They must not fall into
     * -1000..-1000+headerCount-1 or -2000..-2000+footerCount-1, or onCreateViewHolder would treat
     * them as headers or footers.
     */
    public static final int CONTENT_VIEW_TYPE = 0;

    public final ArrayList<View> headerViews;
    public final ArrayList<View> footerViews;

    @NonNull
    public final Context mContext;
    public OnItemClickListener itemClickListener;
    public OnHeaderFooterItemClickListener headerClickListener;
    public OnHeaderFooterItemClickListener footerClickListener;

    public BaseHeaderFooterAdapter(@NonNull Context mContext) {
        this.mContext = mContext;
        this.headerViews = new ArrayList<>();
        this.footerViews = new ArrayList<>();
    }

    public void addFooter(@NonNull View footerView) {
        footerViews.add(footerView);
        // After the add, the new footer is the last item, so getItemCount() - 1 is its position.
        notifyItemInserted(getItemCount() - 1);
    }

    public void addHeader(@NonNull View headerView) {
        headerViews.add(headerView);
        // The new header is appended after the existing headers, so its adapter position is the
        // old header count.
        notifyItemInserted(headerViews.size() - 1);
    }

    public final boolean isFooterViewType(int viewType) {
        // With 2 footers, only -2000 and -1999 count as footer types.
        return viewType >= FOOTER_VIEW_TYPE && viewType < footerViews.size() + FOOTER_VIEW_TYPE;
    }

    public final boolean isHeaderViewType(int viewType) {
        return viewType >= HEADER_VIEW_TYPE && viewType < headerViews.size() + HEADER_VIEW_TYPE;
    }

    public abstract int getContentItemCount();

    public abstract long getContentItemId(int contentPosition);

    public abstract int getContentItemViewType(int contentPosition);

    @Nullable
    public View getFooter(int position) {
        return position < footerViews.size() ? footerViews.get(position) : null;
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    @Nullable
    public View getHeader(int position) {
        return position < headerViews.size() ? headerViews.get(position) : null;
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + getContentItemCount() + footerViews.size();
    }

    @Override
    public long getItemId(int position) {
        // Headers and footers use their adapter position as id, while content ids come from the
        // subclass with the header offset taken off.
        if (isPositionHeader(position) || isPositionFooter(position)) {
            return position;
        }
        return getContentItemId(position - headerViews.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 3 content items and 1 footer: positions 0 and 1 give -1000 and
        // -999, positions 2 to 4 give content types for content positions 0 to 2, and position 5
        // gives -2000.
        if (position < headerViews.size()) {
            return position + HEADER_VIEW_TYPE;
        }
        if (position < (headerViews.size() + getContentItemCount())) {
            return CONTENT_VIEW_TYPE + getContentItemViewType(position - headerViews.size());
        }
        return FOOTER_VIEW_TYPE + (position - (headerViews.size() + getContentItemCount()));
    }

    public boolean isPositionFooter(int position) {
        // There is no upper bound, so any position past the content counts as a footer.
        return position >= headerViews.size() + getContentItemCount();
    }

    public boolean isPositionHeader(int position) {
        return position >= 0 && position < headerViews.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // A header with no listener gets nothing bound. The view itself is the content.
        if (position < getHeaderCount()) {
            if (headerClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The view is disabled at once to absorb repeated taps, and an
                        // OnClickRunable for it is posted 400 ms later.
                        view.setEnabled(false);
                        // The position is read at tap time, not captured at bind time, so inserts
                        // or removals since binding are taken into account. RecyclerView's
                        // NO_POSITION (-1) fails the bounds check.
                        int position = holder.getAdapterPosition();
                        if (headerClickListener != null && (position >= 0 && position < getHeaderCount())) {
                            // Headers come first, so the header index equals the adapter position.
                            headerClickListener.onItemClick(view, position, position);
                        }
                        view.postDelayed(new OnClickRunable(view), 400);
                    }
                });
                return;
            }
            return;
        }
        if (position < (getHeaderCount() + getContentItemCount())) {
            onContentBindViewHolder(holder, position - getHeaderCount());
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.setEnabled(false);
                        int position = holder.getAdapterPosition();
                        int headerCount = getHeaderCount();
                        if (itemClickListener != null && (position >= headerCount) && (position < headerCount + getContentItemCount())) {
                            // Example: with 2 headers, a tap at adapter position 4 reports content
                            // position 2.
                            itemClickListener.onItemClick(view, position, position - headerCount);
                        }
                        view.postDelayed(new OnClickRunable(view), 400);
                    }
                });
                return;
            }
            return;
        }
        if (footerClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setEnabled(false);
                    int position = holder.getAdapterPosition();
                    if (footerClickListener != null && (position >= getHeaderCount() && position < getItemCount())) {
                        // The footer index takes off both header and content counts. With 2
                        // headers and 3 items, position 5 is footer 0.
                        footerClickListener.onItemClick(view, position, position - getHeaderCount() - getContentItemCount());
                    }
                    view.postDelayed(new OnClickRunable(view), 400);
                }
            });
        }
    }

    public abstract void onContentBindViewHolder(RecyclerView.ViewHolder viewHolder, int contentPosition);

    @Nullable
    public abstract RecyclerView.ViewHolder onContentCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderViewType(viewType)) {
            // Example: view type -998 gives |-998 - (-1000)| = 2, the third header view.
            int headerIndex = Math.abs(viewType - HEADER_VIEW_TYPE);
            final View headerView = headerViews.get(headerIndex);
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        if (isFooterViewType(viewType)) {
            int footerIndex = Math.abs(viewType - FOOTER_VIEW_TYPE);
            final View footerView = footerViews.get(footerIndex);
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return onContentCreateViewHolder(parent, viewType);
    }

    public void removeFooter(@NonNull View footerView) {
        int footerIndex = footerViews.indexOf(footerView);
        if (footerIndex >= 0) {
            footerViews.remove(footerIndex);
            // The removed footer's adapter position is found from its index before removal.
            notifyItemRemoved(headerViews.size() + getContentItemCount() + footerIndex);
        }
    }

    public void removeHeader(@NonNull View headerView) {
        // indexOf gives -1 for a view that is not a header, and isPositionHeader rejects it, so
        // nothing happens.
        removeHeader(headerViews.indexOf(headerView));
    }

    public void removeHeader(int position) {
        if (isPositionHeader(position)) {
            headerViews.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setFooterVisibility(boolean visible) {
        for (View view : footerViews) {
            // GONE only hides the views. They still count in getItemCount and keep their
            // positions.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setHeaderVisibility(boolean visible) {
        for (View view : headerViews) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnFooterItemClickListener(OnHeaderFooterItemClickListener onFooterItemClickListener) {
        footerClickListener = onFooterItemClickListener;
    }

    public void setOnHeaderItemClickListener(OnHeaderFooterItemClickListener onHeaderItemClickListener) {
        headerClickListener = onHeaderItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public interface OnHeaderFooterItemClickListener {
        void onItemClick(View view, int adapterPosition, int headerFooterPosition);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int adapterPosition, int contentPosition);
    }

}
