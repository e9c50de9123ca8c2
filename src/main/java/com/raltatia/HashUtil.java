package com.raltatia;

/**
 * Hashes a string together with the given hash via the shared helper.
 */
public final class HashUtil {
  /**
   * Combines the caller's running hash, times 31, with the input's hash (0 for null).
   */
  public static int hashString(String input, int hash) {
    return hash * 31 + (input == null ? 0 : input.hashCode());
  }
}
