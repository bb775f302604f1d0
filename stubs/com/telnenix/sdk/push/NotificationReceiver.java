// Stand-in for the Telnenix push SDK's notification receiver base, written from this app's calls;
// not the vendor's SDK. It takes the Message broadcast by Telnenix (action ACTION, which the app's
// subclass must be registered for), and on a worker thread either posts a plain notification or,
// for a carousel message, calls onCarouselRender with the items left of, at and right of the
// current index. The arrow intents re-send the broadcast with the index moved by one.
package com.telnenix.sdk.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.telnenix.sdk.domain.push.model.CarouselItem;
import com.telnenix.sdk.domain.push.model.Message;
import com.telnenix.sdk.util.TelnenixLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public abstract class NotificationReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.telnenix.sdk.PUSH";
    public static final String EXTRA_MESSAGE = "telnenix_message";
    public static final String EXTRA_CAROUSEL_INDEX = "telnenix_carousel_index";
    public static final String EXTRA_DELETED = "telnenix_deleted";
    public static final String CHANNEL_ID = "telnenix_push";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Message message = messageOf(intent.getExtras());
        if (message == null || intent.getBooleanExtra(EXTRA_DELETED, false)) {
            return;
        }
        // Images are downloaded while rendering, so the work runs off the main thread.
        final PendingResult pendingResult = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    render(context, intent, message);
                } catch (Exception e) {
                    TelnenixLogger.error(e.getMessage());
                } finally {
                    pendingResult.finish();
                }
            }
        }).start();
    }

    private void render(Context context, Intent intent, Message message) {
        List<CarouselItem> items = message.getCarouselItems();
        if (items != null && !items.isEmpty()) {
            int size = items.size();
            int index = currentIndex(intent.getExtras(), size);
            onCarouselRender(context, intent, message, items.get((index - 1 + size) % size), items.get(index),
                    items.get((index + 1) % size));
            return;
        }
        String channelId = createNotificationChannel(context, message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.getTitle())
                .setContentText(message.getMessage())
                .setAutoCancel(true)
                .setContentIntent(getPendingIntent(context, 5, getContentIntent(intent.getExtras(), context.getPackageName())));
        NotificationManagerCompat.from(context).notify(message.getMessageSource(), message.getMessageId(), builder.build());
    }

    /** Called for carousel messages; subclasses draw and post the notification. */
    public void onCarouselRender(Context context, Intent intent, Message message, CarouselItem leftCarouselItem,
                                 CarouselItem currentCarouselItem, CarouselItem rightCarouselItem) {
    }

    /** Opens the current carousel item's url, or the app (with the push extras) when it has none. */
    public Intent getItemClickIntent(Bundle extras, String packageName) {
        Message message = messageOf(extras);
        String url = null;
        if (message != null && message.getCarouselItems() != null && !message.getCarouselItems().isEmpty()) {
            url = message.getCarouselItems().get(currentIndex(extras, message.getCarouselItems().size())).getUrl();
        }
        return openIntent(url, extras, packageName);
    }

    /** Opens the message's url, or the app when it has none. */
    public Intent getContentIntent(Bundle extras, String packageName) {
        Message message = messageOf(extras);
        return openIntent(message != null ? message.getUrl() : null, extras, packageName);
    }

    public Intent getLeftItemIntent(Bundle extras, String packageName) {
        return moveIntent(extras, packageName, -1);
    }

    public Intent getRightItemIntent(Bundle extras, String packageName) {
        return moveIntent(extras, packageName, 1);
    }

    public Intent getDeleteIntent(Bundle extras, String packageName) {
        Intent intent = broadcastIntent(extras, packageName);
        intent.putExtra(EXTRA_DELETED, true);
        return intent;
    }

    public PendingIntent getPendingIntent(Context context, int requestCode, Intent intent) {
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public PendingIntent getCarouselDirectionIntent(Context context, int requestCode, Intent intent) {
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public PendingIntent getDeletePendingIntent(Context context, int requestCode, Intent intent) {
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Makes sure the push channel exists (API 26+) and returns its id. */
    public String createNotificationChannel(Context context, Message message) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        return CHANNEL_ID;
    }

    /** Downloads the item's image into the view (blocking; called off the main thread), then calls onLoaded. */
    public void loadCarouselImageToView(RemoteViews remoteViews, int viewId, CarouselItem carouselItem, Runnable onLoaded) {
        String imageUrl = carouselItem != null ? carouselItem.getImageUrl() : null;
        if (imageUrl != null && !imageUrl.isEmpty()) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                InputStream in = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(viewId, bitmap);
                }
            } catch (Exception e) {
                TelnenixLogger.error(e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        if (onLoaded != null) {
            onLoaded.run();
        }
    }

    private static Message messageOf(Bundle extras) {
        Object message = extras != null ? extras.getSerializable(EXTRA_MESSAGE) : null;
        return message instanceof Message ? (Message) message : null;
    }

    private static int currentIndex(Bundle extras, int size) {
        int index = extras != null ? extras.getInt(EXTRA_CAROUSEL_INDEX, 0) : 0;
        return ((index % size) + size) % size;
    }

    private static Intent openIntent(String url, Bundle extras, String packageName) {
        Intent intent;
        if (url != null && !url.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageName);
            // Extras only go to the app itself; another app could not read the Message in them.
            if (extras != null) {
                intent.putExtras(extras);
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static Intent broadcastIntent(Bundle extras, String packageName) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(packageName);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    private static Intent moveIntent(Bundle extras, String packageName, int step) {
        Intent intent = broadcastIntent(extras, packageName);
        int index = extras != null ? extras.getInt(EXTRA_CAROUSEL_INDEX, 0) : 0;
        intent.putExtra(EXTRA_CAROUSEL_INDEX, index + step);
        return intent;
    }
}
