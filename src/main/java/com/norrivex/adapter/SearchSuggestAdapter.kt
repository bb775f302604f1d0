/*
 * List adapter for search suggestions that works in two modes. In the paged suggestion mode it
 * asks its listener for more rows as the list nears its end. In the recent-search mode it puts a
 * header row with a clear-all button before the items and shifts every item position by one.
 * getView inflates either that header or a row that shows the item's name.
 */
package com.norrivex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.norrivex.R
import com.norrivex.rest.model.SearchSuggestItem

class SearchSuggestAdapter(val context: Context, private val recentSearch: Boolean, private val adapterListener: SearchAdapterListener?) : BaseAdapter() {

    private var items: MutableList<SearchSuggestItem> = ArrayList()

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * An empty list replaces the items and so clears them; any other list is appended, which is
     * how later suggestion pages add to earlier ones.
     */
    fun addItems(items: List<SearchSuggestItem>) {
        if (items.isEmpty()) {
            this.items = items.toMutableList()
        } else {
            this.items.addAll(items)
        }

        this.notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return if (recentSearch) {
            // The header row is counted only when there are items: 3 items give 4 rows, and none
            // gives 0.
            if (items.isEmpty()) 0 else items.size + 1
        } else items.size
    }

    override fun getItem(position: Int): SearchSuggestItem {
        // In recent mode row p shows items[p - 1]; header row 0 also returns items[0] but displays
        // no item.
        return if (recentSearch) if (position == 0) items[0] else items[position - 1] else items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View? {

        // Drawing the third-last suggestion row asks for more, so with 10 items that is position
        // 7. The call repeats each time that row is drawn, and SearchBox.loadMore skips a page it
        // has already requested.
        if (!recentSearch && position == (items.size - 3)) {
            adapterListener?.loadMore()
        }

        return when {
            recentSearch && position == 0 -> {
                // The header is inflated anew for every call rather than reused.
                inflater.inflate(R.layout.search_suggestion_item_recent_search_header, null)?.apply {
                    findViewById<TextView>(R.id.clearAll).setOnClickListener {
                        //This trick prevents the user from multiple quick clicks to "clearAll" button.
                        it.isEnabled = false

                        adapterListener?.onClearRecentSearches()

                        // The clear-all button is turned back on 400 ms later.
                        it.postDelayed(ReenableViewRunnable(it), 400)
                    }
                }
            }
            else -> {

                var v = view
                // Only suggestion mode reuses convertView. Recent mode inflates each row anew,
                // since a recycled view there may be the header layout.
                when {
                    !recentSearch -> {
                        if (v == null)
                            v = inflater.inflate(R.layout.search_suggestion_item, null)
                    }
                    else ->
                        v = inflater.inflate(R.layout.search_suggestion_item, null)
                }

                v?.apply {

                    findViewById<TextView>(R.id.name)?.apply {
                        text = getItem(position).name
                    }

                }
            }
        }
    }

    /**
     * Implemented by SearchBox: taps on clear-all go to onClearRecentSearches, and drawing near
     * the end of the list calls loadMore.
     */
    interface SearchAdapterListener {
        fun onClearRecentSearches()

        fun loadMore()
    }
}
