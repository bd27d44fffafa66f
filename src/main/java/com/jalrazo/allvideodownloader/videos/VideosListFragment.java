/*
 * Lists downloaded videos and lets the user play, share or delete them. Each time the view is
 * built, it scans the download directory, skips image files, reads durations, drops paths
 * containing .mp3, .m4a or .aac, and passes the rest, newest first, to setVideos. setVideos copies
 * that result into allVideos, the list object shared with MediaAdapter. Row actions arrive through
 * the VideosView methods, and the audio-only ones are empty here. setVideos uses the RecyclerView,
 * empty text and adapter, so the scan runs only after onCreateView has assigned them.
 */
package com.jalrazo.allvideodownloader.videos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.allvideodownloader.BaseFragment;
import com.jalrazo.allvideodownloader.utils.AppUtils;
import com.jalrazo.videodownloader.R;
import com.quanevik.videodownloader.ConfConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A simple {@link Fragment} subclass.
 */
public class VideosListFragment extends BaseFragment implements VideosView {


    /**
     * Created in onCreate with this fragment and its context; the scan result reaches setVideos
     * through its view field.
     */
    public MediaPresenter presenter;
    /**
     * Passed to MediaAdapter in onCreateView; setVideos and the delete handler mutate it rather
     * than assigning a new list.
     */
    public ArrayList<MediaModel> allVideos;
    public RecyclerView media_list;

