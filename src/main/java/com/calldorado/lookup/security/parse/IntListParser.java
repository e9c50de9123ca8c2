/*
 * Lenient parser that turns a comma-separated string into boxed Integer values and drops any part
 * that fails to parse.
 */
package com.calldorado.lookup.security.parse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

public final class IntListParser {
   // Parses a comma separated list of ints, skipping entries that are not numbers
   public static ArrayList parseInts(String input) {
      List parts = StringsKt.split(input, new char[]{','}, false, 0);
      Collection result = new ArrayList();
      Iterator iterator = parts.iterator();
      while (iterator.hasNext()) {
         String part = (String) iterator.next();
         // toIntOrNull also returns null for numbers outside the int range, so those are skipped
         // too; for example " 3,x, 99999999999" gives [3].
         Integer parsed = StringsKt.toIntOrNull(StringsKt.trim(part).toString());
         if (parsed != null) {
            ((ArrayList) result).add(parsed);
         }
      }
      return (ArrayList) result;
   }
}
