/*
 * Binds a list of products to the rows of a header/footer-aware RecyclerView list. Each row shows
 * a brand, name, thumbnail, status badge, favourite icon, up to four overlay images, and either
 * campaign prices or plain prices. The caller fills the list with setList or extends it with
 * addList, and both redraw the whole list. columnCount and campaignStatus are read on every bind,
 * so they should be set before the list is shown. Binding a row close to the end asks the Listener
 * for more data, and tapping a favourite icon reports the row position to the Listener. Holders
 * are styled once at creation and then rebound, so each bind resets every view it might have
 * changed on an earlier product.
 */
package com.norrivex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.model.CampaignVariables;
import com.norrivex.model.Favourite;
import com.norrivex.model.Product;
import com.norrivex.services.models.ProductOverlay;
import com.norrivex.singletons.Session;
import com.norrivex.util.FontsSingleton;
import com.norrivex.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.json.JSONObject;

public class ProductListAdapter extends BaseHeaderFooterAdapter {

	/**
	 * Receives the load-more and favourite callbacks; load-more requests are skipped while this is
	 * null.
	 */
	public Listener			listener;

	/**
	 * Stays null until setList is called, and getContentItemCount reports 0 until then.
	 */
	public List<Product>		products;
	public final FontsSingleton fonts;
	/**
	 * Number of grid columns, used only to decide how near the end a bind must be before more data
	 * is requested.
	 */
	public int					columnCount		= 1;
	/**
	 * While true, every row hides its badge whatever the product's badge data says.
	 */
	public boolean				campaignStatus	= false;

	public ProductListAdapter(final @NonNull Context context) {
		super(context);

		fonts = FontsSingleton.getInstance(context);

		Utils.isRTL();
	}

	/**
	 * Appends to the list given by setList, so that list must accept additions; the whole list is
	 * then redrawn rather than only the new range.
	 */
	public void addList(final @NonNull List<Product> products) {
		this.products.addAll(products);
		this.notifyDataSetChanged();
	}

	@Override
	public int getContentItemViewType(final int position) {
		// Every content row shares one view type, so onContentCreateViewHolder never looks at
		// viewType.
		return 2;
	}

	@Override
	public int getContentItemCount() {
		return this.products == null ? 0 : this.products.size();
	}

	@Override
	public long getContentItemId(final int position) {
		// The id is the position, so ids follow slots in the list rather than particular products.
		return position;
	}

	@Override
	public void onContentBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Worked example: with 20 products and 2 columns the threshold is 20 - 4 = 16, so binding
		// positions 17, 18 or 19 calls loadMore. Each such bind calls it again, so the listener
		// must cope with repeated calls.
		if (position > products.size() - (columnCount * 2) && listener != null) {
			listener.loadMore();
		}
		final Product product = this.products.get(position);
		RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
		viewHolder.getBrandName().setText(Utils.fromHtml(product.getBrandName()));

		// The name view is looked up from the layout and may be absent, so it is only filled when
		// present.
		if (viewHolder.getProductName() != null) {
			viewHolder.getProductName().setText(Html.fromHtml(product.getDisplayName()));
		}

		// The same placeholder is shown while the image loads and when loading fails.
		Picasso.get()
				.load(Utils.sanitizedUrl(product.getThumbnail()))
				.placeholder(R.drawable.placeholder_liste)
				.error(R.drawable.placeholder_liste)
				.into(viewHolder.getThumbnail());

		if (campaignStatus) {
			viewHolder.getBadge().setVisibility(View.GONE);
		} else {
			// optBoolean reads a missing key as false, and isNew wins over isLastProduct.
			// Background, text, alpha and typeface are set on every bind because the badge view is
			// recycled from other products.
			final JSONObject badges = product.getBadges();
			if (badges != null) {
				viewHolder.getBadge().setVisibility(View.VISIBLE);
				if (badges.optBoolean("isNew")) {
					viewHolder.getBadge().setBackgroundColor(ContextCompat.getColor(mContext, R.color.badge_bg_new));
					viewHolder.getBadge().setText(R.string.badge_new);
					viewHolder.getBadge().setAlpha(1f);
					viewHolder.getBadge().setTypeface(fonts.getAvenirNextDemiBold());
				} else if (badges.optBoolean("isLastProduct")) {
					viewHolder.getBadge().setBackgroundColor(ContextCompat.getColor(mContext, R.color.badge_bg_lastProduct));
					viewHolder.getBadge().setText(R.string.badge_lastProduct);
					viewHolder.getBadge().setAlpha(1f);
					viewHolder.getBadge().setTypeface(fonts.getAvenirNextDemiBold());
				} else {
					viewHolder.getBadge().setVisibility(View.GONE);
				}
			} else {
				viewHolder.getBadge().setVisibility(View.GONE);
			}
		}

