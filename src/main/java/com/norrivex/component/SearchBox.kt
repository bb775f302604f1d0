/*
 * A search bar view that switches between a closed bar and an open mode showing a recent-searches
 * list and a paged suggestion list. Typing goes through the text watcher into onQueryChanged,
 * which waits 400 ms and then calls requestSuggestions; the suggestion adapter asks for further
 * pages through loadMore. Submitting, or picking a suggestion without a URL, runs submitQuery,
 * which calls the search service and opens a product list or product detail screen. A suggestion
 * with a URL opens the product list directly. The companion object holds state shared across
 * instances, and addToRecentSearch persists recent searches per language in SharedSingleton.
 */
package com.norrivex.component

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norrivex.R
import com.norrivex.activity.ProductDetailActivity
import com.norrivex.activity.ProductListActivity
import com.norrivex.adapter.SearchSuggestAdapter
import com.norrivex.rest.ApiError
import com.norrivex.rest.RestClient
import com.norrivex.rest.model.SearchSuggestItem
import com.norrivex.services.RemoteProcedureProxy
import com.norrivex.services.VolleySingleton
import com.norrivex.singletons.Session
import com.norrivex.singletons.SharedSingleton
import com.norrivex.util.AnalyticsUtil
import com.norrivex.util.FontsSingleton
import com.norrivex.util.Utils
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject

/**
 * Page size for suggestion requests; loadMore also divides the adapter's row count by it to find
 * the next page number.
 */
const val SUGGEST_LIMIT = 10

/**
 * Fixed id given to the result container built in code, so onClick can recognise taps on it
 * alongside the layout ids.
 */
const val SEARCHRESULT_CONTAINER_ID = 623784

/**
 * Besides being a LinearLayout, the view is its own click handler. It also receives the IME back
 * key from CustomEditText and acts as listener for both suggestion adapters.
 */
class SearchBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, CustomEditText.EditTextImeBackListener, SearchSuggestAdapter.SearchAdapterListener {

    /**
     * True while the open search mode is shown. onClick reads it to avoid reopening, and
     * setInSearchMode sets it without any UI change.
     */
    private var inSearchMode: Boolean = false

    private var searchPending = AtomicBoolean(false)

    /**
     * Set from submitQuery until its search callback completes; while set, onQueryChanged ignores
     * text changes, so no suggestions are fetched or cleared.
     */
    private var submit = AtomicBoolean(false)

    /**
     * Holds one of the SearchBoxType codes; it selects the layout in buildLayout and the branches
     * in animateTransition.
     */
    private var searchBoxType = SearchBoxType.HOME_PAGE.type

    /**
     * Current suggestion query; the delayed request in onQueryChanged reads it when the request
     * fires, not when it was posted.
     */
    private var mQuery = ""

    /**
     * Suggestion page to request next; it is reset to 1 on each query change and recomputed by
     * loadMore.
     */
    private var page = 1

    /**
     * Together with lastSuggestQuery, the page of the last request sent; requestSuggestions drops
     * a call whose keyword and page both match these.
     */
    private var lastRequestedPage = 0

    private var lastSuggestQuery = ""

    /**
     * Trimmed, prefix-stripped text of the last submitted query, copied into searchQueryInActivity
     * when the search response arrives.
     */
    private var queryTextSubmit = ""

    /**
     * Taken from the constructor context, which must therefore be an Activity; any other context
     * fails the cast in init.
     */
    private val activity: Activity

    private lateinit var searchbox: RelativeLayout

    private lateinit var searchResultContainer: RelativeLayout

    private lateinit var searchResultListView: ListView

    private lateinit var recentSearchListView: ListView

    private lateinit var backButton: ImageView

    private lateinit var grayBg: RelativeLayout

    private var placeholderLayout: RelativeLayout? = null

    private lateinit var searchIcon: ImageView

    private lateinit var searchEditText: CustomEditText

    private lateinit var clearTextButton: ImageView

    private var placeholder: TextView? = null

    private var title: TextView? = null

    private lateinit var adapter: SearchSuggestAdapter

    private lateinit var recentSearchAdapter: SearchSuggestAdapter

    /**
     * Latest text seen by the text watcher, or the name of a chosen suggestion; the editor action
     * submits it.
     */
    private var CurrentText: String? = null

    private val isRtl: Boolean

    /**
     * While true, requestSuggestions returns at once, and the next getInSearchMode call only
     * clears the flag and returns without changing the mode.
     */
    private var ignoreSearchRequest: Boolean = false

    /**
     * Starts true, so the first change the text watcher sees updates the placeholder and clear
     * button but starts no suggestion request. Nothing sets it back to true.
     */
    private var ignoreTextChange: Boolean = true

    init {

        this.activity = context as Activity

        var a: TypedArray? = null

        searchBoxType = SearchBoxType.HOME_PAGE.type

        isRtl = Utils.isRTL()

        if (attrs != null) {

            a = context.obtainStyledAttributes(attrs, R.styleable.SearchBox)

            // searchBoxType is index 0, the first attribute declared in R.styleable.SearchBox.
            searchBoxType = a!!.getInt(R.styleable.SearchBox_searchBoxType, SearchBoxType.HOME_PAGE.type)

            // The TypedArray is recycled once the type is read, as the framework requires after
            // obtainStyledAttributes.
            a!!.recycle()
        }

        orientation = LinearLayout.VERTICAL

        // Builds the views once here; setSearchBoxType calls buildLayout again to rebuild them for
        // a new type.
        buildLayout()
    }

