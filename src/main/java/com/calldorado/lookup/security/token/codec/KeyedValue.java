/*
 * Holds a single string built once, at construction, by StringHelper.concatViaBuilder from primary
 * then secondary; the inputs are not kept.
 */
package com.calldorado.lookup.security.token.codec;

import unnamed.StringHelper;

public final class KeyedValue {
   public final String value;

   public KeyedValue(String primary, String secondary) {
      super();
      this.value = StringHelper.concatViaBuilder(primary, secondary);
   }
}
