package com.norrivex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.idlefish.flutterboost.FlutterBoost;
import com.norrivex.singletons.SharedSingleton;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Plays the Dart side of the four plugin channels through the engine's messenger, once the Flutter home is shown. */
@RunWith(RobolectricTestRunner.class)
public class FlutterChannelsTest {

    @Test
    public void eachPluginChannelAnswersFromTheCallsArguments() throws Exception {
        LaunchSteps.launchAndChooseGermany();
        BinaryMessenger dart = FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger();

        SharedSingleton.INSTANCE.putString("sessionId", "s-7");
        assertEquals("s-7", call(dart, "mdns_event_tracker", "getSessionValue", Map.of("key", "sessionId", "type", "string")));
        assertEquals(true, call(dart, "checkout_flutter", "defaultFunction", null));

        String details = new JSONObject((String) call(dart, "FlutterAdyen", "adyen3ds",
                Map.of("data", "{\"type\":\"threeDS2\",\"paymentData\":\"pd-42\"}", "clientKey", "test_client"))).getString("data");
        assertEquals("pd-42", new JSONObject(details).getString("paymentData"));

        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keys.getPublic();
        String pubKey = publicKey.getPublicExponent().toString(16).toUpperCase() + "|" + publicKey.getModulus().toString(16).toUpperCase();
        Map<?, ?> card = (Map<?, ?>) call(dart, "ClientSideEncrypter", "encryptCardData", Map.of("pubKey", pubKey,
                "cardData", Map.of("cardNumber", "4111111111111111", "expiryMonth", "03", "expiryYear", "2030", "cvc", "737")));
        // adyenan0_1_1$<AES key under the public key>$<IV and the AES-CCM sealed field>
        String[] parts = ((String) card.get("cardNumber")).split("\\$");
        Cipher rsa = Cipher.getInstance("RSA/None/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] aesKey = rsa.doFinal(Base64.decode(parts[1], Base64.DEFAULT));
        byte[] sealed = Base64.decode(parts[2], Base64.DEFAULT);
        Cipher aes = Cipher.getInstance("AES/CCM/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(Arrays.copyOf(sealed, 12)));
        String field = new String(aes.doFinal(sealed, 12, sealed.length - 12), StandardCharsets.UTF_8);
        assertEquals("4111111111111111", new JSONObject(field).getString("number"));
    }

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
