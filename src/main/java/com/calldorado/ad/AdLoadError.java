/*
 * Reasons BaseAdLoader.onError records: no fill, or any other failure.
 */
package com.calldorado.ad;

/**
 * Why an ad loader's request failed.
 */
public enum AdLoadError {
    ERROR_NO_FILL,
    ERROR_GENERIC
}
