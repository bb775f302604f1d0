/*
 * Binds a list of orders to rows of a RecyclerView. getItemViewType sorts each order into one of
 * three layouts: an estimated-delivery note, a track button, or neither. onCreateViewHolder fixes
 * the note and button visibility once per holder from that type. onBindViewHolder fills the text,
 * a coloured status line and a nested horizontal list of product thumbnails. Row and track-button
 * taps go to the OnItemClickListener with the holder's position at tap time, and the list is
 * supplied and replaced only through updateList.
 */
package com.norrivex.order;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.component.DividerItemDecoration;
import com.norrivex.model.Order;
import com.norrivex.singletons.Session;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.Utils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.RecyclerViewHolder> {

    /**
     * When this is null, both click helpers do nothing and taps are ignored.
     */
    public final OnItemClickListener itemClickListener;
    /**
     * One formatter serves every bind; the pattern gives day-month-year followed by a 24-hour time
     * with seconds.
     */
    public final SimpleDateFormat dateFormat;
    @NonNull
    public final Context context;
    public final FontsSingleton fontsSingleton;
    /**
     * This is the reference passed to updateList, shared with the caller, and it is null until the
     * first update.
     */
    public List<Order> orders;

    public OrdersAdapter(@NonNull Context context, OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        fontsSingleton = FontsSingleton.getInstance(context);
        dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
    }

    /**
     * The position is read at tap time, not bind time, so it reflects moves since the row was
     * bound. It can be RecyclerView.NO_POSITION (-1), which the listener must reject.
     */
    private void notifyItemClick(RecyclerViewHolder viewHolder, View view) {
        if (itemClickListener != null) {
            view.setEnabled(false);
            itemClickListener.onItemClick(view, viewHolder.getAdapterPosition());
            view.postDelayed(new OnClickRunable(view), 400L);
        }
    }

    /**
     * This uses the same guard as notifyItemClick, but it is wired only on rows of view type 1.
     */
    private void notifyTrackButtonClick(RecyclerViewHolder viewHolder, View view) {
        if (itemClickListener != null) {
            view.setEnabled(false);
            itemClickListener.onTrackButtonClick(view, viewHolder.getAdapterPosition());
            view.postDelayed(new OnClickRunable(view), 400L);
        }
    }

    /**
     * There is no bounds or null check here. Callers compare the position with getItemCount first,
     * as OrdersFragment does.
     */
    public Order getItem(int position) {
        return orders.get(position);
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public long getItemId(int position) {
        return orders.get(position).getId();
    }

    /**
     * The checks run in priority order and the first match wins. A cancelled or delivered order is
     * type 2 even with a tracking link, and a tracking link gives type 1 even when an estimated
     * time exists. Only an estimate gives 0, while a null order or one with neither falls back to
     * 2. Example: a pending order with an empty link and an estimate of "Tomorrow" gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        Order order = orders.get(position);

        if (order != null) {
            Order.Status status = order.getStatus();
            order.getActiveCargoStatus();
            if (order.isOrderCancelled() || Order.Status.DELIVERED.equals(status)) {
                return 2;
            } else if (!TextUtils.isEmpty(order.getSecureCargoTrackingLink())) {
                return 1;
            } else if (!TextUtils.isEmpty(order.getEstimatedDeliveryTime())) {
                return 0;
            }
        }

        return 2;
    }

    /**
     * Empty header gives empty text. Empty description gives the plain header. Otherwise the
     * result is "header description". Example: header "Status" makes prefix "Status " of length 7,
     * so the regular span covers 0..7, including the space, and the colour and bold spans cover
     * 7..end. StyleSpan uses only the style flags from getStyle(), not the typeface itself.
     */
    public SpannableStringBuilder getStyledStatusText(String header, String headerDescription, int color) {
        SpannableStringBuilder statusText = new SpannableStringBuilder();

        if (TextUtils.isEmpty(header)) {
            return statusText.append("");
        }

        if (TextUtils.isEmpty(headerDescription)) {
            return statusText.append(header);
        }

        String prefix = header + " ";
        int prefixLength = prefix.length();

        statusText.append(prefix);
        statusText.append(headerDescription);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, color));
        StyleSpan boldStyleSpan = new StyleSpan(fontsSingleton.getAvenirNextBold().getStyle());
        StyleSpan regularStyleSpan = new StyleSpan(fontsSingleton.getAvenirNextMedium().getStyle());

        int length = statusText.length();

        statusText.setSpan(regularStyleSpan, 0, prefixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        statusText.setSpan(foregroundColorSpan, prefixLength, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        statusText.setSpan(boldStyleSpan, prefixLength, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return statusText;
    }

    /**
     * This runs on every bind, including recycled holders, so every field that can differ between
     * orders is set again here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder viewHolder, int position) {
        Order order = orders.get(position);

        String orderNumberStr = String.valueOf(order.getId());
        String orderDateStr = dateFormat.format(order.getOrderDate());
        String totalPriceStr = Utils.formattedCurrencyString(order.getCurrency(), order.getTotalPrice());
        // The product count is the size of the thumbnail URL list, the same list the nested
        // adapter displays.
        String productsCountStr = String.valueOf(order.getProductThumbnailUrls().size());
        String orderDetailStr = order.getDetailStatusDescription(Session.INSTANCE.getCurrentLanguage());

        viewHolder.orderSummaryText.setText(String.format("%s: #%s", context.getString(R.string.order_no), orderNumberStr));
        viewHolder.orderDateText.setText(String.format("%s: %s", context.getString(R.string.order_date), orderDateStr));
        viewHolder.orderTotalText.setText(context.getString(R.string.order_total_summary, totalPriceStr));
        viewHolder.productCountText.setText(context.getString(R.string.order_prod_count, productsCountStr));

        // The colour follows the same precedence as getItemViewType: cancelled uses a dark red,
        // delivered a pale green, and everything else black.
        if (order.isOrderCancelled()) {
            SpannableStringBuilder statusText = getStyledStatusText(context.getString(R.string.order_status), orderDetailStr, R.color.bpDarker_red);
            viewHolder.statusText.setText(statusText);
        } else if (Order.Status.DELIVERED.equals(order.getStatus())) {
            SpannableStringBuilder statusText = getStyledStatusText(context.getString(R.string.order_status), orderDetailStr, R.color.pale_green);
            viewHolder.statusText.setText(statusText);
        } else {
            SpannableStringBuilder statusText = getStyledStatusText(context.getString(R.string.order_status), orderDetailStr, R.color.black);
            viewHolder.statusText.setText(statusText);
        }

        // Product RecyclerView
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // A new layout manager and adapter are set on each bind, so a recycled holder never keeps
        // the previous order's thumbnails. The divider decoration stays on the holder, so it is
        // added only while the count is 0 to avoid stacking dividers on rebind.
        viewHolder.productsRecyclerView.setLayoutManager(layoutManager);
        if (viewHolder.productsRecyclerView.getItemDecorationCount() == 0) {
            viewHolder.productsRecyclerView.addItemDecoration(new DividerItemDecoration(context));
        }
        RecyclerView.Adapter productsAdapter = new OrderListProductsAdapter(context, order.getProductThumbnailUrls(), null);
        viewHolder.productsRecyclerView.setAdapter(productsAdapter);

        viewHolder.itemView.setOnClickListener(v -> notifyItemClick(viewHolder, v));

        // The type is recomputed from the same order, so it matches the type the holder was
        // created for, because RecyclerView reuses a holder only for rows of the same view type.
        // Type 0 fills the note, type 1 wires the button, and type 2 needs only the shared fields
        // above.
        switch (getItemViewType(position)) {
            case 0: {
                viewHolder.deliveryNoteText.setText(order.getEstimatedDeliveryTime());
                break;
            }
            case 1: {
                viewHolder.trackButton.setOnClickListener(v -> notifyTrackButtonClick(viewHolder, v));
                break;
            }
            case 2:
            default: {
                break;
            }
        }
    }

    @Override
    @NonNull
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(view, itemClickListener);
        viewHolder.orderSummaryText.setTypeface(fontsSingleton.getAvenirNextDemiBold());
        viewHolder.orderDetailText.setTypeface(fontsSingleton.getAvenirNextMedium());
        viewHolder.orderDateText.setTypeface(fontsSingleton.getAvenirNextMedium());
        viewHolder.orderTotalText.setTypeface(fontsSingleton.getAvenirNextMedium());
        viewHolder.statusText.setTypeface(fontsSingleton.getAvenirNextMedium());
        viewHolder.deliveryNoteText.setTypeface(fontsSingleton.getAvenirNextDemiBoldItalic());

        // Visibility is set here and not in onBindViewHolder because a holder made for one type is
        // bound only to rows of that type. Any value other than 0, 1 or 2 leaves the layout's
        // defaults.
        switch (viewType) {
            case 0: {
                viewHolder.deliveryNoteText.setVisibility(View.VISIBLE);
                viewHolder.trackButton.setVisibility(View.GONE);
                break;
            }
            case 1: {
                viewHolder.deliveryNoteText.setVisibility(View.GONE);
                viewHolder.trackButton.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                viewHolder.deliveryNoteText.setVisibility(View.GONE);
                viewHolder.trackButton.setVisibility(View.GONE);
                break;
            }
        }

        return viewHolder;
    }

    /**
     * The list is stored by reference and not copied, and every visible row is rebound. Passing
     * null empties the view, because getItemCount then returns 0.
     */
    public void updateList(List<Order> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * Each child view is looked up once per holder, so binds avoid repeated findViewById calls.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView orderSummaryText;
        public TextView orderDetailText;
        public TextView orderDateText;
        public TextView orderTotalText;
        public RecyclerView productsRecyclerView;
        public TextView productCountText;
        public TextView statusText;
        public Button trackButton;
        public TextView deliveryNoteText;

        public RecyclerViewHolder(@NonNull View view, OnItemClickListener itemClickListener) {
            super(view);
            orderSummaryText = view.findViewById(R.id.order_summary);
            orderDetailText = view.findViewById(R.id.order_detail);
            orderDateText = view.findViewById(R.id.order_date);
            orderTotalText = view.findViewById(R.id.order_total);
            productsRecyclerView = view.findViewById(R.id.order_prod_rv);
            productCountText = view.findViewById(R.id.order_prod_count);
            statusText = view.findViewById(R.id.order_status_text);
            trackButton = view.findViewById(R.id.order_track_btn);
            deliveryNoteText = view.findViewById(R.id.supplierDeliveryNote);
        }
    }

    /**
     * Positions come from getAdapterPosition at tap time and may be -1, so implementations should
     * check them against getItemCount.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onTrackButtonClick(View view, int position);
    }
}
