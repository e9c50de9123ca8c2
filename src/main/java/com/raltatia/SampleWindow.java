/*
 * Holds five Sample slots, a sorted list and counters, plus two comparators: SMALL_POOL orders
 * samples by ascending count and LARGE_POOL by ascending weight. The constructor sets only
 * capacity, and the other fields keep their initial values, with selectedIndex at -1.
 */
package com.raltatia;

import java.util.ArrayList;
import java.util.Comparator;

public final class SampleWindow {
    public static final Comparator<Sample> SMALL_POOL = (first, second) -> first.count - second.count;
    public static final Comparator<Sample> LARGE_POOL = (first, second) -> Float.compare(first.weight, second.weight);
    public final int capacity;
    /**
     * The array length is fixed at five whatever capacity is passed.
     */
    public final Sample[] samples = new Sample[5];
    public int sampleCount = 0;
    public final ArrayList sortedSamples = new ArrayList();
    public int selectedIndex = -1;
    public int sumCount = 0;
    public int highestIndex;

    public static final class Sample {
        public int count;
        public int rank;
        public float weight;
    }

    public SampleWindow(int capacity) {
        this.capacity = capacity;
    }
}
