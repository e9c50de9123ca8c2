package com.pelririx.android.ads.model.ads

/**
 * One entry of the AdManager's list: a loaded AppLovin or GAM native ad, or NoAdAvailable.
 */
interface AdModel
