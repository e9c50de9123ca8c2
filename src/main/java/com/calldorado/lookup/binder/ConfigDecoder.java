/*
 * Turns a Base64 string into a DecodedConfig in two decryption steps: a private key rebuilt from
 * looked-up material unwraps a secret, and that secret then decrypts the payload into JSON. Three
 * string fields read from that JSON fill the result. Null input and unparseable JSON give null,
 * and every other failure is rethrown unchecked.
 */
package com.calldorado.lookup.binder;

import android.util.Base64;

import com.calldorado.lookup.data.DecodedConfig;
import com.calldorado.lookup.model.impl.DefaultEmptyImpl;
import com.calldorado.lookup.network2.CipherUtils;
import com.calldorado.lookup.network2.KeyMaterial;
import com.calldorado.lookup.state.JsonKeys;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import kotlin.text.StringsKt;

public abstract class ConfigDecoder {
    public static final DecodedConfig decodeConfig(String str) {
        try {
            if (str == null) {
                return null;
            }
            String encodedKey = JsonKeys.lookup("impromptu");
            String encodedSecret = JsonKeys.lookup("improvisation");
            new DefaultEmptyImpl();
            // Flag 2 is Base64.NO_WRAP. Malformed input throws here and reaches the outer catch,
            // so it is rethrown rather than turned into null.
            byte[] payload = Base64.decode(str, 2);
            String keyAlgorithm = JsonKeys.lookup("daily_init_data_partner_cu");
            byte[] keyBytes = Base64.decode(encodedKey, 2);
            PrivateKey privateKey = KeyFactory.getInstance(keyAlgorithm).generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            String keyTransformation = JsonKeys.lookup("daily_init_data_partner_os");
            // First step: the private key unwraps the stored secret, which becomes the key
            // material for the second step.
            byte[] secret = CipherUtils.process(2, privateKey, Base64.decode(encodedSecret, 2), keyTransformation);
            String keyParameter = JsonKeys.lookup("daily_mix_requests");
            String dataTransformation = JsonKeys.lookup("daily_init_app_data");
            // Second step: the secret decrypts the payload, and the resulting bytes are read as
            // UTF-8 text.
            String json = StringsKt.decodeToString(CipherUtils.process(2, new KeyMaterial(dataTransformation, keyParameter, secret), payload, dataTransformation));
            DecodedConfig config;
            // Only parsing is guarded here. Non-JSON text, a root that isn't an object, or a
            // missing key (get returns null, so getAsString throws) gives null.
            try {
                JsonObject element = JsonParser.parseString(json).getAsJsonObject();
                String asString = element.get(JsonKeys.lookup("emoji")).getAsString();
                String asString2 = element.get(JsonKeys.lookup("image_size")).getAsString();
                String asString3 = element.get(JsonKeys.lookup("file_hash")).getAsString();
                // The third field read fills the second constructor slot and the second field
                // fills the third; the last argument is always false.
                config = new DecodedConfig(asString, asString3, asString2, false);
            } catch (Throwable th) {
                config = null;
            }
            return config;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged. The
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