    public TextView empty_view_text;
    public MediaAdapter adapter;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MediaPresenter(this, getContext());
        allVideos = new ArrayList<>();

    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.media_list_fragment, viewGroup, false);
        this.media_list = view.findViewById(R.id.media_list);
        this.empty_view_text = view.findViewById(R.id.empty_view_text);
        this.empty_view_text.setText(getString(R.string.no_videos));
        this.media_list.setLayoutManager(new LinearLayoutManager(getContext()));
        if (getContext() != null) {
            this.media_list.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }
        this.adapter = new MediaAdapter(this.allVideos, this, getContext());
        this.media_list.setAdapter(this.adapter);

        // Collect the downloaded video files and read their durations
        File[] files = ConfConstants.DOWNLOAD_DIRECTORY_FILE.listFiles();
        ArrayList<MediaModel> list = new ArrayList<>();
        // A null result from listFiles, from a missing or unreadable directory, is handled the
        // same as an empty folder: setVideos gets an empty list and shows the no-videos text.
        if (files != null && files.length > 0) {
            for (File file : files) {
                String path = file.getPath();
                // Only images are filtered at this point, so audio files still go through the
                // retriever and are then dropped by the isAudio test below. Matching is by
                // substring anywhere in the path.
                if (!path.contains(".png") && !path.contains(".jpg") && !path.contains(".jpeg")) {
                    MediaModel model = new MediaModel();
                    model.name = file.getName();
                    boolean isAudio = path.contains(".mp3") || path.contains(".m4a") || path.contains(".aac");
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // setDataSource throws a RuntimeException for unreadable files. The outer
                        // catch then leaves model.duration and model.isAudio unset, and the file
                        // is still listed. The retriever is released either way.
                        retriever.setDataSource(file.getAbsolutePath());
                        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        int parsedDuration;
                        try {
                            // parseInt throws on a missing or non-numeric duration, so such files
                            // are listed with duration 0.
                            parsedDuration = Integer.parseInt(duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                            parsedDuration = 0;
                        }
                        model.duration = parsedDuration;
                        model.isAudio = isAudio;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Kept in its own try so a release failure cannot escape the finally
                            // block and stop the loop.
                            retriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Files saved without an extension are treated as videos and given ".mp4"
                    File mediaFile = new File(path);
                    // An extensionless file such as "clip" is renamed on disk to "clip.mp4" before
                    // listing. Because the dot test looks at the whole path, a dot in any folder
                    // name prevents the rename.
                    if (!isAudio && !path.contains(".")) {
                        path = path + ".mp4";
                        File renamedFile = new File(path);
                        mediaFile.renameTo(renamedFile);
                        mediaFile = renamedFile;
                    }
                    model.dateTaken = mediaFile.lastModified();
                    model.path = path;
                    // Every file that passed the image filter and is not audio is listed, for
                    // example "clip.webm" as well as "clip.mp4".
                    if (!isAudio) {
                        list.add(model);
                    }
                }
            }
        }
        if (list.size() > 0) {
            // Newest first: a file stamped 300 sorts ahead of one stamped 100, and Long.compare
            // avoids overflow from long subtraction.
            Collections.sort(list, (first, second) -> Long.compare(second.dateTaken, first.dateTaken));
        }
        presenter.view.setVideos(list);
        return view;
    }

    /**
     * Empties allVideos before copying, so passing allVideos itself clears it. The delete handler
     * does this only when nothing remains, which lands in the empty-state branch.
     */
    public void setVideos(ArrayList<MediaModel> videos) {
        this.allVideos.clear();
        this.allVideos.addAll(videos);
        if (this.allVideos.size() > 0) {
            this.empty_view_text.setVisibility(View.GONE);
            this.media_list.setVisibility(View.VISIBLE);
            this.adapter.notifyDataSetChanged();
            return;
        }
        this.media_list.setVisibility(View.GONE);
        this.empty_view_text.setVisibility(View.VISIBLE);
        this.empty_view_text.setText(R.string.no_videos);
    }

    /**
     * Audio lists are ignored because this screen shows videos only.
     */
    public void setAudios(ArrayList<MediaModel> audios) {
    }

    public void shareVideo(MediaModel mediaModel) {
        if (getContext() != null) {
            File file = new File(mediaModel.path);
            Uri uriForFile = FileProvider.getUriForFile(getContext(), "com.jalrazo.videodownloader.provider", file);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            intent.setType("*/*");
            intent.putExtra("android.intent.extra.STREAM", uriForFile);
            startActivity(Intent.createChooser(intent, VideosListFragment.this.getString(R.string.share_video)));
            AppUtils.sendEvent(getContext(), "share_video");
        }
    }

    public void playVideo(String path) {
        if (getContext() != null) {
            try {
                File file = new File(path);
                Uri uriForFile = FileProvider.getUriForFile(getContext(), "com.jalrazo.videodownloader.provider", file);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(path);
                // getMimeTypeFromExtension returns null for an unknown extension, leaving the
                // intent untyped.
                intent.setDataAndType(uriForFile, fileExtensionFromUrl != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl) : null);
                startActivity(intent);
                AppUtils.sendEvent(getContext(), "play_video");
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    File file = new File(path);
                    Uri uriForFile = FileProvider.getUriForFile(getContext(), "com.jalrazo.videodownloader.provider", file);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setDataAndType(uriForFile, "video/*");
                    startActivity(intent);
                    AppUtils.sendEvent(getContext(), "play_video");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Bundle bundle = new Bundle();
                    bundle.putString("mediaUriExtra", path);
                    navController.navigate(R.id.mediaPreviewFragment, bundle);
                }
            }
        }
    }

    public void playAudio(String path) {
    }

    /**
     * Shows a confirmation dialog only while the activity is alive and not finishing.
     */
    public void deleteVideo(final MediaModel mediaModel) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(VideosListFragment.this.getString(R.string.delete_video_message, mediaModel.name));
            builder.setPositiveButton(VideosListFragment.this.getString(R.string.delete_action), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    new File(mediaModel.path).delete();
                    allVideos.remove(mediaModel);
                    adapter.notifyDataSetChanged();
                    AppUtils.sendEvent(getContext(), "delete_video");
                    // After the last row is removed, setVideos swaps the list for the empty text.
                    if (adapter.getItemCount() == 0) {
                        setVideos(allVideos);
                    }
                }
            });
            builder.setNegativeButton(VideosListFragment.this.getString(R.string.cancel_action), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Reports the screen name through AppUtils only when the fragment becomes visible and its
     * activity is still alive.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null && !getActivity().isFinishing()) {
            AppUtils.setCurrentScreen(getActivity(), "Downloaded Videos");
        }
    }

    /**
     * Refreshes the rows on return; onCreateView has always set adapter before onResume runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }
}
