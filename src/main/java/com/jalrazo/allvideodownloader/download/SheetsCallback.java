package com.jalrazo.allvideodownloader.download;

/**
 * Callback class for {@link QualitySheetFragment} and {@link NamePathSheetFragment}
 */
public interface SheetsCallback {
    /**
     * Opens the quality picker; with true, only when there are several qualities.
     */
    void openVideoQuality(boolean onlyIfMultiple);
    String getScreenName();
}
