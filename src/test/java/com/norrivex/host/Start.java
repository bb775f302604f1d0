package com.norrivex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The Android host's part of a start, played on Robolectric: the Application comes from the manifest (and the
 * shop API stand-in with it, see ShadowHostApplication), the launcher activity starts with a VIEW intent for the
 * link given as start.link (as `am start -d` would), the main looper runs while the stand-in answers, each started
 * activity is followed (one started for a result hands it, when it finishes, to the activity that started it), the
 * views named in start.taps (ids) are tapped in turn as the user would (an `id=text` is typed into that view
 * instead), and the screen on top is printed (and drawn to target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final List<Activity> activities = new ArrayList<>();
    /** Activities started for a result, each with the activity that started it and the intent it was started with. */
    private final Map<Activity, Object[]> awaitingResult = new LinkedHashMap<>();

    @Test
    public void start() throws Exception {
        Start host = launch(System.getProperty("start.link", ""));
        host.runUntil(() -> false, 4);
        for (String tap : System.getProperty("start.taps", "").split(" ")) {
            if (tap.isEmpty()) continue;
            String[] typed = tap.split("=", 2);
            View view = host.top().findViewById(host.top().getResources().getIdentifier(typed[0], "id", host.top().getPackageName()));
            if (typed.length == 2 && view != null) {
                // A TextView, or a compound input with its own setText(String) (MDNSTextInput).
                if (view instanceof TextView) ((TextView) view).setText(typed[1]);
                else view.getClass().getMethod("setText", String.class).invoke(view, typed[1]);
                System.out.println("type " + tap);
            } else {
                System.out.println("tap " + tap + (view != null && view.performClick() ? "" : ": not on the screen"));
            }
            host.runUntil(() -> false, 4);
        }
        System.out.println(host.screen());
        View decor = host.top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Starts the launcher activity, with a VIEW intent for the link when one is given. */
    public static Start launch(String link) {
        Start host = new Start();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (!link.isEmpty()) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        host.follow(intent);
        return host;
    }

    /** Starts the activity of that intent, as a tapped notification's would be. */
    public static Start launch(Intent intent) {
        Start host = new Start();
        host.follow(intent);
        return host;
    }

    private Activity follow(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NullPointerException notInTheApp) {
            System.out.println("not followed: " + intent);
            return null;
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        activities.add(activity);
        return activity;
    }

    /** The activity on top: the last started one that is not finishing. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) return activities.get(i);
        }
        return activities.get(activities.size() - 1);
    }

    /**
     * Runs the main looper (50 ms of its clock per round) and follows started activities until the condition
     * holds, or until nothing new has been started for the given seconds.
     */
    public boolean runUntil(BooleanSupplier condition, int quietSeconds) throws InterruptedException {
        long quietUntil = System.currentTimeMillis() + quietSeconds * 1000L;
        while (System.currentTimeMillis() < quietUntil) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Robolectric hands the newest start first; Android stacks them in the order they were made.
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            // Robolectric logs each start in both lists, so these are the same starts with their request codes.
            List<ShadowActivity.IntentForResult> forResults = new ArrayList<>();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                forResults.add(next);
            }
            Activity starter = top();
            for (Intent intent : started) {
                Activity activity = follow(intent);
                for (ShadowActivity.IntentForResult forResult : forResults) {
                    if (activity != null && forResult.intent == intent && forResult.requestCode >= 0) {
                        awaitingResult.put(activity, new Object[]{starter, intent});
                    }
                }
                quietUntil = System.currentTimeMillis() + quietSeconds * 1000L;
            }
            for (Iterator<Map.Entry<Activity, Object[]>> waiting = awaitingResult.entrySet().iterator(); waiting.hasNext(); ) {
                Map.Entry<Activity, Object[]> entry = waiting.next();
                if (!entry.getKey().isFinishing()) continue;
                waiting.remove();
                Activity caller = (Activity) entry.getValue()[0];
                if (!caller.isFinishing()) shadowOf(caller).receiveResult((Intent) entry.getValue()[1],
                        shadowOf(entry.getKey()).getResultCode(), shadowOf(entry.getKey()).getResultIntent());
            }
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    /** The top activity's class, then each shown view's id, class and text, and a dialog shown above it. */
    public String screen() {
        StringBuilder out = new StringBuilder(top().getClass().getName()).append('\n');
        print(top().getWindow().getDecorView(), "  ", out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog\n");
            print(dialog.getWindow().getDecorView(), "  ", out);
        }
        return out.toString();
    }

    private static void print(View view, String indent, StringBuilder out) {
        if (!view.isShown()) return;
        String id = "-";
        try {
            if (view.getId() > 0) id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException unnamed) {
            id = "#" + view.getId();
        }
        out.append(indent).append(id).append(' ').append(view.getClass().getSimpleName());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
