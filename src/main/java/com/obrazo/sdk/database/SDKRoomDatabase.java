/*
 * Declares every table of the SDK's Room database and hands out the DAOs that reach them. Room
 * generates this class's implementation and each abstract DAO getter. The entity list also
 * includes request beans from the networking package and the Settings response bean, so those
 * classes are tables too, and changing their fields changes this schema. Converters applies to
 * every entity, and the version stays 1 with no exported schema. Four DAOs are plain interfaces
 * whose Impl classes this class builds itself.
 */
package com.obrazo.sdk.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.obrazo.sdk.database.dao.CachedDeviceInfoDao;
import com.obrazo.sdk.database.dao.CellInfoMetricDao;
import com.obrazo.sdk.database.dao.ConnectionMetricDao;
import com.obrazo.sdk.database.dao.ConnectionTimeActiveDao;
import com.obrazo.sdk.database.dao.ConnectionTimeActiveDaoImpl;
import com.obrazo.sdk.database.dao.ConnectionTimePassiveDao;
import com.obrazo.sdk.database.dao.ConnectionTimePassiveDaoImpl;
import com.obrazo.sdk.database.dao.CoverageMetricDao;
import com.obrazo.sdk.database.dao.DataUsageMetricDao;
import com.obrazo.sdk.database.dao.DeviceInfoMetricDao;
import com.obrazo.sdk.database.dao.FileTransferMetricDao;
import com.obrazo.sdk.database.dao.FileTransferServerDao;
import com.obrazo.sdk.database.dao.FileTransferServerDaoImpl;
import com.obrazo.sdk.database.dao.GameInfoMetricDao;
import com.obrazo.sdk.database.dao.LocationMetricDao;
import com.obrazo.sdk.database.dao.PageLoadMetricDao;
import com.obrazo.sdk.database.dao.PageLoadScoreDao;
import com.obrazo.sdk.database.dao.SettingsDao;
import com.obrazo.sdk.database.dao.TimeToInteractionMetricDao;
import com.obrazo.sdk.database.dao.TraceRouteMetricDao;
import com.obrazo.sdk.database.dao.TrafficEntityDao;
import com.obrazo.sdk.database.dao.TrafficProfileMetricDao;
import com.obrazo.sdk.database.dao.VideoLoadScoreDao;
import com.obrazo.sdk.database.dao.VideoLoadScoreDaoImpl;
import com.obrazo.sdk.database.dao.VideoMetricDao;
import com.obrazo.sdk.database.dao.VoiceCallMetricDao;
import com.obrazo.sdk.networking.beans.request.CellInfoMetric;
import com.obrazo.sdk.networking.beans.request.ConnectionMetric;
import com.obrazo.sdk.networking.beans.request.CoverageMetric;
import com.obrazo.sdk.networking.beans.request.DataUsageMetric;
import com.obrazo.sdk.networking.beans.request.DeviceInfoMetric;
import com.obrazo.sdk.networking.beans.request.FileTransferMetric;
import com.obrazo.sdk.networking.beans.request.GameInfoMetric;
import com.obrazo.sdk.networking.beans.request.PageLoadMetric;
import com.obrazo.sdk.networking.beans.request.TimeToInteractionMetric;
import com.obrazo.sdk.networking.beans.request.TraceRouteMetric;
import com.obrazo.sdk.networking.beans.request.TrafficProfileMetric;
import com.obrazo.sdk.networking.beans.request.VideoMetric;
import com.obrazo.sdk.networking.beans.request.VoiceCallMetric;
import com.obrazo.sdk.networking.beans.response.Settings;

/**
 * The SDK's database. Room writes the DAOs declared abstract here; the four with hand-written
 * implementations are built from those.
 */
