/**
 * Stand-in for the wkvideoplayer library's SuperVideoPlayer: a player view over Android's
 * VideoView that plays the chosen format of a video, with a close button (calls onCloseVideo),
 * a control bar (play/pause; full screen / leave full screen calls onSwitchPageType) shown and
 * hidden by a tap on the picture, and onPlayFinish when the video ends.
 */
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.model.VideoUrl;

import java.util.ArrayList;

public class SuperVideoPlayer extends RelativeLayout {
    private static final String TAG = "SuperVideoPlayer";

    private final VideoView videoView;
    private final MediaController controller;
    private VideoPlayCallbackImpl videoPlayCallback;

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);

        videoView = new VideoView(context);
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(CENTER_IN_PARENT);
        addView(videoView, videoParams);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                controller.setPlaying(false);
                controller.setVisibility(VISIBLE);
                if (videoPlayCallback != null) {
                    videoPlayCallback.onPlayFinish();
                }
            }
        });

        controller = new MediaController(context);
        LayoutParams controllerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        controllerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(controller, controllerParams);
        controller.setControlListener(new MediaController.ControlListener() {
            @Override
            public void onPlayTurn() {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    controller.setPlaying(false);
                } else {
                    videoView.start();
                    controller.setPlaying(true);
                }
            }

            @Override
            public void onPageTurn() {
                if (videoPlayCallback != null) {
                    videoPlayCallback.onSwitchPageType();
                }
            }
        });

        ImageView closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_LEFT);
        addView(closeButton, closeParams);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayCallback != null) {
                    videoPlayCallback.onCloseVideo();
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.setVisibility(controller.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
        this.videoPlayCallback = videoPlayCallback;
    }

    /** EXPAND (full screen) or SHRINK (inside the page): sets the control bar's full-screen button. */
    public void setPageType(MediaController.PageType pageType) {
        controller.setPageType(pageType);
    }

    /**
     * Plays format selectFormat of video selectVideo, from seekTime ms. A format without an
     * address plays nothing.
     */
    public void loadMultipleVideo(ArrayList<Video> allVideo, int selectVideo, int selectFormat, int seekTime) {
        VideoUrl videoUrl = allVideo.get(selectVideo).getVideoUrl().get(selectFormat);
        String address = videoUrl.getFormatUrl();
        if (address == null || address.trim().isEmpty()) {
            Log.w(TAG, "no address for video format " + videoUrl.getFormatName());
            return;
        }
        videoView.setVisibility(VISIBLE);
        videoView.setVideoURI(Uri.parse(address.trim()));
        if (seekTime > 0) {
            videoView.seekTo(seekTime);
        }
        videoView.start();
        controller.setPlaying(true);
    }

    /** Pauses; with isShowController the control bar is shown. */
    public void pausePlay(boolean isShowController) {
        videoView.pause();
        controller.setPlaying(false);
        if (isShowController) {
            controller.setVisibility(VISIBLE);
        }
    }

    /** Stops playing and hides the picture. */
    public void close() {
        videoView.stopPlayback();
        videoView.setVisibility(GONE);
        controller.setPlaying(false);
    }

    /** What the player tells its page. */
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }
}
