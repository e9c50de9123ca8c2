/*
 * Groups the measured games with one shared set of device fields for a single upload. copyFrom
 * takes those fields through fill, including the timestamp.
 */
package com.obrazo.sdk.networking.beans.request;

import java.util.List;

/**
 * The game info upload: the device fields once, with the measured games.
 */
public class GameMetric extends BaseMetric {
    public List<GameInfoMetric> games;
    /**
     * Boxed, so it can stay null when it isn't set.
     */
    public Boolean anonymize;

    public List<GameInfoMetric> games() {
        return games;
    }

    /**
     * Copies the device fields of base.
     */
    public void copyFrom(BaseMetric base) {
        fill(base);
    }
}
