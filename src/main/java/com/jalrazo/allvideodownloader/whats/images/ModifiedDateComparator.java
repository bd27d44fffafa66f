/*
 * Raw Comparator for File objects, shared through the single INSTANCE.
 */
package com.jalrazo.allvideodownloader.whats.images;

import java.io.File;
import java.util.Comparator;

/** Orders files by last modification time, newest first. */
public final class ModifiedDateComparator implements Comparator {

    public static final ModifiedDateComparator INSTANCE = new ModifiedDateComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        // The casts are unchecked, so a list holding anything other than File throws
        // ClassCastException.
        File file1 = (File) o1;
        File file2 = (File) o2;
        // lastModified() returns 0 for a missing file, so such files sort after files with a known
        // time.
        if (file1.lastModified() > file2.lastModified()) {
            return -1;
        } else return file1.lastModified() < file2.lastModified() ? 1 : 0;
    }
}
