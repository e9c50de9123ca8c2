/*
 * BaseWorker that carries one free-form string label.
 */
package com.obrazo.sdk.workers;

public class NamedWorker extends BaseWorker {
  public String label;
}
