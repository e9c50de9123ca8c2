/*
 * Room generates this DAO over GamePingRecord rows. It reports the latitude span, counts rows,
 * selects by a latitude band, deletes all rows or chosen ids, and inserts one row or a list,
 * replacing any row with the same key.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrazo.sdk.database.GamePingRecord;
import com.obrazo.sdk.database.GameServerPair;

import java.util.List;

@Dao
public interface LocationMetricDao {

    /**
     * An aggregate with no GROUP BY gives a single row, and on an empty table both values are
     * NULL.
     */
    @Query("SELECT MIN(latitude) AS minValue, MAX(latitude) AS maxValue FROM `GamePingRecord`")
    List<GameServerPair> getAll();

    @Query("SELECT COUNT(*) FROM `GamePingRecord`")
    int count();

    /**
     * Both bounds are inclusive and the maximum comes first. getInRange(10.0, 5.0) returns
     * latitudes from 5 to 10, but swapped arguments return nothing.
     */
    @Query("SELECT * FROM `GamePingRecord` WHERE latitude <= :maxLatitude AND latitude >= :minLatitude")
    List<GamePingRecord> getInRange(double maxLatitude, double minLatitude);

    @Query("DELETE FROM `GamePingRecord`")
    void deleteAll();

    /**
     * Room expands the list into one placeholder per id, and ids with no row are ignored.
     */
    @Query("DELETE FROM `GamePingRecord` WHERE id IN (:ids)")
    void deleteByIds(List<Long> ids);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(GamePingRecord bunch);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<GamePingRecord> bunch);
}
