/*
 * Store whose listByType, removeBefore and deleteEntries always throw
 * UnsupportedOperationException; other operations come from AbstractStore.
 */
package com.calldorado.lookup.network2;

import com.calldorado.lookup.scan.json.JsonFieldMode;
import com.calldorado.lookup.storage.base.AbstractStore;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class UnsupportedStore extends AbstractStore {
   public final JsonFieldMode buffer = new JsonFieldMode();
   /**
    * Built on first access through DefaultFactory; Kotlin's default lazy runs the factory at most
    * once.
    */
   public final Lazy lazyDefault = LazyKt.lazy(DefaultFactory.INSTANCE);

   @Override
   public final List listByType(int type) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final int removeBefore(long time) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final int deleteEntries(ArrayList entries) {
      throw new UnsupportedOperationException();
   }
}
