/*
 * Plays one video whose URL arrives in the EXTRA_VIDEO_URL intent extra. onCreate wires the player
 * callbacks, starts the DLNA service and registers a receiver that pauses playback when the home
 * key is pressed. It then loads a one-item list with a single URL labeled 720P. The callbacks
 * switch orientation, and onConfigurationChanged resizes the player for the new orientation.
 * onDestroy unregisters the receiver and stops the service, pairing with what onCreate started.
 */
package com.mirito.shopmall.product.homepage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.android.tedcoder.wkvideoplayer.dlna.engine.DLNAContainer;
import com.android.tedcoder.wkvideoplayer.dlna.service.DLNAService;
import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.model.VideoUrl;
import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;

import java.util.ArrayList;

public class VideoViewActivity extends Activity {

    /**
     * Callers put the video URL string under this key when starting the activity.
     */
    public final static String EXTRA_VIDEO_URL = "video_url";
    /**
     * Assigned in onCreate; the receiver, onConfigurationChanged and onKeyDown check it for null
     * before use.
     */
    private SuperVideoPlayer videoPlayer;


    /**
     * The player calls back through these methods. Closing runs videoPlayer.close() before finish().
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl videoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        // 关闭视频
        @Override
        public void onCloseVideo() {
            videoPlayer.close();
            finish();

        }

        // 切换横竖屏
        @Override
        public void onSwitchPageType() {

            // Toggles based on the requested orientation. Any value other than landscape,
            // including none requested yet, switches to landscape with EXPAND.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                videoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                videoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        // Nothing happens when playback ends; the activity stays open.
        @Override
        public void onPlayFinish() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_activity_video);
        videoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player);
        // The callback is set before loading so that close and orientation events from the player
        // reach this activity.
        videoPlayer.setVideoPlayCallback(videoPlayCallback);
        videoPlayer.setPageType(MediaController.PageType.EXPAND);
        startDlnaService();
        // Must stay paired with unregisterReceiver in onDestroy.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        Video video = new Video();
        VideoUrl url = new VideoUrl();
        url.setFormatName("720P");
        // A missing extra gives a null URL.
        url.setFormatUrl(getIntent().getStringExtra(EXTRA_VIDEO_URL));
        ArrayList<VideoUrl> videoUrls = new ArrayList<>();
        videoUrls.add(url);
        video.setVideoUrl(videoUrls);
        ArrayList<Video> videos = new ArrayList<>();
        videos.add(video);
        // Loads the one-item list just built.
        videoPlayer.loadMultipleVideo(videos, 0, 0, 0);
    }


    /**
     * 监听home键
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        // Values of the "reason" extra sent with ACTION_CLOSE_SYSTEM_DIALOGS. Home key pauses
        // playback; recent apps does nothing.
        String reasonKey = "reason";
        String homeKeyValue = "homekey";
        String recentAppsValue = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(reason, homeKeyValue)) {
                    if (videoPlayer != null) {
                        videoPlayer.pausePlay(true);
                    }
                } else if (TextUtils.equals(reason, recentAppsValue)) {

                }
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 重新绘制
        if (videoPlayer != null) {

            //横屏了
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                // In landscape the window goes fullscreen, and the player is sized to the screen's
                // pixel width and height.
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.getWindow().getDecorView().invalidate();
                float width = DensityUtil.getWidthInPx(this);
                float height = DensityUtil.getHeightInPx(this);
                videoPlayer.getLayoutParams().height = (int) height;
                videoPlayer.getLayoutParams().width = (int) width;

            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                // In portrait the fullscreen and no-limits flags are cleared. The player takes the
                // full width and a fixed height of 200dp converted to pixels.
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                float width = DensityUtil.getWidthInPx(this);
                float height = DensityUtil.dip2px(this, 200f);
                videoPlayer.getLayoutParams().height = (int) height;
                videoPlayer.getLayoutParams().width = (int) width;

            }
        }
    }

    private void startDlnaService() {
        // Clears the shared DLNAContainer instance before the service starts.
        DLNAContainer.getInstance().clear();
        startService(new Intent(getApplicationContext(), DLNAService.class));
    }

    private void stopDlnaService() {
        // Called only from onDestroy.
        stopService(new Intent(getApplicationContext(), DLNAService.class));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the player first, then falls through to the default key handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && videoPlayer != null) {
            videoPlayer.close();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver and service started in onCreate are released here.
        unregisterReceiver(homeKeyReceiver);
        stopDlnaService();
    }
}
