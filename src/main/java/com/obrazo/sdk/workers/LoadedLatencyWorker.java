/*
 * Measures ping latency to each game server while the device downloads a test file from that
 * server's transfer URL, and reports both results. It first sends a common metric describing
 * device state and blocks until the send completes. It then builds one HTTP client with one-second
 * timeouts, TLS 1.2 settings and a timing listener, and walks the metric list in order. For each
 * eligible server the pings run on a single background thread while the download runs here.
 * Downloads finishing within two seconds produce a file-transfer metric, which is also sent while
 * the caller blocks. Sends are serialized through latch2, which is replaced before each send and
 * awaited after it.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.net.TrafficStats;
import android.os.PowerManager;

import com.raltatia.Tls12SocketFactory;
import com.obrazo.sdk.networking.RetryAuthenticator;
import com.obrazo.sdk.networking.RetryInterceptor;
import com.obrazo.sdk.networking.TimingResult;
import com.obrazo.sdk.networking.TlsTrustManager;
import com.obrazo.sdk.networking.beans.request.FileTransferMetric;
import com.obrazo.sdk.networking.beans.request.GameInfoMetric;
import com.obrazo.sdk.networking.beans.response.ProgressResponseBody;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.ping.PingUtils;
import com.obrazo.sdk.utils.DeviceUtils;
import com.obrazo.sdk.utils.LocationHolder;
import com.obrazo.sdk.utils.SettingsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoadedLatencyWorker extends GamePingWorker {

  /**
   * Read once when the worker is constructed, so settings changed later do not affect this worker.
   */
  public final Settings settings2 = SettingsManager.getInstance().getSettings();
  public Context context;
  public String measurementSequenceId;
  /**
   * Replaced before every send and awaited right after it. A stale count from an earlier send
   * therefore cannot release a later wait.
   */
  public CountDownLatch latch2 = new CountDownLatch(1);
  public List<GameInfoMetric> metrics;
  public String downloadAccessTechStart;

  /**
   * Shared by every call on the client built in runMeasurements; its timing fields are read after
   * each download completes.
   */
  public final TimingResult eventListener = new TimingResult();
  /**
   * A single thread, so ping batches queued for successive servers run one after another and never
   * overlap.
   */
  public final ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Executes the ping tasks.
   *
   * @param appcontext - Context is required to perform ping tasks.
   */
  @Override
  public final void runMeasurements(Context appcontext) {
    // Computed once and used twice: to pick the state code and to decide whether any server is
    // measured at all.
    boolean isReady = DeviceUtils.isReady();
    downloadAccessTechStart = LocationHolder.getInstance().readAccessTech(appcontext).value;

    // Epoch seconds as text; for example, 1700000000123 ms becomes "1700000000". The same id is
    // shared by the common metric and every file metric of this run.
    long loadedLatencyMetricTime = System.currentTimeMillis() / 1000;
    measurementSequenceId = String.valueOf(loadedLatencyMetricTime);

    GameInfoMetric commonGameInfoMetric = new GameInfoMetric();
    commonGameInfoMetric.measurementSequenceId = measurementSequenceId;
    PowerManager powerManager = (PowerManager) appcontext.getSystemService(Context.POWER_SERVICE);
    // Location missing gives state 500; location present but device not ready gives 501. Otherwise
    // the full device state is filled in.
    if (!LocationHolder.getInstance().isLocationAvailable()) {
      commonGameInfoMetric.stateDuringMeasurement(500);
    } else if (isReady) {
      DeviceUtils.fillMeasurementState(commonGameInfoMetric, background, powerState, powerManager, networkState, signalState, cellState, deviceState);
    } else {
      commonGameInfoMetric.stateDuringMeasurement(501);
    }

    // Blocks until the common metric has been handed off. An interrupt is swallowed and the run
    // carries on.
    latch2 = new CountDownLatch(1);
    sendMetric(appcontext, commonGameInfoMetric, new HandlerCountDownRunnable(this, 0));
    try {
      latch2.await();
    } catch (InterruptedException e) {
    }

    long currentTimeMillis = System.currentTimeMillis();

    // Defaults apply when the settings omit these values: one ping per server and a timeout value
    // of 1000, passed on as the ping timeout in milliseconds.
    int pingsAmount = settings2.loadedLatencyMeasurementsPerServer != null ? settings2.loadedLatencyMeasurementsPerServer : 1;
    int pingTimeoutSec = settings2.loadedLatencyTimeoutTimer != null ? settings2.loadedLatencyTimeoutTimer : 1000;

    // No cache and no connection-failure retry, so each server gets a fresh download. Any retries
    // come only from RetryInterceptor, capped at 5.
    OkHttpClient.Builder builder = new OkHttpClient.Builder().cache(null).readTimeout(1, TimeUnit.SECONDS)
            .writeTimeout(1, TimeUnit.SECONDS)
            .connectTimeout(1, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false);

    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
    builder.addInterceptor(httpLoggingInterceptor);

    builder.eventListener(eventListener);
    builder.authenticator(new RetryAuthenticator());
    builder.addInterceptor(new RetryInterceptor(5));

    // If building the TLS context or socket factory throws, including OutOfMemoryError, the
    // builder keeps its default socket factory.
    try {
      SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
      sslContext.init(null, null, null);
      Tls12SocketFactory socketFactory = new Tls12SocketFactory();
      TlsTrustManager trustManager = null;
      try {
        trustManager = new TlsTrustManager();
      } catch (NoSuchAlgorithmException | KeyStoreException ignore) {
      }
      builder.sslSocketFactory(socketFactory, trustManager);
    } catch (OutOfMemoryError e) {
    } catch (Exception e) {
    }

    // Specs are tried in order: TLS 1.2 first, then the compatible TLS set, then cleartext, so
    // plain http transfer URLs still work.
    ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(TlsVersion.TLS_1_2)
            .build();

    List<ConnectionSpec> specs = new ArrayList<>();
    specs.add(cs);
    specs.add(ConnectionSpec.COMPATIBLE_TLS);
    specs.add(ConnectionSpec.CLEARTEXT);

    builder.connectionSpecs(specs);

    final OkHttpClient client = builder.build();

    // Ids already reported as file transfers, so each transfer is reported at most once.
    HashSet<Integer> fileTransferIdSet = new HashSet<>();
    int fileTransferId = 0;

    for (GameInfoMetric gameInfoMetric : metrics) {
      boolean[] isFileTransferInProgress = new boolean[]{false};

      // Entries without both URLs are skipped before an id is taken. For example, metrics [A, B
      // without URL, C] get ids 1 and 2.
      if (gameInfoMetric.serverUrl == null
              || gameInfoMetric.loadedLatencyTestFileTransferUrl == null) continue;

      fileTransferId++;

      // Device state is refreshed at most every 30 seconds. If 31 s have passed since the last
      // refresh, fill runs again and the timer restarts from now.
      long currentTime = System.currentTimeMillis();
      if (currentTime - currentTimeMillis > 30000) {
        currentTimeMillis = currentTime;

        BaseWorker.fill(appcontext, commonGameInfoMetric);
      }

      // Each server gets its own copy of the common state, marked as under load. fileTransferId
      // stays null until the ping runnable sets it.
      GameInfoMetric cpydMetric = gameInfoMetric.convertToGameInfo(commonGameInfoMetric);
      cpydMetric.isUnderAdditionalLoad = true;
      cpydMetric.fileTransferId = null;

      // When the device is not ready, every eligible server is marked failed and nothing is
      // downloaded.
      if (!isReady) {
        markAsFailed(cpydMetric);
        continue;
      }

      // Servers with a cached result are not measured again when caching is enabled. lastMetrics
      // is cleared after the loop.
      if (settings2.loadedLatencyServersCacheEnabled() && lastMetrics.containsKey(gameInfoMetric.serverUrl)) {
        applyCachedResult(cpydMetric);
        continue;
      }

      try {

        // One temp file in the cache directory is overwritten for each server and deleted after
        // its download.
        String cacheDir = String.valueOf(appcontext.getCacheDir());

        String tempFile = cacheDir + File.separator + "temp";
        File tempedFile = new File(tempFile);

        try {
          tempedFile.createNewFile();
        } catch (IOException ignore) {
        }

        Request.Builder requestBuilder = new Request.Builder().url(gameInfoMetric.loadedLatencyTestFileTransferUrl);

        final Call downLoadCall =
                client.newCall(requestBuilder.build());

        // The baselines are taken before the pings are queued, so bytesReceived counts all device
        // traffic during the transfer, pings included.
        long rxBytes = TrafficStats.getTotalRxBytes();
        long downloadStartTime = System.currentTimeMillis();
        CountDownLatch latch = new CountDownLatch(1);
        int finalFileTransferId = fileTransferId;

        try {

          // The pings are queued before the blocking download starts so that the two overlap. If
          // the executor is still busy with an earlier server's pings, these wait behind them.
          executor.execute(new LatencyTestRunnable(this, isFileTransferInProgress, cpydMetric, finalFileTransferId, appcontext, pingsAmount, pingTimeoutSec, latch));

          Response response = downLoadCall.execute();
          if (response.isSuccessful()) {

            if (fileTransferIdSet.contains(finalFileTransferId)) {
              continue;
            }

            // The wrapper records when the first byte of the body arrived; that value is read
            // below as firstByteTime.
            ProgressResponseBody body = new ProgressResponseBody(response.body());

            InputStream inputStream = body.byteStream();
            try (OutputStream outputStream = new FileOutputStream(tempedFile)) {
              int read;
              byte[] buffer = new byte[4096];
              try {
                // Copies the body in 4 KiB chunks. A read or write error abandons this server
                // without reporting a file metric.
                while ((read = inputStream.read(buffer)) != -1) {
                  outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
              } catch (IOException e) {
                continue;
              }

              long downloadEndTime = System.currentTimeMillis();
              long downLoadFileTime = downloadEndTime - downloadStartTime;

              // Only fast downloads are reported. A download ending 1500 ms after start is sent
              // with downLoadFileTime 1500; one taking 2500 ms sends nothing and skips the wait on
              // the latch.
              if (downLoadFileTime <= 2000) {

                FileTransferMetric fileTransferMetric = new FileTransferMetric();
                fileTransferMetric.serverIdFileLoad = gameInfoMetric.loadedLatencyTestFileTransferUrl;
                fileTransferMetric.serverIp = PingUtils.resolveIp(fileTransferMetric.serverIdFileLoad);
                long firstByteTime = body.firstByteTime;
                fileTransferMetric.isFileDownLoaded = true;
                fileTransferMetric.isFromLatencyTest = true;
                fileTransferMetric.fileTransferId = finalFileTransferId;
                fileTransferMetric.downLoadFileTime = downLoadFileTime;
                // firstByteTime is an absolute timestamp, so subtracting the start gives the delay
                // to the first byte.
                fileTransferMetric.downloadFirstByteTime = firstByteTime - downloadStartTime;
                fileTransferMetric.dnsLookupTime = eventListener.dnsLookupTime;
                fileTransferMetric.tcpConnectTime = eventListener.tcpConnectTime;
                fileTransferMetric.tlsSetupTime = eventListener.tlsSetupTime;
                fileTransferMetric.bytesReceived = TrafficStats.getTotalRxBytes() - rxBytes;
                // Size in whole KiB by integer division; for example, 5000 bytes gives 4.
                fileTransferMetric.fileSize = tempedFile.length() / 1024;
                fileTransferMetric.latency = eventListener.latency;
                fileTransferMetric.latencyType = 3;

                fileTransferIdSet.add(finalFileTransferId);

                sendFileMetric(fileTransferMetric);

                // Waits at most two seconds for this server's pings, and only if they were still
                // running when the metric was sent.
                if (isFileTransferInProgress[0]) {
                  latch.await(2, TimeUnit.SECONDS);
                }
              }

              response.close();
            } finally {
              if (inputStream != null) inputStream.close();
            }
          }

          try {
            tempedFile.delete();
          } catch (Exception ignore) {
          }

        } catch (Exception ignored) {
        }

      } catch (Exception ignored) {
      }

    }

    // Runs after every server has been handled, so cached results serve only the run that has just
    // finished.
    lastMetrics.clear();
    pruneGamePings();
  }

  /**
   * Fills in the run's sequence id and the access technology before and after the download, then
   * blocks until the send completes. Uses the context stored by startMeasurements.
   */
  public final void sendFileMetric(FileTransferMetric fileTransferMetric) {

    Objects.toString(fileTransferMetric);

    fileTransferMetric.measurementSequenceId = measurementSequenceId;
    fileTransferMetric.downloadAccessTechEnd = LocationHolder.getInstance().readAccessTech(context).value;
    fileTransferMetric.downloadAccessTechStart = downloadAccessTechStart;

    latch2 = new CountDownLatch(1);
    sendMetric(context, fileTransferMetric, new HandlerCountDownRunnable(this, 1));
    try {
      latch2.await();
    } catch (InterruptedException e) {
    }

    fileTransferMetric.toString();
  }

  /**
   * The entry point. It stores the metric list and context that runMeasurements and sendFileMetric
   * rely on, then runs on the caller's thread.
   */
  @Override
  public final void startMeasurements(Context appcontext, List<GameInfoMetric> pingMetrics) {
    this.metrics = pingMetrics;
    this.context = appcontext;
    runMeasurements(appcontext);
  }
}
