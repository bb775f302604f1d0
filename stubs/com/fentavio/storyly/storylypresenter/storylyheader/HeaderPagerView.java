// Stand-in for the Storyly SDK's story progress pager used by StorylyHeaderView, written from that
// class's calls; not the vendor's SDK. One horizontal progress bar per story item is laid into the
// given LinearLayout; the current item's bar runs for its duration, reporting
// onTimeUpdated(playedMs, durationMs) and, when it runs out, onTimeCompleted().
package com.fentavio.storyly.storylypresenter.storylyheader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fentavio.storyly.data.StorylyGroupItem;
import com.fentavio.storyly.styling.HeaderStyling;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public class HeaderPagerView {

    /** How long one story item plays when nothing else drives its bar. */
    public static final long ITEM_DURATION_MS = 7000L;

    private static final int MAX = 1000;

    public Function0<Unit> onTimeCompleted;
    public Function2<Long, Long, Unit> onTimeUpdated;

    private final LinearLayout pager;
    private final HeaderStyling styling;
    private final List<Item> items = new ArrayList<>();
    private StorylyGroupItem storylyItems;
    private Integer currentIndex;

    public HeaderPagerView(LinearLayout pager, HeaderStyling styling) {
        this.pager = pager;
        this.styling = styling;
    }

    public List<Item> getItems() {
        return items;
    }

    public StorylyGroupItem getStorylyItems() {
        return storylyItems;
    }

    /** Rebuilds one bar per item of the group; a null group leaves the pager empty. */
    public void setStorylyItems(StorylyGroupItem storylyItems) {
        reset();
        this.storylyItems = storylyItems;
        currentIndex = null;
        items.clear();
        pager.removeAllViews();
        if (storylyItems == null || storylyItems.getItems() == null) {
            return;
        }
        int gap = (int) (2 * pager.getResources().getDisplayMetrics().density);
        for (int i = 0; i < storylyItems.getItems().size(); i++) {
            Item item = new Item(pager.getContext(), styling);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(gap, 0, gap, 0);
            pager.addView(item, params);
            items.add(item);
        }
    }

    public Integer getCurrentIndex() {
        return currentIndex;
    }

    /** Bars before the index are full, bars after it empty, and the bar at the index starts. */
    public void setCurrentIndex(Integer currentIndex) {
        this.currentIndex = currentIndex;
        if (currentIndex == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            item.stop();
            item.setProgress(i < currentIndex ? MAX : 0);
        }
        if (currentIndex >= 0 && currentIndex < items.size()) {
            Item current = items.get(currentIndex);
            current.elapsed = 0L;
            current.start(current.duration);
        }
    }

    public void reset() {
        for (Item item : items) {
            item.stop();
            item.elapsed = 0L;
            item.setProgress(0);
        }
    }

    public class Item extends ProgressBar {

        public final HeaderStyling styling;
        public final ValueAnimator animator = ValueAnimator.ofInt(0, MAX);
        public long duration = ITEM_DURATION_MS;
        /** Play time saved by a pause, read back by the header's resume. */
        public long elapsed;
        public boolean paused;
        private boolean cancelled;

        public Item(Context context, HeaderStyling styling) {
            super(context, null, android.R.attr.progressBarStyleHorizontal);
            this.styling = styling;
            setMax(MAX);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setProgress((Integer) animation.getAnimatedValue());
                    if (onTimeUpdated != null) {
                        onTimeUpdated.invoke(animation.getCurrentPlayTime(), Item.this.duration);
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    cancelled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled && onTimeCompleted != null) {
                        onTimeCompleted.invoke();
                    }
                }
            });
        }

        /** Runs the bar from empty to full over duration ms. */
        public void start(long duration) {
            this.duration = duration;
            paused = false;
            animator.cancel();
            animator.setDuration(duration);
            animator.start();
        }

        /** Sets the bar from an outside play time in ms (e.g. a video's position). */
        public void update(Long time) {
            if (time != null && duration > 0) {
                setProgress((int) Math.min(MAX, time * MAX / duration));
            }
        }

        void stop() {
            animator.cancel();
            paused = false;
        }
    }
}
