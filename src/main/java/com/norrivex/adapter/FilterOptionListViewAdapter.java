/*
 * Shows one row per refine option with a tick-or-box icon and a bold orange or plain text style,
 * and lets a tap toggle that option's selected flag. Row count comes from the options list given
 * to the constructor, but the selected flag is read and written on the options of the refine type
 * stored under typeKey in the shared map, so both lists must line up by position. After each
 * toggle the whole map is handed to the listener, and readOnly turns rows into plain, unclickable
 * entries.
 */
package com.norrivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.norrivex.R;
import com.norrivex.model.RefineOption;
import com.norrivex.model.RefineType;
import com.norrivex.util.FontsSingleton;

import java.util.HashMap;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * The base ArrayAdapter gets no list, so the count and items come only from mOptions.
 */
public class FilterOptionListViewAdapter extends ArrayAdapter<RefineOption>
{

	public Context mContext;

	/**
	 * Must be a key present in mRefineTypes, since each row looks it up without a null check.
	 */
	public String typeKey;		//refine type key

	public HashMap<String, RefineType> mRefineTypes;

	public FilterUpdateItemsAdapterListener mFilterUpdateItemsAdapterListener;

	public List<RefineOption> mOptions;

	/**
	 * Only read when rows are drawn or tapped, so the list needs redrawing for a change to show on
	 * rows already drawn.
	 */
	public boolean readOnly = false;

	public FilterOptionListViewAdapter(Context context, HashMap<String, RefineType> refinTypes, String typekey, List<RefineOption> options, FilterUpdateItemsAdapterListener listener)
	{
		super(context, R.layout.filter_option_item);
		mContext = context;
		mRefineTypes = refinTypes;
		typeKey = typekey;
		mOptions = options;
		mFilterUpdateItemsAdapterListener = listener;
	}

	@Override
	public int getCount()
	{
		return mOptions.size();
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent)
	{
		// A new row gets a fresh holder, while a recycled row reuses the holder stored in its tag
		// below.
		ViewHolder holder;
		final RefineOption option = mOptions.get(position);
		FontsSingleton fontsSingleton = FontsSingleton.getInstance(mContext);

		if (v == null)
		{
			holder = new ViewHolder();

			v = LayoutInflater.from(mContext).inflate(R.layout.filter_option_item, parent, false);

			holder.itemText = (AutofitTextView) v.findViewById(R.id.option_item);
			holder.selectedImage = (ImageView) v.findViewById(R.id.option_selected_image);
		}
		else
		{
			holder = (ViewHolder) v.getTag();
		}

		// The style comes from the map's option at this position, not from option, so a toggle
		// made through the map shows here on redraw.
		if( mRefineTypes.get(typeKey).getOptions().get(position).isSelected() )
		{
			holder.itemText.setTypeface(fontsSingleton.getAvenirNextDemiBold());
			holder.itemText.setTextColor(ContextCompat.getColor(mContext,R.color.mn_orange));
			holder.selectedImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.tick));
		}
		else
		{
			holder.itemText.setTypeface(fontsSingleton.getAvenirNextRegular());
			holder.itemText.setTextColor(ContextCompat.getColor(mContext,R.color.menu_text));
			holder.selectedImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.kutu));
		}

		holder.itemText.setText(option.getName());
		holder.selectedImage.setTag(position);

		// Applied after the selection styling so a read-only list shows every row unticked even
		// when its option is selected.
		if( readOnly )
		{
			holder.itemText.setTypeface(fontsSingleton.getAvenirNextRegular());
			holder.itemText.setTextColor(ContextCompat.getColor(mContext,R.color.menu_text));
			holder.selectedImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.kutu));
		}

		// Stores the holder so the next call that recycles this row can skip the findViewById
		// lookups.
		v.setTag(holder);
		// The click listener captures the holder as it is now, so a tap restyles this row without
		// a redraw.
		final ViewHolder finalHolder = holder;

		v.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if( readOnly )
					return;
				FontsSingleton fontsSingleton = FontsSingleton.getInstance(mContext);
				// Flips the flag in place in the shared map, e.g. an unselected option becomes
				// selected and gets the tick and orange text.
				mRefineTypes.get(typeKey).getOptions().get(position).setSelected(!mRefineTypes.get(typeKey).getOptions().get(position).isSelected());
				if(mRefineTypes.get(typeKey).getOptions().get(position).isSelected() )
				{
					finalHolder.itemText.setTypeface(fontsSingleton.getAvenirNextDemiBold());
					finalHolder.itemText.setTextColor(ContextCompat.getColor(mContext,R.color.mn_orange));
					finalHolder.selectedImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.tick));
				}else
				{
					finalHolder.itemText.setTypeface(fontsSingleton.getAvenirNextRegular());
					finalHolder.itemText.setTextColor(ContextCompat.getColor(mContext,R.color.menu_text));
					finalHolder.selectedImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.kutu));
				}

				// The listener is optional and gets the whole map, not just the option that
				// changed.
				if(mFilterUpdateItemsAdapterListener != null)
					mFilterUpdateItemsAdapterListener.setUpdatedFilter(mRefineTypes);
			}
		});

		return v;
	}

	public interface FilterUpdateItemsAdapterListener
	{
		void setUpdatedFilter(HashMap<String,RefineType> refineTypes);
	}


	public static class ViewHolder
	{
		public AutofitTextView itemText;
		public ImageView selectedImage;
	}

}
