// Stand-in for the Insider SDK's constants holder, written from this app's calls; not the vendor's
// SDK.
package com.pelteno.insider;

public class InsiderConstants {

    /** Partner name sent with requests; empty until the app sets it. */
    public static String partnerName = "";
}
