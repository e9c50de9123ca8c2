// Stand-in for the AppLovin MAX SDK (not served here): an ad format.
package com.applovin.mediation;

/**
 * Only NATIVE and MREC exist, unlike MAX's fuller set.
 */
public class MaxAdFormat {

    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE");
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
