/*
 * Declares a BaseWorker subtype that adds no fields or methods of its own.
 */
package com.obrazo.sdk.workers;

public class EmptyWorker extends BaseWorker {
}
