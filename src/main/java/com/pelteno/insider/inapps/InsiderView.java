/*
 * Shows in-app message content in a WebView with JavaScript enabled, and erases everything outside
 * a rounded rectangle so the view appears with rounded corners. onSizeChanged sizes the clip
 * rectangle and path, and onDraw rebuilds them every frame with the radii from setRadius, clearing
 * the outside area with a CLEAR-mode paint. loadContent loads either a URL or an HTML string and
 * sends every link tap to an InAppActionHandler. The callbacks set through setCallbacks receive
 * onPageLoaded when loading finishes and a single onReady 100 ms after the content first has
 * height.
 */
package com.pelteno.insider.inapps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelteno.insider.Insider;

public class InsiderView extends WebView {
    public float width;
    public float height;
    /**
     * Passed directly to Path.addRoundRect, which expects eight values, an x/y pair for each
     * corner; onDraw needs this set.
     */
    public float[] radius;
    public Path clipPath;
    public RectF clipRect;
    public Callbacks callbacks;
    /**
     * Set once the content height is positive, and nothing in this class resets it, so onReady is
     * posted at most once per view.
     */
    public boolean refreshScheduled = false;

    public InsiderView(Context context) {
        super(context);
    }

    public InsiderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsiderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static Callbacks getCallbacks(InsiderView insiderView) {
        return insiderView.callbacks;
    }

    public final Paint createClearPaint() {
        Paint clearPaint = new Paint();

        try {
            clearPaint.setColor(0);
            clearPaint.setStyle(Paint.Style.FILL);
            clearPaint.setAntiAlias(true);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }

        return clearPaint;
    }

    public void loadContent(String val, boolean isUrl, final InAppActionHandler handler) {
        try {
            // Hardware layering is applied here and again in onPageFinished.
            setLayerType(LAYER_TYPE_HARDWARE, null);
            setBackgroundColor(Color.TRANSPARENT);

            WebSettings settings = getSettings();

            setVerticalScrollBarEnabled(false);
            setHorizontalScrollBarEnabled(false);

            settings.setJavaScriptEnabled(true);
            setWebChromeClient(new WebChromeClient());

            if (isUrl) {
                loadUrl(val);
            } else {
                // Raw HTML is loaded as UTF-8 text/html with a null base URL and a null history
                // URL.
                loadDataWithBaseURL(null, val, "text/html", "UTF-8", null);
            }

            setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    view.setLayerType(LAYER_TYPE_HARDWARE, null);
                    // setCallbacks must have been called before the page finishes, because
                    // callbacks is used here without a null check.
                    getCallbacks(InsiderView.this).onPageLoaded();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A null URL returns false and leaves the WebView to handle it. Every other
                    // URL is consumed and passed to the handler, with 9 for the insiderurl prefix
                    // and 3 for anything else.
                    if (url == null) {
                        return false;
                    } else if (url.startsWith("insiderurl")) {
                        handler.handleAction(6, 9, url);
                    } else {
                        handler.handleAction(6, 3, url);
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        try {
            // Waits until the page has some content height, then posts onReady 100 ms later; the
            // flag stops repeated invalidations from posting it again.
            if (getContentHeight() > 0) {
                if (!refreshScheduled) {
                    refreshScheduled = true;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                getCallbacks(InsiderView.this).onReady();
                            } catch (Exception e) {
                                Insider.Instance.putException(e);
                            }
                        }
                    }, 100);
                }
            }
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            // Calls WebView.onPause by reflection with no arguments when the view leaves the
            // window; a failure is reported, not thrown.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(this, (Object[]) null);
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // The rectangle is shifted by the scroll offset so the rounded window stays over the
            // visible area as content scrolls. INVERSE_WINDING fills everything outside it, and
            // the CLEAR paint erases those pixels. Until onSizeChanged and setRadius have run,
            // this throws and nothing is cleared.
            clipPath.reset();
            clipRect.set(0, getScrollY(), width, getScrollY() + height);
            clipPath.setFillType(Path.FillType.INVERSE_WINDING);
            clipPath.addRoundRect(clipRect, radius, Path.Direction.CW);
            canvas.drawPath(clipPath, createClearPaint());
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            width = w;
            height = h;
            // The path and rectangle are allocated here so that onDraw only resets and reuses
            // them.
            clipPath = new Path();
            clipRect = new RectF(0, getScrollY(), width, getScrollY() + height);
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setRadius(float[] radius) {
        this.radius = radius;
    }

    public interface Callbacks {
        void onPageLoaded();

        void onReady();
    }
}
