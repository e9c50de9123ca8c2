/*
 * Holds the SDK's view of its surroundings as replaceable functions in two top-level vars, current
 * and currentContextual. Current supplies the context, Base64 encoding, clock, device facts and
 * server address. CurrentContextual reads the app version and the advertising id through that
 * context. The context-based readers return null while no context is set.
 */
package com.elnezo.cuebiqsdk

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.Date
import java.util.Locale

/**
 * The environment the SDK reads: the application context, clock, device facts and the server's address.
 */
internal class Current(
    @Volatile var context: Context? = null,
    val toBase64: (String) -> String = { Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP) },
    val elnezoSDKVersion: () -> String = { "7.0.12" },
    val osVersion: () -> Int = { Build.VERSION.SDK_INT },
    val locale: () -> Locale? = { Locale.getDefault() },
    val date: () -> Date = { Date() },
    /** The server's base address; the preference "base_url" of "com.elnezo.cuebiqsdk.settings" points it elsewhere. */
    val baseUrl: () -> String = {
        current.context?.getSharedPreferences("com.elnezo.cuebiqsdk.settings", Context.MODE_PRIVATE)
            ?.getString("base_url", null) ?: "http://127.0.0.1:8089/"
    }
)

/**
 * What the SDK reads from the app and Google Play services.
 */
internal class CurrentContextual(
    val appVersion: () -> String? = {
        current.context?.let {
            try {
                it.packageManager.getPackageInfo(it.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                // A missing package gives a null version instead of an exception.
                null
            }
        }
    },
    val gaid: () -> GAID? = {
        current.context?.let { context ->
            QTry.catching { AdvertisingIdClient.getAdvertisingIdInfo(context) }
                .onSuccess(GoogleAidInfoLogger)
                .onFailure(GoogleAidErrorLogger)
                .success()
                ?.let { info ->
                    info.id?.let {
                        // Limited ad tracking maps to status Disabled. A failed read or a null id
                        // falls through to Unavailable, while a missing context gives null.
                        GAID.Available(it, if (info.isLimitAdTrackingEnabled) GAID.Status.Disabled else GAID.Status.Enabled)
                    }
                } ?: GAID.Unavailable
        }
    }
)

/**
 * Both are vars, so the whole environment can be swapped with one assignment. ElnezoSDK fills in
 * the context on this shared instance.
 */
internal var current = Current()

internal var currentContextual = CurrentContextual()
