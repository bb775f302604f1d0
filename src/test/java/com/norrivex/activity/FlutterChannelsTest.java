/*
 * Checks that several native channel handlers answer from the arguments of each call, sent through
 * the engine's binary messenger once Germany is chosen. The calls cover a stored session value, a
 * checkout default, an Adyen 3DS payload and a card encrypted for a freshly generated RSA key. The
 * test then has the native route channel open My Norrivex and its loyalty alert, measures the
 * dialog's layout and closes it. The call helper needs the messenger to answer before invokeMethod
 * returns, so each result can be read at once.
 */
package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.util.Base64;
import android.widget.Button;
import android.widget.TextView;

import com.idlefish.flutterboost.FlutterBoost;
import com.norrivex.R;
import com.norrivex.host.Start;
import com.norrivex.singletons.SharedSingleton;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Plays the Dart side of the four plugin channels, and of My Norrivex's page asking for a native route, through the
 * engine's messenger, once the Flutter home is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the loyalty alert
public class FlutterChannelsTest {

    @Test
    public void eachPluginChannelAnswersFromTheCallsArguments() throws Exception {
        Start host = LaunchSteps.launchAndChooseGermany();
        BinaryMessenger dart = FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger();

        // The tracker channel reads this key back from the same preferences, so getSessionValue
        // with type string must return exactly this value.
        SharedSingleton.INSTANCE.putString("sessionId", "s-7");
        assertEquals("s-7", call(dart, "mdns_event_tracker", "getSessionValue", Map.of("key", "sessionId", "type", "string")));
        assertEquals(true, call(dart, "checkout_flutter", "defaultFunction", null));

        // The answer is JSON whose data field is itself JSON text, hence the two parses;
        // paymentData must come back unchanged from the action sent.
        String details = new JSONObject((String) call(dart, "FlutterAdyen", "adyen3ds",
                Map.of("data", "{\"type\":\"threeDS2\",\"paymentData\":\"pd-42\"}", "clientKey", "test_client"))).getString("data");
        assertEquals("pd-42", new JSONObject(details).getString("paymentData"));

        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keys.getPublic();
        // The key goes as hex exponent and hex modulus joined by a pipe, in upper case; for
        // example, an exponent of 65537 is written 10001.
        String pubKey = publicKey.getPublicExponent().toString(16).toUpperCase() + "|" + publicKey.getModulus().toString(16).toUpperCase();
        Map<?, ?> card = (Map<?, ?>) call(dart, "ClientSideEncrypter", "encryptCardData", Map.of("pubKey", pubKey,
                "cardData", Map.of("cardNumber", "4111111111111111", "expiryMonth", "03", "expiryYear", "2030", "cvc", "737")));
        // adyenan0_1_1$<AES key under the public key>$<IV and the AES-CCM sealed field>
        String[] parts = ((String) card.get("cardNumber")).split("\\$");
        // The RSA part unwraps the per-call AES key, using the private half of the key pair whose
        // public half was sent.
        Cipher rsa = Cipher.getInstance("RSA/None/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] aesKey = rsa.doFinal(Base64.decode(parts[1], Base64.DEFAULT));
        byte[] sealed = Base64.decode(parts[2], Base64.DEFAULT);
        Cipher aes = Cipher.getInstance("AES/CCM/NoPadding");
        // The first 12 bytes of the sealed part are the nonce, and the rest is ciphertext plus the
        // CCM tag, which doFinal checks before it returns the plain text.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(Arrays.copyOf(sealed, 12)));
        String field = new String(aes.doFinal(sealed, 12, sealed.length - 12), StandardCharsets.UTF_8);
        // The decrypted field is JSON that holds the card number under number.
        assertEquals("4111111111111111", new JSONObject(field).getString("number"));

        // My Norrivex's page, opened and then asking for its loyalty alert through the native route channel: an
        // alert as wide as an ordinary one, its text whole and its button shown, which closes it.
        MethodChannel routes = new MethodChannel(dart, FlutterBoost.NATIVE_ROUTE_CHANNEL);
        routes.invokeMethod("pushNativeRoute", Map.of("pageName", "shopapp://my-shop", "arguments", Map.of()));
        // The alert is asked for only once My Norrivex is on top, as the page would ask for it.
        assertTrue(host.runUntil(() -> host.top() instanceof FlutterMyNorrivexActivity, 10));
        routes.invokeMethod("pushNativeRoute", Map.of("pageName", "native://customer_loyalty/alert_dialog", "arguments",
                Map.of("content", "You have earned 120 points. Spend them on your next order.", "closeButtonText", "Got it")));
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10));
        Dialog alert = ShadowDialog.getLatestDialog();
        // The alert is measured against the activity's decor view: at least 65% and at most the
        // full width, so a 320 px screen allows 208 to 320 px.
        int screen = host.top().getWindow().getDecorView().getWidth(), width = alert.getWindow().getDecorView().getWidth();
        assertTrue(width >= screen * 0.65 && width <= screen);
        TextView content = alert.findViewById(R.id.content);
        Button close = alert.findViewById(R.id.close_button);
        Rect shown = new Rect();
        assertEquals("You have earned 120 points. Spend them on your next order.", content.getText().toString());
        // At most three lines, and the laid-out text fits in the view's height minus its padding,
        // so no line is cut off.
        assertTrue(content.getLineCount() <= 3 && content.getLayout().getHeight() <= content.getHeight() - content.getTotalPaddingTop() - content.getTotalPaddingBottom());
        // The visible rect equals the whole view only when no part of the text is clipped by the
        // dialog or the screen.
        assertTrue(content.getGlobalVisibleRect(shown) && shown.width() == content.getWidth() && shown.height() == content.getHeight());
        assertEquals("Got it", close.getText().toString());
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0 && close.getLineCount() == 1);
        assertTrue(close.getGlobalVisibleRect(shown) && shown.width() == close.getWidth() && shown.height() == close.getHeight());
        close.performClick();
        // The click runs the close listener at once, so the dialog is already dismissed here
        // without a wait.
        assertFalse(alert.isShowing());
    }

    /**
     * Sends one method call and returns the reply, turning error and notImplemented into strings,
     * so a failed call shows in the assertion that compares the reply. The null check fails if the
     * reply has not come by the time invokeMethod returns.
     */
    private static Object call(BinaryMessenger dart, String channel, String method, Object arguments) {
        Object[] answer = new Object[1];
        new MethodChannel(dart, channel).invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = "error " + errorCode + ": " + errorMessage;
            }

            @Override
            public void notImplemented() {
                answer[0] = "not implemented";
            }
        });
        assertTrue(answer[0] != null);
        return answer[0];
    }
}
