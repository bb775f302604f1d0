/*
 * Links a ViewPager of large images to a list of thumbnails and a row of dot indicators, all
 * driven by one url list. The constructor stores the settings and calls setupViews. setupViews
 * finds the views, builds the dots and creates both adapters. It also hooks page changes so that
 * each selection recolors the dots, scrolls the thumbnail list and rebinds the thumbnails. In
 * infinite mode pager positions are large page numbers mapped to images by modulo. selectedPage
 * and previousPage hold image indexes, while currentIndex holds the raw pager position. The empty
 * view... and setThumbnail... methods are hooks for subclasses.
 */
package com.norrivex.component;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norrivex.R;
import com.norrivex.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageSliderWithThumbnails {

    /**
     * Must contain the views with ids viewPagerContainer, viewpager, indicatorLayout and
     * thumbnailRecyclerView. In inline mode its layout params are cast to
     * LinearLayout.LayoutParams.
     */
    public View rootView;

    public RelativeLayout viewPagerContainer;

    public ViewPagerFixed viewPager;

    public PagerAdapter pagerAdapter;

    public RecyclerView.Adapter thumbnailAdapter;

    public RelativeLayout indicatorLayout;

    public RecyclerView thumbnailRecyclerView;

    public LinearLayoutManager layoutManager;

    public Context context;

    /**
     * Sets the page count, the dots and the thumbnails. It must not be empty in infinite mode,
     * because the positions are taken modulo its size.
     */
    public ArrayList<String> imageUrls;

    public boolean reversed;

    public boolean infinite;

    /**
     * Image index of the current page. The thumbnail at this index shows the overlay and has no
     * click listener.
     */
    public int selectedPage = 0;

    /**
     * Image index selected before the current one. It is compared with selectedPage to choose
     * which way the thumbnail list scrolls.
     */
    public int previousPage = 0;

    /**
     * Raw pager position, which can lie in the hundreds in infinite mode. Thumbnail taps move it
     * by an index difference.
     */
    public int currentIndex;

    /**
     * Chooses the inline or fullscreen layouts, a vertical or horizontal thumbnail list, and the
     * 1.35 height sizing.
     */
    public boolean inline;

    public ImageSliderWithThumbnails(Context context, View rootView, ArrayList<String> imageUrls,
                                     boolean reversed, boolean infinite, int currentPage, int previousPage, boolean isInline) {
        this.context = context;
        this.rootView = rootView;
        this.imageUrls = imageUrls;
        this.reversed = reversed;
        this.infinite = infinite;
        this.selectedPage = currentPage;
        this.previousPage = previousPage;
        this.inline = isInline;

        // All views are wired here, so every field above must be assigned before this call.
        setupViews();
    }

    /**
     * Called with the image index after the dots and thumbnails are updated for a new selection.
     */
    public void viewPagerOnPageChanged(int newPosition) {
        // Overridable
    }

    /**
     * Called by ImageClickListener with the image index of the tapped page.
     */
    public void viewPagerOnImageClick(int position) {
        // Overridable
    }

    public void viewPagerOnPageScrollStateChanged(int state) {
        // Overridable
    }

    /**
     * Forwarded from the thumbnail list's scroll listener.
     */
    public void setThumbnailRecyclerViewOnPageScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Overridable
    }

    public final void setupViews() {
        viewPagerContainer = rootView.findViewById(R.id.viewPagerContainer);
        viewPager = rootView.findViewById(R.id.viewpager);
        indicatorLayout = rootView.findViewById(R.id.indicatorLayout);
        thumbnailRecyclerView = rootView.findViewById(R.id.thumbnailRecyclerView);

        // Rotating the pager flips the swipe direction; ImagePagerAdapter rotates each image back.
        viewPager.setRotationY(reversed ? 180f : 0f);

        // Once the container is measured, the root height becomes 1.35 times its width (width 400
        // gives 540). The listener then removes itself, so this runs only once.
        if (inline) viewPagerContainer.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Hack to set viewpager height to 1.35 ratio
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
                        layoutParams.height = (int) (viewPagerContainer.getMeasuredWidth() * 1.35f);
                        rootView.setLayoutParams(layoutParams);

                        viewPagerContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                }
        );

        // fix for horizontal scroll
        RecyclerView.OnItemTouchListener itemTouchListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                int action = event.getAction();
                // On a move, asks the parent not to intercept, so that a parent scroll does not
                // steal thumbnail drags. Returning false leaves the touch to the RecyclerView
                // itself.
                if (action == MotionEvent.ACTION_MOVE)
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);

                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        };

        thumbnailRecyclerView.addOnItemTouchListener(itemTouchListener);

        final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                setThumbnailRecyclerViewOnPageScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };

        thumbnailRecyclerView.addOnScrollListener(scrollListener);

        // Dots are built before the adapters and stay hidden until a page is instantiated.
        setupIndicators();

        pagerAdapter = createPagerAdapter();
        pagerAdapter.notifyDataSetChanged();

        thumbnailAdapter = createThumbnailAdapter();

        // Registered before setAdapter so the listener sees the selection made by the
        // setCurrentItem call below.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentIndex keeps the raw position, while the two page fields get the image
                // index.
                currentIndex = position;

                int realPosition = toRealPosition(position);

                previousPage = selectedPage;
                selectedPage = realPosition;

                // Update indicators
                for (int i = 0; i < imageUrls.size(); i++) {
                    // Dot ids are i + 30, as assigned in setupIndicators.
                    ImageView indicatorView = indicatorLayout.findViewById(i + 30);

                    if (indicatorView != null)
                        indicatorView.setImageResource(i == realPosition ? R.drawable.circle_indicator_orange : R.drawable.circle_indicator_white);
                }

                // Scrolls one thumbnail past the selected one in the direction of travel, so the
                // next neighbour shows: moving from 2 to 3 targets 4, and moving from 3 to 2
                // targets 1.
                int thumbPosition = previousPage < realPosition ? realPosition + 1 : (realPosition - 1);

                // Clamps the ends: with 7 images, selecting 6 forward would target 7, so the
                // target stays 6, and selecting 0 would target -1, so it stays 0.
                if (realPosition == 0) thumbPosition = 0;
                else if (realPosition == imageUrls.size() - 1) thumbPosition = imageUrls.size() - 1;

                thumbnailRecyclerView.scrollToPosition(thumbPosition);
                // All thumbnails rebind because their overlay and click listener depend on
                // selectedPage.
                thumbnailAdapter.notifyDataSetChanged();

                viewPagerOnPageChanged(realPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                viewPagerOnPageScrollStateChanged(state);
            }
        });

        viewPager.setAdapter(pagerAdapter);

        // In infinite mode, starts near the middle of the 1000 pages, on a multiple of the image count,
        // so the real index still matches. With 7 images and page 2, 497 + 2 = 499, and 499 % 7 =
        // 2. An empty list throws ArithmeticException here.
        int initialPosition = infinite ? (500 - (500 % imageUrls.size())) + selectedPage : selectedPage;
        // Same offset applied to the previous page, so both map back to their image indexes.
        int initialPreviousPosition = infinite ? (500 - (500 % imageUrls.size())) + previousPage : previousPage;

        // Seeds currentIndex so that thumbnail taps compute from the real starting pager position.
        currentIndex = initialPosition;
        try {
            viewPager.setCurrentItem(initialPosition);
        } catch (Exception e) {
            // not vital!
        }

        // Inline mode lists the thumbnails vertically; fullscreen mode lists them horizontally.
        layoutManager = inline ? new LinearLayoutManager(context)
                : new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        thumbnailRecyclerView.setLayoutManager(layoutManager);
        thumbnailRecyclerView.setAdapter(thumbnailAdapter);

        // Same look-ahead rule as in onPageSelected, applied to the starting pages: previous 1 and
        // current 3 target thumbnail 4.
        int thumbRecyclerViewPosition = (toRealPosition(initialPreviousPosition) < toRealPosition(initialPosition))
                ? (toRealPosition(initialPosition) + 1) : (toRealPosition(initialPosition) - 1);

        // Same end clamping as in onPageSelected, so the first or last thumbnail is the target
        // instead of -1 or one past the end.
        if (toRealPosition(initialPosition) == 0) thumbRecyclerViewPosition = 0;
        else if (toRealPosition(initialPosition) == imageUrls.size() - 1)
            thumbRecyclerViewPosition = imageUrls.size() - 1;

        thumbnailRecyclerView.smoothScrollToPosition(thumbRecyclerViewPosition);
    }

    public final void setupIndicators() {
        final int sdk = Build.VERSION.SDK_INT;

        // Hidden until ImagePagerAdapter builds a page.
        indicatorLayout.setVisibility(View.INVISIBLE);
        indicatorLayout.removeAllViews();

        for (int i = 0; i < imageUrls.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(context);

            ImageView indicatorView = (ImageView) inflater.inflate(R.layout.image_slider_indicator_item, indicatorLayout, false);
            // The id i + 30 lets onPageSelected find each dot. Each dot after the first is placed
            // after id i + 29, so dot 2 (id 32) follows dot 1 (id 31).
            indicatorView.setId(i + 30);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();

            if (i == 0) {
                // At SDK 16 or lower the left and right rules are used instead of start and end.
                layoutParams.addRule(sdk <= 16 ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_START);
            } else {
                layoutParams.addRule(sdk <= 16 ? RelativeLayout.RIGHT_OF : RelativeLayout.END_OF, i + 29);
            }

            indicatorView.setLayoutParams(layoutParams);
            // Dot 0 starts orange; onPageSelected recolors all dots on each selection.
            indicatorView.setImageResource(i == 0 ? R.drawable.circle_indicator_orange : R.drawable.circle_indicator_white);

            indicatorLayout.addView(indicatorView);
        }
    }

    public final RecyclerView.Adapter createThumbnailAdapter() {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            @Override
            public int getItemViewType(int position) {
                // Returning the position as the view type gives each position its own type, so a
                // holder is only reused for the same position.
                return position;
            }

            @Override
            public int getItemCount() {
                return imageUrls.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
                ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.thumbnailContainer.getLayoutParams();

                // Vertical lists get a 10dp top gap and horizontal lists a 10dp start gap, both
                // skipped for the first item.
                if (inline) layoutParams.setMargins(0, position == 0 ? 0 : Utils.dpToPx(context, 10), 0, 0);
                else {
                    layoutParams.setMargins(position == 0 ? 0 : Utils.dpToPx(context, 10), 0, 0, 0);
                    // On API 17 and above the start margin is also set, so the gap follows layout
                    // direction.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        layoutParams.setMarginStart(position == 0 ? 0 : Utils.dpToPx(context, 10));
                }
                holder.thumbnailContainer.setLayoutParams(layoutParams);

                try {
                    String imageUrl = imageUrls.get(position);
                    imageUrl = toThumbnailUrl(imageUrl);

                    Picasso.get()
                            .load(Utils.sanitizedUrl(imageUrl))
                            .placeholder(R.drawable.placeholder_product_detail)
                            .error(R.drawable.placeholder_product_detail)
                            .into(holder.thumbnailImage);

                    // Resets the overlay and then fades it over 200 ms, to fully visible only on
                    // the selected thumbnail.
                    holder.imageOverlay.setAlpha(0f);
                    holder.imageOverlay.animate().setDuration(200).alpha(position == selectedPage ? 1f : 0f);

                    holder.thumbnailContainer.setOnClickListener(position == selectedPage ? null : new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Moves the pager by the index difference rather than jumping to the
                            // raw index, so infinite mode stays in the same block of pages. With 7
                            // images, currentIndex 499 (image 2) and a tap on 5, the difference is
                            // 3 and the pager goes to 502.
                            int realPos = toRealPosition(currentIndex);

                            int diff = position - realPos;

                            currentIndex += diff;
                            try {
                                viewPager.setCurrentItem(currentIndex);
                            } catch (Exception e) {
                                // not vital!
                            }
                        }
                    });
                } catch (IndexOutOfBoundsException e) {
                    // not vital!
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
                View itemView = inline ? LayoutInflater.from(context).inflate(R.layout.product_detail_images_small_item, viewGroup, false)
                        : LayoutInflater.from(context).inflate(R.layout.product_detail_fullscreen_small_item, viewGroup, false);

                final ThumbnailViewHolder viewHolder = new ThumbnailViewHolder(itemView);

                // Inline thumbnails get an image height of 1.35 times the container width once, on
                // the first draw.
                if (inline) viewHolder.thumbnailContainer.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // Hack to set image height to 1.35 ratio
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.thumbnailImage.getLayoutParams();
                                layoutParams.height = (int) (viewHolder.thumbnailContainer.getMeasuredWidth() * 1.35f);
                                viewHolder.thumbnailImage.setLayoutParams(layoutParams);

                                viewHolder.thumbnailContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                                return true;
                            }
                        }
                );

                return viewHolder;
            }

            public class ThumbnailViewHolder extends RecyclerView.ViewHolder {

                public FrameLayout thumbnailContainer;

                public ImageView thumbnailImage;

                public View imageOverlay;

                public ThumbnailViewHolder(View itemView) {
                    super(itemView);

                    // The item layout's root view must be a FrameLayout.
                    thumbnailContainer = (FrameLayout) itemView;
                    thumbnailImage = itemView.findViewById(R.id.image);
                    imageOverlay = itemView.findViewById(R.id.imageOverlay);
                }
            }
        };
    }

    /**
     * Replaces the last "/z-" segment with "/u-", so ".../z-abc.jpg" becomes ".../u-abc.jpg". With
     * no match, lastIndexOf gives -1 and replace throws.
     */
    public final String toThumbnailUrl(String imageUrl) {
        StringBuilder urlBuilder = new StringBuilder(imageUrl);
        urlBuilder.replace(imageUrl.lastIndexOf("/z-"), imageUrl.lastIndexOf("/z-") + 3, "/u-");
        return urlBuilder.toString();
    }

    public final PagerAdapter createPagerAdapter() {
        return new ImagePagerAdapter(this);
    }


    /**
     * Same mapping as ImagePagerAdapter.toRealPosition: modulo the image count in infinite mode,
     * unchanged otherwise.
     */
    public final int toRealPosition(int position) {
        return infinite ? position % imageUrls.size() : position;
    }
}
