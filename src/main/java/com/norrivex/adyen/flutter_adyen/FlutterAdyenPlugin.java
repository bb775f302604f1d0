/*
 * Flutter plugin that runs Adyen payment actions, 3D Secure 2 and redirects, on the host activity
 * and reports the outcome to Dart. A call on the "FlutterAdyen" channel stores its reply handle,
 * builds the needed components with the given client key, and passes them the action JSON.
 * Outcomes come back through two observers, and the end of a redirect is also seen through new
 * intents and activity resume. Success replies and non-cancel errors are followed by
 * clearComponents, which drops the components and the handle so one call gets one reply.
 */
package com.norrivex.adyen.flutter_adyen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.adyen.checkout.adyen3ds2.Adyen3DS2Component;
import com.adyen.checkout.adyen3ds2.Adyen3DS2Configuration;
import com.adyen.checkout.adyen3ds2.exception.Cancelled3DS2Exception;
import com.adyen.checkout.components.ActionComponentData;
import com.adyen.checkout.components.ComponentError;
import com.adyen.checkout.components.model.payments.response.Action;
import com.adyen.checkout.core.api.Environment;
import com.adyen.checkout.redirect.RedirectComponent;
import com.adyen.checkout.redirect.RedirectConfiguration;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class FlutterAdyenPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, ViewModelStoreOwner {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    public MethodChannel channel;

    /**
     * Components are built from this activity's application and observe it as lifecycle owner, so
     * calls need an attached activity.
     */
    public Activity activity;
    /**
     * Reply handle of the call in progress; it is nulled after replying, so later events cannot
     * answer the same call twice.
     */
    public MethodChannel.Result result;

    public ViewModelStore viewModelStore;

    public Adyen3DS2Component adyen3DS2Component;
    public RedirectComponent redirectComponent;

    /**
     * Set when a redirect action starts; the next activity resume then ends the call with a null
     * reply.
     */
    public boolean awaitingRedirect = false;

    public final PluginRegistry.NewIntentListener newIntentListener = new PluginRegistry.NewIntentListener() {
        @Override
        public boolean onNewIntent(Intent intent) {
            handleIntent(intent);
            // Every new intent is reported as handled, whether or not it matched the return
            // prefix.
            return true;
        }
    };

    public final Observer<ActionComponentData> actionObserver = new Observer<ActionComponentData>() {
        @Override
        public void onChanged(ActionComponentData actionComponentData) {
            if (result != null) {
                // Success wraps the details as a string under "data", e.g. details {"a":1} reply
                // as {"data":"{\"a\":1}"}.
                if (actionComponentData.getDetails() != null) {
                    JSONObject detailsJson = actionComponentData.getDetails();

                    final Map<String, Object> map = new HashMap<>();
                    map.put("data", detailsJson.toString());
                    final JSONObject jsonObject = new JSONObject(map);

                    result.success(jsonObject.toString());
                } else {
                    result.success(null);
                }

                // Clearing nulls the handle, so a second event from either component fails the
                // null check above.
                clearComponents();
            }
        }
    };

    public final Observer<ComponentError> errorObserver = new Observer<ComponentError>() {
        @Override
        public void onChanged(ComponentError componentError) {
            if (result != null) {
                // A user cancel of 3D Secure 2 replies null rather than an error, and this branch
                // leaves the components and handle in place.
                if (!(componentError.getException() instanceof Cancelled3DS2Exception)) {
                    String errorString = componentError.getErrorMessage();

                    final Map<String, Object> map = new HashMap<>();
                    // Errors travel as a successful reply shaped {"error": message}, the same
                    // shape used for JSON parse failures.
                    map.put("error", errorString);
                    final JSONObject jsonObject = new JSONObject(map);

                    result.success(jsonObject.toString());

                    clearComponents();
                } else {
                    // It is a Adyen3DS2Exception but it was canceled by the user.
                    result.success(null);
                }
            }
        }
    };

    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // Any activity resume while a redirect is pending ends the call with a null reply and
            // clears the components.
            if (awaitingRedirect) {
                result.success(null);
                clearComponents();
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    };

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "FlutterAdyen");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Stored first so the observers and lifecycle callback can reply to this call later.
        this.result = result;

        try {
            final String data = call.argument("data");
            final String clientKey = call.argument("clientKey");

            // The environment is fixed to Europe for both payment kinds.
            Environment environment = Environment.EUROPE;

            if (call.method.equals("adyen3ds")) {
                // The 3D Secure path also builds a redirect component, because handleActionJson
                // sends redirect-type actions there.
                setupAdyen3DS2(environment, clientKey);
                handleActionJson(data);
            } else if (call.method.equals("adyenIdeal")) {
                // Builds only the redirect component, which handleActionJson uses when the action
                // type is "redirect".
                setupRedirect(environment, clientKey);
                handleActionJson(data);
            } else {
                result.notImplemented();
            }
        } catch (JSONException e) {
            Map<String, Object> map = new HashMap<>();
            map.put("error", e.getLocalizedMessage());
            result.success(new JSONObject(map).toString());
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        // Dropping the activity and handle stops any reply after the engine goes away.
        activity = null;
        this.result = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull @NotNull ActivityPluginBinding binding) {
        this.result = null;
        binding.addOnNewIntentListener(this.newIntentListener);
        this.activity = binding.getActivity();

        // Lifecycle callbacks are registered only when the host is a FlutterActivity.
        if (this.activity instanceof FlutterActivity) {
            activity.getApplication().registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull @NotNull ActivityPluginBinding binding) {
        // After a configuration change only the activity reference is refreshed; components and
        // the pending call stay.
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        clearComponents();
    }

    public final void clearComponents() {
        // Each component is unhooked from both observers and nulled; the handle and redirect flag
        // reset only if a component existed.
        if (redirectComponent != null) {
            redirectComponent.removeErrorObserver(errorObserver);
            redirectComponent.removeObserver(actionObserver);

            redirectComponent = null;
            result = null;
            awaitingRedirect = false;
        }

        if (adyen3DS2Component != null) {
            adyen3DS2Component.removeErrorObserver(errorObserver);
            adyen3DS2Component.removeObserver(actionObserver);

            adyen3DS2Component = null;
            result = null;
            awaitingRedirect = false;
        }
    }

    @NonNull
    @NotNull
    @Override
    public ViewModelStore getViewModelStore() {
        // Returns the store made by the latest setup call, or null before the first one.
        return this.viewModelStore;
    }

    public final void handleActionJson(String json) throws JSONException {
        JSONObject actionJson = new JSONObject(json);

        Action action = Action.SERIALIZER.deserialize(actionJson);

        // "redirect" goes to the redirect component and marks a redirect as pending; any other
        // type goes to the 3D Secure 2 component.
        switch (action.getType()) {
            case "redirect":
                awaitingRedirect = true;
                redirectComponent.handleAction(activity, action);
                break;
            default:
                adyen3DS2Component.handleAction(activity, action);
        }
    }

    public final void observeAdyen3DS2() {
        // The cast requires the host activity to be a LifecycleOwner, and observation follows its
        // lifecycle.
        adyen3DS2Component.observe((LifecycleOwner) activity, actionObserver);
        adyen3DS2Component.observeErrors((LifecycleOwner) activity, errorObserver);
    }

    public final void observeRedirect() {
        redirectComponent.observe((LifecycleOwner) activity, actionObserver);
        redirectComponent.observeErrors((LifecycleOwner) activity, errorObserver);
    }

    public final void handleIntent(Intent intent) {
        final Uri data = intent.getData();

        // Only intents whose URI starts with the app's return prefix reach the redirect component.
        if (data != null && data.toString().startsWith("modanisaadyen")) {
            redirectComponent.handleIntent(intent);
        }
    }

    public final void setupAdyen3DS2(Environment environment, String clientKey) {
        // A fresh store per setup means providers given this plugin as owner create new components
        // rather than reusing earlier ones.
        viewModelStore = new ViewModelStore();

        final RedirectConfiguration redirectConfiguration =
                new RedirectConfiguration.Builder(activity.getApplicationContext(), clientKey)
                        .setEnvironment(environment)
                        .build();

        final Adyen3DS2Configuration adyen3DS2Configuration =
                new Adyen3DS2Configuration.Builder(activity.getApplicationContext(), clientKey)
                        .setEnvironment(environment)
                        .build();

        // Components are created and observed before onMethodCall passes them the action, so no
        // outcome is missed.
        adyen3DS2Component = Adyen3DS2Component.PROVIDER.get(this, activity.getApplication(), adyen3DS2Configuration);
        redirectComponent = RedirectComponent.PROVIDER.get(FlutterAdyenPlugin.this, activity.getApplication(), redirectConfiguration);

        // Observation
        observeAdyen3DS2();
        observeRedirect();
    }

    public final void setupRedirect(Environment environment, String clientKey) {
        viewModelStore = new ViewModelStore();

        final RedirectConfiguration redirectConfiguration =
                new RedirectConfiguration.Builder(activity.getApplicationContext(), clientKey)
                        .setEnvironment(environment)
                        .build();

        // Same redirect setup as the 3D Secure path, without the 3D Secure 2 component.
        redirectComponent = RedirectComponent.PROVIDER.get(FlutterAdyenPlugin.this, activity.getApplication(), redirectConfiguration);

        // Observation
        observeRedirect();
    }
}
