/*
 * Starts VideoViewActivity with a video_url extra that points at the test server. It then checks
 * the player through the VideoView's Robolectric shadow. start builds the activity and keeps the
 * controller, the player layout and the shadow in fields that the tests and rotate use, so each
 * test calls it first. The first test toggles full screen and back, replaying the configuration
 * change each orientation request would bring. It then pauses playback on the home-key broadcast
 * and closes the page through the player's third child. The second test closes the page with the
 * back key.
 */
package com.mirito.shopmall.product.homepage;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.tedcoder.wkvideoplayer.dlna.service.DLNAService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video page as other bundles start it: with the video_url extra. */
public class VideoViewActivityTest extends HomePageTestBase {

    /**
     * Kept so rotate can deliver configuration changes and the first test can run the lifecycle
     * through to destroy.
     */
    private ActivityController<VideoViewActivity> video;
    private ViewGroup player;
    private ShadowVideoView playing;

    private VideoViewActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("video_url", server.getBaseUrl() + "web/video.mp4");
        video = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
        player = video.get().findViewById(R.id.video_player);
        // The VideoView is the player's first child; its shadow records the URI and the last
        // playback state.
        playing = shadowOf((VideoView) player.getChildAt(0));
        assertEquals(server.getBaseUrl() + "web/video.mp4", playing.getVideoURIString());
        // START right after setup shows that the activity begins playback without any click.
        assertEquals(ShadowVideoView.START, playing.getCurrentVideoState());
        return video.get();
    }

    /** The system's answer to the requested orientation. */
    private void rotate(String qualifier) {
        // Applies the qualifier to the Robolectric configuration, then delivers it to the running
        // activity as a configuration change.
        RuntimeEnvironment.setQualifiers(qualifier);
        video.configurationChange();
    }

    @Test
    public void playsTheUrlTogglesOrientationAndCloses() {
        VideoViewActivity activity = start();
        // The player's second child is the control bar. Index 2 skips its play button and spacer
        // and reaches the full-screen text button.
        TextView expand = (TextView) ((ViewGroup) player.getChildAt(1)).getChildAt(2);
        expand.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        rotate("+land");
        // In landscape the player takes the whole screen size given by the qualifiers, with the
        // window flagged full screen.
        assertEquals(1920, player.getLayoutParams().width);
        assertEquals(1080, player.getLayoutParams().height);
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        expand.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("全屏", expand.getText().toString());
        rotate("+port");
        // Back in portrait, the width returns to the screen's 1080 px but the height is a fixed
        // 600 px.
        assertEquals(1080, player.getLayoutParams().width);
        assertEquals(600, player.getLayoutParams().height);

        // The receiver runs only when the main looper is idled, so PAUSE is checked after the
        // idle.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(getMainLooper()).idle();
        assertEquals(ShadowVideoView.PAUSE, playing.getCurrentVideoState());

        // The player's third child is the close control: it stops playback and finishes the
        // activity.
        player.getChildAt(2).performClick();
        assertEquals(ShadowVideoView.STOP, playing.getCurrentVideoState());
        assertTrue(activity.isFinishing());
        // Running pause, stop and destroy is what stops DLNAService and unregisters the receiver,
        // both of which are checked next.
        video.pause().stop().destroy();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(DLNAService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)).isEmpty());
    }

    @Test
    public void backKeyClosesThePlayerAndThePage() {
        VideoViewActivity activity = start();
        // Sends both the down and the up event of the back key, then expects the video stopped,
        // hidden and the activity finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(ShadowVideoView.STOP, playing.getCurrentVideoState());
        assertEquals(View.GONE, player.getChildAt(0).getVisibility());
        assertTrue(activity.isFinishing());
    }
}
