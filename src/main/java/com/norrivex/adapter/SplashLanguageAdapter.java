/*
 * Lists languages as rows with a flag and a name, and reports which row the user taps. When logged
 * out, the language codes come from the selected country; otherwise they come from the app's full
 * languages_values array. Names and flags are looked up by code in maps built from fixed indexes 0
 * to 5 of that array. A tap on a row's flag or container highlights that row, clears the previous
 * highlight, and calls LanguageSelected with the position. With no selected country the
 * constructor returns early, leaving every field null, so the list is empty.
 */
package com.norrivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrivex.R;
import com.norrivex.services.models.Country;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SplashLanguageAdapter extends RecyclerView.Adapter<SplashLanguageAdapter.LanguageViewHolder> {

	/**
	 * Null when the constructor returned early.
	 */
	public LanguageSelected	languageSelectedListener;
	public LinearLayout		selectedContainer;
	public int					selectedPosition;

	public List<String>		languageCodes;
	public HashMap<String, Integer> flagResources;
	public HashMap<String, String> languageNames;

	public SplashLanguageAdapter(final Context context, final LanguageSelected listener, final boolean loggedOut) {
		final Country selected = Country.getSelected();
		if (selected == null) {
			return;
		}

		this.languageSelectedListener = listener;

		// Display names, read by index in parallel with languages_values.
		final String[] languageNamesArray = context.getResources().getStringArray(R.array.languages);

		if (loggedOut) {
			this.languageCodes = selected.getLanguagesCodes();
		} else {
			final String[] codes = context.getResources().getStringArray(R.array.languages_values);
			this.languageCodes = new ArrayList<String>();
			this.languageCodes.addAll(Arrays.asList(codes));
		}

		this.flagResources = new HashMap<>();
		this.languageNames = new HashMap<>();


		// Both resource arrays must hold at least six entries in matching order, or these index
		// reads throw ArrayIndexOutOfBoundsException.
		final String[] codes = context.getResources().getStringArray(R.array.languages_values);
		this.flagResources.put(codes[0], R.drawable.flag_turkce);
		this.languageNames.put(codes[0], languageNamesArray[0]);
		this.flagResources.put(codes[1], R.drawable.flag_ingilizce);
		this.languageNames.put(codes[1], languageNamesArray[1]);
		this.flagResources.put(codes[2], R.drawable.flag_fransizca);
		this.languageNames.put(codes[2], languageNamesArray[2]);
		this.flagResources.put(codes[3], R.drawable.flag_arapca);
		this.languageNames.put(codes[3], languageNamesArray[3]);
		this.flagResources.put(codes[4], R.drawable.flag_almanca);
		this.languageNames.put(codes[4], languageNamesArray[4]);
		this.flagResources.put(codes[5], R.drawable.flag_indonesia);
		this.languageNames.put(codes[5], languageNamesArray[5]);



		// -1 marks no selection, so the first tap on any row, row 0 included, applies the
		// highlight.
		selectedPosition = -1;
	}

	private void onItemClicked(final int position, final LanguageViewHolder holder) {
		selectLanguage(position, holder);
	}

	/**
	 * The background swap happens only when the position changes, but the listener is told on
	 * every tap, repeats included.
	 */
	public final void selectLanguage(final int position, final LanguageViewHolder holder) {
		if (this.selectedPosition != position) {
			if (selectedContainer != null) {
				selectedContainer.setBackground(null);
			}
			selectedContainer = holder.container;
			selectedContainer.setBackground(selectedContainer.getResources().getDrawable(R.drawable.rounded_dark_gray_rectangle));
			selectedPosition = position;
		}

		if (languageSelectedListener != null) {
			languageSelectedListener.selected(position);
		}
	}

	@Override
	public int getItemCount() {
		// Zero whenever the constructor returned before filling languageCodes.
		return languageCodes == null ? 0 : languageCodes.size();
	}

	@Override
	public void onBindViewHolder(final LanguageViewHolder holder, final int position) {
		// A code missing from languageNames gets a null name.
		holder.name.setText(languageNames.get(languageCodes.get(position)));

		// The flag is set only when the code has a mapped drawable; otherwise the view keeps
		// whatever image it already had.
		if (flagResources != null && languageCodes != null && languageCodes.get(position) != null && flagResources.get(languageCodes.get(position)) != null) {
			holder.flag.setImageDrawable(holder.flag.getResources().getDrawable(flagResources.get(languageCodes.get(position))));
		}

		// Both the flag and the container route to the same handler, using the position captured
		// at bind time.
		holder.flag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				SplashLanguageAdapter.this.onItemClicked(position, holder);
			}
		});

		if (holder.container != null) {
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					SplashLanguageAdapter.this.onItemClicked(position, holder);
				}
			});
		}
	}

	@Override
	public LanguageViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		
		return new LanguageViewHolder(inflater.inflate(R.layout.item_splash_language, parent, false));
	}

	/**
	 * Non-static, so each holder keeps a reference to its adapter.
	 */
	public class LanguageViewHolder extends RecyclerView.ViewHolder {

		public TextView	name;
		public ImageView	flag;
		public LinearLayout container;

		public LanguageViewHolder(final View itemView) {
			super(itemView);

			name = (TextView) itemView.findViewById(R.id.tv_name);
			flag = (ImageView) itemView.findViewById(R.id.iv_flag);
			container = (LinearLayout) itemView.findViewById(R.id.ll_language_container);
		}
	}

	public interface LanguageSelected {
		void selected(int position);
	}
}
