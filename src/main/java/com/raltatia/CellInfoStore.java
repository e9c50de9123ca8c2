/*
 * Replaces the whole cell list with one volatile write, so a reader on another thread sees the
 * newest list reference. The list starts empty rather than null, and update stores whatever it is
 * given.
 */
package com.raltatia;

import android.telephony.CellInfo;

import java.util.Collections;
import java.util.List;

/** The cells the phone last reported (PhoneStateSession updates it before telling its listeners). */
public final class CellInfoStore {
    public volatile List<CellInfo> cells = Collections.emptyList();

    public final void update(List<CellInfo> cells) {
        this.cells = cells;
    }
}
