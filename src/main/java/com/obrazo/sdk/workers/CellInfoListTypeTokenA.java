/*
 * Captures the generic type List of CellInfoMetric so Gson can deserialize a JSON array into that
 * list type.
 */
package com.obrazo.sdk.workers;

import com.obrazo.sdk.networking.beans.request.CellInfoMetric;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CellInfoListTypeTokenA extends TypeToken<List<CellInfoMetric>> {
    public CellInfoListTypeTokenA() {}
}