    /**
     * Reloads the recent list from the stored JSON. That JSON is an object keyed by language code,
     * and each array holds entries with the text under "t" and the URL under "u"; only the current
     * language's array is shown. The adapter is cleared first because addItems appends to what it
     * already holds.
     */
    private fun getRecentSearch() {

        recentSearchAdapter.clear()

        val recentSearch = SharedSingleton.getString("recentSearch", "") ?: ""

        if (recentSearch.isEmpty()) {
            return
        }

        val json = JSONObject(recentSearch)

        // No array for the current language, or an empty one, leaves the recent list cleared.
        val jsonArray = json.optJSONArray(Session.currentLanguage) ?: return

        if (jsonArray.length() == 0) {
            return
        }

        val adapterItems = ArrayList<SearchSuggestItem>()

        for (i in 0 until jsonArray.length()) {

            val item = jsonArray.getJSONObject(i)

            val name = item.getString("t")
            val dataUrl = item.getString("u")

            // Recent items get an empty third field; the adapter shows only the name, and
            // onSuggestionSelected uses the URL.
            adapterItems.add(SearchSuggestItem(name, dataUrl, ""))
        }

        recentSearchAdapter.addItems(adapterItems)

        // Scrolls the recent list back to its header row.
        recentSearchListView.setSelection(0)
    }

    /**
     * Animates the switch between the open and closed search states
     *
     * @param noAnimation true => no animation
     */
    fun animateTransition(noAnimation: Boolean = false) {

        val animationDuration: Long

        // HOME_PAGE and LIST_PAGE_SEARCH_CLOSED get 300 ms and LIST_PAGE_SEARCH_OPEN gets 200 ms;
        // the first test is already implied by the second.
        animationDuration = if (searchBoxType == SearchBoxType.HOME_PAGE.type || searchBoxType != SearchBoxType.LIST_PAGE_SEARCH_OPEN.type) 300 else 200

        // With noAnimation, the back button's start delay and the durations are both 0, so views
        // jump straight to their end state.
        val delay = if (noAnimation) 0 else 150
        val animDuration = if (noAnimation) 0L else animationDuration

        // Open
        if (inSearchMode) {

            if (searchBoxType == SearchBoxType.HOME_PAGE.type || searchBoxType == SearchBoxType.LIST_PAGE_SEARCH_OPEN.type) {

                // back button show
                if (searchBoxType == SearchBoxType.HOME_PAGE.type) {
                    backButton.alpha = 0f
                    backButton.visibility = View.VISIBLE
                    backButton.animate().duration = 150 // back button fades in over 150ms
                    backButton.animate().alpha(1f).startDelay = delay.toLong()
                }

                // Offset in dp subtracted from the slide distance: 26 for left-to-right text, and
                // for right-to-left text -73 on the home page or -23 on the open list page.
                val clearTextMargin = if (!isRtl) 26f else if (searchBoxType == SearchBoxType.HOME_PAGE.type) -73f else -23f

                // gray Background scale
                grayBg.animate().duration = animDuration
                // animate() returns the view's single ViewPropertyAnimator, so the duration set
                // just above applies to both scale animations started here.
                grayBg.animate().scaleX(2f)
                grayBg.animate().scaleY(2f)

                // placeholderLayout translate
                if (placeholderLayout != null) {

                    val backbtnSize = backButton.width

                    val placeholderX = placeholderLayout!!.x

                    placeholderLayout!!.animate().duration = animDuration

                    // Moves the placeholder so its left edge lands at the back button's width
                    // minus the margin. Example: a 96 px back button, the placeholder at x = 300
                    // and a margin of 39 px give 96 - 300 - 39 = -243 px, a slide to the left.
                    val translateAmount = backbtnSize - placeholderX - Utils.dpToPx(context, clearTextMargin)

                    placeholderLayout!!.animate().translationX(translateAmount)

                    // The edit text is made visible at alpha 0 and focused when the slide starts.
                    // Only when the slide ends is the placeholder removed and the edit text made
                    // opaque.
                    placeholderLayout!!.animate().withStartAction {
                        searchEditText.alpha = 0f
                        searchEditText.visibility = View.VISIBLE
                        focusEditText()
                    }.withEndAction {
                        placeholderLayout?.visibility = View.GONE
                        searchEditText.alpha = 1f // search Editor set alpha (animate)
                    }
                }

                // search icon hide
                searchIcon.animate().duration = animDuration - 100L
                searchIcon.animate().alpha(0f)

                // The clear button fades in only when a query carried from the list screen is in
                // the field.
                if (searchQueryInActivity.isNotEmpty()) {
                    clearTextButton.alpha = 0f
                    clearTextButton.visibility = View.VISIBLE
                    clearTextButton.animate().duration = animDuration
                    clearTextButton.animate().alpha(1f)
                }
            } else if (searchBoxType == SearchBoxType.LIST_PAGE_SEARCH_CLOSED.type) {
                // The closed list-page type has no animation. It hides the title and icon, shows
                // the gray background and the field, and clears any click listener on the
                // background.
                grayBg.setOnClickListener(null)
                title?.visibility = View.GONE
                grayBg.visibility = View.VISIBLE
                searchIcon.visibility = View.GONE
                searchEditText.visibility = View.VISIBLE
                focusEditText()
            }
        } else {
            // For every type, the clear button fades out and is set to GONE when the fade ends.
            clearTextButton.animate().duration = animDuration
            clearTextButton.animate().alpha(0f).withEndAction { clearTextButton.visibility = View.GONE }

            // Close
            if (searchBoxType == SearchBoxType.HOME_PAGE.type || searchBoxType == SearchBoxType.LIST_PAGE_SEARCH_OPEN.type) {
                // The field is hidden at once while the placeholder slides back to translation 0,
                // unlike opening, where the swap waits for the slide to end.
                searchEditText.visibility = View.GONE
                placeholderLayout?.visibility = View.VISIBLE

                // gray Background scale
                grayBg.animate().duration = animDuration
                grayBg.animate().scaleX(1f)
                grayBg.animate().scaleY(1f)

                // placeholderLayout translate
                placeholderLayout?.animate()?.setDuration(animDuration)?.translationX(0f)

                // search icon show
                searchIcon.alpha = 0f
                // The icon restarts from alpha 0, so it fades in even if it was already visible.
                searchIcon.animate().duration = animDuration
                searchIcon.animate().alpha(1f)

                // back button hide
                if (searchBoxType == SearchBoxType.HOME_PAGE.type) {
                    // INVISIBLE keeps the back button in the layout, so its width stays available
                    // to the next opening slide.
                    backButton.visibility = View.INVISIBLE
                }
            } else if (searchBoxType == SearchBoxType.LIST_PAGE_SEARCH_CLOSED.type) {
                title?.visibility = View.VISIBLE
                grayBg.visibility = View.GONE
                searchIcon.visibility = View.VISIBLE
                searchEditText.visibility = View.GONE
            }
        }
    }

