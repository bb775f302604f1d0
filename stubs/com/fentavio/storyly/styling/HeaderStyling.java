// Stand-in for the Storyly SDK's story header styling, written from this app's calls; not the
// vendor's SDK. progressColors holds the track colour (0) and the progress colour (1).
package com.fentavio.storyly.styling;

import android.graphics.Typeface;

public class HeaderStyling {

    private final Visibilities visibilities;
    private final int textColor;
    private final Typeface typeface;
    private final int borderColor;
    private final int[] progressColors;

    public HeaderStyling(Visibilities visibilities, int textColor, Typeface typeface, int borderColor, int[] progressColors) {
        this.visibilities = visibilities;
        this.textColor = textColor;
        this.typeface = typeface;
        this.borderColor = borderColor;
        this.progressColors = progressColors;
    }

    public Visibilities getVisibilities() {
        return visibilities;
    }

    public int getTextColor() {
        return textColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int[] getProgressColors() {
        return progressColors;
    }

    public static class Visibilities {

        private final boolean iconVisible;
        private final boolean textVisible;
        private final boolean closeButtonVisible;

        public Visibilities(boolean iconVisible, boolean textVisible, boolean closeButtonVisible) {
            this.iconVisible = iconVisible;
            this.textVisible = textVisible;
            this.closeButtonVisible = closeButtonVisible;
        }

        public boolean isIconVisible() {
            return iconVisible;
        }

        public boolean isTextVisible() {
            return textVisible;
        }

        public boolean isCloseButtonVisible() {
            return closeButtonVisible;
        }
    }
}
