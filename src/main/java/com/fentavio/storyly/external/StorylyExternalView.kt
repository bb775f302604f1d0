/*
 * Abstract FrameLayout base for a view hosted by outside code: subclasses supply its lifecycle and
 * navigation behaviour and report a title, an icon URI and a duration. @Keep stops the class and
 * its members from being removed or renamed when the code is shrunk.
 */
package com.fentavio.storyly.external

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.Keep

@Keep
public abstract class StorylyExternalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    public abstract fun load()
    public abstract fun pause()
    public abstract fun resume()
    public abstract fun redirect()
    public abstract fun reset()
    public abstract fun destroy()

    public abstract fun getTitle(): String
    public abstract fun getIcon(): Uri
    public abstract fun getDuration(): Long

}
