/*
 * Room update adapter that rewrites the multimedia row whose app_alarm_max equals the record's id,
 * setting all thirteen columns from the record. Bind positions 1 to 13 follow the SET list, and
 * position 14 feeds the WHERE clause.
 */
package com.calldorado.lookup.storage;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.media.MultimediaRecord;

public final class MultimediaUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final MultimediaDao database;

    public MultimediaUpdateAdapter(MultimediaDao dao, ReminderDb_Impl db) {
        super(db);
        this.database = dao;
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object obj) {
        // Passing anything but a MultimediaRecord throws ClassCastException.
        MultimediaRecord record = (MultimediaRecord) obj;
        // Unlike the insert adapters, this value has no nullif, so an id of 0 is written as 0 and
        // also matched as 0 in the WHERE clause.
        stmt.bindLong(1, record.id);
        String ellipsis = record.ellipsis;
        // A null field is bound as SQL NULL, and each nullable column below follows the same rule.
        if (ellipsis == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, ellipsis);
        }
        stmt.bindLong(3, record.email);
        String appSession = record.appSession;
        if (appSession == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, appSession);
        }
        String container = record.container;
        if (container == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, container);
        }
        Long emojiList = record.emojiList;
        if (emojiList == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindLong(6, emojiList);
        }
        Integer format = record.format;
        if (format == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindLong(7, format);
        }
        Integer framework = record.framework;
        if (framework == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindLong(8, framework);
        }
        String greet = record.greet;
        if (greet == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, greet);
        }
        String guess = record.guess;
        if (guess == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, guess);
        }
        stmt.bindLong(11, record.appDau);
        // The flag is stored as 1 or 0.
        stmt.bindLong(12, record.embed ? 1 : 0);
        // A null emendation throws here, because its value is read directly.
        stmt.bindLong(13, record.emendation.value);
        // Key for the WHERE clause
        stmt.bindLong(14, record.id);
    }

    @Override
    public final String createQuery() {
        // OR ABORT means a constraint violation stops this statement and undoes its changes. An id
        // that matches no row changes nothing.
        return "UPDATE OR ABORT `multimedia` SET `app_alarm_max` = ?,`ellipsis` = ?,`email` = ?,`app_session` = ?,`container` = ?,`emoji_list` = ?,`format` = ?,`framework` = ?,`greet` = ?,`guess` = ?,`app_dau` = ?,`embed` = ?,`emendation` = ? WHERE `app_alarm_max` = ?";
    }
}
