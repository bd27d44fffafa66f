/*
 * Comparator for MediaModel lists, used through its single INSTANCE, that reverses the natural
 * order of dateTaken.
 */
package com.jalrazo.allvideodownloader.videos;

import java.util.Comparator;

// Orders media newest first by date taken.
public final class MediaPresenterDateComparator2 implements Comparator {
    public static final MediaPresenterDateComparator2 INSTANCE = new MediaPresenterDateComparator2();

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        Long l = ((MediaModel) first).dateTaken;
        // Comparing second against first flips the sign: dates 300 and 50 give a negative result,
        // so 300 stays ahead.
        return Long.valueOf(((MediaModel) second).dateTaken).compareTo(l);
    }
}
