package com.raltatia;

import java.util.ArrayList;

public final class SampleWindow {
    public static final com.applovin.exoplayer2.g.f.e SMALL_POOL = new com.applovin.exoplayer2.g.f.e(15);
    public static final com.applovin.exoplayer2.g.f.e LARGE_POOL = new com.applovin.exoplayer2.g.f.e(16);
    public final int capacity;
    /**
     * Fixed at five slots whatever capacity is passed in. selectedIndex starts at -1 before any
     * selection is made.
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
