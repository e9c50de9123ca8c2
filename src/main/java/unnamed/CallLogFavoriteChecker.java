/*
 * Decides whether the contact behind one phone number should be shown as a favourite, using the
 * last seven days of the device call log and throttle state kept in the favourite config.
 * shouldShowFavorite first applies a 300-minute cooldown. It then refills the outgoing and
 * incoming lists from a call log query. Next it applies a countdown timeout after repeated shows,
 * and finally looks for a cached name called often and also calling back often. When one is found
 * it is stored in favoriteEntry, and the show time and show count are persisted. getFavoriteEntry
 * is only meaningful after shouldShowFavorite has returned true.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Instances hold the lists and the chosen entry between the check and the read, so a single
 * instance is expected per number and caller.
 */
public class CallLogFavoriteChecker {
    public final String phoneNumber;
    public final Context context;
    public final Configs configs;
    /**
     * Filled by shouldShowFavorite with outgoing calls and also with missed and rejected calls,
     * newest first, for the given number only.
     */
    public final ArrayList<CallLogEntry> outgoingCalls = new ArrayList<>();
    /**
     * Filled by shouldShowFavorite with incoming calls only, newest first.
     */
    public final ArrayList<CallLogEntry> incomingCalls = new ArrayList<>();
    /**
     * Copy of the persisted favouriteCount, adjusted during the timeout countdown and incremented
     * when a favourite is found.
     */
    public int shownCount;
    /**
     * Set only when a name reaches five incoming calls in the selection pass.
     */
    public CallLogEntry favoriteEntry;

    public CallLogFavoriteChecker(Context context, String phoneNumber) {
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.configs = CalldoradoApplication.getInstance(context).configs;
    }

