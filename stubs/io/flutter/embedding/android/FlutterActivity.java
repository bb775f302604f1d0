// Stand-in for the Flutter embedding (not the real library), written for the Norrivex project
// from the app's call sites. There is no Flutter UI: the activity shows one TextView naming the
// page (extra EXTRA_URL) and its arguments (extra EXTRA_URL_PARAMS, a HashMap). When
// provideFlutterEngine gives an engine, the engine is attached to this activity while it is in
// front and receives its new intents.
package io.flutter.embedding.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.Map;
import java.util.TreeMap;

public class FlutterActivity extends ComponentActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_URL_PARAMS = "url_param";

    private FlutterEngine flutterEngine;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        String url = getIntent().getStringExtra(EXTRA_URL);
        Map<String, Object> urlParams = (Map<String, Object>) getIntent().getSerializableExtra(EXTRA_URL_PARAMS);
        TextView page = new TextView(this);
        page.setPadding(32, 32, 32, 32);
        page.setText("Flutter page: " + url + "\nArguments: "
                + (urlParams == null ? "{}" : new TreeMap<>(urlParams)));
        setContentView(page);
    }

    // No engine by default; a subclass returns the engine its page runs on.
    @Nullable
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (flutterEngine != null) {
            flutterEngine.attachToActivity(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (flutterEngine != null) {
            flutterEngine.onNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.detachFromActivity(this);
        }
        super.onDestroy();
    }
}
