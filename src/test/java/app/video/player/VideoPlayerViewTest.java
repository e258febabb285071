/*
 * Robolectric tests of VideoPlayerView driven through ShadowMediaPlayer. Each test registers a
 * URL's media info or failure, shows the view in an activity, then calls loadImage, activate and
 * deactivate. It advances the main looper clock so that preparation, playback and completion
 * happen. The tests check the view's state codes, its buttons and buffer spinner, the system music
 * stream's mute flag and the player's position.
 */
package app.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {
    /** The scheduler is process-wide, and outlives Robolectric's app from one test to the next. */
    @Before
    public void freshScheduler() {
        PlaybackScheduler.instance = null;
    }

    /** A player that plays on any network, shown at 320 x 180. */
    private static VideoPlayerView show(Activity activity) {
        VideoPlayerView video = new VideoPlayerView(activity);
        video.networkPolicy = 301;
        activity.setContentView(video, new FrameLayout.LayoutParams(320, 180));
        return video;
    }

    @Test
    public void playsPausesAndCompletesWithSoundAndPlayControls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:9/file/ads/clip.mp4";
        // MediaInfo(3000, 100) gives the clip a 3000 ms duration and a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(3000, 100));
        VideoPlayerView video = show(activity);

        // loading: the buffer spinner turns
        video.loadImage(url, 3);
        assertEquals(1002, video.state);
        // spinning is read right after loadImage, with no looper idling in between.
        assertTrue(video.bufferView.spinning);

        // play: the player prepares and starts
        video.activate();
        // 500 ms is enough to pass the 100 ms preparation.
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
        // Five seconds outlasts the 3000 ms clip, so playback reaches completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(video.completed);
    }

    @Test
    public void muteOnStartMutesEachPlayAndAResumedPlaySeeksOnlyOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:9/file/ads/long.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(60000, 100));
        AudioManager audio = activity.getSystemService(AudioManager.class);
        VideoPlayerView video = show(activity);
        video.soundOnStart = true;
        video.loadImage(url, 3);

        video.activate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // With soundOnStart set, the music stream reads as muted while the video plays.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // a pause gives the sound back and keeps the position
        video.deactivate();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        video.activate();
        // The second activate mutes the stream again at once, before any looper time passes.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertTrue(video.muted);

        // the play goes back to the kept position when its buffer first fills, and only then
        MediaPlayer player = ((MediaPlayerController) video.player.mediaCore).mediaPlayer;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int resumed = player.getCurrentPosition();
        // About 5 s were kept. Played again from zero, the 3.5 s idled since activate could not
        // pass 5000 ms, so this proves the seek happened.
        assertTrue(resumed > 5000);
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A second buffering end must not seek back, so the position only moves forward from
        // resumed.
        assertTrue(player.getCurrentPosition() >= resumed);
    }

    @Test
    public void aSourceThatCannotBeReadShowsTheErrorState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:9/file/ads/broken.mp4";
        // addException makes setting this data source throw the IOException, so preparation never
        // succeeds.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse(url)), new IOException("unreadable"));
        VideoPlayerView video = show(activity);
        video.loadImage(url, 3);
        video.activate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1004, video.state);
    }
}
