/*
 * Plays an animated GIF inside an expanded notification by drawing its frames on the main thread
 * and reposting the notification. onStartCommand registers a notification id in frameTimes and
 * loopCounts, then decodes the stored GIF into a Movie on a background task. playGif advances the
 * Movie in 50 ms steps for five loops, then posts a still final notification with a play button.
 * The two maps are shared state: a key marks active playback. removeNotification deletes the key
 * and stops the service once no ids remain. deleteReceiver handles dismissal broadcasts by
 * cancelling the notification, deleting the GIF file and ending playback for that id.
 */
package com.pelteno.insider.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.pelteno.insider.Insider;
import com.pelteno.insider.InsiderActivity;
import com.pelteno.insider.R;
import com.pelteno.insider.InsiderUtils;
import com.pelteno.insider.receivers.GifPlayReceiver;

import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class GifPlayService extends Service {
    /**
     * The application context, used for decoding, pending intents and the notification service.
     */
    public Context appContext;
    /**
     * Maps each notification id to the current playback position in the GIF, in milliseconds. A
     * key that is present blocks a duplicate start and keeps frame steps running.
     */
    public ConcurrentHashMap<Integer, Integer> frameTimes;
    /**
     * Maps each notification id to the number of full passes through the GIF completed so far.
     * Animation stops when the count reaches 5.
     */
    public ConcurrentHashMap<Integer, Integer> loopCounts;
    /**
     * Bound to the main looper, so every frame step, and every map update it makes, runs on the
     * main thread.
     */
    public Handler handler;
    public NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            appContext = getApplicationContext();
            frameTimes = new ConcurrentHashMap<>();
            loopCounts = new ConcurrentHashMap<>();
            handler = new Handler(getMainLooper());
            // Listens for "delete_gif_broadcast", the delete action on notifications built while
            // the GIF is still animating.
            registerReceiver(deleteReceiver, new IntentFilter("delete_gif_broadcast"));
            notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
        }
    }

    @Override
    @Nullable
    public IBinder onBind(final Intent intent) {
        // Returning null means the service is only started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // A null token removes every pending frame step, so no step runs after the service is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
            unregisterReceiver(deleteReceiver);
            loopCounts.clear();
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {
            if (intent != null && intent.hasExtra("notification_id")) {
                final int notificationId = intent.getIntExtra("notification_id", 0);
                // A second start for an id that is already tracked is ignored, so the GIF is never
                // decoded or animated twice for one notification.
                if (!frameTimes.containsKey(notificationId)) {
                    // Both entries are set before the asynchronous decode, so a repeat start that
                    // arrives while decoding is also ignored.
                    frameTimes.put(notificationId, 0);
                    loopCounts.put(notificationId, 0);

                    new AsyncTask<Void, Void, Movie>() {
                        @Override
                        protected Movie doInBackground(Void... voids) {
                            Movie movie = null;
                            try {
                                InputStream inputStream = InsiderUtils.openGifStream(appContext, notificationId);
                                // If opening or decoding throws, movie stays null and playGif then
                                // schedules nothing.
                                movie = Movie.decodeStream(inputStream);
                                InsiderUtils.closeStream(inputStream);
                            } catch (Exception e) {
                                Insider.Instance.putException(e);
                            }
                            return movie;
                        }

                        @Override
                        protected void onPostExecute(Movie movie) {
                            super.onPostExecute(movie);
                            try {
                                // onPostExecute runs on the main thread, so playback starts there
                                // with the decoded Movie.
                                playGif(movie, intent);
                            } catch (Exception e) {
                                Insider.Instance.putException(e);
                            }

                        }
                    }.execute();
                }
            }
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing extra gives id 0.
                final int notificationId = intent.getIntExtra("notification_id", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // File deletion runs on a new thread, while cancelling and untracking
                            // happen at once on the receiving thread.
                            InsiderUtils.deleteGif(getApplicationContext(), notificationId);
                        } catch (Exception exception) {
                            Insider.Instance.putException(exception);
                        }
                    }
                }).start();
                notificationManager.cancel(notificationId);
                // Once the map entries are gone, the next scheduled frame step finds no key and
                // stops without reposting. The service also stops if this was its last GIF.
                removeNotification(notificationId);
            } catch (Exception exception) {
                Insider.Instance.putException(exception);
            }
        }
    };

    // Renders a frame every 50 ms; after five loops the final notification with the play button is shown.
    public final void playGif(final Movie movie, final Intent intent) {
        try {
            final int notificationId = intent.getIntExtra("notification_id", 0);
            // Without a decoded Movie, or below API 16 where bigContentView is unavailable, no
            // frame step is scheduled.
            if (movie != null && Build.VERSION.SDK_INT >= 16) {
                // The animated notification is built once, with no bitmap and a hidden play
                // button. Each step only swaps its expanded image and reposts it.
                final Notification notification = buildNotification(intent, null, false);
                // One ARGB_8888 bitmap the size of the GIF is reused as the canvas for every
                // frame.
                final Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
                final int duration = movie.duration();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A missing key means playback for this id was ended elsewhere in the
                            // service, so the step returns without rescheduling.
                            if (frameTimes.containsKey(notificationId) && loopCounts.containsKey(notificationId)) {
                                if (loopCounts.get(notificationId) < 5) {
                                    int frameTime = frameTimes.get(notificationId);
                                    // Example: for a 120 ms GIF, frames are drawn at 0, 50 and 100
                                    // ms. At 150 ms the time exceeds the duration, so the position
                                    // resets to 0 and the loop count rises, spending one 50 ms
                                    // step without drawing.
                                    if (duration >= frameTime) {
                                        Canvas canvas = new Canvas(bitmap);
                                        movie.setTime(frameTimes.get(notificationId));
                                        movie.draw(canvas, 0, 0);
                                        if (Build.VERSION.SDK_INT >= 16) {
                                            notification.bigContentView.setImageViewBitmap(R.id.gifIv, bitmap);
                                        }
                                        frameTimes.put(notificationId, frameTime + 50);
                                        notificationManager.notify(intent.getIntExtra("notification_id", 0), notification);
                                    } else {
                                        frameTimes.put(notificationId, 0);
                                        loopCounts.put(notificationId, loopCounts.get(notificationId) + 1);
                                    }
                                    // The same Runnable reposts itself every 50 ms until the loop
                                    // count reaches 5.
                                    handler.postDelayed(this, 50);
                                } else if (loopCounts.get(notificationId) == 5) {
                                    if (Build.VERSION.SDK_INT >= 16) {
                                        removeNotification(notificationId);
                                        notificationManager.notify(notificationId, buildNotification(intent, bitmap, true));
                                    }
                                }
                            }
                        } catch (Exception exception) {
                            Insider.Instance.putException(exception);
                        }
                    }
                });
            }
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
        }
    }

    /**
     * Ends tracking for one id. stopSelf is called only when frameTimes is empty, so other GIFs
     * keep playing.
     */
    public final void removeNotification(int notificationId) {
        try {
            frameTimes.remove(notificationId);
            loopCounts.remove(notificationId);
            if (frameTimes.size() == 0) {
                stopSelf();
            }
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
        }
    }

    /**
     * Builds the GIF notification with a custom expanded layout. isRefresh selects the final form,
     * with a visible play button and a different delete action. Returns null if any step throws.
     */
    public final Notification buildNotification(Intent intent, Bitmap bitmap, boolean isRefresh) {
        Notification notification = null;
        try {
            Intent activityIntent = new Intent(this, InsiderActivity.class);
            // The activity intent carries every extra of the original push intent.
            activityIntent.putExtras(intent);
            int notificationId = intent.getIntExtra("notification_id", 0);

            // The final notification uses "delete_seperate_gif_broadcast", which deleteReceiver's
            // filter does not match. Only notifications built during playback reach
            // deleteReceiver.
            String deleteAction = isRefresh ? "delete_seperate_gif_broadcast" : "delete_gif_broadcast";
            PendingIntent deleteIntent = InsiderUtils.createBroadcastIntent(appContext, deleteAction, notificationId);
            // The current time serves as the request code, so each PendingIntent gets its own code
            // and FLAG_UPDATE_CURRENT does not overwrite the extras of another notification's
            // intent. FLAG_IMMUTABLE is added only from API 23, where it exists.
            PendingIntent contentIntent = PendingIntent.getActivity(appContext,
                    (int) System.currentTimeMillis(), activityIntent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

            int smallIcon = InsiderUtils.getResourceId(getApplicationContext(), "insider_notification_icon");
            // A result of 0 means no such resource was found, so the app's launcher icon is used
            // instead.
            if (smallIcon == 0) {
                smallIcon = getApplicationInfo().icon;
            }

            NotificationCompat.Builder notificationBuilder;
            if (Build.VERSION.SDK_INT >= 26) {
                notificationBuilder = new NotificationCompat.Builder(appContext, "InteractivePush");
                notificationBuilder.setChannelId("InteractivePush");
            } else {
                notificationBuilder = new NotificationCompat.Builder(appContext);
            }

            notificationBuilder.setSmallIcon(smallIcon)
                    .setAutoCancel(true)
                    .setContentTitle(intent.getStringExtra("title"))
                    .setContentText(intent.getStringExtra("message"))
                    .setTicker(intent.getStringExtra("message"))
                    .setDeleteIntent(deleteIntent)
                    .setContentIntent(contentIntent);

            if (Build.VERSION.SDK_INT >= 26) {
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel notificationChannel = new NotificationChannel("InteractivePush", "InteractivePush", importance);
                notificationBuilder.setChannelId("InteractivePush");
                notificationManager.createNotificationChannel(notificationChannel);
            }

            notification = notificationBuilder.build();

            // Assigning bigContentView after build replaces the expanded view with the GIF layout.
            notification.bigContentView = new RemoteViews(appContext.getPackageName(), R.layout.ins_lay_xcv_expanded);
            notification.bigContentView.setImageViewResource(R.id.notify_icon, smallIcon);
            notification.bigContentView.setTextViewText(R.id.notTitleTv, intent.getStringExtra("title"));
            notification.bigContentView.setTextViewText(R.id.notDescTv, intent.getStringExtra("message"));
            notification.bigContentView.setViewVisibility(R.id.playGifBt, isRefresh ? View.VISIBLE : View.GONE);

            // Only the final notification receives a bitmap, so only its play button is wired. A
            // click broadcasts "gif_play_clicked" to GifPlayReceiver with the original extras.
            if (bitmap != null) {
                notification.bigContentView.setImageViewBitmap(R.id.gifIv, bitmap);
                Intent playGifIntent = new Intent("gif_play_clicked");
                playGifIntent.setClass(this, GifPlayReceiver.class);
                playGifIntent.putExtras(intent);
                PendingIntent playGifPendingIntent = PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(),
                        playGifIntent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
                notification.bigContentView.setOnClickPendingIntent(R.id.playGifBt, playGifPendingIntent);
            }
        } catch (Exception exception) {
            Insider.Instance.putException(exception);
        }
        return notification;
    }
}
