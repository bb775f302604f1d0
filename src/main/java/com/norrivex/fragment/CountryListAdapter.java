/*
 * Adapts a list of Country objects to ListView rows, each showing a formatted name and phone plus
 * a flag image found by resource name. changeData replaces the list and notifies observers. A null
 * list reports zero rows. Rows are recycled, with a ViewHolder kept in each view's tag so the
 * child lookups happen once per inflated row.
 */
package com.norrivex.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrivex.R;
import com.norrivex.services.models.Country;

import java.util.List;
import java.util.Locale;

public class CountryListAdapter extends BaseAdapter {

    public final Resources resources;
    public final String packageName;
    @NonNull
    public final Context context;
    @NonNull
    public final LayoutInflater inflater;
    public List<Country> countries;

    public CountryListAdapter(@NonNull Context context, List<Country> countries) {
        this.context = context;
        this.resources = this.context.getResources();
        this.packageName = this.context.getPackageName();
        this.countries = countries;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void changeData(List<Country> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return countries == null ? 0 : countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        Country country = countries.get(position);
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, which the InflateParams suppression above covers; the
            // holder is attached as the tag so recycled views skip findViewById.
            convertView = inflater.inflate(R.layout.row, null);
            holder.title = (TextView) convertView.findViewById(R.id.row_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.row_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // The country_with_code string is filled with name and phone and then parsed as HTML, so
        // markup in the resource is rendered.
        holder.title.setText(Html.fromHtml(
                resources.getString(R.string.country_with_code, country.getName(), country.getPhone())));

        // Code "TR" becomes "flag_tr"; the English locale keeps the lowercasing independent of the
        // device locale, where Turkish rules would map "I" to a dotless i.
        String drawableName = "flag_" + country.getCode().toLowerCase(Locale.ENGLISH);
        int id = resources.getIdentifier(drawableName, "drawable", packageName);
        // getIdentifier gives 0 when no such drawable exists; clearing the image stops a recycled
        // row from showing the previous country's flag.
        if (id == 0) {
            holder.icon.setImageDrawable(null);
        } else {
            holder.icon.setImageResource(id);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView title;
        public ImageView icon;
    }
}
