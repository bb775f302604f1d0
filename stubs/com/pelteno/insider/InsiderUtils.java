// Stand-in for the Insider SDK's utility class, written from this app's calls; not the vendor's
// SDK. Endpoints come from the app's own string resources (looked up by name), so with none defined
// no request is sent.
package com.pelteno.insider;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelteno.insider.config.ConfigSource;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class InsiderUtils {

    /** A random id made on first use and kept in the "Insider" preferences. */
    public static synchronized String getUdid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Insider", Context.MODE_PRIVATE);
        String udid = preferences.getString("udid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            preferences.edit().putString("udid", udid).apply();
        }
        return udid;
    }

    /** names: custom base, custom path, default endpoint (string resource names). */
    public static String getEndpoint(Context context, String[] names) {
        return resolveEndpoint(context, names[0], names[1], names[2]);
    }

    /**
     * The custom base plus the custom path when the app defines a non-empty custom base, otherwise
     * the default endpoint. Missing resources count as empty.
     */
    public static String resolveEndpoint(Context context, String customBaseName, String customPathName, String defaultName) {
        String customBase = getString(context, customBaseName);
        if (!customBase.isEmpty()) {
            return customBase + getString(context, customPathName);
        }
        return getString(context, defaultName);
    }

    /**
     * POSTs body as JSON to endpoint and returns the response text, or null when there is no
     * endpoint or the request fails. The flag is not used by the stand-in.
     */
    public static String sendRequest(String endpoint, JSONObject body, Context context, boolean flag, ConfigSource source) {
        if (endpoint == null || endpoint.isEmpty()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(String.valueOf(body).getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            closeStream(in);
            return buffer.toString("UTF-8");
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static void deleteGif(Context context, int notificationId) {
        gifFile(context, notificationId).delete();
    }

    public static InputStream openGifStream(Context context, int notificationId) throws IOException {
        return new FileInputStream(gifFile(context, notificationId));
    }

    public static void closeStream(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** Broadcast within the app carrying notification_id. */
    public static PendingIntent createBroadcastIntent(Context context, String action, int notificationId) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("notification_id", notificationId);
        return PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Id of the app's drawable with this name, or 0 when there is none. */
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static JSONObject toJson(Map<String, ?> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    private static File gifFile(Context context, int notificationId) {
        return new File(context.getDir("insider_gifs", Context.MODE_PRIVATE), notificationId + ".gif");
    }

    private static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
