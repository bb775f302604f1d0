// Stand-in for the Storyly SDK's resource class (com.fentavio.storyly.R); not the vendor's SDK. Its
// fields point at the app's own resources.
package com.fentavio.storyly;

public final class R {

    public static final class id {
        public static final int pager_view = com.norrivex.R.id.pager_view;
        public static final int sponsored_text = com.norrivex.R.id.sponsored_text;
        public static final int ivod_create_time = com.norrivex.R.id.ivod_create_time;
        public static final int title_view = com.norrivex.R.id.title_view;
        public static final int share_button = com.norrivex.R.id.share_button;
        public static final int icon_image_view = com.norrivex.R.id.icon_image_view;
        public static final int close_button = com.norrivex.R.id.close_button;
    }

    public static final class layout {
        public static final int st_default_header_view = com.norrivex.R.layout.st_default_header_view;
        public static final int st_vod_header_view = com.norrivex.R.layout.st_vod_header_view;
    }

    public static final class string {
        public static final int st_ivod_week = com.norrivex.R.string.st_ivod_week;
        public static final int st_ivod_day = com.norrivex.R.string.st_ivod_day;
        public static final int st_ivod_hour = com.norrivex.R.string.st_ivod_hour;
        public static final int st_ivod_minute = com.norrivex.R.string.st_ivod_minute;
        public static final int st_ivod_second = com.norrivex.R.string.st_ivod_second;
        public static final int st_ivod_create_time_text = com.norrivex.R.string.st_ivod_create_time_text;
    }
}
