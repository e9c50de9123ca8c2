package com.raltatia;

import android.os.Environment;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashSet;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class StorageSizeCalculator {
    public final SdkVersionInfo storageInfo;
    public final SettingsStore2 settings;
    public final DataRounding logger;
    
    public StorageSizeCalculator(final SdkVersionInfo storageInfo, final SettingsStore2 settings, final DataRounding logger) {
        this.storageInfo = storageInfo;
        this.settings = settings;
        this.logger = logger;
    }
    
    /**
     * Sums the byte counts that function1 returns for the data directory and, when the setting
     * allows, for external storage and each extra mount path. Any exception stops the summing and
     * keeps the partial total.
     */
    public final Long getTotalStorageBytes(final Function1 function1) {
        long longValue = 0L;
        try {
            final String absolutePath = Environment.getDataDirectory().toString();
            longValue = ((Number)function1.invoke(absolutePath)).longValue() + 0L;
            if (this.settings.isExternalStorageIncluded()) {
                // A LinkedHashSet drops repeated mount paths, so each path is measured once and in
                // the order it was read.
                final LinkedHashSet<String> set = new LinkedHashSet<String>();
                final File file = new File("/proc/mounts");
                final File externalStorageDirectory = Environment.getExternalStorageDirectory();
                final String absolutePath2 = externalStorageDirectory.getAbsolutePath();
                // Collect further mount points listed in /proc/mounts
                try {
                    if (file.exists()) {
                        FilesKt.forEachLine(file, Charsets.UTF_8, new MountPathCollector(absolutePath2, set));
                    }
                }
                catch (Exception ex) {}
                // Emulated external storage adds 0. Only non-emulated storage is measured
                // separately. Before Lollipop this is decided from the path and the string
                // "emulated".
                long n3;
                if (this.storageInfo.isLollipopOrLater()) {
                    if (!Environment.isExternalStorageEmulated()) {
                        final File externalStorageDirectory2 = Environment.getExternalStorageDirectory();
                        final String absolutePath3 = externalStorageDirectory2.getAbsolutePath();
                        n3 = ((Number)function1.invoke(absolutePath3)).longValue();
                    }
                    else {
                        n3 = 0L;
                    }
                }
                else {
                    final File externalStorageDirectory3 = Environment.getExternalStorageDirectory();
                    if (!StringsKt.contains(externalStorageDirectory3.getAbsolutePath(), "emulated", false)) {
                        final File externalStorageDirectory4 = Environment.getExternalStorageDirectory();
                        final String absolutePath4 = externalStorageDirectory4.getAbsolutePath();
                        n3 = ((Number)function1.invoke(absolutePath4)).longValue();
                    }
                    else {
                        n3 = 0L;
                    }
                }
                longValue += n3;
                final Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    final String path = iterator.next();
                    longValue += ((Number)function1.invoke(path)).longValue();
                }
            }
        }
        catch (Exception ex2) {}
        // A total of 0 is reported as null, whether nothing was measured or an exception came
        // first.
        return longValue == 0L ? null : Long.valueOf(longValue);
    }
}
