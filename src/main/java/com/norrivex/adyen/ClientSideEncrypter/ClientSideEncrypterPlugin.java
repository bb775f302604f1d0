/*
 * Flutter method-channel handler that encrypts payment card data with the Adyen client-side
 * encryption library. On the "ClientSideEncrypter" channel, "encryptCardData" turns a map of card
 * fields into a map of encrypted fields, "encryptCardNumber" encrypts one card number, and
 * "getPlatformVersion" reports the Android release. Both encryption paths read the public key from
 * the "pubKey" argument and report their failures to Dart as channel errors.
 */
package com.norrivex.adyen.ClientSideEncrypter;

import android.os.Build;

import androidx.annotation.NonNull;

import com.adyen.checkout.cse.CardEncrypter;
import com.adyen.checkout.cse.EncryptedCard;
import com.adyen.checkout.cse.UnencryptedCard;
import com.adyen.checkout.cse.exception.EncryptionException;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ClientSideEncrypterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    public MethodChannel channel;

    // Registers the plugin through a PluginRegistry.Registrar.
    public static void registerWith(PluginRegistry.Registrar registrar) {
        // Older embedding path: it builds its own channel and a fresh plugin instance, so that
        // instance's channel field stays unset.
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "ClientSideEncrypter");
        channel.setMethodCallHandler(new ClientSideEncrypterPlugin());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The name must match the channel the Dart side opens, and it is the same name the
        // registrar path uses.
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "ClientSideEncrypter");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Relies on onAttachedToEngine having set channel; only the handler is removed.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("encryptCardData")) {
            // Expects a map from field name to plain value, with keys matched exactly against the
            // four names below.
            Map<String, String> cardData = call.<Map<String, String>>argument("cardData");
            String publicKey = call.<String>argument("pubKey");
            UnencryptedCard.Builder uCardBuilder = new UnencryptedCard.Builder();
            for (Map.Entry<String, String> entry : cardData.entrySet())
                switch (entry.getKey()) {
                    case "cvc":
                        uCardBuilder.setCvc(entry.getValue());
                        break;
                    case "expiryMonth":
                        uCardBuilder.setExpiryMonth(entry.getValue());
                        break;
                    case "expiryYear":
                        uCardBuilder.setExpiryYear(entry.getValue());
                        break;
                    case "cardNumber":
                        uCardBuilder.setNumber(entry.getValue());
                        break;
                    default:
                        // An unknown key, e.g. "holder", ends the call before anything is
                        // encrypted.
                        result.error("UnknownField", String.format("invalid field type: %s", entry.getKey()), null);
                        // The reply has been sent; a second one would throw.
                        return;
                }
                // Runs once after the loop, because the loop body is only the switch; reaching it
                // means every key was known.
                try {
                    // Stamps the card data with the moment it is encrypted.
                    uCardBuilder.setGenerationTime(new Date());
                    UnencryptedCard uCard = uCardBuilder.build();
                    EncryptedCard encryptedCard = CardEncrypter.encryptFields(uCard, publicKey);
                    Map<String, String> encryptedCardData = new HashMap<>();
                    // The reply reuses the input's four key names, each mapped to that field's
                    // encrypted string.
                    encryptedCardData.put("cardNumber", encryptedCard.getEncryptedCardNumber());
                    encryptedCardData.put("expiryMonth", encryptedCard.getEncryptedExpiryMonth());
                    encryptedCardData.put("expiryYear", encryptedCard.getEncryptedExpiryYear());
                    encryptedCardData.put("cvc", encryptedCard.getEncryptedSecurityCode());

                    result.success(encryptedCardData);
                } catch (EncryptionException e) {
                    result.error("EncryptionException", e.getMessage(), e);
                } catch (Exception e) {
                    result.error("UnknownException", e.getMessage(), e);
                }
        } else if (call.method.equals("encryptCardNumber")) {
            try {
                String cardNumber = call.<String>argument("cardNumber");
                String publicKey = call.<String>argument("pubKey");
                // encryptBin takes only the number string and returns one encrypted string instead
                // of a map.
                String encryptedCardNumber = CardEncrypter.encryptBin(cardNumber, publicKey);
                result.success(encryptedCardNumber);
            } catch (EncryptionException e) {
                result.error("EncryptionException", e.getMessage(), e);
            } catch (Exception e) {
                result.error("UnknownException", e.getMessage(), e);
            }
        }
        else {
            // Any other method name gets a not-implemented reply, so the Dart future still
            // completes.
            result.notImplemented();
        }
    }
}