		// Logged-out users' favourites are checked against a locally stored shared list, keyed by
		// the product id as a string. Logged-in users' favourites are checked through Favourite.
		final boolean isFav = !Session.INSTANCE.isLoggedIn() ? Utils.existsInSharedList(mContext, Utils.SharedListType.FAVORITE_PRODUCTS_WITHOUT_LOGIN, String.valueOf(product.getId())) : Favourite
				.includesProduct(product.getId());
		final int favDrwId = isFav ? R.drawable.ic_list_fav_selected : R.drawable.ic_list_fav;
		viewHolder.getFavourite().setImageDrawable(viewHolder.getFavourite().getResources().getDrawable(favDrwId));
		// The listener captures the position at bind time and passes it to changeFavourite.
		viewHolder.getFavourite().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				ProductListAdapter.this.listener.changeFavourite(position);
			}
		});

		//Eğer varsa önceden üst üste gözüken imageları temizle (albenizli imageler vb)
		viewHolder.getProductImageBadge1().setVisibility(View.GONE);
		viewHolder.getProductImageBadge2().setVisibility(View.GONE);
		viewHolder.getProductImageBadge3().setVisibility(View.GONE);
		viewHolder.getProductImageBadge4().setVisibility(View.GONE);

		// An overlay's position string "1" to "4" picks one of the four slots, and any other value
		// is ignored. A slot stays hidden when its sanitized URL is null, and overlays sharing a
		// position all load into the same view.
		if (product.getProductOverlays() != null) {
			for (int f = 0; f < product.getProductOverlays().size(); f++) {
				ProductOverlay overlay = product.getProductOverlays().get(f);
				switch (overlay.getPosition()) {
					case "1":
						String imageUrl1 = Utils.sanitizedUrl(overlay.getImage());
						if (imageUrl1 != null) {
							viewHolder.getProductImageBadge1().setVisibility(View.VISIBLE);
							Picasso.get().load(imageUrl1).into(viewHolder.getProductImageBadge1());
						}
						break;
					case "2":
						String imageUrl2 = Utils.sanitizedUrl(overlay.getImage());
						if (imageUrl2 != null) {
							viewHolder.getProductImageBadge2().setVisibility(View.VISIBLE);
							Picasso.get().load(imageUrl2).into(viewHolder.getProductImageBadge2());
						}
						break;
					case "3":
						String imageUrl3 = Utils.sanitizedUrl(overlay.getImage());
						if (imageUrl3 != null) {
							viewHolder.getProductImageBadge3().setVisibility(View.VISIBLE);
							Picasso.get().load(imageUrl3).into(viewHolder.getProductImageBadge3());
						}
						break;
					case "4":
						String imageUrl4 = Utils.sanitizedUrl(overlay.getImage());
						if (imageUrl4 != null) {
							viewHolder.getProductImageBadge4().setVisibility(View.VISIBLE);
							Picasso.get().load(imageUrl4).into(viewHolder.getProductImageBadge4());
						}
						break;
				}
			}
		}

		// In the campaign branch, firstPrice fills the new-price view and secondPrice fills the
		// old-price view; the old price is shown only when secondPrice is above 0.
		if (product.getCampaignVariables() != null) {

			final CampaignVariables campaignVariables = product.getCampaignVariables();

			Utils.formatCurrency(campaignVariables.getFirstPrice(), viewHolder.getNewPrice());
			Utils.formatCurrency(campaignVariables.getSecondPrice(), viewHolder.getOldPrice());
			viewHolder.getOldPrice().setVisibility(campaignVariables.getSecondPrice() > 0 ? View.VISIBLE : View.GONE);

			// When the first price is struck out, it is hidden at 0 and the campaign text gets
			// 11sp medium. Otherwise the strike flag is cleared, since a recycled view may still
			// carry it, and the text gets 10sp bold.
			if (campaignVariables.isStrikeOutFirstPrice()) {
				viewHolder.getNewPrice().setVisibility(campaignVariables.getFirstPrice() > 0 ? View.VISIBLE : View.GONE);
				viewHolder.getNewPrice().setPaintFlags(viewHolder.getNewPrice().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

				viewHolder.getCampaignText().setTextSize(11);
				viewHolder.getCampaignText().setTypeface(fonts.getAvenirNextMedium());
			} else {
				viewHolder.getNewPrice().setVisibility(View.VISIBLE);
				viewHolder.getNewPrice().setPaintFlags(viewHolder.getNewPrice().getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

				viewHolder.getCampaignText().setTextSize(10);
				viewHolder.getCampaignText().setTypeface(fonts.getAvenirNextBold());
			}

			// Empty campaign text leaves the view INVISIBLE so its space is kept. Non-empty text
			// is shown when the first price is struck out or hideText is false, and is otherwise
			// GONE. Color.parseColor throws IllegalArgumentException on an unparseable colour
			// string.
			if (!campaignVariables.getCampaignText().toString().isEmpty()) {
				if (campaignVariables.isStrikeOutFirstPrice() || !campaignVariables.isHideText()) {

					viewHolder.getCampaignText().setVisibility(View.VISIBLE);
					viewHolder.getCampaignText().setText(campaignVariables.getCampaignText());
					viewHolder.getCampaignText().setBackgroundColor(Color.parseColor(campaignVariables.getTextBackgroundColor()));
					viewHolder.getCampaignText().setTextColor(Color.parseColor(campaignVariables.getTextColor()));

				} else {
					viewHolder.getCampaignText().setVisibility(View.GONE);
				}
			} else {
				viewHolder.getCampaignText().setVisibility(View.INVISIBLE);
			}

			// Each colour is applied only when its string is non-empty; otherwise the label keeps
			// whatever colour the view already had.
			if (campaignVariables.showProductDiscount()) {

				if (!campaignVariables.getProductDiscountBackgroundColor().isEmpty()) {
					viewHolder.getProductDiscountRate().setBackgroundColor(Color.parseColor(campaignVariables.getProductDiscountBackgroundColor()));
				}

				if (!campaignVariables.getProductDiscountForegroundColor().isEmpty()) {
					viewHolder.getProductDiscountRate().setTextColor(Color.parseColor(campaignVariables.getProductDiscountForegroundColor()));
				}

				viewHolder.getProductDiscountRate().setVisibility(View.VISIBLE);
				viewHolder.getProductDiscountRate().setText(campaignVariables.getProductDiscountText());
			} else {
				viewHolder.getProductDiscountRate().setVisibility(View.GONE);
			}

			if (campaignVariables.showCampaignDiscount()) {
				if (!campaignVariables.getCampaignDiscountBackgroundColor().isEmpty()) {
					viewHolder.getCampaignDiscountRate().setBackgroundColor(Color.parseColor(campaignVariables.getCampaignDiscountBackgroundColor()));
				}

				if (!campaignVariables.getCampaignDiscountForegroundColor().isEmpty()) {
					viewHolder.getCampaignDiscountRate().setTextColor(Color.parseColor(campaignVariables.getCampaignDiscountForegroundColor()));
				}

				viewHolder.getCampaignDiscountRate().setVisibility(View.VISIBLE);
				viewHolder.getCampaignDiscountRate().setText(campaignVariables.getCampaignDiscountValue());
			} else {
				viewHolder.getCampaignDiscountRate().setVisibility(View.GONE);
			}
		} else {
			// Without campaign data, the old price appears only when priceAlt is positive and
			// above price. For example, price 80 with priceAlt 100 shows 100 struck through beside
			// 80, while priceAlt 60 hides it.
			viewHolder.getProductDiscountRate().setVisibility(View.GONE);
			viewHolder.getCampaignDiscountRate().setVisibility(View.GONE);

			viewHolder.getNewPrice().setVisibility(View.VISIBLE);
			viewHolder.getNewPrice().setPaintFlags(viewHolder.getNewPrice().getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			
			Utils.formatCurrency(product.getPrice(), viewHolder.getNewPrice());

			if (product.getPriceAlt() > 0 && product.getPriceAlt() > product.getPrice()) {
				Utils.formatCurrency(product.getPriceAlt(), viewHolder.getOldPrice());
				viewHolder.getOldPrice().setVisibility(View.VISIBLE);
			} else {
				viewHolder.getOldPrice().setVisibility(View.GONE);
			}

			// INVISIBLE rather than GONE keeps the row's height the same as rows that show
			// campaign text.
			viewHolder.getCampaignText().setVisibility(View.INVISIBLE);
		}
	}

	@Override
	@Nullable
	public RecyclerView.ViewHolder onContentCreateViewHolder(final ViewGroup parent, final int viewType) {

		// Inflating with attachToRoot false leaves attaching the view to the RecyclerView.
		final View view = LayoutInflater.from(mContext).inflate(R.layout.multiple_product_list_item, parent, false);
		RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
		viewHolder.getBrandName().setTypeface(fonts.getAvenirNextDemiBold());
		viewHolder.getProductName().setTypeface(fonts.getAvenirNextMedium());
		viewHolder.getNewPrice().setTypeface(fonts.getAvenirNextBold());
		viewHolder.getBadge().setTypeface(fonts.getAvenirNextDemiBold());
		if (viewHolder.getOldPrice() != null) {
			viewHolder.getOldPrice().setTypeface(fonts.getAvenirNextRegular());
			// The old price gets its strike-through once here, and no bind path ever clears it.
			viewHolder.getOldPrice().setPaintFlags(viewHolder.getOldPrice().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		viewHolder.getProductDiscountRate().setTypeface(fonts.getAvenirNextBold());
		viewHolder.getCampaignDiscountRate().setTypeface(fonts.getAvenirNextBold());

		return viewHolder;
	}

	/**
	 * Only stores the flag; rows already on screen change only when they are next bound.
	 */
	public void setCampaignStatus(final boolean startStatus) {
		this.campaignStatus = startStatus;
	}

	/**
	 * Only stores the value, which is read on later binds to compute the load-more threshold.
	 */
	public void setColumnCount(final int columnCount) {
		this.columnCount = columnCount;
	}

	/**
	 * Keeps the caller's list object itself, so addList later appends into that same list.
	 */
	public void setList(final List<Product> products) {
		this.products = products;
		this.notifyDataSetChanged();
	}

	public void setListener(final Listener listener) {
		this.listener = listener;
	}

	/**
	 * Implemented by the screen that owns the list; positions passed to changeFavourite are
	 * indexes into products.
	 */
	public interface Listener {
		void loadMore();

		void changeFavourite(int position);
	}

	/**
	 * Looks up every row view once at creation so that binds avoid repeated findViewById calls.
	 */
	public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

		public TextView brandName;
		public TextView productName;
		public ImageView thumbnail;
		public TextView oldPrice;
		public TextView newPrice;
		public AutofitTextView badge;

		public ImageView favourite;

		public TextView campaignText;


		public ImageView productImageBadge1;
		public ImageView productImageBadge2;
		public ImageView productImageBadge3;
		public ImageView productImageBadge4;
		public TextView productDiscountRate;
		public TextView campaignDiscountRate;

		public RecyclerViewHolder(final @NonNull View view) {
			super(view);

			thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
			brandName = (TextView) view.findViewById(R.id.brandName);
			productName = (TextView) view.findViewById(R.id.name);
			oldPrice = (TextView) view.findViewById(R.id.oldPrice);
			newPrice = (TextView) view.findViewById(R.id.newPrice);
			badge = (AutofitTextView) view.findViewById(R.id.badge);
			favourite = (ImageView) view.findViewById(R.id.iv_favourite);
			campaignText = (TextView) view.findViewById(R.id.tv_campaign_text);
			productImageBadge1 = (ImageView) view.findViewById(R.id.productImageBadge1);
			productImageBadge2 = (ImageView) view.findViewById(R.id.productImageBadge2);
			productImageBadge3 = (ImageView) view.findViewById(R.id.productImageBadge3);
			productImageBadge4 = (ImageView) view.findViewById(R.id.productImageBadge4);
			productDiscountRate = (TextView) view.findViewById(R.id.productDiscountRateTextView);
			campaignDiscountRate = (TextView) view.findViewById(R.id.campaignDiscountRateTextView);
		}

		public TextView getBrandName() {
			return brandName;
		}

		public TextView getProductName() {
			return productName;
		}

		public ImageView getThumbnail() {
			return thumbnail;
		}

		public TextView getOldPrice() {
			return oldPrice;
		}

		public TextView getNewPrice() {
			return newPrice;
		}

		public AutofitTextView getBadge() {
			return badge;
		}

		public ImageView getFavourite() {
			return favourite;
		}

		public TextView getCampaignText() {
			return campaignText;
		}

		public ImageView getProductImageBadge1() {
			return productImageBadge1;
		}

		public ImageView getProductImageBadge2() {
			return productImageBadge2;
		}

		public ImageView getProductImageBadge3() {
			return productImageBadge3;
		}

		public ImageView getProductImageBadge4() {
			return productImageBadge4;
		}

		public TextView getProductDiscountRate() {
			return productDiscountRate;
		}

		public TextView getCampaignDiscountRate() {
			return campaignDiscountRate;
		}
	}
}