    public final boolean shouldShowFavorite() {
        //if a favourite was shown in the last 300 minutes, return false
        if (configs.getFavouriteConfig().favouriteTimestamp > 0) {
            long timeStartMillis = configs.getFavouriteConfig().favouriteTimestamp;
            Calendar nowCal = Calendar.getInstance();
            long timeEndMillis = nowCal.getTimeInMillis();

            // Integer division truncates to whole minutes, so a favourite shown 300.9 minutes ago
            // gives diff 300 and still blocks; at 301 minutes the check falls through.
            long diff = (timeEndMillis - timeStartMillis) / 60000;
            boolean inLastHalfHour = diff <= 300;

            if (inLastHalfHour) {
                return false;
            }
        }

        // The lists are cleared so repeated calls on the same instance do not add the same log
        // rows twice.
        if (outgoingCalls != null) {
            outgoingCalls.clear();
        }
        if (incomingCalls != null) {
            incomingCalls.clear();
        }

        final String[] projection = new String[]{
                CallLog.Calls._ID,
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls.DATE,
                CallLog.Calls.TYPE
        };

        Calendar cal = Calendar.getInstance();
        String todayTimestampString = String.valueOf(cal.getTimeInMillis());
        // The window runs from exactly seven days before now up to now, and is compared against
        // CallLog.Calls.DATE in milliseconds.
        cal.add(Calendar.DAY_OF_YEAR, -7);

        String fromTimestampString = String.valueOf(cal.getTimeInMillis());

        Logger2.debug("GPQ", "fromDate = " + todayTimestampString + "toDate = " + fromTimestampString);

        // Both bounds are inclusive under SQL BETWEEN, and the number must match exactly as stored
        // in the call log, with no normalisation.
        final String where = CallLog.Calls.DATE + " BETWEEN ? AND ? AND " + CallLog.Calls.NUMBER + " = ?";
        final String[] selectionArgs = new String[]{
                fromTimestampString,
                todayTimestampString,
                phoneNumber
        };
        // Newest-first order matters below: calls from the last hour come first, so their names
        // are banned before older calls for that name are counted.
        final String sortOrder = CallLog.Calls.DATE + " DESC";
        Cursor cursor = context.getContentResolver().query(
                CallLog.Calls.CONTENT_URI,
                projection,
                where,
                selectionArgs,
                sortOrder
        );

        if (cursor != null) {
            Logger2.debug("GPQ", "Cursor not null");
            int colDate = cursor.getColumnIndex(CallLog.Calls.DATE);
            int colName = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int colType = cursor.getColumnIndex(CallLog.Calls.TYPE);

            if (cursor.moveToFirst()) {
                do {
                    // set call type
                    int callType = 0;
                    // Types other than incoming, missed, rejected and outgoing leave callType at 0
                    // and are dropped, landing in neither list.
                    switch (cursor.getInt(colType)) {
                        case CallLog.Calls.INCOMING_TYPE:
                            callType = 1;
                            break;

                        case CallLog.Calls.MISSED_TYPE:
                        case CallLog.Calls.REJECTED_TYPE:
                            callType = 3;
                            break;

                        case CallLog.Calls.OUTGOING_TYPE:
                            callType = 2;
                            break;
                    }

                    // A null cached name becomes "", which the counting passes skip, though such
                    // entries still count toward the five-per-list minimum.
                    String name = cursor.getString(colName);
                    if (name == null) {
                        name = "";
                    }


                    CallLogEntry cardCallLogHolder = new CallLogEntry();
                    cardCallLogHolder.name = name;
                    cardCallLogHolder.number = phoneNumber;
                    cardCallLogHolder.longDate = cursor.getLong(colDate);
                    Logger2.verbose("GPQ", "cardCallLogHolder=" + cardCallLogHolder.toString());
                    if (callType == 2 || callType == 3) {
                        outgoingCalls.add(cardCallLogHolder);
                    } else if (callType == 1) {
                        incomingCalls.add(cardCallLogHolder);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        Logger2.debug("GPQ", "outgoingCalls size = " + outgoingCalls.size());
        Logger2.debug("GPQ", "incomingCalls size = " + incomingCalls.size());

        shownCount = configs.getFavouriteConfig().favouriteCount;
        Logger2.debug("GPQ", "shownCount = " + shownCount);

        // Two shows in a row switch on the timeout. With a stored count of 2, this run sets the
        // timeout, drops the count to 1 and returns false. The next run drops it to 0, clears the
        // timeout and returns false. The run after that is evaluated normally.
        if (shownCount >= 2) {
            configs.getFavouriteConfig().favoriteTimeout = true;
            configs.getFavouriteConfig().saveSetting("favoriteTimeout", configs.getFavouriteConfig().favoriteTimeout, true, false);
        }

        if (configs.getFavouriteConfig().favoriteTimeout) {
            Logger2.debug("GPQ", "Timeout ");

            shownCount = shownCount - 1;
            Logger2.debug("GPQ", "shownCount in timeout = " + shownCount);

            if (shownCount == 0) {
                configs.getFavouriteConfig().favoriteTimeout = false;
                configs.getFavouriteConfig().saveSetting("favoriteTimeout", configs.getFavouriteConfig().favoriteTimeout, true, false);
            }

            // The decremented count is persisted every timeout run, so the countdown survives
            // process restarts.
            configs.getFavouriteConfig().favouriteCount = shownCount;
            configs.getFavouriteConfig().saveSetting("favouriteCount", configs.getFavouriteConfig().favouriteCount, true, false);
            return false;
        }


        HashMap<String, Integer> outgoingMap = new HashMap<>();
        HashMap<String, Integer> incomingMap = new HashMap<>();
        // Names whose outgoing count has reached exactly five; only these names are counted on the
        // incoming side.
        ArrayList<String> topTenTo = new ArrayList<>();
        // Names with an outgoing call in the last 60 minutes; once banned a name cannot re-enter
        // the counts during this run.
        ArrayList<String> bannedFromGolden = new ArrayList<>();
        boolean theOne = false;

        // Both lists need at least five entries, otherwise no favourite can be chosen and the
        // count is reset below.
        if (incomingCalls.size() >= 5 && outgoingCalls.size() >= 5) {
            for (CallLogEntry e : outgoingCalls) {

                if (e.longDate > 0) {
                    long timeStartMillis = e.longDate;
                    Calendar nowCal = Calendar.getInstance();
                    long timeEndMillis = nowCal.getTimeInMillis();

                    long diff = ((timeEndMillis - timeStartMillis) / 60000);
                    boolean inLastHour = diff <= 60;

                    if (inLastHour) {
                        //Not favorite
                        Logger2.verbose("GPQ", " Banned = " + e.name);
                        // Banning removes any partial count and any top-list entry the name
                        // already had, and adds the name only once.
                        if (!bannedFromGolden.contains(e.name)) {
                            if (topTenTo.contains(e.name)) {
                                topTenTo.remove(e.name);
                            }
                            if (outgoingMap.containsKey(e.name)) {
                                outgoingMap.remove(e.name);
                            }
                            bannedFromGolden.add(e.name);
                        }
                        continue;
                    }
                }
                if (e.name != null && !e.name.isEmpty()) {
                    if (!bannedFromGolden.contains(e.name)) {
                        if (outgoingMap.containsKey(e.name)) {
                            int occurrences = outgoingMap.get(e.name);
                            occurrences++;
                            outgoingMap.put(e.name, occurrences);
                            // Exactly five adds the name once; later calls raise the count but do
                            // not add a duplicate.
                            if (occurrences == 5) {
                                topTenTo.add(e.name);
                            }
                        } else {
                            outgoingMap.put(e.name, 1);
                        }
                    }
                }
            }

            if (topTenTo.size() > 0) {
                for (CallLogEntry entry : incomingCalls) {
                    // Each incoming entry counts toward its name only when that name is already in
                    // topTenTo.
                    if (entry.name != null && !entry.name.isEmpty() && topTenTo.contains(entry.name)) {
                        if (incomingMap.containsKey(entry.name)) {
                            int occurrences = incomingMap.get(entry.name);
                            occurrences++;
                            incomingMap.put(entry.name, occurrences);

                            // The theOne flag keeps the first name to reach five incoming calls.
                            // Because the list is newest first, favoriteEntry is that name's fifth
                            // most recent incoming call.
                            if (!theOne && occurrences == 5) {
                                theOne = true;
                                favoriteEntry = entry;
                                // The saved timestamp starts the 300-minute cooldown checked at
                                // the top of the next call.
                                configs.getFavouriteConfig().favouriteTimestamp = Calendar.getInstance().getTimeInMillis();
                                configs.getFavouriteConfig().saveSetting("favouriteTimestamp", configs.getFavouriteConfig().favouriteTimestamp, true, false);
                                // Pre-increment stores the new count, so a second consecutive show
                                // saves 2 and triggers the timeout on the next run.
                                configs.getFavouriteConfig().favouriteCount = ++shownCount;
                                configs.getFavouriteConfig().saveSetting("favouriteCount", configs.getFavouriteConfig().favouriteCount, true, false);
                            }
                        } else {
                            incomingMap.put(entry.name, 1);
                        }
                    }
                }
            }
        }

        // A run that shows no favourite starts the count again; shows in a row count up to the
        // timeout.
        if (!theOne) {
            configs.getFavouriteConfig().favouriteCount = 0;
            configs.getFavouriteConfig().saveSetting("favouriteCount", configs.getFavouriteConfig().favouriteCount, true, false);
        }
        return theOne;
    }

    /**
     * Returns the entry left by the last shouldShowFavorite that found a favourite, or null if
     * none ever did.
     */
    public final CallLogEntry getFavoriteEntry() {

        return favoriteEntry;
    }
}
