/*
 * Implementations describe a tower only through toJson, which returns its JSON object form.
 */
package com.raltatia;

import org.json.JSONObject;

/**
 * The cell tower a device connection is registered to, as a report record stores it (JSON text).
 * The first commit names only its JSON form; no kind of tower is in it.
 */
public interface CellTowerInfo {
    JSONObject toJson();
}
