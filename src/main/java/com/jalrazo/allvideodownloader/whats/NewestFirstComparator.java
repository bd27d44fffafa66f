/*
 * Orders files by last-modified time, newest first, through one stateless enum constant used as a
 * Comparator.
 */
package com.jalrazo.allvideodownloader.whats;

import java.io.File;
import java.util.Comparator;

public enum NewestFirstComparator implements Comparator<File> {
    INSTANCE;

    @Override
    public int compare(File f1, File f2) {
        // Compares explicitly rather than subtracting the long timestamps, so the result never
        // overflows an int; equal times return 0.
        return f1.lastModified() > f2.lastModified() ? -1 : f1.lastModified() < f2.lastModified() ? 1 : 0;
    }
}
