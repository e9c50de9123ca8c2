/*
 * Measures latency to a list of game servers and records each result as a GameInfoMetric.
 * startMeasurements stores the list and calls runMeasurements. That method sends a base metric,
 * waits on a fresh latch, then handles each server in one of three ways: marks it failed, reuses a
 * result cached earlier in the same run, or pings it. Pinging tries a PingSession, falls back to
 * an ICMP task, keeps a running average and jitter, and saves after every attempt. At the end the
 * cache is cleared and the local ping table is pruned.
 */
package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.PowerManager;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.database.GamePingRecord;
import com.obrazo.sdk.database.GameServerPair;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.database.dao.LocationMetricDao;
import com.obrazo.sdk.networking.beans.request.GameInfoMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.DeviceUtils;
import com.obrazo.sdk.utils.LocationHolder;
import com.obrazo.sdk.utils.SettingsManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public class GamePingWorker extends BaseWorker {

    public String sequenceId;
    public List servers;
    /**
     * Read once when the worker is built, so later settings changes are not seen by this instance.
     */
    public final Settings settings = SettingsManager.getInstance().getSettings();
    /**
     * Keyed by server URL and holding the last saved metric for each server. saveMetric fills it,
     * applyCachedResult reads it, and it is cleared at the end of each run.
     */
    public final HashMap lastMetrics = new HashMap();
    public CountDownLatch latch = new CountDownLatch(1);
    public LocationMetricDao pingDao;
    /**
     * pingServer sets this to 1 after a PingSession result and to 2 after the ICMP fallback;
     * saveMetric copies it onto each saved metric.
     */
    public int latencyType = 0;
    public boolean cancelled = false;

    /**
     * Copies the ping count, IP, jitter, latency type and latency from the cached entry for the
     * same URL, flags the metric as cached and saves it. It does nothing if no entry exists. A
     * cached latency above 998, such as the 999 failure value, adds one to the failure count.
     */
    public final void applyCachedResult(GameInfoMetric metric) {
        GameInfoMetric lastMetric = (GameInfoMetric) lastMetrics.get(metric.serverUrl);
        Objects.toString(lastMetric);

        if (lastMetric != null) {
            metric.isSending = false;
            metric.pingsCount = lastMetric.pingsCount;
            metric.serverIp = lastMetric.serverIp;
            metric.jitter = lastMetric.jitter;
            metric.latencyType = lastMetric.latencyType;

            if (lastMetric.latency > 998) {
                metric.failedMeasurementsCount = metric.failedMeasurementsCount + 1;
            }

            metric.isSent = false;
            metric.isCached = true;
            metric.latency = lastMetric.latency;

            metric.save();
        }
    }


    /**
     * Counts a failure when latency is above 998, stamps the current latencyType, clears the
     * sending and sent flags, increments pingsCount and caches the metric under its URL before
     * save(). Because the count is incremented here, pingServer's running average is weighted by
     * the number of pings already saved.
     */
    public final void saveMetric(GameInfoMetric metric) {
        metric.toString();
        if (metric.latency > 998) {
            metric.failedMeasurementsCount = metric.failedMeasurementsCount + 1;
        }
        metric.latencyType = latencyType;

        metric.isSending = false;
        metric.isSent = false;
        metric.pingsCount = metric.pingsCount + 1;

        lastMetrics.put(metric.serverUrl, metric.copy());

        try {
            Context context = TrackingManager.getContext();
            String packageName = context.getPackageName();
            boolean isOurApp = packageName != null && packageName.equals("com.obrazo.ping");
            // we want to save ping to local db only when it's our app
            if (isOurApp
                    && (metric.latitude != 0 && metric.longitude != 0)
                    && (metric.latency != 0 && !(metric.latency >= 999))) {
                // The DAO is looked up lazily and kept for later calls. If the database is not
                // open, no local row is written, but the metric is still saved below.
                if (this.pingDao == null) {
                    SDKRoomDatabase localDatabase = DatabaseHolder.database;
                    if (localDatabase != null) {
                        this.pingDao = localDatabase.locationDao();
                    }
                }

                if (this.pingDao != null) {
                    GamePingRecord gamePing = new GamePingRecord();
                    gamePing.gameName = metric.gameName;
                    gamePing.serverName = metric.serverName;
                    gamePing.latency = metric.latency;
                    gamePing.timestamp = System.currentTimeMillis();
                    gamePing.latitude = metric.latitude;
                    gamePing.longitude = metric.longitude;

                    this.pingDao.insert(gamePing);
                }
            }
        } catch (OutOfMemoryError | Exception ignored) {
        }

        metric.save();
    }

    /**
     * Runs only when the app's package name matches a fixed value. More than 5000 rows clears the
     * table. Otherwise, within each GameServerPair range, rows are grouped by game and server
     * name, the newest row per pair is kept, and the ids of the older rows are deleted.
     */
    public final void pruneGamePings() {
        try {
            Context context = TrackingManager.getContext();
            String packageName = context.getPackageName();
            boolean isOurApp = packageName != null && packageName.equals("com.obrazo.ping");

            if (!isOurApp) {
                return;
            }

            if (this.pingDao == null) {
                SDKRoomDatabase localDatabase = DatabaseHolder.database;
                if (localDatabase == null) {
                    return;
                }

                this.pingDao = localDatabase.locationDao();
            }

            int localCount = this.pingDao.count();

            if (localCount > 5000) {
                this.pingDao.deleteAll();
            }

            List<GameServerPair> ranges = this.pingDao.getAll();

            if (!ranges.isEmpty()) {

                List<Long> idsToDelete = new ArrayList<>();

                for (GameServerPair range : ranges) {
                    // Called with maxValue first, then minValue.
                    List<GamePingRecord> records = this.pingDao.getInRange(range.maxValue, range.minValue);
                    HashMap<String, List<Map<String, GamePingRecord>>> recordsMap = new HashMap<String, List<Map<String, GamePingRecord>>>();

                    for (GamePingRecord gamePing : records) {
                        if (recordsMap.containsKey(gamePing.gameName)) {
                            List<Map<String, GamePingRecord>> servers = (List<Map<String, GamePingRecord>>) recordsMap.get(gamePing.gameName);

                            for (Map<String, GamePingRecord> server : servers) {
                                if (server.containsKey(gamePing.serverName)) {
                                    GamePingRecord previousGamePing = server.get(gamePing.serverName);
                                    // Worked case: rows A (t=100) then B (t=200) for the same game
                                    // and server mark A and keep B. If B is seen first, A's id is
                                    // marked instead. With equal timestamps, the row seen later is
                                    // marked.
                                    if (previousGamePing != null && previousGamePing.timestamp < gamePing.timestamp) {
                                        idsToDelete.add(previousGamePing.id);
                                    } else {
                                        idsToDelete.add(gamePing.id);
                                        continue;
                                    }
                                }

                                server.put(gamePing.serverName, gamePing);
                            }
                        } else {
                            // The first row of a game creates a list holding one server map; later
                            // rows of that game add to that same map.
                            List<Map<String, GamePingRecord>> serversList = new ArrayList<Map<String, GamePingRecord>>();
                            HashMap<String, GamePingRecord> representative = new HashMap<String, GamePingRecord>();
                            representative.put(gamePing.serverName, gamePing);
                            serversList.add(representative);
                            recordsMap.put(gamePing.gameName, serversList);
                        }
                    }
                }


                // Fewer than 999 ids are deleted in one call; otherwise they go in chunks of 998.
                // For example, 2000 ids give calls for indexes 0–997, 998–1995 and 1996–1999.
                if (!idsToDelete.isEmpty() && idsToDelete.size() < 999) {
                    this.pingDao.deleteByIds(idsToDelete);
                } else if (!idsToDelete.isEmpty()) {
                    for (int i = 0; i < idsToDelete.size(); i += 998) {
                        this.pingDao.deleteByIds(idsToDelete.subList(i, Math.min(idsToDelete.size(), i + 998)));
                    }
                }

            }

        } catch (OutOfMemoryError | Exception e) {
        }
    }

    /**
     * Records a failed attempt without pinging: latency becomes 999, and the ping and failure
     * counts each go up by one. The metric is stored through saveOffline, so it bypasses
     * saveMetric and the cache.
     */
    public static void markAsFailed(GameInfoMetric metric) {
        metric.isSending = false;

        metric.pingsCount = metric.pingsCount + 1;
        metric.latency = (float) (999);

        metric.failedMeasurementsCount = metric.failedMeasurementsCount + 1;

        metric.isSent = false;
        metric.saveOffline();
    }

    public void runMeasurements(Context context) {
        // When this is false, every server is marked failed instead of pinged.
        Boolean isPowerSavingMode = DeviceUtils.isReady();

        String measurementSequenceId = String.valueOf(System.currentTimeMillis() / 1000);

        GameInfoMetric baseMetric = new GameInfoMetric();
        baseMetric.measurementSequenceId = measurementSequenceId;

        PowerManager pwrManAnother = (PowerManager) context.getSystemService("power");
        // The state code depends first on location availability and then on isReady; the full
        // device state is filled in only when both are true.
        if (!LocationHolder.getInstance().isLocationAvailable()) {
            baseMetric.stateDuringMeasurement(500);
        } else if (isPowerSavingMode) {
            DeviceUtils.fillMeasurementState(baseMetric, background, powerState, pwrManAnother, networkState, signalState, cellState, deviceState);
        } else {
            baseMetric.stateDuringMeasurement(501);
        }

        // A new one-count latch is created for each run, and the thread waits on it after passing
        // a WorkerActionTask to sendMetric. An interrupt just ends the wait without restoring the
        // interrupt flag.
        latch = new CountDownLatch(1);
        BaseWorker.sendMetric(context, baseMetric, new WorkerActionTask(this, 5));
        try {
            latch.await();
        } catch (InterruptedException unused) {
        }

        // When settings leave these null, the defaults are one ping per server and a 1000 ms
        // timeout.
        final int ping_count = settings.gamePingsPerServer != null ? settings.gamePingsPerServer : 1;

        final int timeout = settings.gameTimeoutTimer == null ? 1000 : settings.gameTimeoutTimer;

        long timestampOfLastLocationUpdate = System.currentTimeMillis();

        // traverse through all the game servers
        for (Object obj : servers) {
            GameInfoMetric metric = (GameInfoMetric) obj;
            if (metric.serverUrl != null && !cancelled) {

                long timeFromLastRequest = System.currentTimeMillis() - timestampOfLastLocationUpdate;

                // The base metric is refilled through BaseWorker.fill at most every 30 s during a
                // long server list.
                if (timeFromLastRequest > 30 * 1000) {
                    timestampOfLastLocationUpdate = System.currentTimeMillis();

                    BaseWorker.fill(context, baseMetric);
                }

                GameInfoMetric modifiedGameMetric = metric.convertToGameInfo(baseMetric);

                modifiedGameMetric.isUnderAdditionalLoad = false;

                if (!isPowerSavingMode) {
                    markAsFailed(modifiedGameMetric);
                    continue;
                }

                // The cache applies only when it is enabled and the same URL was already saved
                // earlier in this run, because lastMetrics is cleared at the end of each run.
                if (settings.gameServersCacheEnabled() && lastMetrics.containsKey(metric.serverUrl)) {
                    applyCachedResult(modifiedGameMetric);
                    continue;
                }

                pingServer(modifiedGameMetric, ping_count, timeout);
            }
        }

        lastMetrics.clear();
        pruneGamePings();
    }

    public void startMeasurements(Context context, List<GameInfoMetric> list) {
        servers = list;
        runMeasurements(context);
    }

    /**
     * Makes up to the given number of ping attempts and saves the running result after each. An
     * unknown host saves 999 once and stops. If the session average is not positive, the ICMP
     * fallback runs with the raw timeout. Any other error reuses the previous latency, and a zero
     * result becomes 999.
     */
    public final void pingServer(GameInfoMetric baseMetric, int times, int timeout) {

        baseMetric.jitter = 0.0f;
        int i = 0;
        baseMetric.isCached = false;
        int previousLatency = 0;

        while (i < times) {
            int lastLatency;
            try {
                InetAddress address = InetAddress.getByName(baseMetric.serverUrl);
                baseMetric.serverIp = address.getHostAddress();

                // Ping with the session first, fall back to the single ping task
                com.obrazo.sdk.ping.PingSession pingSession =
                        new com.obrazo.sdk.ping.PingSession();

                pingSession.address = address;
                if (timeout < 0) {
                    throw new IllegalArgumentException("Times cannot be less than 0");
                }
                com.obrazo.sdk.ping.PingOptions options = pingSession.options;
                // The session timeout has a floor of 1000 ms: a setting of 500 gives 1000, while
                // 2500 stays 2500.
                options.timeout = Math.max(timeout, 1000);

                float average = pingSession.execute().average;

                if (average > 0.0f) {
                    lastLatency = (int) average;
                    latencyType = 1;
                } else {
                    com.obrazo.sdk.ping.IcmpPingTask task = new com.obrazo.sdk.ping.IcmpPingTask(address);
                    if (timeout < 0) {
                        throw new IllegalArgumentException("Timeout must not be negative: " + timeout);
                    }
                    task.timeoutMs = timeout;
                    task.run();
                    lastLatency = (int) task.result;
                    latencyType = 2;
                }
            } catch (UnknownHostException unknownHostException) {
                unknownHostException.toString();

                baseMetric.latency = (float) 999;

                saveMetric(baseMetric);

                return;
            } catch (Throwable t) {
                // On the first attempt previousLatency is 0, so an error there becomes 999 below.
                lastLatency = previousLatency;
            }

            if (lastLatency == 0) lastLatency = 999;

            // Running mean weighted by the pings already saved, rounded to two decimals. For
            // example, latency 50 after one saved ping plus a new 80 gives (50*1+80)/2 = 65.0.
            if (baseMetric.pingsCount > 0) {
                baseMetric.latency =
                        Math.round((baseMetric.latency * baseMetric.pingsCount + lastLatency)
                                / (baseMetric.pingsCount + 1.0f)
                                * 100.0)
                                / 100.0f;

                baseMetric.setJitter(lastLatency, previousLatency);
            } else {
                baseMetric.latency = (float) lastLatency;
            }

            saveMetric(baseMetric);

            i++;
            previousLatency = lastLatency;
        }

    }
}