    /**
     * Empties the current language's stored array and keeps other languages' entries; when nothing
     * is stored, only the on-screen list is cleared.
     */
    fun clearRecentSearchHistory() {

        recentSearchAdapter.clear()

        val recentSearchJson = SharedSingleton.getString("recentSearch", "") ?: ""

        if (recentSearchJson.isEmpty()) {
            return
        }

        val json = JSONObject(recentSearchJson)

        json.put(Session.currentLanguage, JSONArray())

        SharedSingleton.putString("recentSearch", json.toString())
    }

    /**
     * Clear Search Edittext
     */
    fun clearSearch(clearEverything: Boolean, clickedOnClearText: Boolean = false) {

        // Refresh recentSearch
        getRecentSearch()

        // While the list screen holds a query, the field keeps its text unless the clear button
        // was tapped; the recent list has already been refreshed by this point.
        if (searchQueryInActivity.length > 0 && !clickedOnClearText) {
            return
        }

        // reset list padding
        searchResultListView.setPadding(0, 0, 0, 0)

        // Clearing the text fires the text watcher, which hides the clear button and, unless a
        // submit is running, resets the suggestion query and empties the suggestions.
        searchEditText.text!!.clear()

        searchEditText.editableText?.clear()

        placeholder?.text = context.getString(R.string.search)

        // Resetting the last query lets the same keyword be requested again after clearing.
        lastSuggestQuery = ""

        mQuery = ""

        // Only with clearEverything are the suggestions dropped directly here.
        if (clearEverything) {
            adapter.clear()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * requestFocus to EditText
     */
    fun focusEditText() {
        // Acts only when the field lacks focus: it takes focus, asks for the soft keyboard with
        // SHOW_IMPLICIT and puts the caret after the last character.
        if (!searchEditText.hasFocus()) {
            searchEditText.requestFocus()
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
            searchEditText.setSelection(searchEditText.text?.length ?: 0)
        }
    }

    /**
     * Get Suggestion PRC -- Volley
     *
     * @param keyword query
     */
    fun requestSuggestions(keyword: String) {

        // Suggestions are blocked while a submit or a suggestion navigation has set
        // ignoreSearchRequest.
        if (ignoreSearchRequest) {
            return
        }

        // Drops blank keywords and repeated requests. Because && binds tighter than ||, a call
        // counts as a repeat only when both keyword and page match the last request. After "shoe"
        // page 1 is requested, another "shoe" page 1 call returns here, while "shoe" page 2 goes
        // through.
        if (keyword.trim().isEmpty() || keyword == lastSuggestQuery && page == lastRequestedPage) {
            return
        }

        // The keyword and page are recorded before any response, so a request that fails is not
        // sent again for the same keyword and page.
        lastSuggestQuery = keyword

        lastRequestedPage = page

        // Cancels queued Volley requests whose tag is the activity class before the new request is
        // sent.
        VolleySingleton.getInstance(context).cancelAll(activity.javaClass)

        RemoteProcedureProxy.makeRequest(context, object : RemoteProcedureProxy.ConnectionStatusCheck {

            override fun onConnected() {

                RestClient.makeRequest(context).getSuggest(keyword, page, SUGGEST_LIMIT, object : RestClient.RestCallback<List<SearchSuggestItem>> {

                    override fun onError(error: ApiError) {

                        // A failed first page empties the list; a failed later page keeps the rows
                        // already loaded.
                        if (page == 1) {

                            adapter.clear()
                        }
                    }

                    override fun onSuccess(data: List<SearchSuggestItem>) {
                        // Page 1 replaces the rows, and later pages are appended through addItems.
                        if (page == 1) {
                            adapter.clear()
                        }
                        adapter.addItems(data)
                    }

                    override fun always() {
                        // Keeps the 160 dp bottom padding only while rows are shown and the field
                        // has text; otherwise the padding is 0.
                        searchResultListView.setPadding(0, 0, 0, if (adapter.count == 0 || searchEditText.text.isNullOrEmpty()) 0 else Utils.dpToPx(context, 160f))
                    }
                })
            }
        })
    }

    /**
     * Opens or closes the search mode
     *
     * @param searchMode True => Open, False => Close
     * @param animation  False => close without animation
     */
    fun getInSearchMode(searchMode: Boolean, animation: Boolean = true) {

        // A pending ignoreSearchRequest turns this call into one that only clears the flag.
        if (ignoreSearchRequest) {
            ignoreSearchRequest = false
            return
        }

        recentSearchListView.setSelection(0)

        // Every type except LIST_PAGE_SEARCH_OPEN forgets the shared list-screen query on each
        // open or close, so only that type restores it when closing.
        if (searchBoxType != SearchBoxType.LIST_PAGE_SEARCH_OPEN.type)
            searchQueryInActivity = ""

        inSearchMode = searchMode

        if (!searchMode) {
            // The back button, background and field stay disabled for 400 ms after closing, so
            // quick taps cannot reopen search right away.
            backButton.isEnabled = false
            grayBg.isEnabled = false
            searchEditText.isEnabled = false

            val handler = Handler()
            handler.postDelayed({
                backButton.isEnabled = true
                grayBg.isEnabled = true
                searchEditText.isEnabled = true
            }, 400)

            // clearSearch(true) drops the suggestions; with a list-screen query held, it keeps the
            // field text, which is then set again below.
            clearSearch(true)

            searchEditText.clearFocus()

            clearTextButton.visibility = View.GONE

            Utils.hideKeyboard(activity)

            searchResultContainer.visibility = View.GONE

            searchResultListView.smoothScrollToPosition(0)

            // animation = false is passed as noAnimation = true, so closing without animation
            // snaps the views back.
            animateTransition(!animation)

            // For LIST_PAGE_SEARCH_OPEN, the field and placeholder show the list screen's query
            // again after closing.
            if (searchQueryInActivity.length > 0 && !ignoreSearchRequest) {
                searchEditText.setText(searchQueryInActivity)
                placeholder?.text = searchQueryInActivity
            }
        } else {

            // On open, the results list gets 160 dp of bottom padding only when the field already
            // has text.
            searchResultListView.setPadding(0, 0, 0, if (searchEditText.text.isNullOrEmpty()) 0 else Utils.dpToPx(context, 160f))

            searchResultContainer.visibility = View.VISIBLE

            // A query carried from the list screen is fetched right away, so its suggestions
            // appear on open.
            if (searchQueryInActivity.length > 0) {
                mQuery = searchQueryInActivity
                requestSuggestions(mQuery)
            }
            focusEditText()
            // Opening is always animated; the animation argument only affects closing.
            animateTransition()
        }
    }

    fun getType(): Int {
        return searchBoxType
    }

    /**
     * Rebuilds the whole view tree for the current searchBoxType and rewires listeners and
     * adapters; it can be called again because it first removes all children. The inflated layout
     * must contain the back button, background, icon, field and clear button ids, since those go
     * into non-null lateinit properties.
     */
    fun buildLayout() {

        removeAllViews()

        // The home page type always starts without a carried-over query.
        if (searchBoxType == SearchBoxType.HOME_PAGE.type) {
            searchQueryInActivity = ""
        }

        val layout: Int

        if (searchBoxType == SearchBoxType.HOME_PAGE.type) {
            layout = R.layout.searchbox_homepage
        } else if (searchBoxType == SearchBoxType.LIST_PAGE_SEARCH_OPEN.type) {
            layout = R.layout.searchbox_listpage_open
        } else if (searchBoxType == SearchBoxType.LIST_PAGE_SEARCH_CLOSED.type) {
            layout = R.layout.searchbox_listpage_closed
        } else {
            // Any unknown type code falls back to the home page layout.
            layout = R.layout.searchbox_homepage
        }

        val inflater = LayoutInflater.from(context)

        // Inflated with this view as parent for its layout params but not attached, so it can be
        // added ahead of the result container.
        searchbox = inflater.inflate(layout, this, false) as RelativeLayout

        // Init & add searchResultContainer
        searchResultContainer = RelativeLayout(context)
        // The result container is one screen tall, sits below the bar in this vertical
        // LinearLayout, and stays hidden until search mode opens.
        searchResultContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getScreenHeight(activity))
        searchResultContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        searchResultContainer.id = SEARCHRESULT_CONTAINER_ID
        searchResultContainer.setOnClickListener(this)

        recentSearchListView = ListView(context)
        recentSearchListView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // A 400 dp bottom padding with clipToPadding off lets the last recent rows scroll up into
        // the padded area.
        recentSearchListView.setPadding(0, 0, 0, Utils.dpToPx(context, 400f))
        recentSearchListView.clipToPadding = false
        recentSearchListView.divider = null
        searchResultContainer.addView(recentSearchListView)


        searchResultListView = ListView(context)
        searchResultListView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        searchResultListView.setPadding(0, 0, 0, Utils.dpToPx(context, 160f))
        searchResultListView.clipToPadding = false
        searchResultListView.divider = null
        // Added after the recent list in the same RelativeLayout, so the suggestion list is drawn
        // over it.
        searchResultContainer.addView(searchResultListView)

        addView(searchbox)
        addView(searchResultContainer)
        searchResultContainer.visibility = View.GONE

        backButton = this.findViewById(R.id.backButton)
        // Mirrors the back button horizontally for right-to-left languages.
        backButton.rotationY = if (isRtl) 180f else 0f
        grayBg = this.findViewById(R.id.grayBg)
        placeholderLayout = this.findViewById(R.id.placeholderLayout)
        searchIcon = this.findViewById(R.id.searchIcon)
        searchEditText = this.findViewById(R.id.searchEditText)
        clearTextButton = this.findViewById(R.id.clearText)

        // The closed list-page layout is not searched for a placeholder; a title is looked up
        // there instead.
        if (searchBoxType != SearchBoxType.LIST_PAGE_SEARCH_CLOSED.type) {

            placeholder = this.findViewById(R.id.placeholder)

            if (null != placeholder) {

                placeholder!!.typeface = FontsSingleton.getInstance(context).avenirNextRegular
            }
        }

        backButton.setOnClickListener(this)

        if (searchBoxType != SearchBoxType.LIST_PAGE_SEARCH_CLOSED.type) {

            grayBg.setOnClickListener(this)
        }

        searchIcon.setOnClickListener(this)
        searchEditText.setOnClickListener(this)
        clearTextButton.setOnClickListener(this)

        // For LIST_PAGE_SEARCH_OPEN, a carried-over query is written into the newly inflated field
        // before the text watcher is attached, so it triggers no suggestion request.
        if (searchBoxType == SearchBoxType.LIST_PAGE_SEARCH_OPEN.type) {

            if (searchQueryInActivity.length > 0) {

                searchEditText.setText(searchQueryInActivity)
                placeholder?.text = searchQueryInActivity
            }
        } else if (searchBoxType == SearchBoxType.LIST_PAGE_SEARCH_CLOSED.type) {

            title = this.findViewById(R.id.title)

            if (null != title) {

                title!!.typeface = FontsSingleton.getInstance(context).avenirNextDemiBold
            }
        }

        // textDirection exists from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            val dir = if (isRtl) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR

            searchEditText.textDirection = dir

            if (null != placeholder) {
                placeholder!!.textDirection = dir
            }
        }

        searchEditText.typeface = FontsSingleton.getInstance(context).avenirNextRegular

        // Routes the IME back key to onImeBack.
        searchEditText.setOnEditTextImeBackListener(this)

        // Handle search
        searchEditText.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Runs after every edit, including the setText and clear calls made by this class.
            override fun afterTextChanged(s: Editable) {
                val s = s.toString()

                // The placeholder mirrors the typed text.
                placeholder?.text = s

                if (s.length > 0) {
                    clearTextButton.alpha = 1f
                    clearTextButton.visibility = View.VISIBLE
                } else {
                    clearTextButton.visibility = View.GONE
                }

                CurrentText = s

                if (ignoreTextChange) {
                    ignoreTextChange = false
                    return
                }

                // Suggestions use the trimmed text, so "shoe " and "shoe" count as the same query.
                onQueryChanged(s.trim())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })

