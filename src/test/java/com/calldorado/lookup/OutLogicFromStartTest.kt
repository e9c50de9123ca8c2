/*
 * Runs the app from start against a local lookup server and follows the partner through its life
 * cycle. The start triggers batch lookups whose rows are stored. Once the user opts out of selling
 * data, a status check takes their place. The SDK's delete-my-data action then sends a batch
 * delete that empties the table. Helpers read the server's recorded requests and the caller table,
 * and await alternates main-looper idling with short sleeps because the lookups run on other
 * threads.
 */
package com.calldorado.lookup

import android.content.Intent
import android.os.Looper
import belterex.flashlight.calls.messages.R
import belterex.flashlight.calls.messages.StartedApp
import belterex.flashlight.calls.messages.presentation.settings.ui.SettingsActivity
import com.calldorado.CalldoradoApplication
import com.calldorado.lookup.data.config.store.ConfigStore
import com.calldorado.lookup.server.LocalLookupServer
import com.calldorado.optin.PreferencesManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The lookup part as the app reaches it: ThirdParties -> OutLogicHelper -> DailyInitAppData, with the
 * OutLogic partner enabled (remote config, host JSON, location consent) and a California user.
 */
@RunWith(RobolectricTestRunner::class)
class OutLogicFromStartTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A fresh server on a free port for each test instance, stopped after each test.
     */
    private val server = LocalLookupServer.start(0)

    @After
    fun stop() = server.stop()

    /**
     * Distinct keys, sorted, so two batches of the same keys read as one list.
     */
    private fun callerKeys(): List<String> = ReminderDb.getInstance(app).query("SELECT DISTINCT `key` FROM caller ORDER BY `key`", null)
        .use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList() }

    /**
     * The server records from its own thread, so the list is copied under its lock before it is
     * read.
     */
    private fun requests(): List<String> = synchronized(server.requests) { server.requests.toList() }

    /**
     * Counts every row, repeated keys included, unlike callerKeys.
     */
    private fun callerRows(): Int = ReminderDb.getInstance(app).query("SELECT COUNT(*) FROM caller", null).use { it.moveToFirst(); it.getInt(0) }

    /**
     * Polls up to 300 times with 50 ms sleeps, about 15 seconds, idling the main looper each time
     * so posted work advances. A last check after the loop fails with the given message.
     */
    private fun await(what: String, done: () -> Boolean) {
        for (i in 0 until 300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(what, done())
    }

    @Test
    fun startLooksUpTwoItemsDoNotSellChecksStatusDeleteClearsRows() {
        // Everything the partner needs is set before start: the server URL, the remote flag, the
        // host JSON flag, location consent and a forced CCPA legislation.
        ConfigStore(app).serverUrl = server.url()
        FirebaseRemoteConfig.setServedValues(mapOf("outlogic_enable" to true))
        CalldoradoApplication.getInstance(app).configs.getHostAppConfig().hostAppData.add("{\"outlogic-enable\": true}")
        val prefs = PreferencesManager.getInstance(app).prefs
        prefs.edit().putBoolean("location_consent_given", true)
            .putBoolean("test_legislation_mode", true).putString("test_legislation", "CCPA").commit()

        val main = StartedApp.openMain()
        // The start runs ThirdParties twice (the opt-in path and the remote config fetch): two batches of keys 2 and 3.
        await("the start's batch lookups stored no rows") {
            // Two batches of two keys each give four rows, so both batches must have been stored.
            requests().count { it.startsWith("POST /batch") && it.contains("\"flow\":2,\"keys\":[\"2\",\"3\"]") } == 2 && callerRows() == 4
        }
        assertEquals(listOf("2", "3"), callerKeys())

        // "Do not sell my info" turns the partner off: the next run checks the client's status instead.
        prefs.edit().putBoolean("sell_my_info_enabled", true).commit()
        // The opt-out is stored and broadcast as the host app does. The status answer must then be
        // saved in the config store.
        app.sendBroadcast(Intent("optin.action.ccpa.STATE_CHANGED").setPackage(app.packageName).putExtra("ccpaState", true))
        await("no status stored") { ConfigStore(app).status?.contains("\"status\":\"active\"") == true }
        assertTrue(requests().any { it.startsWith("GET /status?package=" + app.packageName) })

        // Delete my data: drawer -> settings -> advanced (the SDK's settings) -> delete.
        val settings = StartedApp.openFromDrawer(main, R.id.settings, SettingsActivity::class.java)
        settings.findViewById<android.view.View>(R.id.advanced).performClick()
        val sdkSettings = Robolectric.buildActivity(com.calldorado.ui.settings.SettingsActivity::class.java,
            shadowOf(settings).nextStartedActivity).setup().get()
        // The SDK settings must already show the opt-out before deletion is requested.
        assertEquals(sdkSettings.getString(R.string.cdo_settings_ccpa_opted_out), sdkSettings.ccpaItem.text.toString())
        sdkSettings.deleteMyDataItem.performClick()
        await("the delete flow left rows") { callerKeys().isEmpty() }
        // The delete goes out as a batch with flow 1.
        assertTrue(requests().any { it.startsWith("POST /batch") && it.contains("\"flow\":1") })
    }
}
