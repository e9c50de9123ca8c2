/*
 * Lists the permissions the optin flow can ask for, and lets them travel in intents and bundles by
 * writing each constant as its ordinal.
 */
package com.calldorado.optin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The permissions a host app lists for the optin flow (handed in as "bundle_extra_permissions").
 */
public enum OptinPermission implements Parcelable {
    CONTACTS,
    PHONE_STATE,
    CALL_LOG,
    OVERLAY,
    NOTIFICATION,
    LOCATION;

    public static final Creator<OptinPermission> CREATOR = new Creator<OptinPermission>() {
        @Override
        public OptinPermission createFromParcel(Parcel in) {
            // Reads back the ordinal that writeToParcel wrote. Reordering or inserting constants
            // changes what a parcel decodes to, and an out-of-range number throws.
            return OptinPermission.values()[in.readInt()];
        }

        @Override
        public OptinPermission[] newArray(int size) {
            return new OptinPermission[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
