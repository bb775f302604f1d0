/*
 * Binds combinations into the content rows of a header/footer RecyclerView adapter, using one view
 * type for every row. updateList sets the list, and the adapter then reads it in place. Binding
 * the row at the last content index calls the load-more listener, so the owner can fetch the next
 * page. Each row shows an image loaded with Picasso, plus a name and a like count, and whether
 * these two are present decides if the info area is shown.
 */
package com.norrivex.combination;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.adapter.BaseHeaderFooterAdapter;
import com.norrivex.services.models.CombinationsList;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CombinationListAdapter extends BaseHeaderFooterAdapter {

    private final FontsSingleton fonts;
    private LoadMoreListener loadMoreListener;
    private List<CombinationsList.Combinations> combinations;

    public CombinationListAdapter(@NonNull Context context) {
        super(context);
        fonts = FontsSingleton.getInstance(context);
    }

    @Override
    public int getContentItemCount() {
        // Before the first updateList there are no rows.
        if (combinations == null) {
            return 0;
        }
        return combinations.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        return 0;
    }

    @Override
    public long getContentItemId(int position) {
        // Row ids are the combination ids.
        return combinations.get(position).getId();
    }

    public CombinationsList.Combinations getItem(int position) {
        return combinations.get(position);
    }

    @Override
    public void onContentBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // position > count - 2 holds only for the last row: with 10 rows, position 9 triggers it
        // and 8 does not. It runs before the row is bound and again on every rebind of that row.
        if (position > getContentItemCount() - 2 && loadMoreListener != null) {
            loadMoreListener.loadMore();
        }

        RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
        CombinationsList.Combinations combination = combinations.get(position);

        // The info area is hidden only when there are no likes and no name; a name with zero likes
        // keeps it visible while the like icon, count and divider are hidden.
        int infoAreaVisibility = View.VISIBLE;
        if (combination.getLikeCount() > 0) {
            recyclerViewHolder.favoriteIcon.setVisibility(View.VISIBLE);
            recyclerViewHolder.likeCountText.setVisibility(View.VISIBLE);
            recyclerViewHolder.bottomDivider.setVisibility(View.VISIBLE);
            recyclerViewHolder.likeCountText.setText(String.valueOf(combination.getLikeCount()));
        } else {
            infoAreaVisibility = View.GONE;
            recyclerViewHolder.favoriteIcon.setVisibility(View.GONE);
            recyclerViewHolder.likeCountText.setVisibility(View.GONE);
            recyclerViewHolder.bottomDivider.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(combination.getName())) {
            recyclerViewHolder.nameText.setVisibility(View.VISIBLE);
            recyclerViewHolder.nameText.setText(combination.getName());
            infoAreaVisibility = View.VISIBLE;
        } else {
            recyclerViewHolder.nameText.setVisibility(View.GONE);
        }

        recyclerViewHolder.topDivider.setVisibility(infoAreaVisibility);
        recyclerViewHolder.infoArea.setVisibility(infoAreaVisibility);

        String imageUrl = combination.getImage();
        // The mobile image replaces the default one only when it is an http or https URL.
        if (URLUtil.isNetworkUrl(combination.getImageMobile())) {
            imageUrl = combination.getImageMobile();
        }


        // The same placeholder shows while loading and when the load fails.
        Picasso.get()
                .load(Utils.sanitizedUrl(imageUrl))
                .placeholder(R.drawable.placeholder_liste)
                .error(R.drawable.placeholder_liste)
                .into(recyclerViewHolder.image);
    }

    @Override
    public RecyclerView.ViewHolder onContentCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.combination_list_adapter_item, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // Fonts are set once when the holder is created, not on each bind.
        holder.nameText.setTypeface(fonts.getTitilliumWebRegular());
        holder.likeCountText.setTypeface(fonts.getTitilliumWebRegular());
        return holder;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void updateList(List<CombinationsList.Combinations> combinations) {
        // Keeps the reference passed in rather than a copy, so later changes by the caller appear
        // after the next notify.
        this.combinations = combinations;
        notifyDataSetChanged();
    }

    public interface LoadMoreListener {
        void loadMore();
    }

    /**
     * Looks up the row's subviews once per inflated row, so binding only sets their content and
     * visibility.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final View topDivider;
        final View infoArea;
        final View bottomDivider;
        final ImageView favoriteIcon;
        final TextView likeCountText;
        final TextView nameText;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            topDivider = itemView.findViewById(R.id.line1);
            infoArea = itemView.findViewById(R.id.infoArea);
            favoriteIcon = (ImageView) itemView.findViewById(R.id.favoriteImage);
            likeCountText = (TextView) itemView.findViewById(R.id.likeCount);
            bottomDivider = itemView.findViewById(R.id.line2);
            nameText = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
