package app.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {

    @Test
    public void playsPausesAndCompletesWithSoundAndPlayControls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:9/file/ads/clip.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(3000, 100));
        VideoPlayerView video = new VideoPlayerView(activity);
        video.networkPolicy = 301;
        activity.setContentView(video, new FrameLayout.LayoutParams(320, 180));

        // loading: the buffer spinner turns
        video.loadImage(url, 3);
        assertEquals(1002, video.state);
        assertTrue(video.bufferView.spinning);

        // play: the player prepares and starts
        video.activate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1001, video.state);
        assertEquals(3, video.player.getStatus());

        // the sound button toggles the mute state
        boolean muted = video.muted;
        video.soundButton.performClick();
        assertNotEquals(muted, video.muted);

        // pause shows the poster and the play button
        video.deactivate();
        assertEquals(1003, video.state);
        assertEquals(View.VISIBLE, video.playButton.getVisibility());

        // the play button plays again, and the video runs to its end
        video.playButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(video.completed);
    }
}
