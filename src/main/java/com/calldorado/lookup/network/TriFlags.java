/*
 * Immutable triple of connectivity flags with value equality and a hash built over all three.
 */
package com.calldorado.lookup.network;

public final class TriFlags {
   public final boolean connected;
   public final boolean metered;
   public final boolean idle;

   public TriFlags(boolean connected, boolean metered, boolean idle) {
      super();
      this.connected = connected;
      this.metered = metered;
      this.idle = idle;
   }

   /**
    * Uses Object's identity-based string, so the flags do not appear in the output.
    */
   @Override
   public final String toString() {
      return super.toString();
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TriFlags)) {
         return false;
      } else {
         TriFlags that = (TriFlags) other;
         if (this.connected != that.connected) {
            return false;
         } else if (this.metered != that.metered) {
            return false;
         } else {
            return this.idle == that.idle;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Example: all three flags true gives 1, then (1 * 31 + 1) * 31 = 992, then 992 + 1 = 993.
      int result = this.connected ? 1 : 0;
      result = (result * 31 + (this.metered ? 1 : 0)) * 31;
      return result + (this.idle ? 1 : 0);
   }
}
