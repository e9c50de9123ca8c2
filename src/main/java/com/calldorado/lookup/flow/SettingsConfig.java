/*
 * Immutable value holding seven settings, with structural equality and hashing over every field so
 * equal settings compare and hash alike.
 */
package com.calldorado.lookup.flow;

public final class SettingsConfig {
   public final boolean enabled;
   public final long duration;
   public final boolean verbose;
   public final int limit;
   public final long delay;
   public final boolean allowRetry;
   public final boolean debug;

   /**
    * Accepts boxed values so callers can pass null per field; each null is replaced independently
    * by its default before delegating to the primitive constructor.
    */
   public SettingsConfig(Boolean enabled, Long duration, Boolean verbose, Integer limit, Long delay, Boolean allowRetry, Boolean debug) {
      // Missing values fall back to the defaults
      this(enabled != null ? enabled : true,
            duration != null ? duration : 47380161L,
            verbose != null ? verbose : true,
            limit != null ? limit : 10,
            delay != null ? delay : 10283L,
            allowRetry != null ? allowRetry : false,
            debug != null ? debug : false);
   }

   /**
    * Primitive constructor that stores the values as given, with no range checks on duration,
    * limit or delay.
    */
   public SettingsConfig(boolean enabled, long duration, boolean verbose, int limit, long delay, boolean allowRetry, boolean debug) {
      super();
      this.enabled = enabled;
      this.duration = duration;
      this.verbose = verbose;
      this.limit = limit;
      this.delay = delay;
      this.allowRetry = allowRetry;
      this.debug = debug;
   }

   /**
    * Falls back to Object's identity-based string, so the text shows no field values.
    */
   @Override
   public final String toString() {
      return super.toString();
   }

   /**
    * Two instances are equal only when all seven fields match; the field order here matches the
    * one used in hashCode.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SettingsConfig)) {
         return false;
      } else {
         SettingsConfig that = (SettingsConfig) other;
         if (this.enabled != that.enabled) {
            return false;
         } else if (this.duration != that.duration) {
            return false;
         } else if (this.verbose != that.verbose) {
            return false;
         } else if (this.limit != that.limit) {
            return false;
         } else if (this.delay != that.delay) {
            return false;
         } else if (this.allowRetry != that.allowRetry) {
            return false;
         } else {
            return this.debug == that.debug;
         }
      }
   }

   /**
    * Chains each field into a 31-based hash, using HashUtils.mixLong for the two long fields.
    */
   @Override
   public final int hashCode() {
      int result = this.enabled ? 1 : 0;
      // Example: with enabled true and duration 0, result starts at 1, mixLong(31, 0) gives 961,
      // and a true verbose then makes it (961 + 1) * 31 = 29822.
      result = HashUtils.mixLong(result * 31, this.duration);
      result = (result + (this.verbose ? 1 : 0)) * 31;
      result = HashUtils.mixLong((this.limit + result) * 31, this.delay);
      result = (result + (this.allowRetry ? 1 : 0)) * 31;
      return result + (this.debug ? 1 : 0);
   }
}
