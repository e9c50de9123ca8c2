/*
 * Fixed mode whose id is 0, exposed through a shared INSTANCE.
 */
package com.calldorado.lookup.flow;

public final class IdleMode extends ModeBase {
   public static final IdleMode INSTANCE = new IdleMode();

   public IdleMode() {
      super(0);
   }
}
