/*
 * Completion listener used through INSTANCE whose onCompletion only reads
 * MediaPreviewFragment.initFlag into a local, so nothing is reset, released or restarted here when
 * playback ends.
 */
package com.jalrazo.allvideodownloader.videos;

import android.media.MediaPlayer;

public final class MediaPreviewFragmentNoopCompletionListener implements MediaPlayer.OnCompletionListener {
    public static final MediaPreviewFragmentNoopCompletionListener INSTANCE = new MediaPreviewFragmentNoopCompletionListener();

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int i = MediaPreviewFragment.initFlag;
    }
}
