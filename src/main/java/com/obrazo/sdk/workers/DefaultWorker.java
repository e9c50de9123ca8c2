package com.obrazo.sdk.workers;

/**
 * Adds nothing to BaseWorker; instances carry only the base behaviour.
 */
public class DefaultWorker extends BaseWorker {
}
