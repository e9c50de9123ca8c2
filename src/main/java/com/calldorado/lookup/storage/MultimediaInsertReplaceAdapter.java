/*
 * Room insertion adapter that writes a MultimediaRecord with INSERT OR REPLACE. Its bindings match
 * the ignore variant placeholder for placeholder, and bind's positions must stay aligned with
 * createQuery's column list.
 */
package com.calldorado.lookup.storage;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.media.MultimediaRecord;

public final class MultimediaInsertReplaceAdapter extends EntityInsertionAdapter {
    public final MultimediaDao database;

    public MultimediaInsertReplaceAdapter(MultimediaDao dao,ReminderDb_Impl reminderDatabase) {
        super(reminderDatabase);
        database = dao;
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object obj) {
        // An object of any other type fails here with ClassCastException.
        MultimediaRecord record = (MultimediaRecord) obj;
        // nullif turns the first value into NULL when the id is 0; an id of 12 stays 12.
        stmt.bindLong(1, record.id);
        String ellipsis = record.ellipsis;
        // Nullable fields bind SQL NULL when empty, and the same pattern repeats for every boxed
        // or string column below.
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
        // true is bound as 1 and false as 0.
        stmt.bindLong(12, record.embed ? 1 : 0);
        // emendation has to be set, since its value is read with no null check.
        stmt.bindLong(13, record.emendation.value);
    }

    @Override
    public final String createQuery() {
        // On a constraint conflict, SQLite deletes the conflicting row first and then inserts this
        // one, so the new record wins.
        return "INSERT OR REPLACE INTO `multimedia` (`app_alarm_max`,`ellipsis`,`email`,`app_session`,`container`,`emoji_list`,`format`,`framework`,`greet`,`guess`,`app_dau`,`embed`,`emendation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
