/*
 * Declares the Retrofit calls to the metrics server. Every method takes its full address through
 * @Url, which replaces the client's base address, so the path is chosen at call time rather than
 * fixed in annotations. Authorization returns the raw response body for the caller to read.
 * Settings come back converted into a Settings object. Each metric upload posts a whole list as
 * one body, and its Call<Void> keeps only the status, dropping the server's answer.
 */
package com.obrazo.sdk.networking;

import com.obrazo.sdk.networking.beans.request.AuthRequestModel;
import com.obrazo.sdk.networking.beans.request.CoverageMetric;
import com.obrazo.sdk.networking.beans.request.DataUsageMetric;
import com.obrazo.sdk.networking.beans.request.FileTransferMetric;
import com.obrazo.sdk.networking.beans.request.GameMetric;
import com.obrazo.sdk.networking.beans.request.VoiceCallMetric;
import com.obrazo.sdk.networking.beans.response.Settings;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The metrics server's endpoints; each takes its full address from ServerUrls.
 */
public interface ApiService {

    @POST
    Call<ResponseBody> authorize(@Body AuthRequestModel authRequestModel, @Url String url);

    @GET
    Call<Settings> getSettings(@Url String url);

    @POST
    Call<Void> sendCoverageMetrics(@Body List<CoverageMetric> coverageMetrics, @Url String url);

    @POST
    Call<Void> sendDataUsageMetrics(@Body List<DataUsageMetric> dataUsageMetrics, @Url String url);

    @POST
    Call<Void> sendFileTransferMetrics(@Body List<FileTransferMetric> fileTransferMetrics, @Url String url);

    @POST
    Call<Void> sendGameMetrics(@Body List<GameMetric> gameMetrics, @Url String url);

    @POST
    Call<Void> sendVoiceCallMetrics(@Body List<VoiceCallMetric> voiceCallMetrics, @Url String url);
}
