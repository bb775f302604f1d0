// Stand-in for the Flutter embedding (not the real library), written for the Norrivex project
// from the app's call sites. There is no Dart side: invokeMethod reaches the handler set with
// setMethodCallHandler on a channel of the same name on the same messenger, in this process, and
// that handler's reply comes back through the caller's Result. With no handler registered the
// caller gets notImplemented; a handler that throws answers error("error", message, stack trace).
package io.flutter.plugin.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class MethodChannel {
    private static final Map<BinaryMessenger, Map<String, MethodCallHandler>> HANDLERS = new WeakHashMap<>();

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(@NonNull BinaryMessenger messenger, @NonNull String name) {
        this.messenger = messenger;
        this.name = name;
    }

    // Replaces the handler earlier set for this name on this messenger; null removes it.
    public void setMethodCallHandler(@Nullable MethodCallHandler handler) {
        synchronized (HANDLERS) {
            Map<String, MethodCallHandler> handlers = HANDLERS.get(messenger);
            if (handlers == null) {
                handlers = new HashMap<>();
                HANDLERS.put(messenger, handlers);
            }
            if (handler == null) {
                handlers.remove(name);
            } else {
                handlers.put(name, handler);
            }
        }
    }

    public void invokeMethod(@NonNull String method, @Nullable Object arguments) {
        invokeMethod(method, arguments, null);
    }

    // Runs the handler at once on the main thread; a call from another thread is posted to it.
    public void invokeMethod(@NonNull String method, @Nullable Object arguments, @Nullable Result callback) {
        final MethodCall call = new MethodCall(method, arguments);
        final Result reply = callback != null ? callback : new Result() {
            @Override
            public void success(@Nullable Object result) {
            }

            @Override
            public void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        };
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper == null || Looper.myLooper() == mainLooper) {
            deliver(call, reply);
        } else {
            new Handler(mainLooper).post(() -> deliver(call, reply));
        }
    }

    private void deliver(MethodCall call, Result reply) {
        MethodCallHandler handler;
        synchronized (HANDLERS) {
            Map<String, MethodCallHandler> handlers = HANDLERS.get(messenger);
            handler = handlers != null ? handlers.get(name) : null;
        }
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, reply);
        } catch (RuntimeException e) {
            reply.error("error", e.getMessage(), Log.getStackTraceString(e));
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(@NonNull MethodCall call, @NonNull Result result);
    }

    public interface Result {
        void success(@Nullable Object result);

        void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails);

        void notImplemented();
    }
}
