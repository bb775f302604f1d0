/*
 * Lists the user's coupons, each showing its code, its description and, when known, its expiry
 * date, with an info block only above the first coupon. Tapping a coupon's code area copies its
 * code to the clipboard with a confirmation message. The list is supplied through setItems, and
 * the fonts are applied once when each row is created.
 */
package com.norrivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.rest.model.Coupon;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.Utils;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class CouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final FontsSingleton fonts;

    @NonNull
    public final Context context;

    /**
     * Null until setItems is called, which getCouponCount reports as 0 items.
     */
    public List<Coupon> coupons;

    public CouponsAdapter(@NonNull final Context context) {
        this.context = context;
        fonts = FontsSingleton.getInstance(context);
    }

    public final int getCouponCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public int getItemCount() {
        return getCouponCount();
    }

    @Override
    public long getItemId(final int position) {
        // Ids are positions, so they are not stable when the list is replaced.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final Coupon coupon = coupons.get(position);
        final RecyclerViewHolder viewHolder = ((RecyclerViewHolder)holder);

        viewHolder.couponCode.setText(coupon.getCouponCode());
        viewHolder.description.setText(coupon.getDescription());

        // Both null and empty dates hide the row. Otherwise the raw date string is inserted into
        // the expire_date resource text.
        if (coupon.getExpirationDate() != null && !coupon.getExpirationDate().isEmpty()) {
            viewHolder.expiryDate.setVisibility(View.VISIBLE);
            viewHolder.expiryDate.setText(context.getString(R.string.expire_date, coupon.getExpirationDate()));
        } else {
            viewHolder.expiryDate.setVisibility(View.GONE);
        }

        // Only the first row shows the usage info. Other rows hide it explicitly because holders
        // are reused.
        if (position == 0){
            viewHolder.infoLayout.setVisibility(View.VISIBLE);
        }else {
            viewHolder.infoLayout.setVisibility(View.GONE);
        }

        viewHolder.codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this position's coupon, so rebinding a reused row replaces
                // it with the new coupon's listener.
                Utils.copyToClipboard(context, "Coupon Code", coupon.getCouponCode(),
                        context.getString(R.string.couponCodeCopiedToClipboard));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.coupon_list_item, parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // Typefaces are applied once here rather than per bind, since reused rows keep them.
        holder.couponCodeText.setTypeface( fonts.getAvenirNextDemiBold());
        holder.couponCode.setTypeface( fonts.getAvenirNextDemiBold());
        holder.description.setTypeface(fonts.getAvenirNextRegular());
        holder.expiryDate.setTypeface(fonts.getAvenirNextRegular());
        holder.couponUsageInformationTextView.setTypeface(fonts.getAvenirNextMedium());
        return holder;
    }

    public void setItems(final List<Coupon> items) {
        // The list is used as given, not copied, and notifyDataSetChanged rebinds everything
        // because no item-level diff is computed.
        coupons = items;
        notifyDataSetChanged();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout codeLayout;

        public AutofitTextView couponCodeText;

        public AutofitTextView couponCode;

        public TextView description;

        public TextView expiryDate;

        public LinearLayout infoLayout;

        public TextView couponUsageInformationTextView;

        public RecyclerViewHolder(@NonNull final View view) {
            super(view);
            codeLayout =  view.findViewById(R.id.codeLayout);
            couponCodeText = view.findViewById(R.id.couponCodeText);
            couponCode =  view.findViewById(R.id.couponCode);
            description =  view.findViewById(R.id.description);
            expiryDate =  view.findViewById(R.id.expiry_date);
            infoLayout =  view.findViewById(R.id.infoLayout);
            couponUsageInformationTextView =  view.findViewById(R.id.coupon_usage_information_text);
        }

    }

}
