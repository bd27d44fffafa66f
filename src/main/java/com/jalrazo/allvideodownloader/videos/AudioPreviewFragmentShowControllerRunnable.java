/*
 * Runnable that enables and then shows the mediaController of its AudioPreviewFragment. It reads
 * the field only when run, so the fragment must have set mediaController before then.
 */
package com.jalrazo.allvideodownloader.videos;

public final class AudioPreviewFragmentShowControllerRunnable implements Runnable {
    public final AudioPreviewFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        AudioPreviewFragment audioPreviewFragment = this.fragment;
        // Enabling comes before show so the controller's buttons respond as soon as it appears.
        audioPreviewFragment.mediaController.setEnabled(true);
        audioPreviewFragment.mediaController.show();
    }

    public AudioPreviewFragmentShowControllerRunnable(AudioPreviewFragment fragment) {
        this.fragment = fragment;
    }
}