        // Handle search submit
        searchEditText.setOnEditorActionListener { v, actionId, event ->
            if (searchQueryInActivity.length > 0) {
                // With a list-screen query present, pressing the action key closes search and
                // returns false, without submitting, when no text has been seen yet or the trimmed
                // text is unchanged.
                val search = CurrentText ?: run {
                    getInSearchMode(false, false)
                    return@setOnEditorActionListener false
                }
                if (search.trim() == searchQueryInActivity) {
                    getInSearchMode(false, false)
                    return@setOnEditorActionListener false
                }
            }

            // Submits on IME_NULL or DONE, on an action id equal to KEYCODE_ENTER, or on a key
            // event whose code is ENTER or UNKNOWN; any other action returns false and is left to
            // the IME.
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE || actionId == KeyEvent.KEYCODE_ENTER || event != null && (event.keyCode == KeyEvent.KEYCODE_UNKNOWN || event.keyCode == KeyEvent.KEYCODE_ENTER)) {

                submitQuery(CurrentText)

                return@setOnEditorActionListener true
            }
            false
        }

        // This adapter pages suggestions and calls loadMore; the recent adapter built below puts a
        // header row with a clear-all button at position 0.
        adapter = SearchSuggestAdapter(context, false, this)
        searchResultListView.adapter = adapter
        searchResultListView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, pos, id ->

            view.isEnabled = false

            // The click position is used directly because the suggestion adapter has no header
            // row.
            onSuggestionSelected(false, pos)

            // re-enable the item after 400ms
            view.postDelayed(SuggestionViewReenableTask(view), 400.toLong())
        }

        recentSearchAdapter = SearchSuggestAdapter(context, true, this)
        recentSearchListView.adapter = recentSearchAdapter
        recentSearchListView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, pos, id ->
            view.isEnabled = false
            // Position 0 of the recent adapter is its header, which onSuggestionSelected ignores.
            onSuggestionSelected(true, pos)
            // re-enable the item after 400ms
            view.postDelayed(RecentViewReenableTask(view), 400.toLong())
        }

        searchResultListView.setOnScrollListener(object : AbsListView.OnScrollListener {

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

                // Any touch scroll or fling of the suggestion list hides the keyboard.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    Utils.hideKeyboard(activity)
                }
            }

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}
        })

        // The recent list is filled last, after its adapter exists.
        getRecentSearch()
    }

    /**
     * onSearchSuggestionSelected for recentSearch and searchSuggest
     *
     * @param isRecentSearch is RecentSearch
     * @param position       position
     */
    fun onSuggestionSelected(isRecentSearch: Boolean, position: Int) {

        // The recent list's header row is not a search entry, so a tap on it does nothing.
        if (isRecentSearch && position == 0) {
            return
        }

        val name: String

        val url: String

        if (isRecentSearch) {
            // The flag tells addToRecentSearch to move a matching stored entry to the front
            // instead of skipping the save.
            recentSearchClicked = true
            val recentItem = recentSearchAdapter.getItem(position)
            name = recentItem.name ?: ""
            url = recentItem.dataUrl
        } else {
            recentSearchClicked = false
            val item = adapter.getItem(position)
            name = item.name ?: ""
            url = item.dataUrl
        }

        CurrentText = name

        // An item without a URL is searched by name like typed text. An item with a URL opens the
        // product list for that URL directly and stores the name and URL for the list screen and
        // addToRecentSearch.
        if (url.isEmpty()) {

            submitQuery(name)
        } else {
            AnalyticsUtil.sendFirebaseEvent("searchEvent", "Search", "Suggestion Click", name)

            ignoreSearchRequest = true

            getInSearchMode(false, false)

            searchQueryInActivity = name

            recentSearchUrl = url

            val intent = Intent(context, ProductListActivity::class.java).putExtra("navigatedFromSearch", true).putExtra("data_url", url)
            activity.startActivity(intent)
        }
    }

    fun isInSearchMode(): Boolean {
        return inSearchMode
    }

    fun onQueryChanged(newText: String) {

        // While a submit is running, text changes are ignored entirely.
        if (!submit.get()) {
            searchPending.set(false)

            // Each change restarts paging at page 1 and resets lastRequestedPage to 0, so the next
            // request for this text passes the repeat check.
            VolleySingleton.getInstance(context).cancelAll(activity.javaClass)

            mQuery = newText

            page = 1

            lastRequestedPage = 0

            if (TextUtils.isEmpty(newText)) {
                adapter.clear()
            } else {

                // The delayed task reads mQuery when it runs 400 ms later. Typing "a" and then
                // "ab" within that time posts two tasks. The first one requests "ab", and the
                // second is dropped by the repeat check because keyword and page match.
                Handler().postDelayed({
                    requestSuggestions(mQuery)
                }, 400)
            }
        }
    }

    /**
     * Submits the search query; marketing-prefixed queries are stored and stripped first
     *
     * @param query query
     */
    fun submitQuery(query: String?) {

        // Blank input is ignored; otherwise suggestion requests are blocked from here on through
        // ignoreSearchRequest.
        if (query == null || query.trim().isEmpty()) {
            return
        }

        ignoreSearchRequest = true

        var query = query.trim()

        // For "d123456", firstChar is 'd' and rest is "123456". A single character gives an
        // empty rest, which toIntOrNull rejects, so that query is not treated as a marketing
        // query. Digits beyond the Int range are not stripped either.
        val firstChar = query[0]
        val rest = query.substring(1, query.length)
        val canBeConvertedToInt = rest.toIntOrNull() != null

        // detect query like d123456 , s123456
        if ((firstChar == 'd' || firstChar == 'D' || firstChar == 's' || firstChar == 'S') && canBeConvertedToInt) {

            // Stores the prefix letter and the current time in milliseconds, both as strings; the
            // search then uses only the digits after the prefix.
            SharedSingleton.putString(SearchBox.MARKETING_KEY, String.format("%s", firstChar))

            SharedSingleton.putString(SearchBox.MARKETING_KEY_TIME, String.format("%s", System.currentTimeMillis()))

            query = rest
        }

        // Marks a submit as running until its callback ends, which freezes onQueryChanged.
        submit.set(true)

        searchPending.set(false)

        queryTextSubmit = query

        val keyword = query

        // Cancels queued requests tagged with the activity class before the search is sent.
        VolleySingleton.getInstance(context).cancelAll(activity.javaClass)

        AnalyticsUtil.search(keyword)

        AnalyticsUtil.sendFirebaseEvent("searchEvent", "Search", "Search Button", "Click")

        AnalyticsUtil.sendFirebaseEvent("searchEvent", "Search", "Text", queryTextSubmit)

        RemoteProcedureProxy.makeRequest(context, object : RemoteProcedureProxy.ConnectionStatusCheck {

            override fun onConnected() {

                // The keyword may be the prefix-stripped digits; the response decides between the
                // product detail screen and the product list.
                RemoteProcedureProxy.getInstance().search(context, activity.javaClass, keyword, 0, 20, null, null, null, object : RemoteProcedureProxy.RPPCallbackWithUrl<JSONObject> {

                    override fun onComplete(tag: String?, url: String?, response: JSONObject?, error: Throwable?, statusCode: Int) {

                        // Search mode is closed as soon as the callback runs, before any
                        // navigation.
                        getInSearchMode(false, false)

                        if (response != null) {

                            val searchedById = response.optBoolean("searchedById", false)

                            if (searchedById) {

                                val bundle = Bundle()
                                // Every non-digit character is removed to get the product id, so a
                                // keyword "12-34" gives 1234.
                                val productId = keyword.replace("\\D+".toRegex(), "").toLong()
                                bundle.putLong("productId", productId)
                                val intent = Intent(context, ProductDetailActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                intent.putExtras(bundle)
                                activity.startActivity(intent)
                                activity.overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_no_change)
                            } else {

                                // The sort value comes from params.sort when params exists and is
                                // an empty string otherwise; optString also returns an empty
                                // string for a missing key.
                                var sort: String? = ""
                                val params = response.optJSONObject("params")

                                if (params != null) {
                                    sort = params.optString("sort")
                                }

                                val displaySort = response.optBoolean("displaySort")

                                // The submitted text becomes the shared query, which a
                                // LIST_PAGE_SEARCH_OPEN box shows in its field when it is built.
                                searchQueryInActivity = queryTextSubmit

                                val intent = Intent(context, ProductListActivity::class.java).putExtra("navigatedFromSearch", true).putExtra("query", query).putExtra("set_sorting", sort).putExtra("show_sort", displaySort).putExtra("search_url", url).putExtra("search_data", response.toString())
                                activity.startActivity(intent)

                            }
                        } else {
                            // A null response still opens the list screen, with only the query and
                            // the URL.
                            searchQueryInActivity = queryTextSubmit
                            val intent = Intent(context, ProductListActivity::class.java).putExtra("navigatedFromSearch", true).putExtra("query", query).putExtra("search_url", url)
                            activity.startActivity(intent)
                        }
                        // The submit flag is cleared only here, so text changes stay frozen until
                        // the search callback has run.
                        submit.set(false)
                    }
                })
            }
        })
    }

    override fun loadMore() {
        // The next page comes from the rows loaded: 20 rows give 20 / 10 + 1 = 3, and 25 rows also
        // give 3. If that page was the last one requested, for example while it is still loading
        // or after a short final page, nothing is sent.
        page = adapter.count / SUGGEST_LIMIT + 1

        if (page == lastRequestedPage)
            return

        requestSuggestions(mQuery)
    }

    fun onBackPressed() {

        // Clears the suggestions and then closes search without animation.
        clearSearch(true)

        getInSearchMode(false, false)
    }

    override fun onClearRecentSearches() {

        // The keyboard is hidden first; only the confirming button of the dialog clears the stored
        // history.
        Utils.hideKeyboard(activity)

        Utils.showAlertDialog(context,
                R.string.clearSearchHistory,
                context.getString(R.string.clearSearchHistoryAreYouSure),
                R.string.clearAll,
                DialogInterface.OnClickListener { dialog, which -> clearRecentSearchHistory() },
                R.string.no,
                dismissDialogClickListener, true)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.backButton ->
                activity.onBackPressed()
            R.id.searchIcon,
            R.id.grayBg ->

                if (!inSearchMode)
                    // Opens only when search is closed; opening is animated even though false is
                    // passed, because that argument only affects closing.
                    getInSearchMode(true, false)

            // A tap on the result container closes search only when no query is typed.
            SEARCHRESULT_CONTAINER_ID ->
                if (mQuery.trim().isEmpty())
                    getInSearchMode(false, false)

            // clickedOnClearText lets the field be emptied even while a list-screen query is held.
            R.id.clearText ->
                clearSearch(true, true)
        }
    }

    override fun onImeBack(ctrl: CustomEditText, text: String) {

        // The IME back key closes search only when no suggestions are listed.
        if (adapter.count == 0)
            getInSearchMode(false, false)
    }

    fun refresh() {
        getRecentSearch()
    }

    fun setInSearchMode(inSearchMode: Boolean) {
        // Changes the flag only; no views are shown, hidden or animated.
        this.inSearchMode = inSearchMode
    }

    fun setSearchBoxType(type: SearchBoxType) {
        this.searchBoxType = type.type
        // Rebuilds the layout for the new type, unlike setType, which only stores the code.
        buildLayout()
    }

    fun setTitle(title: String?) {
        // Only the closed list-page layout looks up a title, so on other types this has no effect.
        this.title?.setText(title ?: "")
    }

    /**
     * @param type search type see SearchBoxType.type
     */
    fun setType(type: Int) {
        // Takes effect at the next buildLayout or animateTransition; the current views are not
        // rebuilt.
        searchBoxType = type
    }

    /**
     * Everything here is static and shared by every SearchBox instance and by addToRecentSearch.
     */
    companion object {

        /**
         * Set by onSuggestionSelected, then read and reset to false by addToRecentSearch.
         */
        var recentSearchClicked = false

        /**
         * Query shown by LIST_PAGE_SEARCH_OPEN boxes and saved by addToRecentSearch.
         */
        var searchQueryInActivity = ""

        /**
         * URL saved with the next recent entry; it is cleared after each save.
         */
        var recentSearchUrl = ""

        /**
         * SharedSingleton keys for the marketing prefix letter and the time it was stored.
         */
        const val MARKETING_KEY = "marketing_magazine_key"

        const val MARKETING_KEY_TIME = "marketing_magazine_time"

        // Keeps at most 10 recent searches per language, newest first
        fun addToRecentSearch() {

            // Saves searchQueryInActivity, trimmed, together with recentSearchUrl as an entry for
            // the current language.
            val searchButtonQueryTrimmed = searchQueryInActivity.trim()

            val recentSearchJson = SharedSingleton.getString("recentSearch", null)

            var json: JSONObject

            val jsonArray: JSONArray?

            jsonArray = if (recentSearchJson != null) {
                // An existing store may lack the current language; jsonArray is then null and the
                // new array holds only the new entry.
                json = JSONObject(recentSearchJson)
                json.optJSONArray(Session.currentLanguage)
            } else {
                // With nothing stored, a new object is started with an empty array for the
                // language.
                json = JSONObject()
                val initArray = JSONArray()
                json.put(Session.currentLanguage, initArray)
                initArray
            }

            var addToRecentSearch = true

            var removeIndex = -1

            val newRecentSearch = JSONObject()

            newRecentSearch.put("t", searchButtonQueryTrimmed)
            newRecentSearch.put("u", recentSearchUrl)

            var searchTrim: String
            var searchButtonQueryTrim: String

            // Texts are compared without case, using the language's own locale, and stored texts
            // are also trimmed.
            val locale = Locale(Session.currentLanguage.toLowerCase(Locale.ENGLISH))

            // Checks the first 10 stored entries, where a missing entry counts as empty text. A
            // match with a typed search leaves the list unchanged, for example stored "Shoes" and
            // typed "shoes". A match with a clicked recent entry records its index so that entry
            // moves to the front.
            for (i in 0..9) {

                var cacheTrim = ""

                if (jsonArray != null) {

                    val jsonObject = jsonArray.optJSONObject(i)
                    if (jsonObject != null) {
                        cacheTrim = jsonObject.getString("t")
                        if (cacheTrim != null) {
                            cacheTrim = cacheTrim.toLowerCase(locale).trim()
                        }
                    }
                }

                searchTrim = cacheTrim
                searchButtonQueryTrim = searchButtonQueryTrimmed.toLowerCase(locale)

                if (searchTrim == searchButtonQueryTrim) {
                    if (!recentSearchClicked) {
                        addToRecentSearch = false
                    } else {
                        removeIndex = i
                    }
                }

                if (!recentSearchClicked) {

                    searchTrim = cacheTrim.toLowerCase(locale)

                    if (searchTrim == searchButtonQueryTrim) {
                        addToRecentSearch = false
                    }
                }
            }

            val arr = JSONArray()

            // Rebuilds the array: the new entry comes first when it is added, then the old entries
            // in order, skipping removeIndex. It stops at the first missing entry or at 10 in
            // total. Example: stored [a, b, c] and a clicked "b" give [b, a, c]; 10 stored entries
            // plus a new one drop the oldest.
            for (i in 0..9) {

                if (i == 0 && addToRecentSearch) {
                    arr.put(newRecentSearch)
                }

                if (i != removeIndex && arr.length() < 10) {
                    if (jsonArray == null) {
                        break
                    } else {

                        val tempCacheObject = jsonArray.optJSONObject(i)
                        if (tempCacheObject != null) {
                            arr.put(tempCacheObject)
                            continue
                        }
                    }
                    break
                }
            }

            json.put(Session.currentLanguage, arr)

            SharedSingleton.putString("recentSearch", json.toString())

            // The URL and click flag are reset so they do not carry over to the next save.
            recentSearchUrl = ""

            recentSearchClicked = false
        }
    }
}
