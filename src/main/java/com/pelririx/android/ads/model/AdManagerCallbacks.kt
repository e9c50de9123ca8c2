/*
 * Callback interface that receives an AdShownLog describing a shown ad.
 */
package com.pelririx.android.ads.model

import com.pelririx.android.ads.model.logs.AdShownLog

interface AdManagerCallbacks {
    fun onAdShown(data: AdShownLog)
}
