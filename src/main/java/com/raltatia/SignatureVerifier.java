/*
 * verify recomputes the HMAC and compares it with the decoded signature. false means the inputs
 * were all present but did not match; a TUException means the check itself could not run.
 */
package com.raltatia;

import android.util.Base64;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.raltatia.sdk.framework.TUException;

/**
 * Checks the signature a server sends with a signed body (the deployment-key check's reply and the
 * downloaded DSC): HMAC-SHA256 of the salt followed by the body, keyed with the key, as Base64.
 * A missing part counts as a bad signature; a failing check (no such algorithm, bad Base64) throws.
 */
public final class SignatureVerifier {
    public static boolean verify(String body, String key, String salt, String signature) throws TUException {
        if (body == null || key == null || salt == null || signature == null) {
            return false;
        }
        try {
            Charset utf8 = Charset.forName("UTF-8");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(utf8), "HmacSHA256"));
            // The salt comes first, so salt "s" and body "b" sign the UTF-8 bytes of "sb"; the key
            // is encoded as UTF-8 too.
            byte[] expected = mac.doFinal((salt + body).getBytes(utf8));
            // Compares the raw bytes of both arrays; a decoded signature of a different length
            // gives false.
            return MessageDigest.isEqual(expected, Base64.decode(signature, Base64.NO_WRAP));
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUEncryption", e.getMessage(), e);
            // Every failure, bad Base64 included, is logged as a warning and rethrown wrapped, so
            // callers must catch TUException.
            throw new TUException("Signature check failed", e);
        }
    }
}
