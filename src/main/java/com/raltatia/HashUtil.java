package com.raltatia;

/**
 * Hashes a string together with the given hash via the shared helper.
 */
public final class HashUtil {
  /**
   * Passes the caller's running hash and the multiplier 31 along with the input.
   */
  public static int hashString(String input, int hash) {
    return androidx.constraintlayout.core.motion.a_2.a(input, hash, 31);
  }
}
