/*
 * Shows two fragment pages in a ViewPager2 with two tab strips tied to it: one inside the
 * scrolling content, and a second that appears only after the first scrolls out of view. initViews
 * binds the views and tab titles, then setupViewPager attaches the adapter, both tab mediators and
 * a page callback. That callback resizes the pager to the selected page's measured content height.
 * Pages call back through reloadFragment, fitPagerToPage and showDialog.
 */
package com.norrivex.draw

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.norrivex.R
import com.norrivex.activity.NewBaseActivity

class DrawActivity : NewBaseActivity(), View.OnClickListener {

    lateinit var viewPager: ViewPager2
    lateinit var tabs: TabLayout
    lateinit var newTabs: TabLayout
    lateinit var nestedScrollView: NestedScrollView
    lateinit var toolbarLayout: ConstraintLayout
    lateinit var nestedScrollLayout: ConstraintLayout
    private lateinit var fragmentPagerAdapter: DrawViewPager2Adapter
    private lateinit var pageChangeCallback: ViewPager2.OnPageChangeCallback
    /**
     * The adapter holds this same list, so a fragment swapped through reloadFragment is also what
     * the page callback finds at fragments[position].
     */
    var fragments: MutableList<Fragment> =
        mutableListOf(DrawsFragment(), AttendedDrawsFragment())
    /**
     * The order must match fragments, since both mediators label tab n with tabTitles[n].
     */
    private val tabTitles = ArrayList<String>()


    override fun getScreenName(): String = "/draw"

    override fun getRequestTag(): Any = this@DrawActivity

    override fun hasBottomNavigation(): Boolean {
        return true
    }

    override fun onClick(v: View?) {
        if (v != null) {
            if (v.id == R.id.tempToolbarBack) {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_draw)
        initViews()
    }

    fun reloadFragment(position: Int, fragment: Fragment) {
        fragmentPagerAdapter.reloadFragment(position, fragment)
    }

    fun showDialog(title: String, description: String) {
        val dialogView: View =
            LayoutInflater.from(context).inflate(R.layout.draws_info_dialog, null)
        val infoDialog: AlertDialog = AlertDialog.Builder(context).create()
        infoDialog.setView(dialogView)
        val window = infoDialog.window
        // Clears the default window background so only the inflated layout is drawn.
        if (window != null) window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside touches no longer close the dialog, so the closeDialog view is
        // the only way to dismiss it.
        infoDialog.setCancelable(false)
        dialogView.findViewById<TextView>(R.id.drawDialogTitle).text = title
        dialogView.findViewById<TextView>(R.id.drawDialogDescription).text = description
        dialogView.findViewById<TextView>(R.id.closeDialog)
            .setOnClickListener { view: View? -> infoDialog.dismiss() }
        infoDialog.show()
    }

    fun initViews() {
        val back = findViewById<ImageView>(R.id.tempToolbarBack)
        back.setOnClickListener(this)
        tabs = findViewById(R.id.drawsTabs)
        newTabs = findViewById(R.id.newDrawsTabs)
        toolbarLayout = findViewById(R.id.tempToolbar)
        viewPager = findViewById(R.id.drawViewpager)
        nestedScrollView = findViewById(R.id.nestedScrollView)
        nestedScrollLayout = findViewById(R.id.nestedScrollLayout)
        tabTitles.addAll(
            arrayListOf(
                getString(R.string.draws), getString(
                    R.string.my_applications
                )
            )
        )
        // Runs after tabTitles is filled, because attaching the mediators labels the tabs straight
        // away.
        setupViewPager()
    }

    /**
     * The drawing rect's top is the current scroll offset, and view.y is relative to the view's
     * parent. For example, scrolled to 300 with tabs at y 250 gives true. The comparison only
     * holds when that parent is the scrolled content.
     */
    fun isViewScrolledPast(nestedScrollView: NestedScrollView, view: View): Boolean {
        val scrollViewRect = Rect()
        nestedScrollView.getDrawingRect(scrollViewRect)
        val viewY = view.y
        return scrollViewRect.top > viewY
    }

    fun setupViewPager() {
        viewPager.offscreenPageLimit = 2
        fragmentPagerAdapter = DrawViewPager2Adapter(supportFragmentManager, fragments, lifecycle)
        viewPager.adapter = fragmentPagerAdapter
        // Both strips drive the same pager, so tapping either one selects the page and both show
        // that selection.
        TabLayoutMediator(tabs, viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = tabTitles[position]
        }.attach()
        TabLayoutMediator(newTabs, viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = tabTitles[position]
        }.attach()
        updateNewTabsVisibility()
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // A page whose view isn't created yet gives null, and then no resize happens.
                val currentPageView = fragments[position].view
                // Posting waits until the view has been laid out, so view.width is set before
                // measuring.
                currentPageView?.post { adjustPagerHeight(currentPageView, this@DrawActivity) }
            }

            // Measures the page at its exact width with unbounded height to get its full content
            // height. For example, a list 1800px tall sets the pager to 1800px, so the outer
            // scroll view scrolls the whole page instead of the pager clipping it. Layout params
            // are only reassigned when the height differs.
            private fun adjustPagerHeight(view: View, activity: DrawActivity) {
                val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY)
                val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                view.measure(widthMeasureSpec, heightMeasureSpec)
                if (activity.viewPager.layoutParams.height != view.measuredHeight) {
                    // This cast requires the pager to sit directly in a ConstraintLayout.
                    val layoutParams = (activity.viewPager.layoutParams as ConstraintLayout.LayoutParams)
                    layoutParams.height = view.measuredHeight
                    activity.viewPager.layoutParams = layoutParams
                }
            }
        }
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Fits the pager to the shown page again, as selecting it does. A page calls this when its list
     * changes, since the pager otherwise keeps the height of the page's old list.
     */
    fun fitPagerToPage() {
        // Only valid after setupViewPager, since pageChangeCallback is lateinit until then.
        pageChangeCallback.onPageSelected(viewPager.currentItem)
    }

    fun updateNewTabsVisibility() {
        // Sets the starting state, because the listener below only fires on scroll.
        if (isViewScrolledPast(nestedScrollView, tabs)) {
            newTabs.visibility = View.VISIBLE
        } else {
            newTabs.visibility = View.GONE
        }
        // Setting a listener replaces any earlier one, so repeated calls don't stack listeners.
        nestedScrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, _: Int, _: Int, _: Int ->
            if (isViewScrolledPast(nestedScrollView, tabs)) {
                newTabs.visibility = View.VISIBLE
            } else {
                newTabs.visibility = View.GONE
            }
        }
    }

}
