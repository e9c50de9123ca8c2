/*
 * A MediaUrlResolver that keeps the config's label as pattern and its index as flags. It rewrites
 * URLs using urlDecoderValues.
 */
package com.raltatia;

import java.util.ArrayList;

public final class RegexReplacer extends MediaUrlResolver {

    public final String pattern;
    public final int flags;

    public RegexReplacer(ResolverConfig config) {
        super(config.mediaUrl, config);
        this.pattern = config.label;
        this.flags = config.index;
    }

    @Override
    public final String applyDecoderValues(String url) {
        ArrayList values = this.urlDecoderValues;
        // With no pairs, three fixed replacements apply; for example "a&amp;b" becomes "a&b".
        // Otherwise each [from, to] pair is applied in list order, so later pairs see the results
        // of earlier ones.
        if (values.size() <= 0) {
          return url.replace("&amp;", "&").replace("\\x3C", "\"").replace("\\u0026", "&");
        }
        
        for (String[] replacement : (ArrayList<String[]>) values) {
            url = url.replace(replacement[0], replacement[1]);
        }
        return url;
    }
}
