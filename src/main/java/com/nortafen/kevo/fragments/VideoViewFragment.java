/*
 * Shows a looping install video and instruction text for the lock model passed in the fragment
 * arguments. onViewCreated binds the views, reads the HardwareSelection and builds a raw-resource
 * URI from its video id, then either plays the video or hides it. Resume restarts playback, and
 * destroying the view stops playback and releases the bindings. The install-video button is
 * optional in the layout and is hidden when the selection has no installation video.
 */
package com.nortafen.kevo.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.locksetup.lockmodelselect.HardwareSelection;
import com.nortafen.sdk.support.codec.Checks;

public class VideoViewFragment extends ResultFragment {

    @BindView(R.id.myVideo)
    VideoView videoView;

    @BindView(R.id.installInstructions)
    TextView instructionsTextView;

    @BindView(R.id.viewInstallationVideoButton)
    View viewInstallationInstructionsButton;

    /**
     * Read from the arguments in onViewCreated; subclasses can use it only after that.
     */
    protected HardwareSelection selection;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_program_lock, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        Uri uri = null;
        Bundle fbundle = getArguments();
        Checks.checkNotNull(fbundle);
        if (fbundle != null) {
            selection = fbundle.getParcelable("com.nortafen.kevo.LOCK_SELECTION");
            int vid = selection.getVideoResId();
            uri = videoUriFor(vid);
            showInstructions(selection.getInstructionsResId());
        }
        if (uri != null) {
            playVideo(uri);
        } else {
            hideVideo();
        }
        // The button may be absent from the layout, so it is null-checked, but selection is not,
        // so the arguments must contain it.
        if (viewInstallationInstructionsButton != null && !selection.hasInstallationVideo()) {
            viewInstallationInstructionsButton.setVisibility(View.GONE);
        }
    }

    private Uri videoUriFor(final int vid) {
        if (vid == -1) {
            return null;
        } else {
            return Uri.parse("android.resource://" + getContext().getPackageName() + "/" + vid);
        }
    }


    public void resumeVideo() {
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    /**
     * Stops rather than pauses playback, and is called from onDestroyView while videoView is still
     * bound.
     */
    public void pauseVideo() {
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeVideo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pauseVideo();
        // Unbinding nulls videoView, so it has to come after pauseVideo or that call would fail.
        unbinder.unbind();
    }

    public void showInstructions(int resId) {
        instructionsTextView.setText(resId);
    }

    private void playVideo(Uri uri) {
        videoView.setZOrderOnTop(true);
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The MediaPlayer is only reachable through this callback, so looping is set here.
                mp.setLooping(true);
            }
        });
        videoView.start();
    }

    private void hideVideo() {
        videoView.stopPlayback();
        videoView.setVisibility(View.GONE);
    }
}
