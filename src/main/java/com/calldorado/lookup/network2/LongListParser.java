/*
 * Turns a comma-separated string into a list of boxed Long values.
 */
package com.calldorado.lookup.network2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

public final class LongListParser {
   // Parses a comma separated list of longs
   public static ArrayList parseLongs(String s) {
      // Splits on every comma with no limit, so empty segments are kept; for example "1,,2" yields
      // a blank part.
      List parts = StringsKt.split(s, new char[]{','}, false, 0);
      int count = parts.size();
      // The list is presized to the number of parts because each part produces exactly one
      // element.
      ArrayList result = new ArrayList(count);
      Iterator iterator = parts.iterator();
      while (iterator.hasNext()) {
         String part = (String) iterator.next();
         // Each part is trimmed first, so "1, 2" gives [1, 2]; a blank or non-numeric part throws
         // NumberFormatException and aborts the whole parse.
         long value = Long.parseLong(StringsKt.trim(part).toString());
         result.add(Long.valueOf(value));
      }
      return result;
   }
}
