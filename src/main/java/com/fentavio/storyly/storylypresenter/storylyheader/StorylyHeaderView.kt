/*
 * Builds and drives the header over a story player: an avatar icon, a title, share and close
 * buttons, and either a segmented progress pager or a relative creation-time label that hides
 * itself. Setting storylyGroupItem inflates a fresh header into the container and picks the
 * variant. Setting storylyCurrentIndex then passes the index and the matching item into that
 * header, so a group must be set before any index. onTimeUpdated and onTimeCompleted must be
 * assigned before a group is set, because the default header copies them in its init. Sharing
 * opens a system chooser whose callback reports the chosen app through ShareEventReceiver and
 * onShared.
 */
package com.fentavio.storyly.storylypresenter.storylyheader

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.fentavio.storyly.R
import com.fentavio.storyly.analytics.AnalyticsEvent
import com.fentavio.storyly.data.ContentType
import com.fentavio.storyly.data.StorylyConfig
import com.fentavio.storyly.data.StorylyGroupItem
import com.fentavio.storyly.data.StorylyItem
import com.fentavio.storyly.styling.HeaderStyling
import com.fentavio.storyly.util.ui.HeaderAvatarView
import com.bumptech.glide.Glide
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlin.properties.Delegates
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.json

internal class StorylyHeaderView(
    private val container: ViewGroup,
    private val styling: HeaderStyling
) {

    /**
     * A null assignment is ignored, so clearing the group leaves the previous header on screen.
     * The container stays GONE while the old views are removed and the new header is added.
     */
    internal var storylyGroupItem: StorylyGroupItem? by Delegates.observable(null) { _, _, newValue ->
        newValue?.let {
            container.visibility = View.GONE
            container.removeAllViews()

            // Kind ordinal 1 selects the VOD header, anything else the default one
            headerView = if (it.kind.ordinal != 1) {
                // The observable callback runs after the new value is stored, so the header's init
                // already sees this group when it reads storylyGroupItem.
                DefaultHeaderView(View.inflate(container.context, R.layout.st_default_header_view, null) as ViewGroup)
            } else {
                VodHeaderView(View.inflate(container.context, R.layout.st_vod_header_view, null) as ViewGroup)
            }
            container.addView(headerView.layout)
            container.visibility = View.VISIBLE
        }
    }

    /**
     * A null index is ignored. newValue must be a valid position in the group's items, because get
     * is called directly. headerView must already exist, which means a group was set earlier.
     */
    internal var storylyCurrentIndex: Int? by Delegates.observable(null) { _, _, newValue ->
        newValue?.let {
            // storylyCurrentIndex already equals newValue here, because the delegate stores the
            // value before the callback runs.
            headerView.updateIndex(storylyCurrentIndex)
            headerView.storylyItem = storylyGroupItem?.items?.get(newValue)
        }
    }

    companion object {
        /**
         * This is kept in the companion because ShareEventReceiver is created by the system and
         * can reach only static state. It is shared by every instance, so the last assignment
         * wins.
         */
        internal lateinit var onShared: (AnalyticsEvent, JsonObject) -> Unit
    }

    internal lateinit var onClosed: () -> Unit
    internal lateinit var onTimeUpdated: (Long, Long) -> Unit
    internal lateinit var onTimeCompleted: () -> Unit

    private lateinit var headerView: BaseHeaderView

    /**
     * Does nothing when there is no current index or no item at that index.
     */
    private fun share() {
        val context = container.context
        storylyCurrentIndex?.let { currentIndex ->
            storylyGroupItem?.items?.get(currentIndex)?.let { storylyItem ->

                val share = Intent().apply {
                    action = Intent.ACTION_SEND
                    // The story id replaces the placeholder in the configured URL, so a template
                    // ending in "{story_id}" with id 42 ends in "42".
                    putExtra(Intent.EXTRA_TEXT, StorylyConfig.instance.shareUrl.replace("{story_id}", storylyItem.id.toString()))
                    type = "text/plain"
                }

                // The item id is used as the request code, so each story gets its own
                // PendingIntent, and FLAG_UPDATE_CURRENT refreshes an existing one with the same
                // id. FLAG_MUTABLE on Android 12 and later lets the chooser add
                // EXTRA_CHOSEN_COMPONENT to the broadcast.
                val intent = PendingIntent.getBroadcast(
                    context,
                    storylyItem.id,
                    Intent(context, ShareEventReceiver::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
                )

                // The chooser overload that takes an IntentSender exists only from API 22. On
                // older devices no callback is registered, so LinkShared is never reported.
                val shareIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Intent.createChooser(share, null, intent.intentSender)
                } else {
                    Intent.createChooser(share, null)
                }

                ContextCompat.startActivity(context, shareIntent, null)
            }
        }
    }

    @Keep
    internal class ShareEventReceiver : BroadcastReceiver() {
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        override fun onReceive(context: Context?, intent: Intent?) {
            // Reports only when the chooser names a target, and sends that app's package name as
            // shared_app_bundle.
            intent?.getParcelableExtra<ComponentName?>(Intent.EXTRA_CHOSEN_COMPONENT)?.let {
                onShared(
                    AnalyticsEvent.LinkShared,
                    json {
                        "shared_app_bundle" to it.packageName
                    }
                )
            }
        }
    }

    /**
     * The non-VOD header, which shows one progress segment per story through HeaderPagerView.
     */
    internal inner class DefaultHeaderView(layout: ViewGroup) : BaseHeaderView(layout) {
        private val pagerView: HeaderPagerView by lazy {
            val pager = layout.findViewById<LinearLayout>(R.id.pager_view)
            HeaderPagerView(pager, styling)
        }

        /**
         * The sponsored label is visible only when the group's content type is Ad.
         */
        init {
            pagerView.onTimeCompleted = onTimeCompleted
            pagerView.onTimeUpdated = onTimeUpdated
            pagerView.storylyItems = storylyGroupItem
            layout.findViewById<TextView>(R.id.sponsored_text).visibility = if (storylyGroupItem?.contentType() == ContentType.Ad) View.VISIBLE else View.GONE
        }

        private var pagerIndex: Int? by Delegates.observable(null) { _, _, newValue ->
            pagerView.currentIndex = newValue
        }

        override fun updateIndex(newIndex: Int?) {
            pagerIndex = newIndex
        }

        /**
         * Shows the header on every tick, then forwards the time to the segment at the pager's
         * current index. It does nothing to the pager when that index is null.
         */
        override fun updateTime(time: Long?) {
            show()
            pagerView.currentIndex?.let {
                pagerView.items[it].update(time)
            }
        }

        /**
         * Saves the animator's play time in elapsed and sets paused, which resume relies on to
         * continue from the same point.
         */
        override fun pause() {
            pagerView.currentIndex?.let {
                pagerView.items[it].run {
                    elapsed = animator.currentPlayTime
                    animator.cancel()
                    paused = true
                }
            }
        }

        /**
         * Layer 0 of each segment's LayerDrawable takes the first progress color and layer 2 takes
         * the second. Below Lollipop, color filters are used: all three layers are cleared first,
         * and layer 1 is made transparent.
         */
        override fun applyColors() {
            pagerView.items.forEach { pagerItem ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    DrawableCompat.setTint((pagerItem.progressDrawable as LayerDrawable).getDrawable(0), pagerItem.styling.progressColors.get(0))
                    DrawableCompat.setTint((pagerItem.progressDrawable as LayerDrawable).getDrawable(2), pagerItem.styling.progressColors.get(1))
                } else {
                    (pagerItem.progressDrawable as LayerDrawable).getDrawable(0).run {
                        clearColorFilter()
                    }
                    (pagerItem.progressDrawable as LayerDrawable).getDrawable(1).run {
                        clearColorFilter()
                    }
                    (pagerItem.progressDrawable as LayerDrawable).getDrawable(2).run {
                        clearColorFilter()
                    }
                    (pagerItem.progressDrawable as LayerDrawable).getDrawable(0).run {
                        colorFilter = PorterDuffColorFilter(pagerItem.styling.progressColors.get(0), PorterDuff.Mode.SRC_ATOP)
                    }
                    (pagerItem.progressDrawable as LayerDrawable).getDrawable(1).run {
                        colorFilter = PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP)
                    }
                    (pagerItem.progressDrawable as LayerDrawable).getDrawable(2).run {
                        colorFilter = PorterDuffColorFilter(pagerItem.styling.progressColors.get(1), PorterDuff.Mode.SRC_ATOP)
                    }
                }
            }
        }

        override fun reset() {
            pagerView.reset()
        }

        /**
         * Acts only on a paused segment. It restarts with the full duration and then seeks to the
         * saved time. For example, a segment paused at 1200 ms of 5000 restarts with 3800 ms left.
         * elapsed is zeroed so a later resume does not reuse the old value.
         */
        override fun resume() {
            pagerView.currentIndex?.let {
                pagerView.items[it].run {
                    if (paused) {
                        start(duration)
                        val animationTime = elapsed
                        elapsed = 0L
                        animator.currentPlayTime = animationTime
                    }
                }
            }
        }
    }

    /**
     * The VOD header, which shows how long ago the item was created and fades out 3 seconds after
     * it is shown.
     */
    internal inner class VodHeaderView(layout: ViewGroup) : BaseHeaderView(layout) {
        /**
         * Bound to the main looper, so the delayed hide runs on the UI thread.
         */
        private val handler = Handler(Looper.getMainLooper())

        /**
         * Assigning super.storylyItem runs the base delegate, which updates the title and the
         * share button before the time label is handled.
         */
        override var storylyItem: StorylyItem? by Delegates.observable(null) { _, _, newValue ->
            super.storylyItem = newValue

            // Hidden first, so an item without a timestamp does not keep the previous item's
            // label.
            layout.findViewById<TextView>(R.id.ivod_create_time).visibility = View.GONE
            storylyItem?.time?.timestamp?.toLong()?.let { createdAt ->
                layout.findViewById<TextView>(R.id.ivod_create_time).visibility = View.VISIBLE

                val resource = layout.context.resources
                val timeDiff = System.currentTimeMillis() - createdAt
                val days = MILLISECONDS.toDays(timeDiff)
                // Each unit is a whole count of the total difference, not a remainder, and the
                // largest unit above zero wins. For example, 90,000,000 ms gives 1 day and 0
                // weeks, so the day string shows 1. A timestamp ahead of the device clock gives a
                // negative difference and falls into the seconds branch.
                val weeksOfYear = (days / 7)
                val hoursOfDay = MILLISECONDS.toHours(timeDiff)
                val minutesOfHour = MILLISECONDS.toMinutes(timeDiff)
                val secondOfMin = MILLISECONDS.toSeconds(timeDiff)
                val timeText = when {
                    weeksOfYear > 0 -> {
                        resource.getString(R.string.st_ivod_week, weeksOfYear)
                    }
                    days > 0 -> {
                        resource.getString(R.string.st_ivod_day, days)
                    }
                    hoursOfDay > 0 -> {
                        resource.getString(R.string.st_ivod_hour, hoursOfDay)
                    }
                    minutesOfHour > 0 -> {
                        resource.getString(R.string.st_ivod_minute, minutesOfHour)
                    }
                    else -> {
                        resource.getString(R.string.st_ivod_second, secondOfMin)
                    }
                }

                layout.findViewById<TextView>(R.id.ivod_create_time).text = (resource.getString(R.string.st_ivod_create_time_text, timeText))
            }
        }

        override fun startAutoHide() {
            // removeCallbacksAndMessages(null) clears everything queued on this handler, so at
            // most one pending hide exists at a time.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                hide()
            }, 3000)
        }

        override fun cancelAutoHide() {
            handler.removeCallbacksAndMessages(null)
        }

        /**
         * Each call restarts the 3-second timer. The base updateTime calls show, so the header
         * stays visible while time updates keep arriving less than 3 seconds apart.
         */
        override fun show() {
            super.show()
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                hide()
            }, 3000)
        }
    }

    /**
     * Records the direction of the last fade, which is set when the animation starts rather than
     * when it ends.
     */
    internal enum class HeaderVisibility {
        NotShowing,
        NotHiding
    }

    internal inner open class BaseHeaderView(val layout: ViewGroup) {
        protected val storylyView: HeaderAvatarView by lazy {
            HeaderAvatarView(
                layout.context,
                styling = styling
            )
        }

        /**
         * The callback reads storylyItem after the new value is stored. The share button shows
         * only when isShareable is true, so a null item hides it.
         */
        internal open var storylyItem: StorylyItem? by Delegates.observable(null) { _, _, _ ->
            layout.findViewById<TextView>(R.id.title_view).text = storylyItem?.title
            layout.findViewById<ImageView>(R.id.share_button).visibility = if (storylyItem?.isShareable == true) View.VISIBLE else View.GONE
        }

        init {
            with(layout) {
                findViewById<FrameLayout>(R.id.icon_image_view).visibility = if (styling.visibilities.isIconVisible) View.VISIBLE else View.GONE
                // The title uses INVISIBLE rather than GONE, so it keeps its space in the layout
                // while the icon and close button collapse.
                findViewById<TextView>(R.id.title_view).visibility = if (styling.visibilities.isTextVisible) View.VISIBLE else View.INVISIBLE
                findViewById<ImageView>(R.id.close_button).visibility =
                    if (styling.visibilities.isCloseButtonVisible) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.title_view).setTextColor(styling.textColor)
                findViewById<TextView>(R.id.title_view).typeface = styling.typeface
                findViewById<FrameLayout>(R.id.icon_image_view).addView(storylyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                storylyView.setBorderColor(styling.borderColor)
                findViewById<ImageView>(R.id.share_button).apply {
                    setOnClickListener {
                        share()
                    }
                }
                findViewById<ImageView>(R.id.close_button).setOnClickListener {
                    onClosed()
                }
                // The icon URL is the group's base URL joined with its image path. Using the
                // application context keeps the load from being tied to the Activity lifecycle.
                Glide.with(layout.context.applicationContext)
                    .load(storylyGroupItem?.baseUrl() + storylyGroupItem?.imagePath())
                    .into(storylyView)
            }
        }

        internal open fun updateIndex(newIndex: Int?) { }
        internal open fun updateTime(time: Long?) { show() }
        internal open fun pause() { }
        internal open fun applyColors() { }
        internal open fun reset() { }
        internal open fun resume() { }
        internal open fun startAutoHide() { }
        internal open fun cancelAutoHide() { }

        internal var visibility = HeaderVisibility.NotHiding

        internal open fun show() {
            // Cancelling first stops a running fade-out, whose end action would otherwise set the
            // layout GONE after this fade-in.
            layout.animate().cancel()
            layout.animate().alpha(1f).setDuration(400).withStartAction {
                visibility = HeaderVisibility.NotHiding
                layout.visibility = View.VISIBLE
            }
        }

        /**
         * The layout becomes GONE only after the 400 ms fade to transparent finishes. Until then
         * it still takes up space.
         */
        open fun hide() {
            layout.animate().cancel()
            layout.animate().alpha(0f).setDuration(400).withStartAction {
                visibility = HeaderVisibility.NotShowing
            }.withEndAction {
                layout.visibility = View.GONE
            }
        }
    }
}
