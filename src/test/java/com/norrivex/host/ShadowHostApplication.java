package com.norrivex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.preference.PreferenceManager;

import com.dornetra.segmentifyandroidsdk.DornetraManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

import shopapi.ShopApi;

/**
 * The host's part that Robolectric leaves out: Android creates the manifest's content providers (the SDKs'
 * init providers among them) before Application.onCreate runs. Like a device set up for testing, the app's own
 * BaseUrlHost setting points the API at the shop API stand-in on loopback, which starts with the first app, and
 * the recommendation SDK stand-in gets the stand-in's recommendations as its source.
 * Retrofit is told the VM it runs on, as on Android. The installed package carries a signing certificate, as every
 * installed app does (a placeholder one; the SMS Retriever's app hash is made from it).
 */
@Implements(Application.class)
public class ShadowHostApplication extends ShadowApplication {
    @RealObject
    private Application application;

    @Implementation
    protected void onCreate() throws Exception {
        // Android's VM is Dalvik, and Retrofit then hands its callbacks to the main thread, as on a device.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform", true, application.getClass().getClassLoader());
        System.setProperty("java.vm.name", vm);
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString("BaseUrlHost", ShopApi.start().baseUrlHost()).commit();
        DornetraManager.setRecommendationSourceUrl(ShopApi.start().recommendationSourceUrl());
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).signatures =
                new Signature[]{new Signature("norrivex placeholder signing certificate".getBytes())};
        ProviderInfo[] providers = application.getPackageManager()
                .getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers == null) return;
        for (ProviderInfo info : providers) {
            ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
            provider.attachInfo(application, info);
        }
    }
}
