/*
 * Fills a list of sort options, one row each, with a title and an icon chosen from the option's
 * key. The row at selectedPosition gets the selected icon variant, a demibold typeface and the
 * highlight colour. Rows are reused through a holder stored as the view's tag. setSelectedItem
 * only moves the index, so the caller must refresh the list for the change to show.
 */
package com.norrivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norrivex.R;
import com.norrivex.model.SortOption;
import com.norrivex.util.Constant;
import com.norrivex.util.FontsSingleton;

import java.util.ArrayList;

public class SortOptionsListViewAdapter extends ArrayAdapter<SortOption> {

	/**
	 * The same list is handed to ArrayAdapter, and getCount and getView read it directly.
	 */
	public ArrayList<SortOption>	options;
	/**
	 * Index of the highlighted row; a value matching no row, such as -1, highlights nothing.
	 */
	public int						selectedPosition;

	public SortOptionsListViewAdapter(final ArrayList<SortOption> options, final Context context, final int position) {
		super(context, R.layout.sort_option_item, options);
		this.options = options;
		this.selectedPosition = position;

	}

	@Override
	public int getCount() {
		return this.options.size();
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		final SortOption option = this.options.get(position);

		// Looked up on every getView call instead of once per adapter.
		final FontsSingleton fonts = FontsSingleton.getInstance(getContext());

		View rowView = convertView;
		SortOptionViewHolder viewHolder;

		// A new row is inflated only when no convertView is passed in. Title, icon and
		// highlight are bound on every call.
		if (rowView == null) {
			viewHolder = new SortOptionViewHolder();
			final LayoutInflater inflator = LayoutInflater.from(getContext());
			rowView = inflator.inflate(R.layout.sort_option_item, parent, false);

			viewHolder.title = (TextView) rowView.findViewById(R.id.sort_option_title);
			viewHolder.image = (ImageView) rowView.findViewById(R.id.sort_option_image);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (SortOptionViewHolder) rowView.getTag();
		}
			viewHolder.title.setText(option.getName());

			// Keys have the form "<field>:<direction>" and are compared ignoring case. Each known
			// key has a selected and an unselected icon. An unknown key clears the icon.
			if (option.getKey().equalsIgnoreCase("editor" + ":" + Constant.SORT.DESC)) {
				// Editör Seçimi
				final int resId = position == selectedPosition ? R.drawable.editor_secimi_sel : R.drawable.editor_secimi;
				viewHolder.image.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));

			} else if (option.getKey().equalsIgnoreCase("price" + ":" + Constant.SORT.ASC)) {
				// Ucuz - > Pahalı
				final int resId = position == selectedPosition ? R.drawable.ucuz_pahali_sel : R.drawable.ucuz_pahali;
				viewHolder.image.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));

			} else if (option.getKey().equalsIgnoreCase("price" + ":" + Constant.SORT.DESC)) {
				// pahalı - > ucuz
				final int resId = position == selectedPosition ? R.drawable.pahali_ucuz_sel : R.drawable.pahali_ucuz;
				viewHolder.image.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));

			} else if (option.getKey().equalsIgnoreCase("productId" + ":" + Constant.SORT.DESC)) {
				// Yeni Ürünler
				final int resId = position == selectedPosition ? R.drawable.yeni_urunler_sel : R.drawable.yeni_urunler;
				viewHolder.image.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));

			} else if (option.getKey().equalsIgnoreCase("boostProducts" + ":" + Constant.SORT.DESC)) {
				// Trend Ürünler
				final int resId = position == selectedPosition ? R.drawable.trend_urunler_sel : R.drawable.trend_urunler;
				viewHolder.image.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
			} else {
				viewHolder.image.setImageDrawable(null);
			}

			// Typeface and colour are set in both branches because a recycled row may have been
			// the selected one before.
			if (position == selectedPosition) {
				viewHolder.title.setTypeface(fonts.getAvenirNextDemiBold());
				viewHolder.title.setTextColor(ContextCompat.getColor(getContext(), R.color.mn_orange));
			} else {
				viewHolder.title.setTypeface(fonts.getAvenirNextMedium());
				viewHolder.title.setTextColor(ContextCompat.getColor(getContext(), R.color.menu_text));
			}


		return rowView;
	}

	/**
	 * Stores the new index without notifying, so rows keep their old look until they are drawn
	 * again.
	 */
	public void setSelectedItem(final int selectedPosition) {

		this.selectedPosition = selectedPosition;
	}

	/**
	 * Stored as the row view's tag so a recycled row skips its findViewById lookups.
	 */
	public static class SortOptionViewHolder {
		public TextView	title;
		public ImageView	image;
	}
}
