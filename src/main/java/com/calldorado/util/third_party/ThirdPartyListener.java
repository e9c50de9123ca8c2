/*
 * The two outcomes a cleaner reports: success everywhere, or failure.
 */
package com.calldorado.util.third_party;

/**
 * Told by a third-party cleaner whether the user's data was deleted everywhere.
 */
public interface ThirdPartyListener {
    void onAllDone();

    void onAllFail();
}
