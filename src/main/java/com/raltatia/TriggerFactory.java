/*
 * Builds the list of NR state items from a shared regex matcher, version info and registration
 * reader.
 */
package com.raltatia;

import com.raltatia.sdk.common.measurements.base.NrStateRegexMatcher;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class TriggerFactory {
    public final SettingsStore store;
    public final NrStateRegexMatcher regexMatcher;
    public final SdkVersionInfo context;
    public final RegistrationReader provider;

    public TriggerFactory(SdkVersionInfo context, SettingsStore store, RegistrationInfoParser provider, NrStateRegexMatcher regexMatcher) {
        this.store = store;
        this.regexMatcher = regexMatcher;
        this.context = context;
        this.provider = provider;
    }

    public final ArrayList createTriggers() {
        // The list always starts with NrStateSignal; NrStateInfo and NrStateDetail follow only
        // when the database options flag is enabled, giving one or three entries in that order.
        ArrayList triggers = CollectionsKt.arrayListOf(new ServiceStateJsonBuilder[]{new NrStateSignal(this.regexMatcher, this.context, this.provider)});
        if (this.store.getDatabase().options.enabled) {
            triggers.add(new NrStateInfo(this.regexMatcher, this.context, this.provider));
            triggers.add(new NrStateDetail(this.regexMatcher, this.context, this.provider));
        }
        return triggers;
    }
}
