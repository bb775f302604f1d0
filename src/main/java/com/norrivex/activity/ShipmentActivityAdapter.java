/*
 * Turns a list of shipments into list rows: each row shows up to four formatted text lines, an
 * order-detail button, and a tracking button when the shipment has a network link. The activity
 * supplies the context and typeface at construction and swaps in new data through updateList,
 * which rebinds every row. The click handlers look up the shipment when the click happens, using
 * the holder's current position, so they read whichever list is current at that moment and do
 * nothing for out-of-range positions.
 */
package com.norrivex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.order.OrderDetailActivity;
import com.norrivex.services.models.Shipment;
import com.norrivex.util.OnClickRunable;
import com.norrivex.util.Utils;

import java.util.List;

public class ShipmentActivityAdapter extends RecyclerView.Adapter<ShipmentActivityAdapter.RecyclerViewHolder> {

    public final Context context;

    public final Typeface typeface;

    /**
     * Null until the first updateList call; getItemCount treats null as an empty list.
     */
    @Nullable
    public List<Shipment> shipments;

    /**
     * Keeps a row's child views, found once at creation, so that binding does no further lookups.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView orderNo;
        public TextView shipmentStatus;
        public TextView shipmentUnit;
        public TextView shipmentUnitPhone;
        public Button buttonOrderDetail;
        public View viewSpace;
        public Button shipmentTracking;
        public View line;

        public RecyclerViewHolder(@NonNull View view) {
            super(view);

            this.orderNo = (TextView) view.findViewById(R.id.orderNo);
            this.shipmentStatus = (TextView) view.findViewById(R.id.shipmentStatus);
            this.shipmentUnit = (TextView) view.findViewById(R.id.shipmentUnit);
            this.shipmentUnitPhone = (TextView) view.findViewById(R.id.shipmentUnitPhone);
            this.buttonOrderDetail = (Button) view.findViewById(R.id.orderDetail);
            this.viewSpace = view.findViewById(R.id.space);
            this.shipmentTracking = (Button) view.findViewById(R.id.shipmentTracking);
            this.line = view.findViewById(R.id.line);
        }
    }

    public ShipmentActivityAdapter(final Context context, final Typeface typeface) {
        super();
        this.context = context;
        this.typeface = typeface;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        final View view = inflater.inflate(R.layout.activity_shipment_item, parent, false);

        final RecyclerViewHolder holder = new RecyclerViewHolder(view);

        // The typeface is set once when the holder is created and stays on the views when the row
        // is reused.
        holder.orderNo.setTypeface(typeface);
        holder.shipmentStatus.setTypeface(typeface);
        holder.shipmentUnit.setTypeface(typeface);
        holder.shipmentUnitPhone.setTypeface(typeface);
        holder.shipmentTracking.setTypeface(typeface);

        return holder;
    }

    /**
     * The value is inserted into the string resource and the result is parsed as HTML, so markup
     * in the resource is rendered; a null or empty value hides the view with GONE so it takes up
     * no space.
     */
    public final void setTextOrHide(@NonNull final TextView textView, @StringRes final int format, final String value) {
        if (!TextUtils.isEmpty(value)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(context.getString(format, value)), TextView.BufferType.SPANNABLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // The list is not null here, because a null list gives zero items and no row gets bound.
        final Shipment shipment = shipments.get(position);

        setTextOrHide(holder.orderNo, R.string.track_no, shipment.getId());
        setTextOrHide(holder.shipmentStatus, R.string.cargo_status, shipment.getCargoDescription());
        setTextOrHide(holder.shipmentUnit, R.string.cargo_unit, shipment.getCargoUnitName());
        setTextOrHide(holder.shipmentUnitPhone, R.string.cargo_unit_phone, shipment.getCargoUnitPhone());

        // Only http or https links show the tracking button; the spacer is INVISIBLE so it keeps
        // its space beside the button, and both are GONE otherwise.
        if (URLUtil.isNetworkUrl(shipment.getSecureCargoLink())) {
            holder.viewSpace.setVisibility(View.INVISIBLE);
            holder.shipmentTracking.setVisibility(View.VISIBLE);
            // The listener is set again on every bind, replacing the one from the row's previous
            // shipment.
            holder.shipmentTracking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull final View v) {
                    // Uses the position at click time rather than the bound position, and the
                    // range check rejects NO_POSITION (-1) for a detached row and any index beyond
                    // a replaced, shorter list.
                    final int pos = holder.getAdapterPosition();
                    if (pos >= 0 && pos < shipments.size()) {
                        v.setEnabled(false);

                        final Shipment shipment = shipments.get(pos);

                        // Opens WebViewActivity with a title, the shipment's link and a page type
                        // as extras.
                        Intent intent = new Intent(context, WebViewActivity.class);
                        // Data you need to pass to activity
                        intent.putExtra("title", context.getString(R.string.title_shipment_tracking));
                        intent.putExtra("data_url", shipment.getSecureCargoLink());
                        intent.putExtra("pageType", "shipmentDetails");
                        context.startActivity(intent);

                        v.postDelayed(new OnClickRunable(v), 400);
                    }
                }
            });
        } else {
            holder.viewSpace.setVisibility(View.GONE);
            holder.shipmentTracking.setVisibility(View.GONE);
        }

        holder.buttonOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = holder.getAdapterPosition();
                if (pos >= 0 && pos < shipments.size()) {
                    v.setEnabled(false);

                    final Shipment shipment = shipments.get(pos);

                    Bundle data = new Bundle();
                    // The order detail screen gets the shipment's invoice under the key
                    // "order_code".
                    data.putString("order_code", shipment.getOrderInvoice());

                    Utils.startActivity(context, OrderDetailActivity.class, data);

                    v.postDelayed(new OnClickRunable(v), 400);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (shipments == null) ? 0 : shipments.size();
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so the same shipment can get a different ID after the list
        // changes.
        return position;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, and rebinds every row instead
     * of computing which rows changed.
     */
    public void updateList(final List<Shipment> shipments) {
        this.shipments = shipments;
        notifyDataSetChanged();
    }
}
