/*
 * Starts the collector through RunningCollector with its export address pointed at a local
 * RecordingServer. It then calls scheduleExportTimer(false, true) and checks the upload that
 * arrives: a part whose file name begins TNData_ and ends .zip, holding zip content.
 */
package com.raltatia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.raltatia.sdk.framework.AutomatedCollection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.RecordingServer;

/** Behind the key check: the collector's export zips its database and uploads it to the export address. */
@RunWith(RobolectricTestRunner.class)
public class CollectorExportTest {
    private final RecordingServer server;

    public CollectorExportTest() throws Exception {
        server = new RecordingServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aForcedExportUploadsTheZippedDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The export address is written before start, and commit() writes synchronously, so it is
        // already stored when the collector reads it.
        app.getSharedPreferences("TUHostConfiguration", 0).edit().putString("tutExportUrl", server.baseUrl() + "export").commit();
        RunningCollector.start(app);
        RunningCollector.connectivityChange(app);

        AutomatedCollection.scheduleExportTimer(false, true);

        // Waits up to 30000 ms for a request to /export whose body holds the given text; a null
        // result is reported as nothing uploaded.
        RecordingServer.Request upload = server.await("/export", "filename=\"TNData_", 30000);
        assertNotNull("nothing uploaded", upload);
        assertTrue(upload.body.contains(".zip\""));
        // A zip archive begins with the bytes PK, and a part's content follows the blank line that
        // ends its headers, so PK must come right after that blank line.
        assertTrue("not a zip", upload.body.contains("\r\n\r\nPK"));
    }
}
