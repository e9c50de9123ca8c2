package com.calldorado.ad.data_models;

/**
 * One ad placement of a zone's waterfall: network, ad unit and how it is loaded.
 */
public class AdProfileModel {
    public String adUnitId;
    public String statsLabel;
}
