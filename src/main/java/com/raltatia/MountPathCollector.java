/*
 * Picks removable-volume mount points out of the mount table, one line per call. Each call splits
 * the line, takes its second field, and adds it only if the prefix and exclusion checks pass. The
 * set belongs to the caller and is filled in place, so results gather over every line fed in and
 * duplicates collapse.
 */
package com.raltatia;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reads one line of /proc/mounts ("device mount-point type options ...") for StorageSizeCalculator
 * and adds the mount point of a removable volume (under /storage or /mnt/media_rw) to the set,
 * leaving out the external storage directory itself and emulated or self views of it.
 */
public final class MountPathCollector implements Function1<String, Unit> {
    public final String externalStoragePath;
    public final Set<String> paths;

    public MountPathCollector(String externalStoragePath, Set<String> paths) {
        this.externalStoragePath = externalStoragePath;
        this.paths = paths;
    }

    @Override
    public Unit invoke(String line) {
        // Trimming first stops leading spaces from giving an empty first field. A blank line
        // splits to one empty field and is skipped.
        String[] parts = line.trim().split("\\s+");
        if (parts.length > 1) {
            String mountPoint = parts[1];
            // The exclusions are substring checks anywhere in the path. For example
            // "/storage/self/primary" and "/storage/emulated/0" are dropped, while
            // "/mnt/media_rw/ABCD-1234" is added unless it equals the external storage path.
            if ((mountPoint.startsWith("/storage/") || mountPoint.startsWith("/mnt/media_rw/"))
                    && !mountPoint.equals(externalStoragePath) && !mountPoint.contains("emulated") && !mountPoint.contains("self")) {
                paths.add(mountPoint);
            }
        }
        return Unit.INSTANCE;
    }
}
