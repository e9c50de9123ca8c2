/*
 * An immutable pair of a network type and subtype, passed to the NetworkEventListener callbacks.
 */
package com.raltatia;

public final class NetworkTypeInfo {
   public final int subtype;
   public final int type;

   /**
    * Arguments are type first, then subtype, which is the reverse of the field order.
    */
   public NetworkTypeInfo(int type, int subtype) {
      this.type = type;
      this.subtype = subtype;
   }
}
