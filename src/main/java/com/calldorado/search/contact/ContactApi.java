/*
 * A lazily made singleton that runs one PhoneLookup query per number and returns the first
 * matching contact, or null.
 */
package com.calldorado.search.contact;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.calldorado.search.data_models.Contact;

/**
 * Looks numbers up in the phone's contacts.
 */
public class ContactApi {
    private static ContactApi instance;

    public static synchronized ContactApi getInstance() {
        if (instance == null) {
            instance = new ContactApi();
        }
        return instance;
    }

    /** The contact with this number, or null (also without the contacts permission). */
    public Contact findContact(Context context, String number) {
        // An empty number returns null before any query is made.
        if (number == null || number.isEmpty()
                || context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // Uri.encode turns the number into one path segment, so characters such as + or # do not
        // break the URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Column indices follow the projection, with 0 as _ID and 1 as DISPLAY_NAME; the
                // searched number is kept as it was given.
                return new Contact(cursor.getLong(0), cursor.getString(1), number);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
