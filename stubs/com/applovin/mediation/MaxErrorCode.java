// Stand-in for the AppLovin MAX SDK (not served here): error codes.
package com.applovin.mediation;

public class MaxErrorCode {
    public static final int NO_FILL = 204;
}
