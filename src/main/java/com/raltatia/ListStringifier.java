/*
 * Converts a list to a bracketed, comma-separated string by mapping each element through
 * String.valueOf and using ArrayList's toString, so a null element prints as "null".
 */
package com.raltatia;

import java.util.ArrayList;
import java.util.List;

public final class ListStringifier implements Converter<List<?>, String> {
    public static String stringify(List<?> list) {
        ArrayList t = new ArrayList();
        for (Object o : list) {
            t.add(String.valueOf(o));
        }
        return t.toString();
    }


    @Override
    public final String apply(List<?> obj) {
        return stringify(obj);
    }
}
