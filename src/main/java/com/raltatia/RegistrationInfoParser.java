package com.raltatia;

import android.os.Parcel;
import android.telephony.CellIdentity;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.ServiceState;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads values without public getters by writing objects to a Parcel and skipping fields in their
 * written order. Each read must match the platform's layout, or a wrong field is returned or an
 * exception thrown.
 */
@RequiresApi(api = 30)
public final class RegistrationInfoParser implements RegistrationReader {
    public final SdkVersionInfo delegate;

    public RegistrationInfoParser(SdkVersionInfo sdkVersionInfo) {
        this.delegate = sdkVersionInfo;
    }

    public final Integer getRegistrationValue(ServiceState serviceState) {
        Integer value = null;
        if (serviceState == null) {
            return null;
        }
        // Only the first cellular packet-switched registration is read
        for (NetworkRegistrationInfo networkRegistrationInfo : serviceState.getNetworkRegistrationInfoList()) {
            if (networkRegistrationInfo.getTransportType() == 1 && (networkRegistrationInfo.getDomain() & 2) != 0) {
                boolean canRetry = false;
                try {
                    value = parseRegistrationInfoWithFlag(networkRegistrationInfo, false);
                } catch (Exception e) {
                    // The retry skips one extra int and is only tried when the delegate reports
                    // SDK 33 or later. A failing retry leaves value null.
                    if (this.delegate.sdkVersion >= 33) {
                        canRetry = true;
                    }
                    if (canRetry) {
                        try {
                            value = parseRegistrationInfoWithFlag(networkRegistrationInfo, true);
                        } catch (Exception retryException) {
                        }
                    }
                }
                // Stops at the first matching entry even when parsing it failed, so later entries
                // are never tried.
                break;
            }
        }
        return value;
    }

    /**
     * Skips three ints, plus one more when hasExtraField, then three ints, a list and three
     * parcelables. Returns the next int.
     */
    public static Integer parseRegistrationInfoWithFlag(NetworkRegistrationInfo networkRegistrationInfo, boolean hasExtraField) {
        Parcel parcel = Parcel.obtain();
        networkRegistrationInfo.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        parcel.readInt();
        parcel.readInt();
        parcel.readInt();
        if (hasExtraField) {
            parcel.readInt();
        }
        parcel.readInt();
        parcel.readInt();
        parcel.readInt();
        parcel.readInt();
        parcel.readList(new ArrayList(), Integer.class.getClassLoader());
        parcel.readParcelable(CellIdentity.class.getClassLoader());
        parcel.readParcelable(Object.class.getClassLoader());
        parcel.readParcelable(Object.class.getClassLoader());
        Integer value = Integer.valueOf(parcel.readInt());
        parcel.readString();
        return value;
    }

    /**
     * Same layout as the no-extra-field case, read through helper methods.
     */
    public static Integer parseRegistrationInfo(NetworkRegistrationInfo networkRegistrationInfo) {
        Parcel parcel = Parcel.obtain();
        networkRegistrationInfo.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        parcel.readInt();
        parcel.readInt();
        parcel.readInt();
        parcel.readInt();
        parcel.readInt();
        parcel.readInt();
        parcel.readInt();
        parcel.readInt();
        parcel.readList(new ArrayList(), Integer.class.getClassLoader());
        parcel.readParcelable(CellIdentity.class.getClassLoader());
        parcel.readParcelable(Object.class.getClassLoader());
        parcel.readParcelable(Object.class.getClassLoader());
        return Integer.valueOf(parcel.readInt());
    }

    /**
     * Skips 2 ints, 3 strings, 10 ints, a list, an int and an int array, then returns the next
     * int. Any exception yields null.
     */
    public static Integer parseServiceState(ServiceState serviceState) {
        Integer value = null;
        if (serviceState == null) {
            return null;
        }
        try {
            Parcel parcel = Parcel.obtain();
            serviceState.writeToParcel(parcel, 1);
            parcel.setDataPosition(0);
            parcel.readInt();
            parcel.readInt();
            parcel.readString();
            parcel.readString();
            parcel.readString();
            parcel.readInt();
            parcel.readInt();
            parcel.readInt();
            parcel.readInt();
            parcel.readInt();
            parcel.readInt();
            parcel.readInt();
            parcel.readInt();
            parcel.readInt();
            parcel.readInt();
            List<NetworkRegistrationInfo> networkRegistrationInfoList = serviceState.getNetworkRegistrationInfoList();
            // The list must be consumed to move past it. Entries are added to the list returned by
            // getNetworkRegistrationInfoList while holding its lock.
            synchronized (networkRegistrationInfoList) {
                parcel.readList(networkRegistrationInfoList, NetworkRegistrationInfo.class.getClassLoader());
            }
            parcel.readInt();
            parcel.createIntArray();
            value = Integer.valueOf(parcel.readInt());
            parcel.readString();
            parcel.readString();
            parcel.readBoolean();
            parcel.readBoolean();
        } catch (Exception e) {
        }
        return value;
    }
}
