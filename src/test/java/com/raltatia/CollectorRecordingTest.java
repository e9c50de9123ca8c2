package com.raltatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.raltatia.sdk.framework.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Behind the collector's key check (which refuses the app's key): what the started collector records. */
@RunWith(RobolectricTestRunner.class)
public class CollectorRecordingTest {

    @Test
    public void aConnectivityChangeStoresAConnectionRowAndItsCellSnapshotRow() throws Exception {
        Application app = RunningCollector.start(RuntimeEnvironment.getApplication());
        assertTrue(ConfigFlags.running);

        RunningCollector.connectivityChange(app);

        SQLiteDatabase database = AppContext.database;
        assertEquals(1, DatabaseUtils.queryNumEntries(database, ConnectionTable.NAME));
        long connectionId = DatabaseUtils.longForQuery(database, "SELECT _id FROM Connection", null);
        assertEquals(connectionId, DatabaseUtils.longForQuery(database, "SELECT CID FROM QoS", null));
    }
}
