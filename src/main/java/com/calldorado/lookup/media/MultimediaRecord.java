/*
 * Room entity whose field and ColumnInfo names must match the columns the storage adapters bind;
 * boxed fields such as emojiList, format and framework may be null, primitive ones may not.
 */
package com.calldorado.lookup.media;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of ReminderDb's `multimedia` table, with the columns its adapters in storage/ bind.
 */
@Entity(tableName = "multimedia")
public class MultimediaRecord {
    /**
     * The primary key is stored in the column app_alarm_max; 0 asks Room for a new id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "app_alarm_max")
    public long id;
    public String ellipsis;
    public long email;
    @ColumnInfo(name = "app_session")
    public String appSession;
    public String container;
    @ColumnInfo(name = "emoji_list")
    public Long emojiList;
    public Integer format;
    public Integer framework;
    public String greet;
    public String guess;
    @ColumnInfo(name = "app_dau")
    public long appDau;
    public boolean embed;
    public Emendation emendation;

    /**
     * The stored level of an emendation; its value is the column's number.
     */
    public static final class Emendation {
        public final int value;

        public Emendation(int value) {
            this.value = value;
        }
    }
}
