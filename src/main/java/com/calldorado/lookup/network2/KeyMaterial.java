/*
 * SecretKey implementation that simply returns the algorithm, format and key bytes given at
 * construction.
 */
package com.calldorado.lookup.network2;

import javax.crypto.SecretKey;

public final class KeyMaterial implements SecretKey {
   public final String algorithm;
   public final String format;
   public final byte[] encoded;

   public KeyMaterial(String algorithm, String format, byte[] encoded) {
      super();
      this.algorithm = algorithm;
      this.format = format;
      this.encoded = encoded;
   }

   @Override
   public final String getAlgorithm() {
      return this.algorithm;
   }

   @Override
   public final String getFormat() {
      return this.format;
   }

   /**
    * Returns the stored array itself, not a copy, so any change a caller makes alters this key's
    * bytes.
    */
   @Override
   public final byte[] getEncoded() {
      return this.encoded;
   }
}
