package com.jalrazo.allvideodownloader.download;

/**
 * Callback class for {@link QualitySheetFragment} and {@link NamePathSheetFragment}
 */
public interface SheetsCallback {
    /**
     * Called with true just before the name and path sheet opens.
     */
    void openVideoQuality(boolean isVideo);
    String getScreenName();
}
