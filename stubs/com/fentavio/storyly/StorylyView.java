// Stand-in for the Storyly SDK's story bar view, written from this app's calls; not the vendor's
// SDK. There is no story service behind it, so it keeps its settings and shows no stories.
package com.fentavio.storyly;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StorylyView extends FrameLayout {

    private StorylyInit storylyInit;
    private StorylyListener storylyListener;

    public StorylyView(Context context) {
        super(context);
    }

    public StorylyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StorylyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStorylyInit(StorylyInit storylyInit) {
        this.storylyInit = storylyInit;
    }

    public void setStorylyListener(StorylyListener storylyListener) {
        this.storylyListener = storylyListener;
    }

    /** Nothing to load without the story service; the view stays empty. */
    public void show() {
    }
}
