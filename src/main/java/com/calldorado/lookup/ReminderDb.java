package com.calldorado.lookup;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.calldorado.lookup.core.StoreFactory;
import com.calldorado.lookup.entity.OriginalSenderRecord;
import com.calldorado.lookup.entity.network.NetworkingRecord;
import com.calldorado.lookup.entity.PhotoMetaRecord;
import com.calldorado.lookup.entity.query.report.MmsReportRecord;
import com.calldorado.lookup.entity.query.QueryFilter;
import com.calldorado.lookup.entity.WifiScanRecord;
import com.calldorado.lookup.dao.caller.access.reminder.CallerDao;
import com.calldorado.lookup.data.ColumnConverter;
import com.calldorado.lookup.security.parse.IntListParser;
import com.calldorado.lookup.network2.UnsupportedStore;
import com.calldorado.lookup.network2.LongListParser;
import com.calldorado.lookup.poster.model.entity.PosterRecord;
import com.calldorado.lookup.store.api.StoreHolder;
import com.calldorado.lookup.store.convert.FieldConverter;
import com.calldorado.lookup.report.settings.SettingsRecord;
import com.calldorado.lookup.sms.history.comment.model.CommentRecord;
import com.calldorado.lookup.sms.poster.PosterStore;
import com.calldorado.lookup.media.RecentActionRecord;
import com.calldorado.lookup.media.internal.InternalRecord;
import com.calldorado.lookup.media.internal.stamp.EmendateRecord;
import com.calldorado.lookup.media.internal.stamp.ReceiveStampRecord;
import com.calldorado.lookup.media.MultimediaRecord;
import com.calldorado.lookup.binder.BinderTypeConverter;
import com.calldorado.lookup.binder.LocationRecord;
import com.calldorado.lookup.binder.BinderValueConverter;

/**
 * Any change to these entities needs a higher version and a migration to go with it. The type
 * converters listed below apply to every entity and DAO in this database.
 */
// The hand-written ReminderDb_Impl is this database's implementation, so Room's processor must
// not write another: the schema stands here as a note, and ReminderDbOpenDelegate creates it.
// @Database(entities = {LocationRecord.class, CommentRecord.class, QueryFilter.class,
//         SettingsRecord.class,
//         InternalRecord.class,
//         WifiScanRecord.class,
//         MultimediaRecord.class,
//         NetworkingRecord.class,
//         RecentActionRecord.class,
//         OriginalSenderRecord.class,
//         ReceiveStampRecord.class,
//         EmendateRecord.class,
//         MmsReportRecord.class,
//         PhotoMetaRecord.class,
//         PosterRecord.class,
// }, version = 44,  exportSchema = true)
@TypeConverters({BinderTypeConverter.class,
        LongListParser.class,
        BinderValueConverter.class,
        FieldConverter.class,
        ColumnConverter.class, IntListParser.class})
public abstract class ReminderDb extends RoomDatabase implements StoreHolder {

    public static final Object lock = new Object();
    // The field is volatile so that other threads see a fully built instance once it is assigned.
    public static volatile ReminderDb instance;

    public PosterStore posterStore;
    public UnsupportedStore stateStore;

    public abstract CallerDao getCallerDao();

    /**
     * The one database of the process, built on first use with its stores opened.
     */
    public static ReminderDb getInstance(Context context) {
        ReminderDb database = instance;
        if (database != null) {
            return database;
        }
        synchronized (lock) {
            if (instance == null) {
                ReminderDb built = Room.databaseBuilder(context.getApplicationContext(), ReminderDb.class, "reminder_db").build();
                built.initStores(context);
                instance = built;
            }
            return instance;
        }
    }

    // Must be called before posterStore or stateStore is used, because both stay null until this
    // runs. The state store's backend name comes from its lazyDefault, which is forced on the
    // first call.
    public final void initStores(Context context) {
        posterStore = new PosterStore();
        posterStore.backend = StoreFactory.create(context, "poster");
        stateStore = new UnsupportedStore();
        stateStore.backend = StoreFactory.create(context, (String) stateStore.lazyDefault.getValue());

    }

}
