/*
 * Combines a long into a running hash: fold its halves, add seed, multiply by 31.
 */
package com.calldorado.lookup.flow;

public abstract class HashUtils {
   /**
    * Example: mixLong(0, 1L << 32) folds to 1 and returns 31.
    */
   public static int mixLong(int seed, long value) {
      return ((int) (value ^ value >>> 32) + seed) * 31;
   }
}
