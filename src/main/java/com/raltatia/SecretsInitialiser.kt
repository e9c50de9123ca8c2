/*
 * Turns a stored API-secret string into an ApiSecret, accepting two formats and returning both the
 * string to keep and the decoded secret. A string of exactly eight '&'-separated chunks holds a
 * key plus seven fields, each decoded with the configured decoder and decrypted with that key. Any
 * other string goes through cipher.decodeSecret and is parsed as JSON. When an eight-chunk
 * secret's data URL lacks the dataApiUrl prefix, the fields are reassigned and re-encrypted under
 * a fresh AES key, and the new string replaces the input.
 */
package com.raltatia

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Locale
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import org.json.JSONObject

class SecretsInitialiser(private val cipher: CryptoHelper, private val secretsConfig: SecretsConfig) {

    private val dataApiUrl = "https://data-api"

    /**
     * Must be assigned before a string that makes decodeSecret throw IllegalArgumentException is
     * passed in, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var logger: ErrorReporter

    /**
     * encryptedApiSecrets is the input unchanged, the re-encrypted string after migration, or null
     * if re-encryption failed; apiSecret is null whenever decoding failed.
     */
    data class InitialisedSecretsResult(val encryptedApiSecrets: String?, val apiSecret: ApiSecret?)

    fun initialiseSecrets(encryptedApiSecrets: String): InitialisedSecretsResult  {
        /**
         * Exactly eight chunks selects this format; a string with seven or nine '&'-separated
         * parts goes to the JSON branch instead.
         */
        val usesNewEncryptedVersion = encryptedApiSecrets.split("&").count() == 8
        val decoder = secretsConfig.decoder
        val decodedSecret = if (usesNewEncryptedVersion) {
            try {
                val encryptedChunks = encryptedApiSecrets.split("&")
                // Chunk order is key, id, secret, hmac, code, API URL, data URL, sentry URL; the
                // first chunk is the key for all seven decryptions.
                val encryptedKey = decoder.decode(encryptedChunks.get(0))
                val encryptedId = decoder.decode(encryptedChunks.get(1))
                val encryptedSecret = decoder.decode(encryptedChunks.get(2))
                val encryptedHmac = decoder.decode(encryptedChunks.get(3))
                val encryptedCode = decoder.decode(encryptedChunks.get(4))
                val encryptedApiUrl = decoder.decode(encryptedChunks.get(5))
                val encryptedDataUrl = decoder.decode(encryptedChunks.get(6))
                val encryptedSentryUrl = decoder.decode(encryptedChunks.get(7))

                val decryptedId = CryptoHelper.decrypt(encryptedKey, encryptedId)
                val decryptedSecret = CryptoHelper.decrypt(encryptedKey, encryptedSecret)
                val decryptedHmac = CryptoHelper.decrypt(encryptedKey, encryptedHmac)
                val decryptedCode = CryptoHelper.decrypt(encryptedKey, encryptedCode)
                val decryptedApiUrl = CryptoHelper.decrypt(encryptedKey, encryptedApiUrl)
                val decryptedDataUrl = CryptoHelper.decrypt(encryptedKey, encryptedDataUrl)
                val decryptedSentryUrl = CryptoHelper.decrypt(encryptedKey, encryptedSentryUrl)

                // This branch passes an empty string as the sixth argument, where the JSON branch
                // passes tutelaApiKey.
                ApiSecret(
                    String(decryptedHmac),
                    String(decryptedId),
                    String(decryptedSecret),
                    String(decryptedCode),
                    String(decryptedSentryUrl),
                    "",
                    String(decryptedApiUrl),
                    String(decryptedDataUrl)
                )
            } catch (e: Exception) {
                // Only these crypto failures turn into a null secret; any other exception,
                // including one from the decoder, is rethrown.
                when (e) {
                    is NoSuchPaddingException,
                    is NoSuchAlgorithmException,
                    is InvalidKeyException,
                    is BadPaddingException,
                    is InvalidAlgorithmParameterException,
                    is IllegalBlockSizeException -> null
                    else -> throw e
                }
            }
        } else {
            // An IllegalArgumentException is reported through logger, an IllegalBlockSizeException
            // is not; both give an empty string, which becomes a null secret below.
            val rawSecret = try {
                val secret = cipher.decodeSecret(encryptedApiSecrets)
                secret
            } catch (e: IllegalArgumentException) {
                "Secrets: Something went wrong with decoding ApiSecret: ${e.localizedMessage}"
                logger.reportError()
                ""
            } catch (e: IllegalBlockSizeException) {
                "Secrets: Could not decode ApiSecret: ${e.localizedMessage}"
                ""
            }

            if (rawSecret.isNotEmpty()) {
                // A missing client or endpoints object or required key throws JSONException, which
                // is not caught here; a missing tutelaApiKey becomes an empty string through
                // optString.
                val root = JSONObject(rawSecret)
                val clientJson = root.getJSONObject("client")
                val endpointsJson = root.getJSONObject("endpoints")
                ApiSecret(
                    clientJson.getString("hmac"),
                    clientJson.getString("id"),
                    clientJson.getString("secret"),
                    clientJson.getString("code"),
                    clientJson.getString("sentryUrl"),
                    clientJson.optString("tutelaApiKey"),
                    endpointsJson.getString("api"),
                    endpointsJson.getString("data")
                )
            } else {
                null
            }
        }
        "api secret decoded: $decodedSecret"

        /**
         * Only eight-chunk secrets are checked against the dataApiUrl prefix; JSON-format secrets
         * are never migrated.
         */
        if (usesNewEncryptedVersion && decodedSecret != null && !decodedSecret.dataUrl.startsWith(dataApiUrl)) {
            // Older secrets carry the endpoint urls in other positions; rotate them and store a re-encrypted copy
            val migratedSecret = ApiSecret(
                decodedSecret.hmac,
                decodedSecret.id,
                decodedSecret.secret,
                decodedSecret.code,
                decodedSecret.apiUrl,
                decodedSecret.tutelaApiKey,
                decodedSecret.dataUrl,
                decodedSecret.sentryUrl
            )
            "api migrated decoded: $migratedSecret"
            val charset = secretsConfig.charset
            val reEncryptedSecrets = try {
                val random = SecureRandom()
                // A new 256-bit AES key is generated per migration and written as the first chunk,
                // so the output keeps the eight-chunk layout that the first branch decodes.
                val keyGenerator = KeyGenerator.getInstance("AES")
                keyGenerator.init(256, random)
                val key = keyGenerator.generateKey().encoded
                val encryptedId = CryptoHelper.encrypt(key, migratedSecret.id.toByteArray(charset))
                val encryptedSecret = CryptoHelper.encrypt(key, migratedSecret.secret.toByteArray(charset))
                val encryptedHmac = CryptoHelper.encrypt(key, migratedSecret.hmac.toByteArray(charset))
                val encryptedCode = CryptoHelper.encrypt(key, migratedSecret.code.toByteArray(charset))
                val encryptedApiUrl = CryptoHelper.encrypt(key, migratedSecret.apiUrl.toByteArray(charset))
                val encryptedDataUrl = CryptoHelper.encrypt(key, migratedSecret.dataUrl.toByteArray(charset))
                val encryptedSentryUrl = CryptoHelper.encrypt(key, migratedSecret.sentryUrl.toByteArray(charset))
                // Chunks are joined in the order the first branch reads them; Locale.US keeps the
                // formatting independent of the device locale.
                String.format(
                    Locale.US,
                    "%s&%s&%s&%s&%s&%s&%s&%s",
                    decoder.encode(key),
                    decoder.encode(encryptedId),
                    decoder.encode(encryptedSecret),
                    decoder.encode(encryptedHmac),
                    decoder.encode(encryptedCode),
                    decoder.encode(encryptedApiUrl),
                    decoder.encode(encryptedDataUrl),
                    decoder.encode(encryptedSentryUrl)
                )
            } catch (e: Exception) {
                "Error encrypting secret : $e"
                // Reports through secretsConfig.logger, not the lateinit logger, before the error
                // is swallowed or rethrown.
                secretsConfig.logger.reportError()
                when (e) {
                    is NoSuchPaddingException,
                    is NoSuchAlgorithmException,
                    is InvalidKeyException,
                    is BadPaddingException,
                    is IllegalBlockSizeException -> null
                    else -> throw e
                }
            }
            "re-encrypted:: $reEncryptedSecrets"
            // The migrated secret is returned even when reEncryptedSecrets is null.
            return InitialisedSecretsResult(reEncryptedSecrets, migratedSecret)
        }

        return InitialisedSecretsResult(encryptedApiSecrets, decodedSecret)

    }
}