@Database(entities = {
        CachedDeviceInfo.class, DeviceInfoEntity.class, Settings.class, CoverageMetric.class, CellInfoMetric.class,
        DataUsageMetric.class, ConnectionMetricRecord.class, ConnectionTimeActive.class, CachedFile.class,
        VideoLoadScoreEntity.class, PageLoadEntity.class, FileTransferMetric.class, GameInfoMetric.class,
        GamePingRecord.class, PageLoadMetric.class, VideoMetric.class, VoiceCallMetric.class, TimeToInteractionMetric.class,
        TraceRouteMetric.class, TrafficProfileMetric.class, DeviceInfoMetric.class, ConnectionMetric.class
}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class SDKRoomDatabase extends RoomDatabase {

    // Each field holds its DAO after the first call to its getter and is null before that;
    // volatile lets a value written on one thread be seen by others.
    private volatile ConnectionTimeActiveDao connectionTimeActiveDao;
    private volatile ConnectionTimePassiveDao connectionTimePassiveDao;
    private volatile FileTransferServerDao fileTransferServerDao;
    private volatile VideoLoadScoreDao videoLoadScoreDao;

    // deviceInfoDao returns CachedDeviceInfoDao, while deviceInfoMetricDao further down returns
    // DeviceInfoMetricDao; the getter names don't match their types, so go by the type.
    public abstract CachedDeviceInfoDao deviceInfoDao();

    public abstract TrafficEntityDao trafficEntityDao();

    // settingsDao serves the Settings response bean, which is one of this database's tables.
    public abstract SettingsDao settingsDao();

    public abstract CoverageMetricDao coverageMetricDao();

    public abstract DataUsageMetricDao dataUsageMetricDao();

    public abstract FileTransferMetricDao fileTransferMetricDao();

    public abstract CellInfoMetricDao cellInfoMetricDao();

    public abstract GameInfoMetricDao gameInfoMetricDao();

    public abstract LocationMetricDao locationDao();

    public abstract PageLoadMetricDao pageLoadMetricDao();

    // pageLoadScoreDao inserts PageLoadEntity rows into the table PageLoadScore; pageLoadMetricDao
    // above is a separate DAO.
    public abstract PageLoadScoreDao pageLoadScoreDao();

    public abstract VideoMetricDao videoMetricDao();

    public abstract VoiceCallMetricDao voiceCallMetricDao();

    public abstract TimeToInteractionMetricDao timeToInteractionMetricDao();

    public abstract TraceRouteMetricDao traceRouteMetricDao();

    public abstract TrafficProfileMetricDao trafficProfileMetricDao();

    public abstract DeviceInfoMetricDao deviceInfoMetricDao();

    // ConnectionMetric and ConnectionMetricRecord are separate entities with separate tables, and
    // this getter's DAO is named after the first.
    public abstract ConnectionMetricDao connectionMetricDao();

    // Builds ConnectionTimeActiveDaoImpl with this database on the first call and returns that
    // same object afterwards.
    public ConnectionTimeActiveDao connectionTimeActiveDao() {
        if (connectionTimeActiveDao == null) {
            connectionTimeActiveDao = new ConnectionTimeActiveDaoImpl(this);
        }
        return connectionTimeActiveDao;
    }

    // Same pattern for ConnectionTimePassiveDaoImpl; ConnectionMetricRecord is the entity stored
    // in the table ConnectionTimePassive.
    public ConnectionTimePassiveDao connectionTimePassiveDao() {
        if (connectionTimePassiveDao == null) {
            connectionTimePassiveDao = new ConnectionTimePassiveDaoImpl(this);
        }
        return connectionTimePassiveDao;
    }

    // Same pattern for FileTransferServerDaoImpl; CachedFile is the entity stored in the table
    // FileTransferServer.
    public FileTransferServerDao fileTransferServerDao() {
        if (fileTransferServerDao == null) {
            fileTransferServerDao = new FileTransferServerDaoImpl(this);
        }
        return fileTransferServerDao;
    }

    // Same pattern for VideoLoadScoreDaoImpl, whose interface inserts VideoLoadScoreEntity rows.
    public VideoLoadScoreDao videoLoadScoreDao() {
        if (videoLoadScoreDao == null) {
            videoLoadScoreDao = new VideoLoadScoreDaoImpl(this);
        }
        return videoLoadScoreDao;
    }
}
