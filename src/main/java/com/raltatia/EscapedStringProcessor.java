/*
 * Unescapes text for the media URL resolver. Configured decoder pairs are applied in list order as
 * plain replacements; with none configured, a fixed set of escape sequences is replaced instead.
 */
package com.raltatia;

import java.util.ArrayList;
import java.util.Iterator;

public final class EscapedStringProcessor extends MediaUrlResolver {
    public EscapedStringProcessor(ResolverConfig resolverConfig) {
        super(resolverConfig.mediaUrl, resolverConfig);
    }

    @Override
    public final String applyDecoderValues(String str) {
        if (this.urlDecoderValues.size() <= 0) {
            return str.replace("\\u0026", "&").replace("\\n", "").replace("\\x3C", "<").replace("\\\"", "\"");
        }
        Iterator<String[]> it = ((ArrayList<String[]>) this.urlDecoderValues).iterator();
        while (it.hasNext()) {
            String[] next = it.next();
            // Each pair is {search, replacement}, and each later pair works on the output of the
            // earlier ones.
            str = str.replace(next[0], next[1]);
        }
        return str;
    }
}
