/*
 * Enumerates connection categories, each carrying the int code that getValue returns, from UNKNOWN
 * (0) through the 5G variants.
 */
package com.raltatia;

public enum NetworkConnectionType {
   UNKNOWN(0),
   OFFLINE(1),
   TYPE_WIFI(2),
   TYPE_2G(3),
   TYPE_3G(4),
   TYPE_4G(5),
   TYPE_CELLULAR_UNKNOWN(6),
   TYPE_ETHERNET(7),
   TYPE_OTHER(8),
   TYPE_5G(9),
   TYPE_5G_SA(9),
   TYPE_5G_NSA(10),
   TYPE_5G_MMWAVE(11);

   private final int value;

   private NetworkConnectionType(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
