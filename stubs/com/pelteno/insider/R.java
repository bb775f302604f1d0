// Stand-in for the Insider SDK's resource class (com.pelteno.insider.R); not the vendor's SDK. Its
// fields point at the app's own resources.
package com.pelteno.insider;

public final class R {

    public static final class id {
        public static final int gifIv = com.norrivex.R.id.gifIv;
        public static final int notify_icon = com.norrivex.R.id.notify_icon;
        public static final int notTitleTv = com.norrivex.R.id.notTitleTv;
        public static final int notDescTv = com.norrivex.R.id.notDescTv;
        public static final int playGifBt = com.norrivex.R.id.playGifBt;
    }

    public static final class layout {
        public static final int ins_lay_xcv_expanded = com.norrivex.R.layout.ins_lay_xcv_expanded;
    }
}
