/*
 * Holds one DeviceInfoEntity of long counters and timestamps, cached in the volatile state field
 * and mirrored as the single row of the table behind TrafficEntityDao. getState loads that row on
 * first use and falls back to a fresh entity when the table is empty or the read fails, so later
 * calls work from memory. Each setter reads through getState, changes one field on the cached
 * entity, then deletes all rows and inserts the entity again, so after each write the table holds
 * just that copy. Getters read the cached entity without touching the table once it is loaded.
 */
package com.obrazo.sdk.utils;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.database.DeviceInfoEntity;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.database.dao.TrafficEntityDao;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;

public class StateManager {

    public static volatile StateManager instance;
    /**
     * Shared by every setter and getter; it is replaced but never set back to null, so after the
     * first getState it stays non-null.
     */
    public volatile DeviceInfoEntity state;
    /**
     * Final, so a DAO that was unavailable in the constructor is never looked up again; getState
     * then fails its read and falls back to a blank entity.
     */
    public final TrafficEntityDao stateDao;

    /**
     * Seeds an empty table with a default row, or caches the first existing row. Without a
     * database or DAO, stateDao stays null because the field is final, and the setters then
     * change memory only.
     */
    public StateManager() {
        // guard against creating a second instance of the singleton
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        TrafficEntityDao dao = null;
        try {
            SDKRoomDatabase db;
            if ((db = DatabaseHolder.database) != null && (dao = db.trafficEntityDao()) != null) {
                List<DeviceInfoEntity> state = dao.getAll();
                if (CollectionUtils.isEmpty(state)) {
                    // The seeded row is not cached: state stays null, so the first getState reads
                    // the table again and caches whatever row comes back first.
                    dao.insert(new DeviceInfoEntity());
                } else {
                    this.state = state.get(0);
                }
            }
        } catch (OutOfMemoryError | Exception ignored) {

        }
        // Assigned after the try, so a DAO obtained before a failed read or insert is still kept;
        // it is null only when the database or DAO was missing.
        stateDao = dao;
    }

    public static StateManager getInstance() {
        // double-checked locking for thread-safe singleton initialization
        if (instance == null) {
            synchronized (StateManager.class) {
                if (instance == null) {
                    instance = new StateManager();
                }
            }
        }

        return instance;
    }

    /**
     * Unlike most setters here, setX has no try block, so an exception from deleteAll or insert
     * reaches the caller, with the new value already in memory.
     */
    public final void setX(long x) {
        // getState loads or creates the entity first, so the change lands on the same cached
        // instance the other setters modify.
        state = getState();
        if (state == null) {
            state = new DeviceInfoEntity();
        }
        state.lowerX = x;
        if (stateDao == null) return;
        // deleteAll runs before insert; if insert then fails, the table is empty while the cached
        // entity still holds the value, and getState keeps serving the cache.
        stateDao.deleteAll();
        stateDao.insert(state);
    }

