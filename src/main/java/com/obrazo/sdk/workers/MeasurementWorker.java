package com.obrazo.sdk.workers;

/**
 * What the upload workers (file transfer, game info, page load, video, stream) extend: a
 * measurement with the device state of BaseWorker.
 */
public class MeasurementWorker extends BaseWorker {
}
