/*
 * Holds a ThroughputUploadTest session in a mutable public field.
 */
package com.raltatia;

public final class DataSessionHolder {
   public ThroughputUploadTest session;

   public DataSessionHolder(UploadConfig dataProvider, ThreadProbe scheduler, SettingsBundle config) {
   }
}
