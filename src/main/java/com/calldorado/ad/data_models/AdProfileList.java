package com.calldorado.ad.data_models;

import java.util.ArrayList;

/**
 * A zone's waterfall: its placements in the order they are tried.
 */
public class AdProfileList extends ArrayList<AdProfileModel> {
}
