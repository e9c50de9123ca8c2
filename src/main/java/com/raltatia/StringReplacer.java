/*
 * Applies each inherited urlDecoderValues pair to the response with String.replace, in list order,
 * so later pairs act on earlier output: "a"→"b" then "b"→"c" turns "a" into "c". The constructor
 * also copies pattern and maxLength from the config.
 */
package com.raltatia;

import java.util.Iterator;

public final class StringReplacer extends MediaUrlResolver {
    public final String pattern;
    public final int maxLength;

    public StringReplacer(ResolverConfig config) {
        super(config.mediaUrl, config);
        this.pattern = config.pattern;
        this.maxLength = config.maxLength;
    }

    @Override
    public final String applyDecoderValues(String response) {
        if (this.urlDecoderValues.size() > 0) {
            Iterator iterator = this.urlDecoderValues.iterator();
            while (iterator.hasNext()) {
                String[] next = (String[]) iterator.next();
                response = response.replace(next[0], next[1]);
            }
        }
        return response;
    }
}
