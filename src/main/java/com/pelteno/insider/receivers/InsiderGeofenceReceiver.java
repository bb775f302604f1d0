/*
 * Turns Play services geofence events into one notify request per triggered geofence. onReceive
 * decodes the event and reports any error code as an exception. Otherwise processGeofenceEvent
 * builds a JSON body holding the partner name, device udid, geofence request id and transition
 * name. Each body is sent from its own AsyncTask, which resolves the endpoint and sends the
 * request off the main thread.
 */
package com.pelteno.insider.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.pelteno.insider.Insider;
import com.pelteno.insider.InsiderConstants;
import com.pelteno.insider.config.ConfigSource;
import com.pelteno.insider.debugger.DebugLogger;
import com.pelteno.insider.debugger.LogType;
import com.pelteno.insider.InsiderUtils;

import java.util.List;

import org.json.JSONObject;

public class InsiderGeofenceReceiver extends BroadcastReceiver {

    /**
     * Maps the Geofence transition constants to the strings sent as "status". Any other value
     * becomes the empty string rather than throwing.
     */
    public final String getTransitionName(int transition) {
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            return "enter";
        } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            return "exit";
        } else if (transition == Geofence.GEOFENCE_TRANSITION_DWELL) {
            return "dwell";
        }
        return "";
    }

    public final void processGeofenceEvent(final Context context, GeofencingEvent event) {
        try {
            List<Geofence> triggeredGeofences = event.getTriggeringGeofences();
            // A null or empty list means there is nothing to report, so no request is made.
            if (triggeredGeofences == null || triggeredGeofences.size() == 0) return;

            // One event has a single transition for all of its geofences, so it is read once
            // before the loop.
            int transition = event.getGeofenceTransition();
            for (Geofence geofence : triggeredGeofences) {
                JSONObject object = new JSONObject();
                object.put("partner_name", InsiderConstants.partnerName);
                object.put("udid", InsiderUtils.getUdid(context));
                object.put("identifier", geofence.getRequestId());
                object.put("status", getTransitionName(transition));
                // Each geofence gets its own JSONObject and task, so an event that triggers three
                // fences sends three separate requests. The string the task returns is not used.
                new AsyncTask<JSONObject, Void, String>() {
                    @Override
                    protected String doInBackground(JSONObject... jsonObjects) {
                        // The endpoint is looked up inside the background task for every request,
                        // passing the three configuration keys in this order.
                        String endpoint = InsiderUtils.getEndpoint(context, new String[]{
                                "insider_custom_endpoint",
                                "insider_custom_geofences_notify",
                                "insider_get_geofences_notify"});
                        // The request body is logged under the geofenceRequest type before it is
                        // sent.
                        DebugLogger.log(LogType.geofenceRequest, 4, String.valueOf(jsonObjects[0]));
                        return InsiderUtils.sendRequest(endpoint, jsonObjects[0], context, false, ConfigSource.GEOFENCE_NOTIFY);
                    }
                }.execute(object);
            }
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
            // An event with an error carries no geofences. Its status code is turned into readable
            // text and reported as an exception, and processing stops.
            if (geofencingEvent.hasError()) {
                String errorMessage = GeofenceStatusCodes
                        .getStatusCodeString(geofencingEvent.getErrorCode());
                Exception exception = new Exception(errorMessage);
                Insider.Instance.putException(exception);
                return;
            }
            processGeofenceEvent(context, geofencingEvent);
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
        }
    }
}
