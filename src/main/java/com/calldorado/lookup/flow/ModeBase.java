/*
 * Abstract base that gives each mode a single immutable integer id.
 */
package com.calldorado.lookup.flow;

public abstract class ModeBase {
   public final int id;

   public ModeBase(int id) {
      this.id = id;
   }
}
