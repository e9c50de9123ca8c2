/*
 * Decides whether a cell-type trigger may fire by scanning the cells reported by the telephony
 * reader for one of the technology chosen by the trigger's cell type. The type's ordinal selects
 * one of five checks: NR, LTE, GSM, CDMA and WCDMA. Each check returns false when no telephony
 * reader is available, and true on the first matching cell. The NR check also needs API 29 or
 * later and, when the reader's ARFCN range is non-empty, a channel number inside it; the WCDMA
 * check needs API 18 or later.
 */
package com.raltatia;

import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;

import com.raltatia.sdk.data.trigger.CellTriggerType;
import com.raltatia.sdk.data.trigger.TriggerType;

import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;

public final class CellTypeTrigger extends BaseTrigger {

    public final CellTriggerType cellTriggerType;

    public final TriggerType triggerType;

    /**
     * Source of the telephony reader; the same object is also passed to the base trigger.
     */
    public final CellInfoSource state;

    public CellTypeTrigger(CellTriggerType cellTriggerType, CellInfoSource state) {
        super(state);
        this.cellTriggerType = cellTriggerType;
        this.state = state;
        this.triggerType = cellTriggerType.getTriggerType();
    }

    @Override
    public final boolean shouldExecute(ResultListener callback) {
        // Dispatch depends on the enum's declaration order: 0 checks NR, 1 LTE, 2 GSM, 3 CDMA and
        // 4 WCDMA, so reordering the enum changes which check runs.
        switch (this.cellTriggerType.ordinal()) {
            case 0: {
                TelephonyReader nr = this.state.telephony;
                if (nr == null) {
                    return false;
                }
                Iterator it = nr.getAllCellInfo().iterator();
                while (it.hasNext()) {
                    CellInfo cellInfo = (CellInfo) it.next();
                    // Below API 29 no cell is taken as NR, so the scan finds nothing and the
                    // method returns false.
                    if (!nr.versionInfo.isQOrLater() || !(cellInfo instanceof CellInfoNr)) {
                        continue;
                    }
                    ArfcnRange range = nr.nrArfcnRange;
                    // An empty range accepts any NR cell
                    if (range.min != 0L || range.max != 0L) {
                        long arfcn = ((CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity()).getNrarfcn();
                        // Bounds are inclusive: with a range of 620000 to 653333, a cell on 630000
                        // matches, while one on 700000 is skipped and the scan goes on to the next
                        // cell.
                        if (!(range.min <= arfcn && arfcn <= range.max)) {
                            continue;
                        }
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                TelephonyReader nr2 = this.state.telephony;
                if (nr2 != null) {
                    Iterator it2 = nr2.getAllCellInfo().iterator();
                    while (it2.hasNext()) {
                        if (((CellInfo) it2.next()) instanceof CellInfoLte) {
                            return true;
                        }
                    }
                }
                return false;
            }
            case 2: {
                TelephonyReader nr3 = this.state.telephony;
                if (nr3 != null) {
                    Iterator it3 = nr3.getAllCellInfo().iterator();
                    while (it3.hasNext()) {
                        if (((CellInfo) it3.next()) instanceof CellInfoGsm) {
                            return true;
                        }
                    }
                }
                return false;
            }
            case 3: {
                TelephonyReader nr4 = this.state.telephony;
                if (nr4 != null) {
                    Iterator it4 = nr4.getAllCellInfo().iterator();
                    while (it4.hasNext()) {
                        if (((CellInfo) it4.next()) instanceof CellInfoCdma) {
                            return true;
                        }
                    }
                }
                return false;
            }
            case 4: {
                TelephonyReader nr5 = this.state.telephony;
                if (nr5 == null) {
                    return false;
                }
                Iterator it5 = nr5.getAllCellInfo().iterator();
                while (it5.hasNext()) {
                    CellInfo cellInfo2 = (CellInfo) it5.next();
                    // Below API 18 no cell is accepted, so this check ends false on such devices.
                    if (nr5.versionInfo.isJellyBeanMr2OrLater() && (cellInfo2 instanceof CellInfoWcdma)) {
                        return true;
                    }
                }
                return false;
            }
            default:
                // Reached only if the cell type enum gains a constant beyond the five handled
                // above.
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public final TriggerType getTriggerType() {
        return this.triggerType;
    }
}