    public final void setY(long y) {

        // Exceptions from the DAO are swallowed here, so a failed write leaves only the in-memory
        // change.
        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.lowerY = y;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    public final void setK(long k) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            // Writes upperK; the lowerK value returned by getLowerK is a separate field.
            state.upperK = k;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    public final void setD(long d) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.upperD = d;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    public final void setP(long p) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.upperP = p;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    public final void setR(long r) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.lowerR = r;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    /**
     * Reads lowerR from the cached entity: after setR(5), getR() returns 5 without a table read,
     * even if the write to the table failed.
     */
    public final long getR() {
        DeviceInfoEntity state = getState();
        if (state == null) {
            state = new DeviceInfoEntity();
        }
        return state.lowerR;
    }

    public final void setS(long s) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.lowerS = s;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    /**
     * Returns lowerS, the field setS writes; setSBig writes upperS instead.
     */
    public final long getS() {
        DeviceInfoEntity state = getState();
        if (state == null) {
            state = new DeviceInfoEntity();
        }
        return state.lowerS;
    }

    public final void setE(long e) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.upperE = e;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    public final void setW(long w) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.lowerW = w;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    public final void setJ(long j) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.upperJ = j;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    public final void setG(long g) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.upperG = g;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    /**
     * Writes upperS, distinct from the lowerS field behind setS and getS.
     */
    public final void setSBig(long S) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.upperS = S;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    /**
     * setB and setN, like setX, run without a try block, so DAO exceptions propagate to the
     * caller.
     */
    public final void setB(long b) {
        state = getState();
        if (state == null) {
            state = new DeviceInfoEntity();
        }
        state.upperB = b;
        if (stateDao == null) return;
        stateDao.deleteAll();
        stateDao.insert(state);
    }

    public final void setN(long n) {
        state = getState();
        if (state == null) {
            state = new DeviceInfoEntity();
        }
        state.upperN = n;
        if (stateDao == null) return;
        stateDao.deleteAll();
        stateDao.insert(state);
    }

    public final void setI(long i) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.upperI = i;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    /**
     * Writes upperU; setLowerU and getLowerU use the separate lowerU field.
     */
    public final void setU(long u) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.upperU = u;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    public final void setH(long H) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.upperH = H;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    public final void setT(long t) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.upperT = t;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    public final void setA(long a) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.upperA = a;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    public final void setM(long M) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.upperM = M;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    /**
     * Reads upperM, the field setM writes; a blank fallback entity yields that field's initial
     * value.
     */
    public final long getM() {
        DeviceInfoEntity state = getState();
        if (state == null) {
            state = new DeviceInfoEntity();
        }
        return state.upperM;
    }

    public final void setLowerU(long u) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.lowerU = u;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    /**
     * Returns lowerU, written by setLowerU, not the upperU field written by setU.
     */
    public final long getLowerU() {
        DeviceInfoEntity state = getState();
        if (state == null) {
            state = new DeviceInfoEntity();
        }
        return state.lowerU;
    }

    public final void setV(long v) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.lowerV = v;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    /**
     * Lazily loads and caches the first stored row, or a new entity when getAll gives an empty
     * list or null, since CollectionUtils.isEmpty treats null as empty. If stateDao is null or the
     * read throws, the catch caches a fresh entity, so this method does not return null and the
     * table is not read again afterwards.
     */
    public final DeviceInfoEntity getState() {

        try {
            if (state == null) {
                List<DeviceInfoEntity> state = stateDao.getAll();
                if (CollectionUtils.isEmpty(state)) {
                    this.state = new DeviceInfoEntity();
                } else {
                    // With several rows, the others are ignored here and removed by the next
                    // setter's deleteAll.
                    this.state = state.get(0);
                }
            }
            return state;
        } catch (OutOfMemoryError | Exception ignored) {
            this.state = new DeviceInfoEntity();
            return state;
        }
    }

    /**
     * Reads lowerK, while setK writes upperK; in this class lowerK comes only from the loaded row
     * or the entity's initial value.
     */
    public final long getLowerK() {
        DeviceInfoEntity state = getState();
        if (state == null) {
            state = new DeviceInfoEntity();
        }
        return state.lowerK;
    }

    /**
     * Writes lowerT; setT writes upperT.
     */
    public final void setT2(long t) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.lowerT = t;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    /**
     * Writes lowerH; setH writes upperH.
     */
    public final void setLowerH(long h) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.lowerH = h;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    /**
     * Writes lowerI; setI writes upperI.
     */
    public final void setLowerI(long i) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.lowerI = i;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    /**
     * Writes lowerG; setG writes upperG.
     */
    public final void setG2(long g) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.lowerG = g;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    public final void setZ(long z) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.lowerZ = z;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    public final void setL(long l) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.upperL = l;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    public final void setC(long c) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.upperC = c;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    /**
     * Like getO below, returns the cached value with no database read once getState has loaded the
     * entity.
     */
    public final long getC() {
        DeviceInfoEntity state = getState();
        if (state == null) {
            state = new DeviceInfoEntity();
        }
        return state.upperC;
    }

    public final void setO(long o) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.upperO = o;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    public final long getO() {
        DeviceInfoEntity state = getState();
        if (state == null) {
            state = new DeviceInfoEntity();
        }
        return state.upperO;
    }

    public final void setF(long f) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.upperF = f;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    /**
     * Each write, even of an unchanged value, deletes and reinserts the whole row.
     */
    public final void setQ(long Q) {

        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.upperQ = Q;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    /**
     * Timestamp kept in the same row as the counters and saved through the same delete-and-insert;
     * the caller supplies the value and no clock is read here.
     */
    public final void setLastUploadTime(long lastUploadTime) {
        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.lastUploadTime = lastUploadTime;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    /**
     * Same write path for dataUsageTimestamp, also taken as given from the caller.
     */
    public final void setDataUsageTimestamp(long dataUsageTimestamp) {
        try {
            state = getState();
            if (state == null) {
                state = new DeviceInfoEntity();
            }
            state.dataUsageTimestamp = dataUsageTimestamp;
            if (stateDao == null) return;
            stateDao.deleteAll();
            stateDao.insert(state);
        } catch (OutOfMemoryError | Exception ignored) {

        }
    }

    /**
     * When the last foreground coverage measurement on a mobile network ran (0: never).
     */
    public final long getLastCoverageForegroundTime() {
        DeviceInfoEntity state = getState();
        return state == null ? 0L : state.lastCoverageForegroundTime;
    }

    /**
     * When the last foreground coverage measurement on Wi-Fi ran (0: never).
     */
    public final long getLastWifiCoverageForegroundTime() {
        DeviceInfoEntity state = getState();
        return state == null ? 0L : state.lastWifiCoverageForegroundTime;
    }
}
