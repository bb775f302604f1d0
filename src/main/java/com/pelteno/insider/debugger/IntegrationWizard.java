/*
 * Reports SDK integration progress from the host app to a remote wizard endpoint in three stages:
 * INIT, FEED and TERMINATE. All state lives in static fields: the two-argument constructor stores
 * the context and attributes, setAppKey stores the key, and sendInit posts an INIT payload. A
 * reply of "ok" or "" sets active and at once feeds the stored device location. While active,
 * sendEvent wraps each log call as method plus data, with the data shaped by buildParams and its
 * helpers, and posts it as FEED. When the service is destroyed while active, a TERMINATE post goes
 * out, and once it returns the stored location and the static fields are cleared.
 */
package com.pelteno.insider.debugger;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.pelteno.insider.Insider;
import com.pelteno.insider.InsiderUtils;
import com.pelteno.insider.config.ConfigSource;
import com.pelteno.insider.events.EventParams;
import com.pelteno.insider.events.ScreenParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class IntegrationWizard extends Service {

    /**
     * Shared by every instance and static method; send, loadDeviceLocation and clearSession read
     * it, and clearSession sets it back to null.
     */
    public static Context context;
    public static String appKey;
    public static Map<String, Object> attributes;
    /**
     * Gate for sendEvent; it is set true after an accepted INIT reply and set false in onDestroy
     * before terminating.
     */
    public static boolean active;

    public IntegrationWizard() {
    }

    /**
     * Writes the static fields rather than instance state, so the most recent construction wins
     * for the whole class.
     */
    public IntegrationWizard(Context context, Map<String, Object> attributes) {
        IntegrationWizard.context = context;
        IntegrationWizard.attributes = attributes;
    }

    /**
     * Each stage passes its own pair of lookup keys to resolveEndpoint, along with a shared
     * custom-endpoint key; a null stage throws inside the switch and, like any other failure,
     * yields an empty string.
     */
    public static String endpointFor(Stage stage) {
        try {
            switch (stage) {
                case INIT:
                    return InsiderUtils.resolveEndpoint(context, "insider_custom_endpoint", "insider_wizard_custom_init", "insider_wizard_init");
                case FEED:
                    return InsiderUtils.resolveEndpoint(context, "insider_custom_endpoint", "insider_wizard_custom_feed", "insider_wizard_feed");
                case TERMINATE:
                    return InsiderUtils.resolveEndpoint(context, "insider_custom_endpoint", "insider_wizard_custom_terminate", "insider_wizard_terminate");
            }
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }

        return "";
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    /**
     * Stores only the first vararg. When an Object[] is passed, as buildParams does, the array
     * itself becomes val, so createParam("value", params) puts params[0] under "value"; an empty
     * val throws and the empty object is returned.
     */
    public static JSONObject createParam(String key, Object... val) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, val[0]);
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }

        return json;
    }

    public enum Stage {
        INIT,
        FEED,
        TERMINATE
    }

    public static void terminate() {
        try {
            IntegrationWizard.send(new JSONObject(), Stage.TERMINATE);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }


    public static String getAppKey() {
        return appKey;
    }

    /**
     * Returns the first argument itself when it is a JSONObject and a new empty object otherwise;
     * an empty argument list is caught and also gives an empty object.
     */
    public static JSONObject asJson(Object... obj) {
        JSONObject json = new JSONObject();
        try {
            if (!(obj[0] instanceof JSONObject)) {
                return json;
            }
            json = (JSONObject) obj[0];
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }

        return json;
    }

    /**
     * Drops the call silently until active is set. For example, a type with ordinal 0 called with
     * a name produces {"method": type name, "data": {"event_name": name}}.
     */
    public static void sendEvent(LogType method, Object... params) {
        try {
            if (!active) {
                return;
            }

            JSONObject payload = new JSONObject(),
                    data = buildParams(method, params);

            payload.put("method", method.name());
            payload.put("data", data);

            send(payload, Stage.FEED);
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
    }

    public static boolean isActive() {
        return IntegrationWizard.active;
    }

    /**
     * The single task runs on a new five-thread pool that is shut down right after queuing, so the
     * caller never waits; shutdown still lets the queued task finish. The endpoint is resolved on
     * the calling thread, after context has been checked.
     */
    public static void send(JSONObject json, final Stage stage) {
        try {
            ExecutorService pool = Executors.newFixedThreadPool(5);

            // Nothing is sent before a context is stored or after clearSession has nulled it.
            if (context == null) {
                return;
            }

            final String endpoint = endpointFor(stage);

            pool.execute(new Runnable() {
                public void run() {
                    try {
                        String response = InsiderUtils.sendRequest(endpoint, json, IntegrationWizard.getContext(), false, ConfigSource.WIZARD);

                        // active must be set before sendEvent is called, or the location feed
                        // would be discarded.
                        if (stage == Stage.INIT && (response.equals("ok") || response.equals(""))) {
                            IntegrationWizard.setActive(true);

                            sendEvent( LogType.deviceLocation, getDeviceLocation());
                        }

                        // Clearing waits until the TERMINATE request has returned, so that request
                        // is built and sent while the context is still set.
                        if (stage == Stage.TERMINATE) {
                            onTerminate();
                        }
                    } catch (Exception e) {
                        Insider.Instance.putException(e);
                    }
                }
            });
            pool.shutdown();

        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
    }

    public static boolean setActive(boolean set) {
        return active = set;
    }

    /**
     * Maps in two steps: the first switch turns the constant into a code and the second turns the
     * code into camelCase. For example, "MOST_PURCHASED" becomes 3, then "mostPurchased". Any
     * other string leaves -1 and falls through to "Unknown", and a null input throws in the string
     * switch and also returns "Unknown".
     */
    public static String mapEventType(String type) {
        try {
            int case1 = -1;
            switch (type) {
                case "MOST_VIEWED":
                    case1 = 1;
                    break;
                case "MOST_PURCHASED":
                    case1 = 3;
                    break;
                case "BUY_TO_BUY":
                    case1 = 0;
                    break;
                case "VIEW_TO_VIEW":
                    case1 = 2;
                    break;
            }
            switch (case1) {
                case 1:
                    return "mostViewed";
                case 2:
                    return "viewToView";
                case 3:
                    return "mostPurchased";
                case 0:
                    return "buyToBuy";
                default:
                    break;
            }
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }

        return "Unknown";
    }

    public static JSONObject buildParams(LogType type, Object... params) {
        JSONObject json = new JSONObject();
        // A null or empty parameter list yields {} for every type, which also keeps the helpers
        // below from indexing an empty array.
        if (params == null || params.length == 0) {
            return json;
        }
        try {
            // Dispatch on the LogType ordinal
            switch (type.ordinal()) {
                // The cases depend on the declaration order of LogType, so reordering its
                // constants changes which builder runs; ordinals not listed, such as 5 or 11,
                // leave json empty.
                case 0:
                    json = createParam("event_name", params[0]);
                    break;
                case 1:
                    json = buildLocationParams(params);
                    break;
                case 2:
                    json = buildViewParams(params);
                    break;
                case 3:
                case 4:
                case 6:
                case 7:
                case 8:
                case 10:
                case 12:
                    json = createParam("value", params);
                    break;
                case 9:
                case 13:
                    json = buildMapParams(params);
                    break;
                case 16:
                case 18:
                    json = asJson(params);
                    break;
                case 17:
                    json = buildProductParams(params);
                    break;
                case 19:
                case 20:
                case 21:
                    json = buildVariableParams(params);
                    break;
            }
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
        return json;
    }

    public static JSONObject buildLocationParams(Object... params) {
        JSONObject json = new JSONObject();
        try {
            // Only a three-argument call whose third argument is an EventParams is converted; its
            // parameter map becomes the data and the first two arguments are ignored.
            if (params.length != 3 || !(params[2] instanceof EventParams)) {
                return json;
            }

            json = InsiderUtils.toJson(((EventParams) params[2]).getParameters());

        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
        return json;
    }

    public static JSONObject buildViewParams(Object... params) {
        JSONObject json = new JSONObject();
        try {
            // Requires exactly four arguments with a ScreenParams last; anything else yields {}.
            if ((params.length != 4 || !(params[3] instanceof ScreenParams))) {
                return json;
            }

            return InsiderUtils.toJson(((ScreenParams) params[3]).getParameters());
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
        return json;
    }

    public static JSONObject buildMapParams(Object... params) {
        JSONObject json = new JSONObject();
        try {
            // The check is for ConcurrentHashMap specifically, so other Map implementations
            // produce {}.
            if (!(params[0] instanceof ConcurrentHashMap)) {
                return json;
            }

            return InsiderUtils.toJson((ConcurrentHashMap<String, String>) params[0]);

        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
        return json;
    }

    public static Context getContext() {
        return context;
    }

    public static JSONObject buildVariableParams(Object... params) {
        JSONObject json = new JSONObject();
        try {
            // Positional: arguments 0, 1 and 2 become variableName, defaultValue and type.
            if (params.length != 3) {
                return json;
            }

            json.put("variableName", params[0]);
            json.put("defaultValue", params[1]);
            json.put("type", params[2]);

        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
        return json;
    }

    public static JSONObject getDeviceLocation() {
        return loadDeviceLocation();
    }

    public static JSONObject buildProductParams(Object... params) {
        JSONObject json = new JSONObject();
        try {
            // If the fourth argument is not a Map, the first three fields are still returned. A
            // null first argument becomes the string "null" and maps to "Unknown".
            if (params.length != 4) {
                return json;
            }
            json.put("type", mapEventType(String.valueOf(params[0])));
            json.put("language", params[1]);
            json.put("productID", params[2]);

            if (!(params[3] instanceof Map)) {
                return json;
            }

            json.put("params", InsiderUtils.toJson((Map<String, Object>) params[3]));

        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
        return json;
    }

    public static void onTerminate() {
        clearSession();
    }

    /**
     * The stored location is removed first because that needs context; after the fields are
     * nulled, send returns early and sendInit refuses to run until they are set again.
     */
    public static void clearSession() {
        context.getSharedPreferences("Insider", MODE_PRIVATE).edit().remove("device_location").apply();
        context = null;
        appKey = null;
        attributes = null;
    }

    public static JSONObject loadDeviceLocation() {
        JSONObject json = new JSONObject();
        try {
            // A missing entry reads as an empty string and gives {}; a null context or unparseable
            // text is caught and also gives {}.
            String location = context.getSharedPreferences("Insider", MODE_PRIVATE).getString("device_location", "");
            if (location.length() > 0) {
                json = new JSONObject(location);
            }
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
        return json;
    }

    public void sendInit() {
        try {
            // All three inputs must be present and non-empty, or the call does nothing, so the
            // two-argument constructor and setAppKey must run first.
            if (context == null || appKey == null || appKey.length() == 0 || attributes == null || attributes.size() == 0) {
                return;
            }

            JSONObject data = new JSONObject();
            data.put("udid", InsiderUtils.getUdid(context));
            data.put("insider_attributes", InsiderUtils.toJson(attributes));

            send(data, Stage.INIT);
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
    }

    /**
     * Returning null means the service cannot be bound, only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only an active session is terminated. active is cleared first so sendEvent drops
        // anything that arrives during shutdown.
        if (!isActive()) {
            return;
        }
        setActive(false);
        terminate();
        try {
            // Holds the destroy callback for one second while the TERMINATE request runs on its
            // pool thread.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * With START_NOT_STICKY, the system does not recreate the service after killing its process.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    /**
     * Removing the app's task stops the service, which leads to onDestroy and the TERMINATE send.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopSelf();
    }
}
