/*
 * Fixed mode whose id is 1, exposed through a shared INSTANCE.
 */
package com.calldorado.lookup.flow;

public final class ActiveMode extends ModeBase {
   public static final ActiveMode INSTANCE = new ActiveMode();

   public ActiveMode() {
      super(1);
   }
}
