package com.jalrazo.allvideodownloader.download;

/**
 * The combined view and sheet-callback contract that DownloadFragment implements.
 */
public interface DownloadFragmentViewInterAction extends DownloadView, SheetsCallback {
}
