/*
 * Only the three boxed Boolean getters can report a flag as unset; isEnabled and
 * isExternalStorageIncluded are primitive and always answer true or false.
 */
package com.raltatia;

/** The stored connectivity settings; a flag not yet set is null. */
public interface SettingsStore2 {
    boolean isEnabled();

    Boolean getDisplayInfoEnabled();

    Boolean getOptionalFlag();

    Boolean getDefaultOnFlag();

    /** Whether the storage size counts external storage and the extra mounts too (StorageSizeCalculator). */
    boolean isExternalStorageIncluded();
}
