/*
 * Uploads stored coverage metrics once the upload interval has passed since the recorded last
 * upload. Every row is read from the coverage DAO, and runs of rows sharing a simMNC are merged
 * into one request entry by joining their parsed cell info lists. All rows are flagged as sending
 * and written back, and then the merged entries that have cell info are posted. Rows are deleted
 * on success or when no entry has cell info. On an HTTP error or an IOException, the rows are
 * restored with the flag cleared, and any other failure is swallowed.
 */
package com.obrazo.sdk.workers;

import android.content.Context;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.database.DeviceInfoEntity;
import com.obrazo.sdk.database.dao.CoverageMetricDao;
import com.obrazo.sdk.networking.ApiClientFactory;
import com.obrazo.sdk.networking.ServerUrls;
import com.obrazo.sdk.networking.beans.request.CellInfoMetric;
import com.obrazo.sdk.networking.beans.request.CoverageMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.SettingsManager;
import com.obrazo.sdk.utils.StateManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CoverageUploader extends BaseWorker {

    /**
     * Minimum gap between uploads in minutes; 15 gives 60 * 15 * 1000 = 900000 ms.
     */
    public int uploadIntervalMinutes = 15;

    public final void uploadCoverage(Context context) {
        try {
            if (DatabaseHolder.database == null) {
                // DB not initialized
                return;
            }

            // A missing stored state is replaced by a new entity so the timestamp read below never
            // dereferences null.
            DeviceInfoEntity device = StateManager.getInstance().getState();
            if (device == null) {
                device = new DeviceInfoEntity();
            }

            long lastCoverageUploadTimestamp = device.lastUploadTime;
            CoverageMetricDao dao = DatabaseHolder.database.coverageMetricDao();

            long intervalMillis = 60 * uploadIntervalMinutes * 1000L;
            // Elapsed time since the last upload minus the interval; abs also treats a recorded
            // time in the future as elapsed. Example: a last upload 20 minutes ago with the
            // 15-minute interval gives 1200000 - 900000 = 300000, which is not negative, so the
            // upload proceeds.
            long millisUntilFinished = Math.abs(lastCoverageUploadTimestamp - System.currentTimeMillis()) - intervalMillis;

            boolean shouldUploadCoverage = millisUntilFinished >= 0;
            // skip until the interval since the last upload has passed
            if (!shouldUploadCoverage) {
                return;
            }
            // Recorded before any rows are read, so a run that finds no rows or whose request
            // fails still restarts the interval.
            StateManager.getInstance().setLastUploadTime(System.currentTimeMillis());

            Gson gson = new Gson();
            List<CoverageMetric> allCoverageMetrics = dao.getAll();

            if (allCoverageMetrics.size() == 0) {
                return;
            }

            // Request entries, seeded with the first row so the first comparison has a previous
            // entry; on its own pass that row fills its list from its own JSON when the list is
            // still null.
            ArrayList<CoverageMetric> coverageMetricsToRequest = new ArrayList<>();
            coverageMetricsToRequest.add(allCoverageMetrics.get(0));

            for (CoverageMetric coverageMetric : allCoverageMetrics) {
                // Every row read is flagged, including rows that get merged away, before all of
                // them are written back below.
                coverageMetric.isSending(true);

                CoverageMetric lastMetric = coverageMetricsToRequest.get(coverageMetricsToRequest.size() - 1);

                // A row with the same simMNC as the latest entry is folded into it: its parsed
                // list is appended, or becomes the entry's list if it has none yet. Only the
                // latest entry is compared, so simMNC values A, A, B, A give three entries: A, B,
                // A.
                if (coverageMetric.simMNC.equals(lastMetric.simMNC)) {
                    if (lastMetric.cellInfoMetrics != null) {
                        java.lang.reflect.Type listType = new CellInfoListTypeTokenB().getType();
                        List<CellInfoMetric> newCellInfoArray = gson.fromJson(coverageMetric.cellInfoMetricsJSON, listType);
                        lastMetric.cellInfoMetrics.addAll(newCellInfoArray);
                        continue;
                    }

                    java.lang.reflect.Type listType = new CellInfoListTypeTokenA().getType();
                    List<CellInfoMetric> newCellInfoArray = gson.fromJson(coverageMetric.cellInfoMetricsJSON, listType);
                    lastMetric.cellInfoMetrics = newCellInfoArray;
                } else {
                    // A different simMNC starts a new request entry that carries its own parsed
                    // cell list.
                    coverageMetricsToRequest.add(coverageMetric);
                    java.lang.reflect.Type listType = new CellInfoListTypeTokenC().getType();
                    List<CellInfoMetric> newCellInfoArray = gson.fromJson(coverageMetric.cellInfoMetricsJSON, listType);
                    coverageMetric.cellInfoMetrics = newCellInfoArray;
                }
            }
            // Writes every row back with its sending flag set.
            dao.insertAll(allCoverageMetrics);

            List<CoverageMetric> filteredCoverageMetricsToRequest = new ArrayList<>();
            for (CoverageMetric coverageMetric : coverageMetricsToRequest) {
                // Entries whose merged cell list is empty are left out of the request.
                if (!coverageMetric.cellInfoMetrics.isEmpty()) {
                    filteredCoverageMetricsToRequest.add(coverageMetric);
                }
            }

            // Nothing with cell info to send, so the rows read are discarded.
            if (filteredCoverageMetricsToRequest.isEmpty()) {
                dao.delete(allCoverageMetrics);
                return;
            }

            try {
                filteredCoverageMetricsToRequest.toString();

                Settings settings = SettingsManager.getInstance().getSettings();
                // The request runs synchronously on the calling thread through Retrofit's execute,
                // with the URL taken from the current settings.
                Response response = ApiClientFactory.getApi()
                        .sendCoverageMetrics(filteredCoverageMetricsToRequest, ServerUrls.getCoverageUrl(settings)).execute();

                // Success deletes the rows read, including those merged into another entry; rows
                // stored while the request was out stay for the next upload.
                if (response.isSuccessful()) {
                    dao.delete(allCoverageMetrics);
                } else {
                    response.toString();

                    ResponseBody body = response.errorBody();
                    if (body != null) {
                        body.string();
                    }

                    // An HTTP error clears the sending flag on every row read and writes the rows
                    // back, so they are kept rather than deleted.
                    for (CoverageMetric coverageMetric : allCoverageMetrics) {
                        coverageMetric.isSending(false);
                    }
                    dao.insertAll(allCoverageMetrics);
                }
            } catch (IOException ignored) {
                // IO error
                for (CoverageMetric coverageMetric : allCoverageMetrics) {
                    coverageMetric.isSending(false);
                }
                // A network failure clears the flags and writes the rows back, the same way as an
                // HTTP error response.
                dao.insertAll(allCoverageMetrics);
            }
        } catch (OutOfMemoryError | Exception e) {
            // Suppressed intentionally
        }
    }
}
