/*
 * Starts the collector through RunningCollector and sends it two connectivity broadcasts. The
 * first must store exactly one Connection row and a QoS row whose CID is that row's _id. The
 * active network is then switched to a disconnected mobile one, and the second broadcast must add
 * a second Connection row and set C5 on the first.
 */
package com.raltatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltatia.sdk.framework.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Behind the collector's key check (which refuses the app's key): what the started collector records. */
@RunWith(RobolectricTestRunner.class)
public class CollectorRecordingTest {

    @Test
    public void aConnectivityChangeStoresAConnectionRowAndItsCellSnapshotRowAndTheNextChangeEndsIt() throws Exception {
        Application app = RunningCollector.start(RuntimeEnvironment.getApplication());
        // The start must leave the collector's running flag set, or nothing below would be
        // recorded.
        assertTrue(ConfigFlags.running);

        RunningCollector.connectivityChange(app);

        SQLiteDatabase database = AppContext.database;
        assertEquals(1, DatabaseUtils.queryNumEntries(database, ConnectionTable.NAME));
        // longForQuery returns the first column of the first row; the count check above ensures
        // there is exactly one row.
        long connectionId = DatabaseUtils.longForQuery(database, "SELECT _id FROM Connection", null);
        assertEquals(connectionId, DatabaseUtils.longForQuery(database, "SELECT CID FROM QoS", null));

        // The connection is lost: its row is ended and the change stores a row of its own.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // The broadcast carries the disconnected NetworkInfo set on the shadow just above.
        RunningCollector.connectivityChange(app);
        assertEquals(2, DatabaseUtils.queryNumEntries(database, ConnectionTable.NAME));
        // A positive C5 on the first connection's row is what the test takes as that connection
        // being ended.
        assertTrue(DatabaseUtils.longForQuery(database, "SELECT C5 FROM Connection WHERE _id = ?", new String[]{String.valueOf(connectionId)}) > 0);
    }
}
