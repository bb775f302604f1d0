// Stand-in for the OneTrust headless SDK's OTPublishersHeadlessSDK (not the vendor's library).
// No consent server is reached. startSDK keeps the settings the app passes, and the banner is a
// plain accept/reject dialog whose choice is kept in shared preferences (1 accepted, 0 rejected,
// -1 not asked yet) and reported to the registered listeners.
package com.onetrust.otpublishers.headless.Public;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OTPublishersHeadlessSDK {

    private static final String PREFS = "ot_stand_in_consent";
    private static final String KEY_CONSENT = "consent";

    private final SharedPreferences prefs;
    private final List<OTEventListener> listeners = new ArrayList<>();
    private String domainUrl;
    private String domainId;
    private String languageCode;
    private String lastInteraction;

    public OTPublishersHeadlessSDK(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void startSDK(String domainUrl, String domainId, String languageCode, Object params,
                         OTCallback callback) {
        this.domainUrl = domainUrl;
        this.domainId = domainId;
        this.languageCode = languageCode;
        if (callback == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("domainUrl", domainUrl);
            data.put("domainId", domainId);
            data.put("languageCode", languageCode);
            data.put("consent", prefs.getInt(KEY_CONSENT, -1));
            callback.onSuccess(new OTResponse("OTSuccess", 200, "Settings kept", data.toString()));
        } catch (JSONException e) {
            callback.onFailure(new OTResponse("OTError", 500, e.getMessage(), ""));
        }
    }

    public void addEventListener(OTEventListener listener) {
        listeners.add(listener);
    }

    public void showBannerUI(Activity activity) {
        lastInteraction = null;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Privacy choices")
                .setMessage("Allow cookies and tracking used for analytics and advertising?")
                .setPositiveButton("Accept all", (d, which) -> {
                    prefs.edit().putInt(KEY_CONSENT, 1).apply();
                    lastInteraction = "BannerAcceptAll";
                    for (OTEventListener listener : new ArrayList<>(listeners)) {
                        listener.onBannerClickedAcceptAll();
                    }
                })
                .setNegativeButton("Reject all", (d, which) -> {
                    prefs.edit().putInt(KEY_CONSENT, 0).apply();
                    lastInteraction = "BannerRejectAll";
                    for (OTEventListener listener : new ArrayList<>(listeners)) {
                        listener.onBannerClickedRejectAll();
                    }
                })
                .create();
        dialog.setOnDismissListener(d -> {
            for (OTEventListener listener : new ArrayList<>(listeners)) {
                listener.onHideBanner();
                listener.allSDKViewsDismissed(lastInteraction == null ? "BannerClose" : lastInteraction);
            }
        });
        dialog.show();
        for (OTEventListener listener : new ArrayList<>(listeners)) {
            listener.onShowBanner();
        }
    }
}
