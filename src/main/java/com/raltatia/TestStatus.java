/*
 * Enumerates test states, each carrying the int code that getValue returns, from UNKNOWN (0) to
 * ACTIVE (4).
 */
package com.raltatia;

public enum TestStatus {
   UNKNOWN(0),
   NOT_PERFORMED(1),
   ERROR(2),
   NOT_ACTIVE(3),
   ACTIVE(4);

   private final int value;

   private TestStatus(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
