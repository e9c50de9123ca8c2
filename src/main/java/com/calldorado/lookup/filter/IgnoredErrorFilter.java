/*
 * Decides whether a throwable is kept or dropped against the ignore patterns in CrashSettings,
 * reading the pattern string again on each call. The throwable's text is searched for each
 * pattern, and one hit is enough to mark it as ignored.
 */
package com.calldorado.lookup.filter;

import com.calldorado.lookup.error.report.filter.ErrorFilter;
import com.calldorado.lookup.settings.config.crash.model.CrashSettings;
import com.calldorado.lookup.shared.ThrowableText;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.text.StringsKt;

public final class IgnoredErrorFilter implements ErrorFilter {
    public final CrashSettings settings;

    public IgnoredErrorFilter(CrashSettings settings) {
        this.settings = settings;
    }

    /**
     * True means the error is not ignored. That is the result for a null setting, for no non-blank
     * patterns, or when the error text contains none of the patterns.
     */
    @Override
    public boolean matchesIgnoredError(Throwable th) {
        Iterable splitPatterns;
        ArrayList list;
        String rawPatterns = this.settings.ignoredPatterns;
        // Splits on commas without trimming, so "timeout, Socket" gives "timeout" and " Socket"
        // with its leading space. Blank pieces, such as the gap in ",,", are dropped.
        if (rawPatterns != null && (splitPatterns = StringsKt.split(rawPatterns, new String[]{","}, false, 0)) != null) {
            list = new ArrayList();
            for (Object pattern : splitPatterns) {
                if (!StringsKt.isBlank((String) pattern)) {
                    list.add(pattern);
                }
            }
        } else {
            list = null;
        }
        if (list == null || list.isEmpty()) {
            return true;
        }
        // ThrowableText.describe gives the text that the patterns are searched in.
        String errorMessage = ThrowableText.describe(th);
        Collection patterns = list;
        if (patterns.isEmpty()) {
            return true;
        }
        for (Object pattern : patterns) {
            // Each pattern is matched as a case-sensitive substring, and the first hit returns
            // false.
            if (StringsKt.contains(errorMessage, (String) pattern, false)) {
                return false;
            }
        }
        return true;
    }
}
