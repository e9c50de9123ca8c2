package com.raltatia;

/** The telephony state a ServiceBundle carries; the first commit names only the type (no member of it is read). */
public interface TelephonyState {
}
