/*
 * Loads eight asset fonts once per application context and hands them out through getters.
 * getInstance turns any Context into its application context, so all callers in a process share
 * one cached instance in the weak map, and a double-checked lock keeps two threads from building
 * it at once. The three Titillium getters return Avenir faces rather than separate files.
 */
package com.norrivex.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

import java.util.WeakHashMap;

public class FontsSingleton {

    public static FontsSingleton getInstance(@NonNull Context c) {

        // Keying on the application context keeps Activity contexts out of the map; with weak
        // keys, an entry lives as long as that context is reachable.
        Context context = c.getApplicationContext();

        FontsSingleton fontsSingleton = instances.get(context);
        if (fontsSingleton == null) {
            // Second lookup inside the lock: a thread that waited while another built the instance
            // reuses it instead of loading all eight fonts again.
            synchronized (FontsSingleton.class) {
                fontsSingleton = instances.get(context);
                if (fontsSingleton == null) {
                    fontsSingleton = new FontsSingleton(context);
                    instances.put(context, fontsSingleton);
                }
            }
        }

        return fontsSingleton;
    }

    public static final WeakHashMap<Context, FontsSingleton> instances = new WeakHashMap<>();
    public final Typeface avenirNextRegular;
    public final Typeface avenirNextDemiBold;
    public final Typeface avenirNextDemiBoldItalic;
    public final Typeface avenirNextBold;
    public final Typeface avenirNextMedium;

    public final Typeface hankenSansRegular;
    public final Typeface hankenSansMedium;
    public final Typeface hankenSansBold;

    /**
     * Each path must exist under the assets folder for construction to succeed.
     */
    public FontsSingleton(@NonNull Context c) {
        AssetManager am = c.getAssets();

        avenirNextRegular = Typeface.createFromAsset(am, "font/AvenirNext-Regular.ttf");
        avenirNextDemiBold = Typeface.createFromAsset(am, "font/AvenirNext-DemiBold.ttf");
        avenirNextDemiBoldItalic = Typeface.createFromAsset(am, "font/AvenirNext-DemiBoldItalic.ttf");
        avenirNextBold = Typeface.createFromAsset(am, "font/AvenirNext-Bold.ttf");
        avenirNextMedium = Typeface.createFromAsset(am, "font/AvenirNext-Medium.ttf");

        hankenSansRegular = Typeface.createFromAsset(am, "font/hanken_sans_regular.ttf");
        hankenSansMedium = Typeface.createFromAsset(am, "font/hanken_sans_medium.ttf");
        hankenSansBold = Typeface.createFromAsset(am, "font/hanken_sans_bold.ttf");
    }

    public Typeface getAvenirNextBold() {
        return avenirNextBold;
    }

    public Typeface getAvenirNextDemiBold() {
        return avenirNextDemiBold;
    }

    public Typeface getAvenirNextDemiBoldItalic() {
        return avenirNextDemiBoldItalic;
    }

    public Typeface getAvenirNextMedium() {
        return avenirNextMedium;
    }

    public Typeface getAvenirNextRegular() {
        return avenirNextRegular;
    }

    public Typeface getHankenSansBold() {
        return hankenSansBold;
    }

    public Typeface getHankenSansMedium() {
        return hankenSansMedium;
    }

    public Typeface getHankenSansRegular() {
        return hankenSansRegular;
    }

    /**
     * Maps to DemiBold; Light and Regular below both map to Regular, so they return the same
     * object.
     */
    public Typeface getTitilliumWebBold() {
        return getAvenirNextDemiBold();
    }

    public Typeface getTitilliumWebLight() {
        return getAvenirNextRegular();
    }

    public Typeface getTitilliumWebRegular() {
        return getAvenirNextRegular();
    }
}
