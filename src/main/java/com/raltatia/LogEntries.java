/*
 * Manages one append-only log file and its exported copy. Every method is synchronized on the
 * instance, so an append cannot interleave with a rename or a delete, and with null paths every
 * method does nothing.
 */
package com.raltatia;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The SDK's log file ({@link TnatLogPaths#logFile}): lines are appended, and after an export the
 * exported lines are marked (moved to a ".exported" file) or deleted.
 */
public class LogEntries {
    public final TnatLogPaths paths;

    public LogEntries(TnatLogPaths paths) {
        this.paths = paths;
    }

    public synchronized void append(String line) {
        if (paths == null) {
            return;
        }
        try {
            paths.logDirectory.mkdirs();
            // FileWriter in append mode keeps earlier lines; on an IOException the line is
            // silently lost.
            FileWriter writer = new FileWriter(paths.logFile, true);
            try {
                writer.write(line);
                writer.write('\n');
            } finally {
                writer.close();
            }
        } catch (IOException ignored) {
        }
    }

    public synchronized void markExported() {
        if (paths != null && paths.logFile.exists()) {
            // The previous exported file is removed first, so only the latest export is kept.
            File exported = exportedFile();
            exported.delete();
            paths.logFile.renameTo(exported);
        }
    }

    public synchronized void deleteExported() {
        if (paths != null) {
            exportedFile().delete();
        }
    }

    /** Drops what is written so far; with both flags the exported lines go too. */
    public synchronized void flush(boolean deleteExported, boolean keepCurrent) {
        if (paths == null) {
            return;
        }
        // For example, flush(false, true) changes nothing and flush(true, false) removes both
        // files.
        if (!keepCurrent) {
            paths.logFile.delete();
        }
        if (deleteExported) {
            deleteExported();
        }
    }

    private File exportedFile() {
        return new File(paths.logDirectory, paths.logFile.getName() + ".exported");
    }
}
