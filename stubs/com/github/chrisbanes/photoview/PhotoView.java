// Stand-in for PhotoView's PhotoView (not the vendor's library): an ImageView that the user can
// pinch to zoom (1x to 3x, about its centre). Single taps still reach the click listener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    private float scale = MIN_SCALE;
    private boolean multiTouch;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(MIN_SCALE, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            multiTouch = false;
        }
        if (event.getPointerCount() > 1) {
            multiTouch = true;
        }
        if (multiTouch) {
            boolean ending = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
            if (getParent() != null) {
                // Keeps a pager from taking a pinch for a swipe.
                getParent().requestDisallowInterceptTouchEvent(!ending);
            }
            if (ending) {
                // A pinch is not a click: the press started on ACTION_DOWN is cancelled.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
