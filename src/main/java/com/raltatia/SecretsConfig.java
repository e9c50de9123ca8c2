/*
 * One instance keeps a single codec, charset and reporter together, so every chunk of the blob is
 * read with the same fixed set.
 */
package com.raltatia;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * What {@link SecretsInitialiser} unpacks the key blob with: the Base64 codec of its chunks, the
 * charset of its fields and the error reporter.
 */
public class SecretsConfig {
    public final Codec decoder = new Codec();
    public final Charset charset = StandardCharsets.UTF_8;
    public final ErrorReporter logger;

    public SecretsConfig(ErrorReporter logger) {
        this.logger = logger;
    }

    public static final class Codec {
        /**
         * Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
         */
        public byte[] decode(String text) {
            return Base64.decode(text, Base64.NO_WRAP);
        }

        /**
         * NO_WRAP keeps the encoded text on one line, with no line breaks or trailing newline.
         */
        public String encode(byte[] bytes) {
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
    }
}
