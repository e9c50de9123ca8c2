package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.obrazo.sdk.database.CachedDeviceInfo;
import com.obrazo.sdk.database.dao.CachedDeviceInfoDao;
import com.obrazo.sdk.database.dao.GameInfoMetricDao;
import com.obrazo.sdk.networking.ApiClientFactory;
import com.obrazo.sdk.networking.ServerUrls;
import com.obrazo.sdk.networking.beans.request.AuthRequestModel;
import com.obrazo.sdk.networking.beans.request.GameInfoMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.BackgroundExecutor;
import com.obrazo.sdk.utils.SettingsManager;
import com.obrazo.sdk.utils.SharedCache;

import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Type 0 processes a game info upload response. Any other type runs authorization synchronously
 * and then reports to the listener.
 */
public final class WorkerTask implements Callable {

    public final int type;
    public final Object payload;
    public final Object extra;
    public final Object dependency;

    public WorkerTask(Object payload, Object extra, int type, Object dependency) {
        this.type = type;
        this.payload = payload;
        this.extra = extra;
        this.dependency = dependency;
    }

    @Override
    public final Object call() {
        switch (type) {
            case 0:
            {
                Response response = (Response) payload;
                List metrics = (List) extra;
                GameInfoMetricDao dao = (GameInfoMetricDao) dependency;

                // When the response is successful, offline metrics are deleted. The rest are kept,
                // marked sent, with both counters reset to 0.
                if (response.isSuccessful()) {
                    for (GameInfoMetric metric : (List<GameInfoMetric>) metrics) {
                        if (metric.isOffline) {
                            dao.delete(metric);
                            continue;
                        }

                        metric.isSent(true);
                        metric.pingsCount = 0.0F;
                        metric.failedMeasurementsCount = 0.0F;
                        dao.update(metric);
                    }
                } else {
                    response.toString();
                    // Otherwise every metric is flagged not-sending and written back for a later
                    // retry.
                    for (GameInfoMetric metric : (List<GameInfoMetric>) metrics) {
                        metric.isSending(false);
                    }
                    dao.insertAll(metrics);
                }
            }
            break;
            default:
            {
                AuthRequestModel authRequestModel = (AuthRequestModel) payload;
                TrackingManager.OnCompleteListener onCompleteListener = (TrackingManager.OnCompleteListener) extra;
                Context context = (Context) dependency;

                try {
                    Settings settings = SettingsManager.getInstance().getSettings();
                    String str = ServerUrls.getAuthUrl(settings);
                    Call call = ApiClientFactory.getApi().authorize(authRequestModel, str);

                    // execute() blocks this thread on the network, so this task belongs on a
                    // background executor.
                    Response response = call.execute();
                    if (!response.isSuccessful()) {
                        throw new IllegalStateException("HTTP " + response.code());
                    }
                    ResponseBody responseBody = (ResponseBody) response.body();

                    String body = null;
                    if (responseBody != null) {
                        body = responseBody.string();
                    }

                    // A non-null body becomes the stored auth token. A null body skips storing,
                    // but success is still reported below.
                    if (body != null) {
                        Log.d("ObraZoSDK", "Authorization successful");

                        SharedCache instance = SharedCache.getInstance();
                        instance.getClass();
                        // A failure while storing the token is swallowed, so it never turns into
                        // an authorization failure.
                        try {
                            CachedDeviceInfo cdi = instance.deviceInfo;
                            if (cdi != null) {
                                cdi.authToken = body;
                                CachedDeviceInfoDao dao = instance.deviceInfoDao;
                                if (dao != null) {
                                    dao.insert(cdi);
                                }
                            }
                        } catch (OutOfMemoryError | Exception ignored) {}
                    }

                    if (onCompleteListener != null) {
                        // The listener always runs on the main thread.
                        Handler handler = new Handler(context.getMainLooper());
                        handler.post(new AuthSuccessNotifier(onCompleteListener));
                    }

                    // The startup task is submitted on both the success and failure paths while
                    // tracking has not started.
                    if (!TrackingManager.started) {
                        BackgroundExecutor.instance.submit(new StartupTask(context, 0));
                    }

                } catch (OutOfMemoryError | Exception e) {
                    // Errors including out-of-memory land here, so the listener is told of the
                    // failure rather than left waiting.
                    Log.d("ObraZoSDK", String.format("Authorization failed, exception: %s", e.toString()));

                    if (onCompleteListener != null) {
                        Handler handler = new Handler(context.getMainLooper());
                        handler.post(new AuthFailureNotifier(onCompleteListener));
                    }

                    if (!TrackingManager.started) {
                        BackgroundExecutor.instance.submit(new StartupTask(context, 0));
                    }
                }

                return null;
            }
        }
        return null;
    }
}
